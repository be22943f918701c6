/*
 * Unit checks for the age data model, run without a server. Age.load migrates tags that have no
 * chest_tables key. Age.syncContent reconciles the content tree with the age's blocks and waves.
 * ContentNode.assignDistinctColors spreads colours across groups. MobWave.rollMob makes a weighted
 * pick and goes through a save and load round trip. Each test builds its tags or nodes by hand, so
 * every expected value follows from the arguments it passes.
 */
package com.zenreria.onevoid;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_5819;
import org.junit.jupiter.api.Test;

/** The rules the data jobs rest on: legacy chest migration, content sync, group colours, weighted rolls. */
class AgeRulesTest {

    /**
     * Builds one loot tag with the given id and a count range of 1 to 2, the shape legacyAge puts
     * in its flat loot list.
     */
    private static class_2487 lootEntry(String id) {
        class_2487 e = new class_2487();
        e.method_10582("id", id);
        e.method_10569("min", 1);
        e.method_10569("max", 2);
        return e;
    }

    /**
     * Builds an age tag with no chest_tables key: stone at weight 2, and a minecraft:chest weight
     * only when chestWeight is 0 or more, so -1 leaves the chest out while 0 stores a zero weight;
     * withLoot adds a two-entry loot list.
     */
    private static class_2487 legacyAge(float chestWeight, boolean withLoot) {
        class_2487 tag = new class_2487();
        class_2487 blocks = new class_2487();
        blocks.method_10548("minecraft:stone", 2f);
        if (chestWeight >= 0) blocks.method_10548("minecraft:chest", chestWeight);
        tag.method_10566("blocks", blocks);
        if (withLoot) {
            class_2499 loot = new class_2499();
            loot.add(lootEntry("minecraft:bread"));
            loot.add(lootEntry("othermod:ruby"));
            tag.method_10566("loot", loot);
        }
        return tag;
    }

    @Test
    void legacyChestBecomesATable() {
        class_2487 tag = legacyAge(5f, true);
        tag.method_10548("chest_chance", 0.3f);
        tag.method_10569("chest_rolls", 0);
        // With chest weight 5 and chest_rolls 0, loading moves the chest out of the block weights
        // into one table. That table is one-off, its rolls come out as 1 from the stored 0, and it
        // takes the old weight 5 as its pool weight. Of the two loot entries only one is kept.
        Age a = Age.load(tag);
        assertEquals(List.of(class_2246.field_10340), List.copyOf(a.blockWeights.keySet()));
        ChestTable t = a.chestTables.get(0);
        assertTrue(t.oneOff);
        assertEquals(1, t.rolls);
        assertEquals(5f, t.poolWeight);
        assertEquals(1, t.loot.size());
        // The age's second content node resolves through chestFor to that same table object, so
        // migration also links a content leaf to the new table.
        assertSame(t, a.chestFor(a.content.get(1)));

        // Loot with no chest weight still migrates, but to a repeating table with pool weight 1
        // and 3 rolls.
        Age lootOnly = Age.load(legacyAge(-1, true));
        assertEquals(1f, lootOnly.chestTables.get(0).poolWeight);
        assertEquals(3, lootOnly.chestTables.get(0).rolls);
        assertFalse(lootOnly.chestTables.get(0).oneOff);
        assertTrue(Age.load(legacyAge(0f, false)).chestTables.isEmpty());
        class_2487 current = legacyAge(4f, true);
        // Any chest_tables key, even an empty list, marks the tag as current: nothing migrates and
        // the chest keeps its weight 4 among the blocks.
        current.method_10566("chest_tables", new class_2499());
        Age noMigration = Age.load(current);
        assertTrue(noMigration.chestTables.isEmpty());
        assertEquals(4f, noMigration.blockWeights.get(class_2246.field_10034));
    }

