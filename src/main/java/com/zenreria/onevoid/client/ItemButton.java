package com.zenreria.onevoid.client;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Compact slot-style button: icon-centered, no label. Optional '+' badge in corner.
 */
public class ItemButton extends class_4185 {
    private final class_1799 icon;
    private boolean plusBadge = false;

    public ItemButton(int x, int y, int width, int height, class_1799 icon, class_4185.class_4241 onPress) {
        // An empty label keeps the button text-free; the icon is drawn on top in the render
        // method.
        super(x, y, width, height, class_2561.method_43473(), onPress, field_40754);
        this.icon = icon;
    }

    public ItemButton withPlusBadge() { this.plusBadge = true; return this; }

    public class_1799 getStack() { return icon; }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        super.method_48579(ctx, mouseX, mouseY, partialTick);

        // Draw icon centered
        int ix = this.method_46426() + (this.field_22758 - 16) / 2;
        int iy = this.method_46427() + (this.field_22759 - 16) / 2;
        ctx.method_51427(icon, ix, iy);

        // Draw '+' badge in top-right corner with a shadow so it reads on any icon.
        if (plusBadge) {
            class_327 tr = class_310.method_1551().field_1772;
            // The badge sits 6 pixels in from the right edge, 1 pixel below the top.
            int bx = this.method_46426() + this.field_22758 - 6;
            int by = this.method_46427() + 1;
            // Dark shadow offset by one pixel, then bright fill
            ctx.method_51448().method_22903();
            // Raised in z so the badge draws over the item icon; push and pop keep the translation
            // from leaking into later drawing.
            ctx.method_51448().method_46416(0, 0, 250); // above icon layer
            ctx.method_51433(tr, "+", bx + 1, by + 1, 0xFF000000, false);
            ctx.method_51433(tr, "+", bx, by, 0xFF66FF66, false);
            ctx.method_51448().method_22909();
        }
    }
}
