// Stand-in for Minecraft's GuiEventListener (class_364) so the mod runs without the game.
package net.minecraft;

/** Receives mouse and keyboard input; every handler answers whether it used the event. */
public interface class_364 {
    /** mouseClicked */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    /** mouseReleased */
    default boolean method_25406(double mouseX, double mouseY, int button) { return false; }
    /** mouseDragged */
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    /** mouseScrolled */
    default boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    /** keyPressed (GLFW key codes: 256 escape, 257 enter, 259 backspace) */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
    /** charTyped */
    default boolean method_25400(char chr, int modifiers) { return false; }
    /** isMouseOver */
    default boolean method_25405(double mouseX, double mouseY) { return false; }
    /** setFocused */
    void method_25365(boolean focused);
    /** isFocused */
    boolean method_25370();
}
