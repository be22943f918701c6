// Stand-in for Minecraft's Button (class_4185) so the mod runs without the game.
package net.minecraft;

import java.util.function.Supplier;

/** A clickable labelled button running its press action. */
public class class_4185 extends class_339 {
    /** DEFAULT_NARRATION */
    protected static final CreateNarration field_40754 = s -> s.get();

    protected final class_4241 onPress;

    /**
     * The narration argument is dropped here, unlike the game's Button, which keeps it for
     * narration.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder method_46430(class_2561 message, class_4241 onPress) { return new Builder(message, onPress); }

    /** onPress */
    public void method_25306() { onPress.onPress(this); }

    @Override public void method_25348(double mouseX, double mouseY) { method_25306(); }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only Enter and Space press here; the game's Button also answers keypad Enter and plays a
        // click sound.
        if (!field_22763 || !field_22764 || !method_25370() || (keyCode != 257 && keyCode != 32)) return false;
        method_25306();
        return true;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        g.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
                field_22763 ? (hovered ? 0xFF8080A0 : 0xFF606060) : 0xFF303030);
        class_327 font = class_310.method_1551().field_1772;
        g.method_27534(font, method_25369(), method_46426() + field_22758 / 2,
                method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    /** OnPress */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** The narration text of a button (narration is not rebuilt). */
    public interface CreateNarration {
        String createNarrationMessage(Supplier<String> defaultMessage);
    }

    public static class Builder {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;
        private class_7919 tooltip;

        Builder(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }

        /** pos */
        public Builder method_46433(int x, int y) { this.x = x; this.y = y; return this; }
        /** size */
        public Builder method_46437(int width, int height) { this.width = width; this.height = height; return this; }
        /** bounds */
        public Builder method_46434(int x, int y, int width, int height) { return method_46433(x, y).method_46437(width, height); }

        /** build */
        public class_4185 method_46431() {
            class_4185 b = new class_4185(x, y, width, height, message, onPress, field_40754);
            // This Builder has no tooltip setter, so the tooltip here stays null.
            b.method_47400(tooltip);
            return b;
        }
    }
}
