// Stand-in for Minecraft's Block (class_2248) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2248 implements class_1935 {
    private final Map<class_2769<?>, Object> defaults = new LinkedHashMap<>();
    private class_2680 defaultState;
    /** Item id and count this block drops; null = its own item, "" = nothing. */
    private String dropId;
    private int dropCount = 1;
    /** Id of the item that places this block; null = the block's own id. */
    private String itemId;
    private boolean air, randomTicks, solid = true, hasItem = true;

    public class_2248() {}

    // ---- settings used by the block list in class_2246 ----
    public class_2248 property(class_2769<?> property, Object defaultValue) { defaults.put(property, defaultValue); defaultState = null; return this; }
    public class_2248 drops(String itemId, int count) { this.dropId = itemId; this.dropCount = count; return this; }
    public class_2248 dropsNothing() { this.dropId = ""; return this; }
    public class_2248 item(String itemId) { this.itemId = itemId; return this; }
    public class_2248 noItem() { this.hasItem = false; return this; }
    public class_2248 ticks() { this.randomTicks = true; return this; }
    public class_2248 notSolid() { this.solid = false; return this; }
    public class_2248 air() { this.air = true; this.solid = false; return this; }

    public boolean isAir() { return air; }
    public boolean isRandomlyTicking() { return randomTicks; }
    public boolean isSolid() { return solid; }
    public boolean hasItem() { return hasItem; }
    /** Item id when it differs from the block's id, else null. */
    public String ownItemId() { return itemId; }

    public class_2680 method_9564() {
        if (defaultState == null) defaultState = new class_2680(this, defaults);
        return defaultState;
    }

    /** The item that places this block (air when it has none). */
    public class_1792 method_8389() {
        class_2960 id = itemId != null ? class_2960.method_12829(itemId) : class_7923.field_41175.method_10221(this);
        return hasItem || itemId != null ? class_7923.field_41178.method_10223(id) : class_1802.field_8162;
    }

    /**
     * This builds English text from the id; Minecraft gives a translatable name instead.
     */
    public class_2561 method_9518() { return class_2561.method_43470(displayName(class_7923.field_41175.method_10221(this))); }

    /** What breaking the block gives: its loot item, or itself when its loot is itself. */
    public List<class_1799> drops() {
        List<class_1799> out = new ArrayList<>();
        if ("".equals(dropId)) return out;
        class_1792 item = dropId == null ? method_8389() : class_7923.field_41178.method_10223(class_2960.method_12829(dropId));
        if (item != class_1802.field_8162) out.add(new class_1799(item, dropCount));
        return out;
    }

    /** The drops of {@code state} broken at {@code pos} by {@code entity} with {@code tool}. */
    public static List<class_1799> method_9609(class_2680 state, class_3218 level, class_2338 pos, Object blockEntity, Object entity, class_1799 tool) {
        // Level, position, block entity, entity and tool are ignored here; Minecraft rolls the
        // block's loot table with them, so the tool and its enchantments change drops.
        return state.method_26204().drops();
    }

    /** "minecraft:oak_log" -> "Oak Log". */
    static String displayName(class_2960 id) {
        if (id == null) return "?";
        StringBuilder sb = new StringBuilder();
        for (String w : id.method_12832().split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
