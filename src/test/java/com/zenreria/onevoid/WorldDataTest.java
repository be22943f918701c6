/*
 * Writes old-format progress and config NBT into a temp world's data folder, then loads them
 * through OneBlockData.get and OneBlockConfigData.get. On the progress side, flat keys such as
 * overworld_age, nether_charge, nether_x/y/z and end_one_off become per-dimension state. On the
 * config side, a flat block-to-weight compound plus a wave list become a single age named
 * "Legacy". The other config values keep their defaults.
 */
package com.zenreria.onevoid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.DimensionDataStorage;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12, data half: world progress and world config saved by older versions are read and migrated. */
class WorldDataTest {
    @TempDir Path world;

    private class_3218 overworld() {
        // Each call makes a new level over the same data folder, so it loads whatever writeData
        // has put there.
        return new class_3218(class_1937.field_25179, new DimensionDataStorage(world.resolve("data")));
    }

    @Test
    void legacySavesAreMigrated() throws Exception {
        class_2487 old = new class_2487();
        old.method_10569("overworld_age", 3);
        old.method_10548("nether_charge", 0.25f);
        old.method_10569("nether_x", 1); old.method_10569("nether_y", 64); old.method_10569("nether_z", -2);
        class_2499 claimed = new class_2499();
        claimed.add(class_2519.method_23256("t1"));
        old.method_10566("end_one_off", claimed);
        writeData("onevoid_data", old);

        class_2487 oldCfg = new class_2487();
        class_2487 flat = new class_2487();
        flat.method_10548("minecraft:stone", 3f);
        // Dirt is written as an int tag while stone is a float; both are read as weights, so
        // dirt's weight is 2f.
        flat.method_10569("minecraft:dirt", 2);
        // Air and an id that cannot be parsed are expected to be dropped, leaving stone then dirt
        // in the order they were written.
        flat.method_10548("minecraft:air", 1f);
        flat.method_10548("Not An Id", 1f);
        oldCfg.method_10566("overworld", flat);
        class_2499 waves = new class_2499();
        waves.add(new MobWave("Old wave").save());
        oldCfg.method_10566("overworld_waves", waves);
        writeData("onevoid_block_config", oldCfg);

        class_3218 level = overworld();
        OneBlockData d = OneBlockData.get(level);
        assertEquals(3, d.ageIndex(class_1937.field_25179));
        assertEquals(0.25f, d.state(class_1937.field_25180).charge);
        assertEquals(new class_2338(1, 64, -2), d.state(class_1937.field_25180).magicPos);
        assertTrue(d.isChestDelivered(class_1937.field_25181, "t1"));
        OneBlockConfigData c = OneBlockConfigData.get(level);
        assertEquals(1, c.overworldAges.size());
        Age legacy = c.overworldAges.get(0);
        assertEquals("Legacy", legacy.name);
        assertEquals(List.of(class_2246.field_10340, class_2246.field_10566), List.copyOf(legacy.blockWeights.keySet()));
        assertEquals(2f, legacy.blockWeights.get(class_2246.field_10566));
        assertEquals("Old wave", legacy.waves.get(0).name);
        // Values the old file did not hold keep their defaults: no nether ages, block info shown
        // and grind mode off.
        assertTrue(c.netherAges.isEmpty() && c.showBlockInfo && !c.grindMode);
    }

    private void writeData(String name, class_2487 data) throws Exception {
        class_2487 root = new class_2487();
        // Saved data files keep their payload under a "data" compound at the root, so the file is
        // written in that layout as name.dat.
        root.method_10566("data", data);
        class_2507.write(root, world.resolve("data").resolve(name + ".dat"));
    }
}
