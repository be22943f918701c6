// Stand-in for Architectury's KeyMappingRegistry so the mod runs without the game.
package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/** The key mappings the mods registered; the client sets their down state as keys are held. */
public final class KeyMappingRegistry {
    private static final List<class_304> MAPPINGS = new ArrayList<>();

    private KeyMappingRegistry() {}

    public static void register(class_304 mapping) { if (!MAPPINGS.contains(mapping)) MAPPINGS.add(mapping); }

    /** Driver call: every registered mapping. */
    public static List<class_304> mappings() { return MAPPINGS; }

    /** Driver call: a key (GLFW code) is pressed or released; the mappings bound to it follow. */
    public static void setKey(int key, boolean down) {
        for (class_304 m : MAPPINGS) if (m.key() == key) m.method_23481(down);
    }
}
