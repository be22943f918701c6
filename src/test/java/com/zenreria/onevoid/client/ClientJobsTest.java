/*
 * Drives the client screens through the static Gui helpers (click, type, find, has, text, scroll,
 * clickAt, hudFrame) and checks what each action does to the static OneBlockConfig and the stores.
 * Each test points the platform game folder at a fresh temp dir, so the preset, age-set and
 * client-pref files are written there, and tearDown calls closeAndResetConfig. Many assertions
 * rely on the default ages: four overworld ages, the first named "Beginnings". j24 also runs a
 * ServerHarness and reads the HUD drawn over it.
 */
package com.zenreria.onevoid.client;

import static com.zenreria.onevoid.client.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenreria.onevoid.Age;
import com.zenreria.onevoid.AgeSetStore;
import com.zenreria.onevoid.ChestTable;
import com.zenreria.onevoid.ContentNode;
import com.zenreria.onevoid.LootEntry;
import com.zenreria.onevoid.MobWave;
import com.zenreria.onevoid.OneBlockConfig;
import com.zenreria.onevoid.OneBlockData;
import com.zenreria.onevoid.OneBlockManager;
import com.zenreria.onevoid.PresetStore;
import com.zenreria.onevoid.ServerHarness;

import dev.architectury.platform.Platform;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_525;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a client job (S2, J16-J24), through the client entry point and the stand-in client. */
class ClientJobsTest {
    @TempDir Path game;

    @BeforeEach
    void setUp() { Platform.setGameFolder(game); }

    /**
     * Keeps edits to the static config from one test out of the next.
     */
    @AfterEach
    void tearDown() { closeAndResetConfig(); }

    /**
     * This is the live list, so edits made on screen show up in it at once.
     */
    static List<Age> overworld() { return OneBlockConfig.OVERWORLD_AGES; }

    @Test
    void s2_clientStartMakesTheConfigScreenTheVoidWorldEditor() {
        // Once the client has started, the create-world screen leads into the OneVoid config
        // screen, and Done must return to that same create-world instance.
        class_525 create = createWorld();
        assertTrue(KeyMappingRegistry.mappings().contains(OneVoidKeys.SHOW_FULL_HUD));
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        assertTrue(text().contains("OneVoid Configuration"));
        click("Done");
        assertSame(create, screen());
    }

    @Test
    void j16_configScreenEditsTheLiveConfig() {
        openConfig();
        // The second star belongs to the Nether row.
        click(find("☆", 1));                                  // Nether becomes the start dimension
        assertEquals(OneBlockConfig.NETHER_ID, OneBlockConfig.startDimensionId);
        // The "miss" field exists only while grind mode is on, and clicking "Void Block" turns
        // that mode on.
        assertFalse(has("miss"));
        click("Void Block");
        assertTrue(OneBlockConfig.grindMode);
        // "25" in the miss field is read as a percentage and stored as 0.25, while the drop field
        // stores 2.5 as typed.
        type(find("miss"), "25");
        type(find("drop"), "2.5");
        assertEquals(0.25f, OneBlockConfig.nothingLock, 1e-6);
        assertEquals(2.5f, OneBlockConfig.dropPenalty, 1e-6);
        click("Block Info");
        assertFalse(OneBlockConfig.showBlockInfo);

        click("+");                                            // a fifth age, selected
        assertEquals(5, overworld().size());
        // The test treats an age button whose field_22763 is false as the selected age.
        assertFalse(find("5").field_22763);
        type(find("age name"), "Sky");
        type(find("drops"), "12");
        assertEquals("Sky", overworld().get(4).name);
        assertEquals(12, overworld().get(4).dropsToAdvance);

        // Selecting age 1 again makes the block rows and the chest editor belong to age 1.
        click("1");
        type(find("Weight"), "7");                             // first block row: dirt
        click(find("Self-drop"));
        assertEquals(7f, overworld().get(0).blockWeights.get(class_2246.field_10566));
        assertTrue(overworld().get(0).isSelfDrop(class_2246.field_10566));

        click("Chest Loot");
        click("New chest table");
        // The second new table is the one shown, so "<" is enabled and ">" is not, as there is no
        // later table.
        click("New chest table");
        ChestTable second = overworld().get(0).chestTables.get(1);
        type(find("chest name"), "Vault");
        assertEquals("Vault", second.name);
        assertTrue(find("<").field_22763);
        assertFalse(find(">").field_22763);
        // Loot added behind the screen's back gets no row until the editor is rebuilt by moving
        // away and back.
        second.loot.add(new LootEntry(class_1802.field_8477, 1f, 1, 1));
        click("<");
        click(">");                                            // rows come back for the Vault
        type(find("max"), "5");
        assertEquals(5, second.loot.get(0).maxCount);
        click("X");
        assertTrue(second.loot.isEmpty());
        click("Done");
        assertInstanceOf(class_525.class, screen());
    }

