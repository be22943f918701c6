// Stand-in for DataFixerUpper's JsonOps so the mod runs without the game.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds JSON values and converts a JSON tree into another format; unlike DataFixerUpper's
 * JsonOps, this stub has no methods that read numbers, strings, lists or maps back out of JSON.
 */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    public JsonElement createBoolean(boolean b) { return new JsonPrimitive(b); }
    public JsonElement createString(String s) { return new JsonPrimitive(s); }
    public JsonElement empty() { return JsonNull.INSTANCE; }

    public JsonElement createList(List<JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    public JsonElement createMap(Map<String, JsonElement> entries) {
        JsonObject o = new JsonObject();
        entries.forEach(o::add);
        return o;
    }

    public <U> U convertTo(DynamicOps<U> out, JsonElement input) {
        if (input == null || input.isJsonNull()) return out.empty();
        if (input.isJsonObject()) {
            Map<String, U> m = new LinkedHashMap<>();
            input.getAsJsonObject().entrySet().forEach(e -> m.put(e.getKey(), convertTo(out, e.getValue())));
            return out.createMap(m);
        }
        if (input.isJsonArray()) {
            List<U> l = new ArrayList<>();
            input.getAsJsonArray().forEach(e -> l.add(convertTo(out, e)));
            return out.createList(l);
        }
        JsonPrimitive p = input.getAsJsonPrimitive();
        if (p.isBoolean()) return out.createBoolean(p.getAsBoolean());
        // Whole numbers become only Integer or Long here, and all other numbers Double, whereas
        // DataFixerUpper's JsonOps also picks byte, short and float.
        if (p.isNumber()) return out.createNumeric(narrow(p.getAsNumber()));
        return out.createString(p.getAsString());
    }

    /** A JSON number as Integer or Long when whole, else Double. */
    private static Number narrow(Number n) {
        double d = n.doubleValue();
        if (d == Math.rint(d) && !n.toString().contains(".") && !n.toString().contains("e") && !n.toString().contains("E")) {
            long l = n.longValue();
            return l == (int) l ? (Number) (int) l : (Number) l;
        }
        return d;
    }
}
