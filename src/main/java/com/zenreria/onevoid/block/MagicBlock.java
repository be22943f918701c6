package com.zenreria.onevoid.block;

import com.zenreria.onevoid.OneBlockManager;

import net.minecraft.class_2248;
import net.minecraft.class_2758;

/** The Void Block pedestal; its charge level shows how charged it is. */
public class MagicBlock extends class_2248 {
    public static final int MAX_LEVEL = 10;
    public static final class_2758 CHARGE_LEVEL = class_2758.method_11867("charge_level", 0, MAX_LEVEL);

    public MagicBlock() {
        // A new block starts at charge level 0.
        property(CHARGE_LEVEL, 0);
    }

    /** Charge 0..MAX_CHARGE mapped evenly onto levels 0..MAX_LEVEL; out-of-range charge is clamped. */
    public static int chargeToLevel(float charge) {
        float c = Math.max(0f, Math.min(OneBlockManager.MAX_CHARGE, charge));
        // Half of MAX_CHARGE maps to level 5. A quarter gives 2.5, which Math.round makes 3.
        return Math.round(c / OneBlockManager.MAX_CHARGE * MAX_LEVEL);
    }
}
