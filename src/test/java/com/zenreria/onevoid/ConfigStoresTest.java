/*
 * Exercises PresetStore and AgeSetStore against real JSON files. The game folder is pointed at a
 * JUnit temporary directory, so saves land under config/onevoid inside it. The preset test changes
 * OneBlockConfig statics, saves them, changes them again and loads them back; the age-set test
 * round-trips a list of Age objects. Both stores match names in any case and turn them into
 * lower-case, underscored file names.
 */
package com.zenreria.onevoid;

import static org.junit.jupiter.api.Assertions.*;

import dev.architectury.platform.Platform;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J13 presets and J14 age sets, through real files in the config folder. */
class ConfigStoresTest {
    @TempDir Path game;
    /**
     * Global preset state, taken before each test and reapplied after it, because the preset test
     * rewrites OneBlockConfig statics that other tests read.
     */
    private class_2487 live;

    @BeforeEach
    void setUp() {
        // Points every store call in the test at the temporary directory.
        Platform.setGameFolder(game);
        live = PresetStore.snapshot();
    }

    @AfterEach
    void tearDown() {
        PresetStore.apply(live);
        Platform.setGameFolder(null);
    }

    @Test
    void presetsSaveListLoadReadAndDelete() throws Exception {
        OneBlockConfig.grindMode = true;
        OneBlockConfig.nothingLock = 0.4f;
        OneBlockConfig.addCustomDim("mymod:mines");
        OneBlockConfig.OVERWORLD_AGES.get(0).name = "First";
        // The surrounding spaces are trimmed and the name is lower-cased with an underscore for
        // the space, giving my_preset.json.
        assertTrue(PresetStore.save("  My Preset "));
        assertTrue(Files.exists(game.resolve("config/onevoid/presets/my_preset.json")));
        OneBlockConfig.grindMode = false;
        OneBlockConfig.OVERWORLD_AGES.get(0).name = "Second";
        // This name maps to the same file, so it overwrites the first save: the file now holds
        // grindMode false and the name Second, nothingLock is still 0.4, and the listing shows the
        // later spelling.
        assertTrue(PresetStore.save("my preset"));
        assertTrue(PresetStore.save("Other"));
        // The listing puts "my preset" before "Other", so it does not sort on raw character codes,
        // where capital O would come first.
        assertEquals(List.of("my preset", "Other"), PresetStore.names());
        try (var files = Files.list(PresetStore.presetsDir())) { assertEquals(2, files.count()); }

        OneBlockConfig.resetDefaultAges();
        OneBlockConfig.removeCustomDim("mymod:mines");
        OneBlockConfig.nothingLock = 0.9f;
        // Loading matches the name in any case and replaces every global changed since, including
        // the custom dimension list.
        assertTrue(PresetStore.load("MY PRESET"));
        assertEquals("Second", OneBlockConfig.OVERWORLD_AGES.get(0).name);
        assertFalse(OneBlockConfig.grindMode);
        assertEquals(0.4f, OneBlockConfig.nothingLock);
        assertEquals(List.of("mymod:mines"), List.copyOf(OneBlockConfig.voidDimensions));
        // The restored custom dimension gets ages whose block weights equal the generic pool's
        // first age.
        assertEquals(OneBlockConfig.genericPool().get(0).blockWeights, OneBlockConfig.customAges.get("mymod:mines").get(0).blockWeights);
        // dataFor reads a stored preset without applying it; its end_ages list has as many entries
        // as the global END_AGES.
        assertEquals(OneBlockConfig.END_AGES.size(), PresetStore.dataFor("other").method_10554("end_ages", 10).size());

        assertTrue(PresetStore.delete("OTHER"));
        assertEquals(List.of("my preset"), PresetStore.names());
        // After deletion, load reports false and dataFor reports null.
        assertFalse(PresetStore.load("Other"));
        assertNull(PresetStore.dataFor("Other"));
    }

    @Test
    void ageSetsSaveListLoadAndDelete() {
        // One age touching every saved part: block weights, a self-drop flag, a one-off chest
        // table, a mob wave and a start-kit group, synced so the tree also holds the covering
        // leaves.
        Age a = new Age("Caves", 30).block(class_2246.field_10340, 2.5f).block(class_2246.field_10212, 1);
        a.setSelfDrop(class_2246.field_10340, true);
        ChestTable t = a.addChestTable("Cache");
        t.oneOff = true;
        t.loot.add(new LootEntry(class_7923.field_41178.method_10223(class_2960.method_12829("minecraft:iron_ingot")), 1f, 2, 5));
        MobWave w = new MobWave("Night");
        w.mobs.add(new MobEntry(class_1299.method_5898("minecraft:zombie").orElseThrow(), 2f, 1, 3));
        a.waves.add(w);
        ContentNode kit = ContentNode.group("Kit");
        kit.startKit = true;
        kit.children.add(ContentNode.itemLeaf("minecraft:bread", 3));
        a.content.add(kit);
        a.syncContent();

        assertTrue(AgeSetStore.save("Deep Caves", List.of(a, new Age("Next", 0))));
        assertTrue(Files.exists(game.resolve("config/onevoid/agesets/deep_caves.json")));
        assertTrue(AgeSetStore.save("Another", List.of()));
        // An empty list still saves, and names come back as first given.
        assertEquals(List.of("Another", "Deep Caves"), AgeSetStore.names());

        List<Age> back = AgeSetStore.load("deep caves");
        assertEquals(2, back.size());
        // The whole first age survives: its re-saved tag equals the original's, and the kit group,
        // still first in the content after the sync, keeps its count of 3.
        assertEquals(a.save(), back.get(0).save());
        assertEquals(3, back.get(0).content.get(0).children.get(0).count);
        // An empty set loads as an empty list, while a deleted set loads as null.
        assertEquals(List.of(), AgeSetStore.load("Another"));

        assertTrue(AgeSetStore.delete("DEEP CAVES"));
        assertNull(AgeSetStore.load("Deep Caves"));
        assertEquals(List.of("Another"), AgeSetStore.names());
    }
}
