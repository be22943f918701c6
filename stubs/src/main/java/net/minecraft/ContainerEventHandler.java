// Stand-in for Minecraft's ContainerEventHandler so the mod runs without the game.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/** An input listener holding children: clicks go to the child under the mouse (which takes the focus),
 *  drags and releases to the focused child while dragging, keys and typed characters to the focused child. */
public interface ContainerEventHandler extends class_364 {
    /** children */
    List<? extends class_364> method_25396();
    /** getFocused */
    class_364 method_25399();
    /** setFocused */
    void method_25395(class_364 focused);
    /** isDragging */
    boolean method_25397();
    /** setDragging */
    void method_25398(boolean dragging);

    /** Moves the focus to {@code next}, taking it from the previous child (and everything below it). */
    static <T extends class_364> T moveFocus(T previous, T next) {
        if (previous != null && previous != next) previous.method_25365(false);
        if (next != null) next.method_25365(true);
        return next;
    }

    default Optional<class_364> childAt(double mouseX, double mouseY) {
        for (class_364 c : method_25396()) if (c.method_25405(mouseX, mouseY)) return Optional.of(c);
        return Optional.empty();
    }

    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 c : List.copyOf(method_25396())) {
            if (c.method_25402(mouseX, mouseY, button)) {
                method_25395(c);
                if (button == 0) method_25398(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        class_364 f = method_25399();
        if (button == 0 && method_25397()) {
            method_25398(false);
            if (f != null) return f.method_25406(mouseX, mouseY, button);
        }
        return childAt(mouseX, mouseY).filter(c -> c.method_25406(mouseX, mouseY, button)).isPresent();
    }

    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        class_364 f = method_25399();
        return f != null && method_25397() && button == 0 && f.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return childAt(mouseX, mouseY).filter(c -> c.method_25401(mouseX, mouseY, scrollX, scrollY)).isPresent();
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        class_364 f = method_25399();
        return f != null && f.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        class_364 f = method_25399();
        return f != null && f.method_25400(chr, modifiers);
    }

    /** A container loses its focus by dropping its focused child's too. */
    @Override
    default void method_25365(boolean focused) {
        if (!focused && method_25399() != null) method_25395(null);
    }

    @Override
    default boolean method_25370() { return method_25399() != null; }
}
