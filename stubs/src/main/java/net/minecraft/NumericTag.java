// Stand-in for Minecraft's numeric tags (byte, short, int, long, float, double) so the mod runs without the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class NumericTag implements class_2520 {
    private final byte type;
    private final Number value;

    public NumericTag(byte type, Number value) { this.type = type; this.value = value; }

    public byte method_10711() { return type; }
    public Number value() { return value; }

    public void write(DataOutput out) throws IOException {
        switch (type) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            // Any type byte other than 1 to 5 is written as a double here, whereas the game keeps
            // each numeric tag in its own class.
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.type == type && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + type; }
    @Override public String toString() { return String.valueOf(value); }
}
