// Stand-in for Minecraft's SoundEvents (class_3417) so the mod runs without the game; ids name each sound's role in the mod.
package net.minecraft;

/**
 * Holds the sound constants as plain objects with ids of the form sound:<role>, unlike the game's
 * SoundEvents, whose ids are registered minecraft resource locations.
 */
public final class class_3417 {
    private class_3417() {}

    private static class_3414 s(String id) { return new class_3414("sound:" + id); }

    public static final class_3414 field_14731 = s("chest_place");
    public static final class_3414 field_15195 = s("age_advance");
    public static final class_3414 field_26980 = s("drop_chime");
    public static final class_3414 field_43154 = s("pedestal_hum");
    public static final class_3414 field_19197 = s("pedestal_chime");
    public static final class_3414 field_38068 = s("miss_1");
    public static final class_3414 field_38078 = s("miss_2");
    public static final class_3414 field_37358 = s("miss_3");
    public static final class_3414 field_37359 = s("miss_4");
    public static final class_3414 field_37364 = s("miss_5");
    public static final class_3414 field_38062 = s("eerie_1");
    public static final class_3414 field_38063 = s("eerie_2");
    public static final class_3414 field_38071 = s("eerie_3");
    public static final class_3414 field_38073 = s("eerie_4");
    public static final class_3414 field_38072 = s("whisper_1");
    public static final class_3414 field_15163 = s("whisper_2");
    public static final class_3414 field_38060 = s("horror_1");
    public static final class_3414 field_38075 = s("horror_2");
    public static final class_3414 field_38061 = s("horror_3");
    public static final class_3414 field_14792 = s("horror_4");
    public static final class_3414 field_14671 = s("horror_5");
}
