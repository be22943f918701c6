package com.zenreria.onevoid.client;

import net.minecraft.class_304;

/** OneVoid's key mappings; registered by {@link OneVoidClientEvents#init()}. */
public final class OneVoidKeys {
    /**
     * Holds only the key constant and is never instantiated.
     */
    private OneVoidKeys() {}

    /** Held while looking at the magic block to show the expanded HUD panel (default: left Alt, GLFW 342). */
    public static final class_304 SHOW_FULL_HUD = new class_304("key.onevoid.show_full_hud", 342, "key.categories.onevoid");
}