    @Test
    void j17_blockPickerAddsTheBlockToTheActiveAge() {
        openConfig();
        click("Add block to pool");
        assertInstanceOf(BlockPickerScreen.class, screen());
        type("obsid");
        assertFalse(has("minecraft:stone"));
        click("minecraft:obsidian");
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        // A block picked this way joins the pool with weight 1.
        assertEquals(1f, overworld().get(0).blockWeights.get(class_2246.field_10540));
        assertTrue(text().contains("Obsidian"));
    }

    @Test
    void j18_itemPickerFillsStartItemsAndChestLoot() {
        openConfig();
        click("Start items");
        assertInstanceOf(ItemPickerScreen.class, screen());
        type("bread");
        click("minecraft:bread");
        // Start items become the age's first content node, flagged startKit, with each chosen item
        // as a child holding its id.
        ContentNode kit = overworld().get(0).content.get(0);
        assertTrue(kit.startKit);
        assertEquals("minecraft:bread", kit.children.get(0).refId);

        click("Chest Loot");
        // Picking the same item twice does not add a second entry; the test expects it to raise
        // maxCount to 2 instead.
        for (int i = 0; i < 2; i++) {
            click("Add item to this chest");
            type("diamond");
            click("minecraft:diamond");
        }
        ChestTable chest = overworld().get(0).chestTables.get(0);
        assertEquals(1, chest.loot.size());
        assertEquals(2, chest.loot.get(0).maxCount);
        assertTrue(text().contains("Diamond"));
        click("Add item to this chest");
        click("Cancel");
        assertEquals(1, chest.loot.size());
    }

    @Test
    void j19_waveEditorNamesWeighsAndFillsAWave() {
        openConfig();
        click("Add a mob wave");
        assertInstanceOf(WaveEditorScreen.class, screen());
        MobWave wave = overworld().get(0).waves.get(0);
        type(find("wave name"), "Raid");
        // "n" changes the age's avgSpacing, not a value on the wave.
        type(find("w"), "2.5");
        type(find("n"), "40");
        assertEquals("Raid", wave.name);
        assertEquals(2.5f, wave.weight);
        assertEquals(40, overworld().get(0).avgSpacing);

        click("+ Add Mob");
        assertInstanceOf(EntityPickerScreen.class, screen());
        type("zom");
        assertFalse(has("Pig"));
        click("Zombie");
        click("+ Add Mob");
        click("Skeleton");
        assertEquals(List.of(class_1299.ZOMBIE, class_1299.SKELETON), wave.mobs.stream().map(m -> (Object) m.type).toList());
        // X removes the first mob row, so the skeleton moves to the front.
        click("X");
        assertEquals(class_1299.SKELETON, wave.mobs.get(0).type);
        // The test expects typing 4 into the min field to leave maxCount at 4 as well.
        type(find("min"), "4");
        assertEquals(4, wave.mobs.get(0).maxCount);

        click("+ Add Wave");
        assertEquals(2, overworld().get(0).waves.size());
        // A new wave takes the name "Wave 2", shown in its name field.
        assertEquals("Wave 2", ((class_342) find("wave name")).method_1882());
        click("Back");
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        assertTrue(text().contains("Raid  (edit)"));
    }

