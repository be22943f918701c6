package com.zenreria.onevoid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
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
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12, data half: world progress and world config saved with the world and read on restart. */
class WorldDataTest {
    @TempDir Path world;

    private class_3218 overworld() {
        return new class_3218(class_1937.field_25179, new DimensionDataStorage(world.resolve("data")));
    }

    @Test
    void progressAndConfigSurviveARestart() {
        class_5321<class_1937> mines = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829("mymod:mines"));
        class_3218 level = overworld();
        OneBlockData data = OneBlockData.get(level);
        data.setAgeIndex(class_1937.field_25180, 2);
        data.state(mines).magicPos = new class_2338(5, 70, -3);
        data.state(class_1937.field_25179).shares.put(class_2246.field_10340, 2.5f);
        data.spawnedPlayers.add("Alex");
        data.markChestDelivered(class_1937.field_25179, "table-1");
        data.addMined(class_1937.field_25179, 7);
        OneBlockConfigData cfg = OneBlockConfigData.get(level);
        cfg.overworldAges = OneBlockConfig.genericPool();
        cfg.overworldAges.get(0).addChestTable("Loot").loot.add(new LootEntry(class_2246.field_10445.method_8389(), 1f, 2, 4));
        cfg.grindMode = true;
        cfg.voidDimensions.add("mymod:mines");
        cfg.startDimensionId = "mymod:mines";
        cfg.method_80();
        level.method_17983().save();
        assertTrue(Files.exists(world.resolve("data/onevoid_data.dat")));

        class_3218 reloaded = overworld();
        OneBlockData d = OneBlockData.get(reloaded);
        assertNotSame(data, d);
        assertEquals(2, d.ageIndex(class_1937.field_25180));
        assertEquals(7, d.totalMined(class_1937.field_25179));
        assertEquals(new class_2338(5, 70, -3), d.state(mines).magicPos);
        assertEquals(2.5f, d.state(class_1937.field_25179).shares.get(class_2246.field_10340));
        assertTrue(d.isChestDelivered(class_1937.field_25179, "table-1"));
        assertEquals(java.util.Set.of("Alex"), d.spawnedPlayers);
        OneBlockConfigData c = OneBlockConfigData.get(reloaded);
        assertTrue(c.fromDisk && c.grindMode);
        assertEquals("mymod:mines", c.startDimensionId);
        assertEquals(List.of("mymod:mines"), List.copyOf(c.voidDimensions));
        Age age = c.agesFor(class_1937.field_25179).get(0);
        assertEquals(OneBlockConfig.genericPool().get(0).blockWeights, age.blockWeights);
        assertEquals(4, age.chestTables.get(0).loot.get(0).maxCount);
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
        flat.method_10569("minecraft:dirt", 2);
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
        assertTrue(c.netherAges.isEmpty() && c.showBlockInfo && !c.grindMode);
    }

    private void writeData(String name, class_2487 data) throws Exception {
        class_2487 root = new class_2487();
        root.method_10566("data", data);
        class_2507.write(root, world.resolve("data").resolve(name + ".dat"));
    }
}
