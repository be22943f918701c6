// Stand-in for Minecraft's NbtOps (class_2509) so the mod runs without the game.
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    private class_2509() {}

    /**
     * Keeps the boxed number's type, while Minecraft's NbtOps turns every number given to
     * createNumeric into a double tag.
     */
    public class_2520 createNumeric(Number n) {
        if (n instanceof Integer) return new NumericTag((byte) 3, n);
        if (n instanceof Long) return new NumericTag((byte) 4, n);
        if (n instanceof Float) return new NumericTag((byte) 5, n);
        if (n instanceof Byte) return new NumericTag((byte) 1, n);
        if (n instanceof Short) return new NumericTag((byte) 2, n);
        return new NumericTag((byte) 6, n.doubleValue());
    }

    public class_2520 createBoolean(boolean b) { return new NumericTag((byte) 1, (byte) (b ? 1 : 0)); }
    public class_2520 createString(String s) { return class_2519.method_23256(s); }
    /**
     * Gives an empty compound, unlike Minecraft's NbtOps, whose empty value is the end tag (id 0).
     */
    public class_2520 empty() { return new class_2487(); }

    /** A list; elements of another type than the first are dropped, as a list tag holds one type. */
    public class_2520 createList(List<class_2520> items) {
        class_2499 l = new class_2499();
        for (class_2520 t : items) if (l.isEmpty() || l.elementType() == t.method_10711()) l.add(t);
        return l;
    }

    public class_2520 createMap(Map<String, class_2520> entries) {
        class_2487 c = new class_2487();
        entries.forEach(c::method_10566);
        return c;
    }

    public <U> U method_29146(DynamicOps<U> out, class_2520 input) {
        if (input instanceof class_2487 c) {
            Map<String, U> m = new java.util.LinkedHashMap<>();
            for (String k : c.method_10541()) m.put(k, method_29146(out, c.method_10580(k)));
            return out.createMap(m);
        }
        if (input instanceof class_2499 l) {
            List<U> items = new ArrayList<>();
            for (class_2520 t : l) items.add(method_29146(out, t));
            return out.createList(items);
        }
        if (input instanceof class_2519 s) return out.createString(s.method_10714());
        if (input instanceof NumericTag n) return out.createNumeric(n.value());
        return out.empty();
    }
}
