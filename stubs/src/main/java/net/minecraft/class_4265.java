// Stand-in for Minecraft's ContainerObjectSelectionList (class_4265) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A scrolling list of rows of equal height, each row holding its own widgets. Rows start 4 pixels below the
 *  list's top, centred at the row width; a click goes to the row under the mouse (which then takes the focus
 *  and the drag), drags and releases to the focused row, the wheel scrolls by half a row per notch, and the
 *  scrollbar at {@link #method_25329()} can be grabbed and dragged. */
public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_339 implements ContainerEventHandler {
    private static final int SCROLLBAR_W = 6;
    /** itemHeight */
    public final int field_22741;
    private final List<E> entries = new ArrayList<>();
    private final List<E> shown = new ArrayList<>();
    private double scroll;
    private boolean scrolling, dragging;
    private E focused, hovered;

    public class_4265(class_310 minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.field_22741 = itemHeight;
    }

    /** updateSizeAndPosition */
    public void method_57714(int width, int height, int y) {
        field_22758 = width; field_22759 = height; method_46419(y);
        method_25307(scroll);
    }

    /** children: the rows */
    @Override public List<E> method_25396() { return entries; }
    /** clearEntries */
    protected void method_25339() { entries.clear(); shown.clear(); focused = null; hovered = null; }
    /** addEntry: answers the row's index */
    protected int method_25321(E entry) { entry.list = this; entries.add(entry); return entries.size() - 1; }
    /** getRowWidth */
    public int method_25322() { return 220; }
    /** getRowLeft */
    public int method_25342() { return method_46426() + field_22758 / 2 - method_25322() / 2 + 2; }
    /** getRowTop */
    protected int method_25337(int index) { return method_46427() + 4 - (int) scroll + index * field_22741; }
    /** getScrollbarPosition */
    protected int method_25329() { return method_46426() + field_22758 / 2 + 124; }
    public void method_25307(double amount) { scroll = Math.max(0, Math.min(method_25331(), amount)); }
    public int method_25331() { return Math.max(0, entries.size() * field_22741 - (field_22759 - 4)); }

    /** getEntryAtPosition: the row under the mouse, or null. */
    protected E method_25308(double mouseX, double mouseY) {
        int half = method_25322() / 2, center = method_46426() + field_22758 / 2;
        int m = (int) Math.floor(mouseY - method_46427()) + (int) scroll - 4;
        int idx = m / field_22741;
        if (mouseX < center - half || mouseX > center + half || m < 0 || idx >= entries.size()) return null;
        if (mouseY < method_46427() || mouseY >= method_46427() + field_22759) return null;
        return entries.get(idx);
    }

    /** The rows drawn in the last frame (those inside the list's band). */
    public List<E> shownEntries() { return shown; }

    /** getFocused, as the row type */
    public E method_25336() { return focused; }
    @Override public class_364 method_25399() { return focused; }
    @Override @SuppressWarnings("unchecked")
    public void method_25395(class_364 child) { focused = ContainerEventHandler.moveFocus(focused, (E) child); }
    @Override public boolean method_25397() { return dragging; }
    @Override public void method_25398(boolean dragging) { this.dragging = dragging; }
    @Override public void method_25365(boolean focus) { ContainerEventHandler.super.method_25365(focus); }
    @Override public boolean method_25370() { return focused != null; }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22764 && mouseX >= method_46426() && mouseX < method_46426() + field_22758
                && mouseY >= method_46427() && mouseY < method_46427() + field_22759;
    }

    private boolean overScrollbar(double mouseX, double mouseY) {
        int sx = method_25329();
        return method_25331() > 0 && mouseX >= sx && mouseX < sx + SCROLLBAR_W
                && mouseY >= method_46427() && mouseY < method_46427() + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !method_25405(mouseX, mouseY)) return false;
        scrolling = button == 0 && overScrollbar(mouseX, mouseY);
        if (scrolling) return true;
        E entry = method_25308(mouseX, mouseY);
        if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
            method_25395(entry);
            method_25398(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (ContainerEventHandler.super.method_25403(mouseX, mouseY, button, dragX, dragY)) return true;
        if (button != 0 || !scrolling) return false;
        // Minecraft also caps the thumb at the list height minus 8. Without that cap here, a thumb
        // as tall as the list leaves a divisor of 1, so each dragged pixel scrolls the whole
        // range.
        int thumb = Math.max(32, field_22759 * field_22759 / Math.max(1, entries.size() * field_22741 + 4));
        double perPixel = Math.max(1, method_25331()) / (double) Math.max(1, field_22759 - thumb);
        method_25307(scroll + dragY * perPixel);
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) scrolling = false;
        return ContainerEventHandler.super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!field_22764) return false;
        method_25307(scroll - scrollY * field_22741 / 2.0);
        return true;
    }

    @Override public boolean method_25404(int k, int s, int m) { return field_22764 && ContainerEventHandler.super.method_25404(k, s, m); }
    @Override public boolean method_25400(char c, int m) { return field_22764 && ContainerEventHandler.super.method_25400(c, m); }

    /** renderWidget: each row inside the band is drawn at its top, at the row left and width. */
    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        shown.clear();
        method_25307(scroll); // rows may have changed since the last frame
        hovered = method_25405(mouseX, mouseY) ? method_25308(mouseX, mouseY) : null;
        int top = method_46427(), bottom = top + field_22759;
        g.method_44379(method_46426(), top, method_46426() + field_22758, bottom);
        for (int i = 0; i < entries.size(); i++) {
            int rowTop = method_25337(i);
            if (rowTop + field_22741 < top || rowTop > bottom) continue;
            E e = entries.get(i);
            shown.add(e);
            e.method_25343(g, i, rowTop, method_25342(), method_25322(), field_22741 - 4, mouseX, mouseY, e == hovered, partialTick);
        }
        g.method_44380();
        if (method_25331() > 0) {
            int sx = method_25329();
            g.method_25294(sx, top, sx + SCROLLBAR_W, bottom, 0xFF000000);
        }
    }

    /** A row: its widgets are its children, focused and dragged as in any container. */
    public abstract static class class_4266<E extends class_4266<E>> implements ContainerEventHandler, class_6379 {
        class_4265<E> list;
        private class_364 focused;
        private boolean dragging;

        /** render: draws the row at the given place. */
        public abstract void method_25343(class_332 g, int index, int top, int left, int width, int height,
                                          int mouseX, int mouseY, boolean hovering, float partialTick);

        /** narratables */
        public abstract List<? extends class_6379> method_37025();

        @Override public class_364 method_25399() { return focused; }
        @Override public void method_25395(class_364 child) { focused = ContainerEventHandler.moveFocus(focused, child); }
        @Override public boolean method_25397() { return dragging; }
        @Override public void method_25398(boolean dragging) { this.dragging = dragging; }

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return list != null && list.method_25308(mouseX, mouseY) == this;
        }
    }
}
