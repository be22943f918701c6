// Stand-in for Minecraft's CompoundTag (class_2487) so the mod runs without the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Has no short or array setters and no copy method, unlike Minecraft's CompoundTag.
 */
public final class class_2487 implements class_2520 {
    /**
     * Insertion-ordered, so write and toString follow put order; Minecraft's CompoundTag uses a
     * hash map.
     */
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    public byte method_10711() { return 10; }

    public class_2520 method_10566(String key, class_2520 tag) {
        if (tag == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, tag);
    }
    public void method_10567(String key, byte v) { tags.put(key, new NumericTag((byte) 1, v)); }
    public void method_10569(String key, int v) { tags.put(key, new NumericTag((byte) 3, v)); }
    public void method_10544(String key, long v) { tags.put(key, new NumericTag((byte) 4, v)); }
    public void method_10548(String key, float v) { tags.put(key, new NumericTag((byte) 5, v)); }
    public void method_10549(String key, double v) { tags.put(key, new NumericTag((byte) 6, v)); }
    public void method_10556(String key, boolean v) { method_10567(key, (byte) (v ? 1 : 0)); }
    public void method_10582(String key, String v) { tags.put(key, class_2519.method_23256(v)); }

    public class_2520 method_10580(String key) { return tags.get(key); }
    public Set<String> method_10541() { return tags.keySet(); }
    public boolean method_10545(String key) { return tags.containsKey(key); }

    /** Type id of the entry, 0 when missing. */
    public byte method_10540(String key) {
        class_2520 t = tags.get(key);
        return t == null ? 0 : t.method_10711();
    }

    /** Whether the entry exists with that type; 99 stands for any number. */
    public boolean method_10573(String key, int type) {
        int t = method_10540(key);
        return t == type || (type == 99 && t >= 1 && t <= 6);
    }

    private Number num(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value() : 0;
    }
    public byte method_10571(String key) { return num(key).byteValue(); }
    public int method_10550(String key) { return num(key).intValue(); }
    public long method_10537(String key) { return num(key).longValue(); }
    public float method_10583(String key) { return num(key).floatValue(); }
    public double method_10574(String key) { return num(key).doubleValue(); }
    public boolean method_10577(String key) { return method_10571(key) != 0; }

    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under {@code key} when its elements have {@code type} (or it is empty), else an empty list. */
    public class_2499 method_10554(String key, int type) {
        if (tags.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type)) return l;
        return new class_2499();
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : tags.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints the Java map form {key=value}, not the SNBT text Minecraft's CompoundTag prints.
     */
    @Override public String toString() { return tags.toString(); }
}
