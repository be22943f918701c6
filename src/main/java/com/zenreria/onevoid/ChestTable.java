/*
 * Holds one chest-loot table and moves it to and from an NBT compound. save writes every field and
 * each entry's own tag, and load reads them back through the constructor and LootEntry.load,
 * keeping the field defaults for missing keys. In both directions rolls stay at least 1 and the
 * pool weight at least 0, and load also holds the spawn chance to 0..1.
 */
package com.zenreria.onevoid;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/** A chest-loot table of an age: drawn by pool weight, filled with its rolled loot. */
public class ChestTable {
    public String id = UUID.randomUUID().toString();
    public String name = "Chest";
    /** Delivered once per dimension, then out of the pool. */
    public boolean oneOff = false;
    public int rolls = 3;
    public float poolWeight = 1f;
    public float spawnChance = 1f;
    public final ArrayList<LootEntry> loot = new ArrayList<>();

    public ChestTable(String name) {
        // A null or blank name keeps the default "Chest", so a table loaded without a name still
        // has one.
        if (name != null && !name.isBlank()) this.name = name;
    }

    public boolean hasLoot() {
        // True as soon as one entry is valid; an empty list, or one holding only air or unknown
        // items, gives false.
        for (LootEntry e : loot) if (e.isValid()) return true;
        return false;
    }

    /** Deep copy keeping the id, so the copy still matches content leaves and delivery records. */
    public ChestTable copy() {
        ChestTable t = new ChestTable(name);
        t.id = id;
        t.oneOff = oneOff;
        t.rolls = rolls;
        t.poolWeight = poolWeight;
        t.spawnChance = spawnChance;
        for (LootEntry e : loot) t.loot.add(e.copy());
        return t;
    }

    public class_2487 save() {
        class_2487 tag = new class_2487();
        // A null id is written as a fresh random one, so the saved tag carries an id either way.
        tag.method_10582("id", id == null ? UUID.randomUUID().toString() : id);
        tag.method_10582("name", name == null ? "Chest" : name);
        tag.method_10556("one_off", oneOff);
        // Rolls below 1 are written as 1 (rolls = -2 saves 1), while the field itself is left
        // unchanged.
        tag.method_10569("rolls", Math.max(1, rolls));
        tag.method_10548("pool_weight", Math.max(0f, poolWeight));
        tag.method_10548("spawn_chance", spawnChance);
        class_2499 list = new class_2499();
        for (LootEntry e : loot) list.add(e.save());
        tag.method_10566("loot", list);
        return tag;
    }

    public static ChestTable load(class_2487 tag) {
        ChestTable t = new ChestTable(tag.method_10558("name"));
        if (tag.method_10545("id") && !tag.method_10558("id").isBlank()) t.id = tag.method_10558("id");
        t.oneOff = tag.method_10577("one_off");
        if (tag.method_10545("rolls")) t.rolls = Math.max(1, tag.method_10550("rolls"));
        if (tag.method_10545("pool_weight")) t.poolWeight = Math.max(0f, tag.method_10583("pool_weight"));
        if (tag.method_10545("spawn_chance")) t.spawnChance = Math.max(0f, Math.min(1f, tag.method_10583("spawn_chance")));
        class_2499 list = tag.method_10554("loot", 10);
        for (int i = 0; i < list.size(); i++) t.loot.add(LootEntry.load(list.method_10602(i)));
        return t;
    }
}
