// Stand-in for Minecraft's AbstractWidget (class_339) so the mod runs without the game.
package net.minecraft;

/** A rectangle on screen with a label: position, size, active/visible flags, hover, focus and a tooltip. */
public abstract class class_339 implements Renderable, class_364, class_6379 {
    /** width, height */
    public int field_22758, field_22759;
    /** active: takes clicks; visible: drawn and takes input */
    public boolean field_22763 = true, field_22764 = true;
    private int x, y;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused;
    protected boolean hovered;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.field_22758 = width; this.field_22759 = height; this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    /** getWidth / getHeight / setWidth / setHeight */
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }
    public void method_25358(int width) { field_22758 = width; }
    public void method_53533(int height) { field_22759 = height; }
    /** getMessage */
    public class_2561 method_25369() { return message; }
    /** setTooltip */
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }
    /** isHovered (as of the last render) */
    public boolean method_49606() { return hovered; }

    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        if (!field_22764) return;
        hovered = method_25405(mouseX, mouseY);
        g.beginWidget(this);
        try {
            method_48579(g, mouseX, mouseY, partialTick);
        } finally {
            g.endWidget();
        }
    }

    /** renderWidget: draws the widget itself; called only while visible. */
    protected abstract void method_48579(class_332 g, int mouseX, int mouseY, float partialTick);

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound plays on a press here, unlike Minecraft's widgets.
        if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {}

    /** The text a player reads on this widget: its label, else its tooltip. */
    public String displayLabel() {
        String s = message == null ? "" : message.getString();
        if (s.isEmpty() && tooltip != null) s = tooltip.message().getString();
        return s;
    }
}
