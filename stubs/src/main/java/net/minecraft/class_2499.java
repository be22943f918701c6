// Stand-in for Minecraft's ListTag (class_2499) so the mod runs without the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    public byte method_10711() { return 9; }

    /** Element type id, 0 while empty. */
    public byte elementType() { return items.isEmpty() ? 0 : items.get(0).method_10711(); }

    @Override public class_2520 get(int i) { return items.get(i); }
    @Override public int size() { return items.size(); }
    @Override public class_2520 set(int i, class_2520 t) { check(t); return items.set(i, t); }
    @Override public void add(int i, class_2520 t) { check(t); items.add(i, t); }
    @Override public class_2520 remove(int i) { return items.remove(i); }

    private void check(class_2520 t) {
        if (t == null) throw new NullPointerException();
        if (!items.isEmpty() && items.get(0).method_10711() != t.method_10711())
            throw new UnsupportedOperationException("Trying to add tag of type " + t.method_10711() + " to list of " + elementType());
    }

    /** The compound at {@code i}, or an empty one. */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    /** The string at {@code i}, or "". */
    public String method_10608(int i) {
        if (i < 0 || i >= items.size()) return "";
        class_2520 t = items.get(i);
        return t instanceof class_2519 s ? s.method_10714() : t.toString();
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(items.size());
        for (class_2520 t : items) t.write(out);
    }
}
