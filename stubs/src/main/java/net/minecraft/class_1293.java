// Stand-in for Minecraft's MobEffectInstance (class_1293) so the mod runs without the game.
package net.minecraft;

public record class_1293(class_1294.Effect effect, int duration, int amplifier, boolean ambient, boolean visible,
                         boolean showIcon) {
    @Override
    public String toString() { return effect + (amplifier > 0 ? " " + (amplifier + 1) : "") + " (" + duration + "t)"; }
}
