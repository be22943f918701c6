package com.zenreria.onevoid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * One phase of the player's journey: its weighted blocks, the blocks that drop themselves,
 * its chest-loot tables, its mob waves and the content tree that lists all of them.
 *
 * Advancing to the next age needs {@link #dropsToAdvance} of THIS age's blocks dropped.
 */
public class Age {
    /** Display name of the age. */
    public String name = "Age";
    /**
     * Blocks of this age that must drop before advancing; the constructor and load() clamp it to
     * at least 0.
     */
    public int dropsToAdvance = 50;
    /**
    * Block -> relative weight for THIS age. Weights are never negative.
    */
    public final LinkedHashMap<class_2248, Float> blockWeights = new LinkedHashMap<>();
    /**
    * Blocks that drop themselves when broken in THIS age. Default empty.
    */
    public final LinkedHashSet<class_2248> selfDropBlocks = new LinkedHashSet<>();
    /**
    * Independent chest-loot tables for this age, looked up by id via {@link #findChest}.
    */
    public final ArrayList<ChestTable> chestTables = new ArrayList<>();
    /**
    * Mob waves for THIS age.
    */
    public final ArrayList<MobWave> waves = new ArrayList<>();
    /**
    * Average spacing between mob waves for THIS age. Minimum 1 when saved or loaded.
    */
    public int avgSpacing = 1200;
    /**
    * The content tree of THIS age: every block, chest and wave (plus groups and items), in
    * display order. Kept in step with the flat lists by {@link #syncContent()}.
    */
    public final ArrayList<ContentNode> content = new ArrayList<>();

    public Age() {
    }

    public Age(String name, int dropsToAdvance) {
        this.name = name;
        this.dropsToAdvance = Math.max(0, dropsToAdvance);
    }

    /**
     * Deep copy: tables, waves and content nodes are copied one by one, so editing the copy leaves
     * this age untouched. The block keys themselves are shared.
     */
    public Age copy() {
        Age a = new Age(name, dropsToAdvance);
        a.avgSpacing = avgSpacing;
        a.blockWeights.putAll(blockWeights);
        a.selfDropBlocks.addAll(selfDropBlocks);
        for (ChestTable t : chestTables) a.chestTables.add(t.copy());
        for (MobWave w : waves) a.waves.add(w.copy());
        for (ContentNode n : content) a.content.add(n.copy());
        return a;
    }

    /** Builder-style addition of a content block at the given relative weight. */
    public Age block(class_2248 block, float weight) {
        // The weight goes through LootEntry.clampWeight, so the map keeps its rule that weights
        // are never negative.
        this.blockWeights.put(block, LootEntry.clampWeight(weight));
        return this;
    }

    public Age block(class_2248 block, int weight) {
        return block(block, (float) weight);
    }

    public boolean isSelfDrop(class_2248 block) {
        return this.selfDropBlocks.contains(block);
    }

    public void setSelfDrop(class_2248 block, boolean selfDrop) {
        if (selfDrop) this.selfDropBlocks.add(block);
        else this.selfDropBlocks.remove(block);
    }

    /**
    * The table with id {@code id} within this age, or {@code null}.
    */
    public ChestTable findChest(String id) {
        if (id == null) return null;
        for (ChestTable t : chestTables) if (id.equals(t.id)) return t;
        return null;
    }

    /**
    * Adds a new table with the given name, returning it so the caller can edit it.
    */
    public ChestTable addChestTable(String name) {
        ChestTable t = new ChestTable(name);
        chestTables.add(t);
        return t;
    }

    /** Removes the table with id {@code id} from this age. @return whether one was removed */
    public boolean removeChestTable(String id) {
        // A null id matches nothing, so removeChestTable(null) returns false and removes nothing.
        return chestTables.removeIf(t -> id != null && id.equals(t.id));
    }

    /** Whether any of this age's tables has loot. */
    public boolean hasAnyChestLoot() {
        for (ChestTable t : chestTables) if (t.hasLoot()) return true;
        return false;
    }

    // ---------- Persistence ----------

    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582("name", name == null ? "Age" : name);
        tag.method_10569("drops_to_advance", dropsToAdvance);
        // Spacing is written as at least 1 even if the field holds 0 or less; load() applies the
        // same floor.
        tag.method_10569("avg_spacing", Math.max(1, avgSpacing));
        tag.method_10566("blocks", saveBlockMap(blockWeights));
        tag.method_10566("blocks_self_drop", saveBlockList(selfDropBlocks));
        class_2499 chests = new class_2499();
        for (ChestTable t : chestTables) chests.add(t.save());
        tag.method_10566("chest_tables", chests);
        class_2499 waveList = new class_2499();
        for (MobWave w : waves) waveList.add(w.save());
        tag.method_10566("waves", waveList);
        class_2499 contentList = new class_2499();
        for (ContentNode n : content) contentList.add(n.save());
        tag.method_10566("content", contentList);
        return tag;
    }

    public static Age load(class_2487 tag) {
        Age a = new Age();
        // Each field falls back to its default when missing.
        if (tag.method_10545("name")) a.name = tag.method_10558("name");
        if (tag.method_10545("drops_to_advance")) a.dropsToAdvance = Math.max(0, tag.method_10550("drops_to_advance"));
        if (tag.method_10545("avg_spacing")) a.avgSpacing = Math.max(1, tag.method_10550("avg_spacing"));
        if (tag.method_10545("blocks")) a.blockWeights.putAll(loadBlockMap(tag.method_10562("blocks")));
        // Type 9 is a list tag and 8 a string element; a missing or wrongly typed entry leaves the
        // set empty.
        if (tag.method_10573("blocks_self_drop", 9)) {
            loadBlockList(tag.method_10554("blocks_self_drop", 8), a.selfDropBlocks);
        }
        // Only a missing "chest_tables" list triggers migration. A present but empty list means
        // the age really has no tables.
        if (tag.method_10573("chest_tables", 9)) {
            class_2499 list = tag.method_10554("chest_tables", 10);
            for (int i = 0; i < list.size(); i++) a.chestTables.add(ChestTable.load(list.method_10602(i)));
        } else {
            // Migrate the single legacy chest ("chest_one_off"/"chest_chance"/"chest_rolls"/"loot" +
            // the chest block's weight) into an equivalent table so existing configs keep their chests.
            migrateLegacyChest(tag, a);
        }
        if (tag.method_10573("waves", 9)) {
            class_2499 list = tag.method_10554("waves", 10);
            for (int i = 0; i < list.size(); i++) a.waves.add(MobWave.load(list.method_10602(i)));
        }
        // Content tree: present for save()-shaped tags. A legacy/migrated tag has none, so
        // build it from the loaded flat lists, then reconcile against them either way.
        if (tag.method_10573("content", 9)) {
            class_2499 list = tag.method_10554("content", 10);
            for (int i = 0; i < list.size(); i++) a.content.add(ContentNode.load(list.method_10602(i)));
        }
        // Runs after every flat list is loaded, so stale leaves are dropped and uncovered
        // definitions are added against the final lists.
        a.syncContent();
        return a;
    }

    /**
    * Migrates a pre-array age tag's single chest into {@code a.chestTables} as one equivalent
    * table, and moves the chest block's weight into that table's pool weight. No-op when the
    * tag carries no chest data and no chest block weight.
    */
    private static void migrateLegacyChest(class_2487 tag, Age a) {
        boolean oneOff = false;
        if (tag.method_10545("chest_one_off")) {
            oneOff = tag.method_10577("chest_one_off");
        } else if (tag.method_10545("chest_chance")) {
            oneOff = tag.method_10583("chest_chance") > 0f;
        }
        // A stored roll count is floored at 1; an absent one defaults to 3.
        int rolls = tag.method_10545("chest_rolls") ? Math.max(1, tag.method_10550("chest_rolls")) : 3;
        ArrayList<LootEntry> loot = new ArrayList<>();
        if (tag.method_10573("loot", 9)) {
            class_2499 list = tag.method_10554("loot", 10);
            for (int i = 0; i < list.size(); i++) {
                LootEntry e = LootEntry.load(list.method_10602(i));
                // Invalid entries are dropped, so a list of only invalid entries counts as no
                // loot.
                if (e.isValid()) loot.add(e);
            }
        }
        // The legacy chest weight came from the chest block entry in `blocks`. Move its weight into
        // the table's poolWeight and discard that entry.
        float poolWeight = 0f;
        // A present chest weight wins even when it is 0, and that entry is always taken out of the
        // block pool.
        if (a.blockWeights.containsKey(class_2246.field_10034)) {
            poolWeight = Math.max(0f, a.blockWeights.get(class_2246.field_10034));
            a.blockWeights.remove(class_2246.field_10034);
        } else if (!loot.isEmpty() || oneOff) {
            // Has loot but no explicit weight: keep it rolled (weight 1) so the table isn't dead.
            poolWeight = 1f;
        }
        // Example: no loot, oneOff false and no chest block weight gives poolWeight 0, so no table
        // is created.
        if (loot.isEmpty() && !oneOff && poolWeight <= 0f) return; // nothing chest-shaped existed
        ChestTable t = new ChestTable("Chest");
        t.oneOff = oneOff;
        t.rolls = rolls;
        t.poolWeight = poolWeight;
        t.loot.addAll(loot);
        a.chestTables.add(t);
    }

    public static class_2499 saveList(List<Age> ages) {
        class_2499 list = new class_2499();
        for (Age a : ages) list.add(a.save());
        return list;
    }

    public static ArrayList<Age> loadList(class_2499 list) {
        ArrayList<Age> ages = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ages.add(load(list.method_10602(i)));
        }
        return ages;
    }

    public static ArrayList<Age> copyList(List<Age> src) {
        ArrayList<Age> out = new ArrayList<>(src.size());
        for (Age a : src) out.add(a.copy());
        return out;
    }

    private static class_2487 saveBlockMap(Map<class_2248, Float> map) {
        class_2487 tag = new class_2487();
        for (Map.Entry<class_2248, Float> e : map.entrySet()) {
            class_2960 key = class_7923.field_41175.method_10221(e.getKey());
            // Unregistered blocks have no key and are skipped, so they vanish on save.
            if (key != null) tag.method_10548(key.toString(), Math.max(0f, e.getValue()));
        }
        return tag;
    }

    // ---------- Content-tree plumbing ----------

    /** The namespaced id key for a block, null for an unregistered block. */
    public static String blockId(class_2248 b) {
        class_2960 key = class_7923.field_41175.method_10221(b);
        return key == null ? null : key.toString();
    }

    /** The block a BLOCK leaf refers to, or null in this age (stale/block removed). */
    public class_2248 blockFor(ContentNode n) {
        if (n == null || n.kind != ContentNode.Kind.BLOCK) return null;
        for (class_2248 b : blockWeights.keySet()) {
            // Compares ids by string, so a leaf matches only when its refId equals the block's
            // registry key exactly.
            if (n.refId != null && n.refId.equals(blockId(b))) return b;
        }
        return null;
    }

    /** The chest table a CHEST leaf refers to, or null in this age. */
    public ChestTable chestFor(ContentNode n) {
        return (n == null || n.kind != ContentNode.Kind.CHEST) ? null : findChest(n.refId);
    }

    /** The mob wave a WAVE leaf refers to, or null in this age. */
    public MobWave waveFor(ContentNode n) {
        if (n == null || n.kind != ContentNode.Kind.WAVE) return null;
        for (MobWave w : waves) if (n.refId != null && n.refId.equals(w.id)) return w;
        return null;
    }

    /** The item an ITEM leaf refers to, or null if the id is unknown/missing. */
    public class_1792 itemFor(ContentNode n) {
        if (n == null || n.kind != ContentNode.Kind.ITEM || n.refId == null) return null;
        class_2960 rl = class_2960.method_12829(n.refId);
        if (rl == null) return null;
        class_1792 it = class_7923.field_41178.method_10223(rl);
        // An unknown id resolves to the air item, which is treated here as no item.
        return it == class_1802.field_8162 ? null : it;
    }

    /** Whether a leaf still resolves to something in this age. */
    private boolean leafExists(ContentNode n) {
        return switch (n.kind) {
            case BLOCK -> blockFor(n) != null;
            case CHEST -> chestFor(n) != null;
            case WAVE -> waveFor(n) != null;
            case ITEM -> itemFor(n) != null;
            // GROUP nodes always count as existing; their children are checked one by one in
            // syncContent.
            default -> true;
        };
    }

    /**
    * Reconciles the {@link #content} tree with the block-weight map and the chest/wave lists:
    * drops leaves whose definition no longer exists, appends an ungrouped leaf for every block,
    * chest or wave the tree doesn't reference yet, then normalizes group colors.
    */
    public void syncContent() {
        // 1. Drop refs whose definitions are gone.
        content.removeIf(n -> n.isLeaf() && !leafExists(n));
        // Runs on groups that survived the top-level pass, since groups are never removed by it.
        for (ContentNode g : content) if (g.isGroup()) g.children.removeIf(ch -> !leafExists(ch));

        // Every leaf reference present in the tree; used to append any definition the tree
        // doesn't yet cover.
        Set<String> haveBlocks = new HashSet<>();
        Set<String> haveChests = new HashSet<>();
        Set<String> haveWaves = new HashSet<>();
        // Refs come from the top level and each group's children only; load() keeps nesting to one
        // level, so nothing deeper exists.
        collectRefs(content, haveBlocks, haveChests, haveWaves);
        for (ContentNode g : content) if (g.isGroup()) collectRefs(g.children, haveBlocks, haveChests, haveWaves);

        // 2. Append any definition the tree doesn't yet cover (un-grouped).
        for (class_2248 b : blockWeights.keySet()) {
            String id = blockId(b);
            // Unregistered blocks have a null id and get no leaf.
            if (id != null && !haveBlocks.contains(id)) content.add(ContentNode.leaf(ContentNode.Kind.BLOCK, id));
        }
        for (ChestTable t : chestTables) {
            if (!haveChests.contains(t.id)) content.add(ContentNode.leaf(ContentNode.Kind.CHEST, t.id));
        }
        for (MobWave w : waves) {
            if (!haveWaves.contains(w.id)) content.add(ContentNode.leaf(ContentNode.Kind.WAVE, w.id));
        }

        // Colors are normalized last so groups loaded with any index end up in [0, COLOR_COUNT).
        ContentNode.assignDistinctColors(content);
    }

    private static void collectRefs(List<ContentNode> nodes, Set<String> blocks, Set<String> chests, Set<String> waves) {
        for (ContentNode n : nodes) {
            if (n.kind == ContentNode.Kind.BLOCK) blocks.add(n.refId);
            else if (n.kind == ContentNode.Kind.CHEST) chests.add(n.refId);
            else if (n.kind == ContentNode.Kind.WAVE) waves.add(n.refId);
        }
    }

    private static class_2499 saveBlockList(LinkedHashSet<class_2248> blocks) {
        class_2499 list = new class_2499();
        for (class_2248 b : blocks) {
            class_2960 key = class_7923.field_41175.method_10221(b);
            if (key != null) list.add(class_2519.method_23256(key.toString()));
        }
        return list;
    }

    private static void loadBlockList(class_2499 list, LinkedHashSet<class_2248> out) {
        for (int i = 0; i < list.size(); i++) {
            class_2960 rl = class_2960.method_12829(list.method_10608(i));
            if (rl == null) continue;
            class_2248 block = class_7923.field_41175.method_10223(rl);
            // Air and unparsable ids are skipped, so they never enter the self-drop set.
            if (block != null && block != class_2246.field_10124) out.add(block);
        }
    }

    private static LinkedHashMap<class_2248, Float> loadBlockMap(class_2487 tag) {
        LinkedHashMap<class_2248, Float> map = new LinkedHashMap<>();
        for (String key : tag.method_10541()) {
            class_2960 rl = class_2960.method_12829(key);
            if (rl == null) continue;
            class_2248 block = class_7923.field_41175.method_10223(rl);
            if (block == null || block == class_2246.field_10124) continue; // Air is excluded from the pool.
            float w;
            try {
                w = tag.method_10583(key);
            } catch (Exception ex) {
                // The integer read is used only when the float read throws.
                w = tag.method_10550(key);
            }
            // Negative stored weights are clamped to 0, not skipped.
            map.put(block, Math.max(0f, w));
        }
        return map;
    }
}
