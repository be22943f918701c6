// Stand-in for Minecraft's Tag (class_2520) so the mod runs without the game.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** NBT type id (1 byte .. 6 double, 8 string, 9 list, 10 compound). */
    byte method_10711();

    void write(DataOutput out) throws IOException;

    static class_2520 read(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT nested too deeply");
        switch (type) {
            case 1: return new NumericTag(type, in.readByte());
            case 2: return new NumericTag(type, in.readShort());
            case 3: return new NumericTag(type, in.readInt());
            case 4: return new NumericTag(type, in.readLong());
            case 5: return new NumericTag(type, in.readFloat());
            case 6: return new NumericTag(type, in.readDouble());
            case 8: return class_2519.method_23256(in.readUTF());
            case 9: {
                byte et = in.readByte();
                int n = in.readInt();
                if (n < 0) throw new IOException("negative list size");
                class_2499 l = new class_2499();
                for (int i = 0; i < n; i++) l.add(read(et, in, depth + 1));
                return l;
            }
            case 10: {
                class_2487 c = new class_2487();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String k = in.readUTF();
                    c.method_10566(k, read(t, in, depth + 1));
                }
                return c;
            }
            // Ids 0, 7, 11 and 12 (end, byte array, int array and long array) land here and throw
            // in this stub, whereas Minecraft reads every id from 0 to 12.
            default: throw new IOException("unknown NBT type " + type);
        }
    }
}