    @Test
    void syncContentDropsStaleLeavesAndAddsUncovered() {
        Age a = new Age("A", 0).block(class_2246.field_10340, 1).block(class_2246.field_10566, 1);
        MobWave w = new MobWave("W");
        a.waves.add(w);
        ContentNode g = ContentNode.group("G");
        g.children.add(ContentNode.leaf(ContentNode.Kind.BLOCK, "minecraft:dirt"));
        g.children.add(ContentNode.leaf(ContentNode.Kind.BLOCK, "minecraft:gravel"));
        a.content.add(ContentNode.leaf(ContentNode.Kind.CHEST, "gone"));
        a.content.add(g);
        a.content.add(ContentNode.itemLeaf("minecraft:bread", 2));
        a.content.add(ContentNode.itemLeaf("othermod:ruby", 1));
        // Before the sync the tree holds a chest leaf with no matching table, a group of dirt and
        // gravel, and two item leaves. The age itself has stone and dirt weights and wave W.
        a.syncContent();

        List<String> shape = new ArrayList<>();
        for (ContentNode n : a.content) shape.add(n.isGroup() ? "G" + n.children.size() : n.kind + ":" + n.refId);
        // The orphan chest leaf, the gravel leaf (gravel has no weight) and the othermod item are
        // gone. The group keeps only dirt and bread stays in place. Stone and the wave, which no
        // node covered, are appended after the kept nodes in that order.
        assertEquals(List.of("G1", "ITEM:minecraft:bread", "BLOCK:minecraft:stone", "WAVE:" + w.id), shape);
        assertEquals("minecraft:dirt", g.children.get(0).refId);
    }

    @Test
    void groupColoursAreDistinctUntilAllAreTaken() {
        List<ContentNode> nodes = new ArrayList<>();
        // Three groups start at colours 13, 3 and -3; a block leaf is then inserted at index 1, so
        // the list reads group 13, leaf, group 3, group -3.
        for (int c : new int[] {13, 3, -3}) {
            ContentNode g = ContentNode.group("g");
            g.colorIndex = c;
            nodes.add(g);
        }
        nodes.add(1, ContentNode.leaf(ContentNode.Kind.BLOCK, "minecraft:stone"));
        ContentNode.assignDistinctColors(nodes);
        // The groups end at 3, 0 and 7, all distinct, while the leaf also shows 0, so leaves do
        // not count toward distinctness.
        assertEquals(List.of(3, 0, 0, 7), nodes.stream().map(n -> n.colorIndex).toList());

        List<ContentNode> many = new ArrayList<>();
        // One group more than COLOR_COUNT, all starting at 4: the first COLOR_COUNT groups each
        // get a different colour, and the extra one, with none free, keeps its 4.
        for (int i = 0; i < ContentNode.COLOR_COUNT + 1; i++) {
            ContentNode g = ContentNode.group("g");
            g.colorIndex = 4;
            many.add(g);
        }
        ContentNode.assignDistinctColors(many);
        assertEquals(ContentNode.COLOR_COUNT, many.stream().limit(ContentNode.COLOR_COUNT).map(n -> n.colorIndex).distinct().count());
        assertEquals(4, many.get(ContentNode.COLOR_COUNT).colorIndex);
    }

    /** Rolls a fixed fraction and a fixed int (clamped below the bound). */
    private record Fixed(float f, int i) implements class_5819 {
        public float method_43057() { return f; }
        /**
         * Clamping to bound - 1 keeps the fixed int inside the range a bounded roll may return.
         */
        public int method_43048(int bound) { return Math.min(i, bound - 1); }
    }

    @Test
    void wavesPickMobsByWeight() {
        MobWave w = new MobWave("W");
        assertNull(w.rollMob(new Fixed(0.5f, 0)));
        MobEntry none = new MobEntry(null, 5f, 1, 1);
        MobEntry zero = new MobEntry(class_1299.method_5898("minecraft:zombie").orElseThrow(), 0f, 1, 1);
        MobEntry pig = new MobEntry(class_1299.method_5898("minecraft:pig").orElseThrow(), 1f, 2, 4);
        MobEntry cow = new MobEntry(class_1299.method_5898("minecraft:cow").orElseThrow(), 3f, 1, 1);
        w.mobs.addAll(List.of(none, zero, pig, cow));
        // Only pig (weight 1) and cow (weight 3) count, for a total of 4; the null-typed entry's 5
        // is skipped, or 0.2 would have landed on it. A roll of 0.2 gives 0.8, below pig's 1. A
        // roll of 0.25 gives exactly 1.0, which is not below 1 and falls to cow. A roll of 0.99999
        // gives 3.99996, still cow.
        assertSame(pig, w.rollMob(new Fixed(0.2f, 0)));
        assertSame(cow, w.rollMob(new Fixed(0.25f, 0)));
        assertSame(cow, w.rollMob(new Fixed(0.99999f, 0)));
        // The save and load round trip drops exactly one of the four entries.
        assertEquals(3, MobWave.load(w.save()).mobs.size(), "invalid entries are dropped on save");
    }
}
