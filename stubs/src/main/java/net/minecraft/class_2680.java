// Stand-in for Minecraft's BlockState (class_2680) so the mod runs without the game.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Object> values;

    class_2680(class_2248 block, Map<class_2769<?>, Object> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public class_2248 method_26204() { return block; }
    public boolean method_26215() { return block.isAir(); }
    public boolean method_26229() { return block.isRandomlyTicking(); }
    public boolean method_51367() { return block.isSolid(); }
    /** A random tick of this block (growth is not rebuilt: the level records it). */
    public void method_26199(class_3218 level, class_2338 pos, class_5819 random) { level.recordRandomTick(pos, this); }
    public boolean method_28498(class_2769<?> property) { return values.containsKey(property); }
    public Map<class_2769<?>, Object> values() { return values; }

    @SuppressWarnings("unchecked")
    public <T> T method_11654(class_2769<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    public <T, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.allows(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<class_2769<?>, Object> m = new LinkedHashMap<>(values);
        m.put(property, value);
        // Builds a new instance on each call, while Minecraft returns one shared, pre-built state
        // for each combination, so states here must be compared with equals, not ==.
        return new class_2680(block, m);
    }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return System.identityHashCode(block) * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
