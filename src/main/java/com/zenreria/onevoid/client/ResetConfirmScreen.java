/*
 * Asks before a reset and runs the supplied callback only when Reset is pressed. Cancel and
 * method_25419 go back to the parent without running it. If Never ask again is ticked at that
 * moment, ClientPrefs.setSkipResetConfirm(true) is called first.
 */
package com.zenreria.onevoid.client;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;

/**
 * Confirms a reset. Carries a "Never ask again" checkbox that tells
 * {@link ClientPrefs} to skip the prompt next time.
 */
public class ResetConfirmScreen extends class_437 {

    private final class_437 parent;
    /**
     * Runs once per Reset press, while this screen is still the one shown.
     */
    private final Runnable onConfirm;
    private class_4286 neverAsk;

    public ResetConfirmScreen(class_437 parent, Runnable onConfirm) {
        super(class_2561.method_43470("Reset configuration?"));
        this.parent = parent;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        neverAsk = class_4286.method_54787(class_2561.method_43470("Never ask again"), this.field_22793)
                .method_54789(cx - 70, cy + 4)
                .method_54794(false)
                .method_54788();
        this.method_37063(neverAsk);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), b -> {
            // The preference is stored before onConfirm runs, so it is set even if the callback
            // throws.
            if (neverAsk.method_20372()) {
                ClientPrefs.setSkipResetConfirm(true);
            }
            onConfirm.run();
            // Switching to parent after the callback replaces any screen the callback itself
            // opened.
            this.field_22787.method_1507(parent);
        }).method_46433(cx - 104, cy + 34).method_46437(100, 20).method_46431());

        // Reset spans cx - 104 to cx - 4 and Cancel spans cx + 4 to cx + 104. This leaves an
        // 8-pixel gap centred on cx.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> method_25419())
                .method_46433(cx + 4, cy + 34).method_46437(100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(ctx, mouseX, mouseY, deltaTicks);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        ctx.method_27534(this.field_22793, this.field_22785, cx, cy - 50, 0xFFFFFFFF);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("This wipes your blocks, ages and collections"),
                cx, cy - 28, 0xFFE0A0A0);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("back to defaults \u2014 it can't be undone."),
                cx, cy - 16, 0xFFE0A0A0);
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