    @Test
    void j20_dimensionPickerOffersDatapackDimensionsNotYetVoided() {
        // Twenty datapack ids give the picker more rows than fit, which the scroll check later
        // needs.
        String[] dims = new String[20];
        dims[0] = "mymod:caves";
        dims[1] = "mymod:sky";
        for (int i = 2; i < dims.length; i++) dims[i] = "mymod:x" + (10 + i);
        openConfig(dims);
        click("+ Add dimension");
        assertInstanceOf(DimensionPickerScreen.class, screen());
        assertTrue(has("+  mymod:sky"));
        // Dimensions that are already voided, such as the Nether, are not offered.
        assertFalse(has("+  minecraft:the_nether"));
        click("+  mymod:caves");
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        assertTrue(OneBlockConfig.voidDimensions.contains("mymod:caves"));
        assertTrue(has("mymod:caves"));
        click("+ Add dimension");
        assertFalse(has("+  mymod:caves"));
        click("Done");
        // ✕ on the new dimension's row removes it again.
        click("✕");
        assertFalse(OneBlockConfig.voidDimensions.contains("mymod:caves"));

        click("+ Add dimension");
        scroll(427, 200, -0.2);                                // a row lands just above Done
        // The click must reach Done rather than the row scrolled beneath it, so no dimension is
        // added.
        clickAt(427, 453);                                     // Done's upper edge
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        assertTrue(OneBlockConfig.voidDimensions.isEmpty());
    }

    @Test
    void j21_presetsSaveShareLoadDeleteAndImport() {
        openConfig();
        click("Presets");
        type("Pack");
        click("Save");
        assertTrue(text().contains("Saved \"Pack\""));
        click("Share");
        // Share puts the code into mc.field_1774, and Import Code later reads it from there.
        String code = mc.field_1774.method_1460();
        assertTrue(code.startsWith("OVP1:"));
        // The preset was saved with grind mode off, so Load must turn it off again.
        OneBlockConfig.grindMode = true;
        click("Load");
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        assertFalse(OneBlockConfig.grindMode);

        click("Presets");
        click("X");
        assertEquals(List.of(), PresetStore.names());
        OneBlockConfig.grindMode = true;
        // The clipboard still holds the Pack code, so importing both applies the preset and stores
        // "Pack" again.
        click("Import Code");
        assertInstanceOf(ImportReportScreen.class, screen());
        assertTrue(text().contains("Imported a full preset “Pack”"));
        assertFalse(OneBlockConfig.grindMode);
        assertEquals(List.of("Pack"), PresetStore.names());
        click("OK");
        click("Presets");
        mc.field_1774.method_1455("nonsense");
        click("Import Code");
        assertTrue(text().contains("doesn't look like a Void Block share code"));
    }

    @Test
    void j22_ageSetsSaveLoadShareImportAndDelete() {
        openConfig();
        click("Save / load this age");
        assertInstanceOf(AgeSetScreen.class, screen());
        type("Start");
        click("Save current");
        assertEquals(List.of("Start"), AgeSetStore.names());
        click("Share");
        assertTrue(mc.field_1774.method_1460().startsWith("OVA1:"));
        // Load inserts the saved copy of "Beginnings" right after the current age and selects it,
        // giving five ages.
        click("Load");
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        assertEquals(5, overworld().size());
        assertEquals("Beginnings", overworld().get(1).name);
        assertFalse(find("2").field_22763);                    // the loaded age is selected

        click("Save / load this age");
        click("✕");
        assertEquals(List.of(), AgeSetStore.names());
        // The clipboard still holds the OVA1 code, so importing adds the age again and restores
        // "Start" to the store.
        click("Import Code");
        assertTrue(text().contains("Added 1 age to this dimension."));
        assertEquals(6, overworld().size());
        assertEquals(List.of("Start"), AgeSetStore.names());

        // Twenty more sets, "Set 10" to "Set 29", make 21 in total, too many for the list to show
        // without scrolling.
        for (int i = 10; i < 30; i++) AgeSetStore.save("Set " + i, List.of(overworld().get(0)));
        click("OK");
        click("Save / load this age");
        assertTrue(has("Set 10") && !has("Set 29"));
        scroll(400, 200, -100);                                // clamped at the last row
        assertTrue(!has("Set 10") && has("Set 29") && has("Share current"));
        scroll(400, 200, 100);
        scroll(400, 200, -0.4);                                // a row lands just above the bottom row
        // The click must hit Back rather than the partly visible row, so no set is loaded or
        // deleted and all 21 remain.
        clickAt(560, 451);                                     // Back's upper edge
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        assertEquals(21, AgeSetStore.names().size());
    }

