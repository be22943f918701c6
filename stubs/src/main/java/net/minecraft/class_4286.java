// Stand-in for Minecraft's Checkbox (class_4286) so the mod runs without the game.
package net.minecraft;

/** A box with a label that toggles its selected state when clicked and reports the new value. */
public class class_4286 extends class_339 {
    private static final int BOX = 17;
    private boolean selected;
    private final OnValueChange onValueChange;

    class_4286(int x, int y, int width, class_2561 message, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, 20, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    /** builder */
    public static Builder method_54787(class_2561 message, class_327 font) { return new Builder(message, font); }

    /** selected */
    public boolean method_20372() { return selected; }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        int x = method_46426(), y = method_46427() + (field_22759 - BOX) / 2;
        // Draws only a fixed grey outline whether or not the box is selected or focused, unlike
        // Minecraft, which draws a box sprite that shows a check mark when selected; here the
        // state shows only in displayLabel's "[x]" or "[ ]" prefix.
        g.method_49601(x, y, BOX, BOX, 0xFFA0A0A0);
        g.method_51439(class_310.method_1551().field_1772, method_25369(), x + BOX + 4, y + (BOX - 9) / 2 + 1,
                field_22763 ? 0xE0E0E0 : 0xA0A0A0, true);
    }

    @Override
    public String displayLabel() { return (selected ? "[x] " : "[ ] ") + super.displayLabel(); }

    /** OnValueChange */
    public interface OnValueChange {
        void onValueChange(class_4286 checkbox, boolean value);
    }

    public static class Builder {
        private final class_2561 message;
        private final class_327 font;
        private int x, y;
        private boolean selected;
        private OnValueChange onValueChange = (c, v) -> {};
        private class_7919 tooltip;

        Builder(class_2561 message, class_327 font) { this.message = message; this.font = font; }

        /** pos */
        public Builder method_54789(int x, int y) { this.x = x; this.y = y; return this; }
        /** selected */
        public Builder method_54794(boolean selected) { this.selected = selected; return this; }
        /** onValueChange */
        public Builder method_54791(OnValueChange onValueChange) { this.onValueChange = onValueChange; return this; }
        /** tooltip */
        public Builder method_54793(class_7919 tooltip) { this.tooltip = tooltip; return this; }

        /** build */
        public class_4286 method_54788() {
            class_4286 c = new class_4286(x, y, BOX + 4 + font.method_1727(message.getString()) + 4, message, selected, onValueChange);
            c.method_47400(tooltip);
            return c;
        }
    }
}
