// Stand-in for Minecraft's block-state Property (class_2769) so the mod runs without the game.
package net.minecraft;

import java.util.List;

public class class_2769<T> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) { this.name = name; this.values = List.copyOf(values); }

    public String method_11899() { return name; }
    public List<T> values() { return values; }
    public boolean allows(Object value) { return values.contains(value); }

    @Override public String toString() { return name; }
}
