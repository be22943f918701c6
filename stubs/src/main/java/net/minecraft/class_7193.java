// Stand-in for Minecraft's WorldCreationContext (class_7193) so the mod runs without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** What a new world will be made of: the dimensions its datapacks add and the dimensions of the selected
 *  world preset. The world is created from {@link #allDimensions()}. */
public final class class_7193 {
    private final Dimensions datapack = new Dimensions();
    private class_7723 selected = new class_7723(Map.of());

    /** datapackDimensions */
    public Dimensions comp_1027() { return datapack; }
    /** selectedDimensions */
    public class_7723 comp_1028() { return selected; }

    void select(class_7723 dimensions) { selected = dimensions; }

    /** The datapacks' dimension registry. */
    public static final class Dimensions {
        private final Map<class_5321<class_5363>, class_5363> map = new LinkedHashMap<>();

        /** entrySet */
        public Set<Map.Entry<class_5321<class_5363>, class_5363>> method_29722() { return map.entrySet(); }

        /** Driver call: a datapack adds this dimension. */
        public void register(class_5321<class_5363> key, class_5363 stem) { map.put(key, stem); }
    }
}
