// Stand-in for Minecraft's StringTag (class_2519) so the mod runs without the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) { this.value = value; }

    public static class_2519 method_23256(String value) {
        if (value == null) throw new NullPointerException("Null string not allowed");
        return new class_2519(value);
    }

    public byte method_10711() { return 8; }
    public String method_10714() { return value; }
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * Quotes without escaping, unlike Minecraft's StringTag, whose text form escapes quotes and
     * backslashes.
     */
    @Override public String toString() { return '"' + value + '"'; }
}