    @Test
    void j23_resetConfirmsUnlessToldNeverToAskAgain() throws Exception {
        openConfig();
        overworld().get(0).name = "Mine";
        click("Reset");
        assertInstanceOf(ResetConfirmScreen.class, screen());
        click("Cancel");
        assertEquals("Mine", overworld().get(0).name);
        click("Reset");
        click("Never ask again");
        click("Reset");
        assertInstanceOf(OneVoidConfigScreen.class, screen());
        assertEquals("Beginnings", overworld().get(0).name);
        // The choice is written to a file in the game folder, so it persists.
        assertTrue(Files.readString(game.resolve("config/onevoid-client.properties")).contains("skip_reset_confirm=true"));
        // The finally block clears the preference even if an assertion fails, so later tests still
        // see the confirm screen.
        try {
            overworld().get(0).name = "Mine";
            click("+");
            click("3");                                        // age 3 of 5 open
            // Once the choice is set, Reset acts without asking, and the editor goes back to the
            // four default ages with age 1 selected.
            click("Reset");
            assertInstanceOf(OneVoidConfigScreen.class, screen());
            assertEquals("Beginnings", overworld().get(0).name);
            assertFalse(has("5"));                             // the strip shows the four default ages
            assertFalse(find("1").field_22763);                // with age 1 open
        } finally {
            ClientPrefs.setSkipResetConfirm(false);
        }
    }

    @Test
    void j24_hudShowsRewardRowFullPanelAndWaveBar() {
        Gui.start();
        OneBlockConfig.grindMode = true;
        try (ServerHarness h = new ServerHarness(game.resolve("world"))) {
            class_3218 ow = h.overworld();
            mc.setSingleplayerServer(h.server);
            h.join("Alex");
            // Enters the level with a hit result on the overworld magic block, so the HUD
            // describes that block.
            mc.enterLevel(new class_746("Alex"), ow, new class_3965(OneBlockManager.OVERWORLD_MAGIC_POS));
            String row = hud();
            for (String top : List.of("dirt", "stone", "cobblestone", "oak_log", "grass_block"))  // by weight: 4, 3, 3, 3, 2
                assertTrue(row.contains("item minecraft:" + top + "\n"), row);
            assertFalse(row.contains("minecraft:gravel"), row);                               // 2, after grass and sand
            assertFalse(row.contains("Magic Block (full)"));

            // Holding SHOW_FULL_HUD switches to the full panel; the finally block releases the key
            // so later frames show the short row again.
            KeyMappingRegistry.setKey(OneVoidKeys.SHOW_FULL_HUD.key(), true);
            try {
                String full = hud();
                assertTrue(full.contains("Magic Block (full)"));
                assertTrue(full.contains("Beginnings  0/40"));
                assertTrue(full.contains("Nothing") && full.contains("70.00%") && full.contains("100%"), full);
                assertTrue(full.contains("» "), full);
            } finally {
                KeyMappingRegistry.setKey(OneVoidKeys.SHOW_FULL_HUD.key(), false);
            }

            // Marks a creeper wave as due 600 after ow.method_8510().
            OneBlockData.get(ow).setWaveIncoming(class_1937.field_25179, ow.method_8510() + 600, "minecraft:creeper");
            // With the hit result from method_17778 instead, the HUD is expected to show the wave
            // warning and the mob's spawn egg.
            mc.enterLevel(new class_746("Alex"), ow, class_3965.method_17778(OneBlockManager.OVERWORLD_MAGIC_POS));
            String away = hud();
            assertTrue(away.contains("⚠ Wave incoming"));
            assertTrue(away.contains("item minecraft:creeper_spawn_egg"));
        } finally {
            mc.setSingleplayerServer(null);
            OneBlockConfig.grindMode = false;
        }
    }

    /** The last of a few HUD frames: its text and items, a line each. */
    static String hud() {
        // Only the last frame from hudFrame is read.
        StringBuilder sb = new StringBuilder();
        // "fill" entries are skipped, and each remaining entry becomes "kind text" on its own
        // line, so a check like contains("item minecraft:dirt\n") matches one whole item id.
        for (class_332.Drawn d : hudFrame().drawn()) if (!d.kind().equals("fill")) sb.append(d.kind()).append(' ').append(d.text()).append('\n');
        return sb.toString();
    }
}
