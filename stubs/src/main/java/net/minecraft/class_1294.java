// Stand-in for Minecraft's MobEffects (class_1294) so the mod runs without the game.
package net.minecraft;

public final class class_1294 {
    private class_1294() {}

    /** A status effect, known by its name. */
    public record Effect(String id) {
        @Override
        public String toString() { return id; }
    }

    public static final Effect field_38092 = new Effect("darkness");
    public static final Effect field_5917 = new Effect("fatigue");
    public static final Effect field_5909 = new Effect("debuff_1");
    public static final Effect field_5903 = new Effect("debuff_2");
    public static final Effect field_5924 = new Effect("regeneration");
    public static final Effect field_5922 = new Effect("saturation");
    public static final Effect field_5926 = new Effect("luck");
}
