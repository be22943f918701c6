/*
 * Checks rules of the mod's config screen and HUD by driving the client through Gui: each test
 * opens the world-creation screen's Customize view, clicks, types, scrolls or drags widgets found
 * by their text, and asserts on the static OneBlockConfig or on what a frame draws. The config and
 * the game folder are static, so setUp points the platform at a new temporary folder and tearDown
 * closes the screen and restores the defaults; without that, one test's ages, dimensions and flags
 * would carry into the next. The HUD test also runs a ServerHarness world and enters its overworld
 * at OneBlockManager.OVERWORLD_MAGIC_POS before reading the HUD.
 */
package com.zenreria.onevoid.client;

import static com.zenreria.onevoid.client.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenreria.onevoid.Age;
import com.zenreria.onevoid.ContentNode;
import com.zenreria.onevoid.LootEntry;
import com.zenreria.onevoid.OneBlockConfig;
import com.zenreria.onevoid.OneBlockConfigData;
import com.zenreria.onevoid.OneBlockData;
import com.zenreria.onevoid.OneBlockManager;
import com.zenreria.onevoid.PresetStore;
import com.zenreria.onevoid.ServerHarness;

import dev.architectury.platform.Platform;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the client jobs rest on: field filters and clamps, the age strip's bounds, collection drag
 *  and drop, the left column's scroll, the HUD's ranking and percentages. */
class ClientRulesTest {
    /**
     * JUnit gives each test a new empty directory; setUp makes it the game folder, and the HUD
     * test builds its world inside it.
     */
    @TempDir Path game;

    @BeforeEach
    void setUp() { Platform.setGameFolder(game); }

    @AfterEach
    void tearDown() { closeAndResetConfig(); }

    /**
     * The first overworld age, which the field edits and drags in these tests write to and read
     * back.
     */
    static Age first() { return OneBlockConfig.OVERWORLD_AGES.get(0); }

    /**
     * Text of the first visible widget matching the label, via Gui.find; it throws
     * ClassCastException if that widget is not a text field.
     */
    static String value(String field) { return ((class_342) find(field)).method_1882(); }

    @Test
    void loadingAPresetSelectsTheOverworldAgain() {
        openConfig("mymod:caves");
        // Saved before the dimension is added, so the preset holds no ages for mymod:caves.
        PresetStore.save("Base");
        click("+ Add dimension");
        click("+  mymod:caves");
        click("mymod:caves");                                      // edit the custom dimension's ages
        click("Presets");
        click("Load");
        // Gui.render also asserts that the background fill is drawn at most once and that no text
        // of the screen's own is fully transparent.
        render();
        assertFalse(OneBlockConfig.customAges.containsKey("mymod:caves"), "no ages kept for a dimension the preset lacks");
    }

    @Test
    void fieldsFilterTypingAndClampWhatTheyStore() {
        openConfig();
        click("Void Block");
        // Gui.type clicks the field, sends backspace (key 259) 64 times to clear it, then types
        // each character, so 150 is entered in full and the stored value is capped at 0.99.
        type(find("miss"), "150");
        assertEquals(0.99f, OneBlockConfig.nothingLock, 1e-6);
        type(find("drop"), "99");
        assertEquals(10f, OneBlockConfig.dropPenalty);
        // The letter is dropped as it is typed, so the field keeps 42 and the age's dropsToAdvance
        // follows it.
        type(find("drops"), "4a2");
        assertEquals("42", value("drops"));
        assertEquals(42, first().dropsToAdvance);
        // The fourth decimal does not survive: 1.2345 ends as 1.234 in dirt's weight for the first
        // age.
        type(find("Weight"), "1.2345");
        assertEquals(1.234f, first().blockWeights.get(class_2246.field_10566), 1e-6);

        // One chest table with one entry, so the Chest Loot view has a row with min and max
        // fields.
        first().addChestTable("Chest").loot.add(new LootEntry(class_1802.field_8477, 1f, 1, 1));
        click("Chest Loot");
        LootEntry loot = first().chestTables.get(0).loot.get(0);
        // Min 0 is raised to 1; min 5 above the current max pulls max up to 5 and its field shows
        // it; max 2 below min 5 leaves max at 5.
        type(find("min"), "0");
        assertEquals(1, loot.minCount);
        type(find("min"), "5");
        assertEquals(5, loot.maxCount);
        assertEquals("5", value("max"));
        type(find("max"), "2");
        assertEquals(5, loot.maxCount);

        first().chestTables.get(0).poolWeight = 2.5f;              // Void Block: a chest row's field is its pool weight
        click("Blocks");                                           // the rows are filled again, three decimals kept
        // Text of every Weight field across the list rows as drawn, holding both the chest row's
        // pool weight and dirt's weight.
        List<String> weights = widgets().stream().filter(w -> w instanceof class_342 && w.method_25369().getString().equals("Weight"))
                .map(w -> ((class_342) w).method_1882()).toList();
        assertTrue(weights.contains("2.5") && weights.contains("1.234"), weights.toString());
    }

    @Test
    void ageStripMovesAndRemovesWithinItsBounds() {
        openConfig();
        // field_22763 is the active flag that Gui.click requires; with the first age selected, the
        // strip can't move further left.
        assertFalse(find("◀").field_22763);
        click("4");
        assertFalse(find("▶").field_22763);
        // With age 4 selected, ◀ swaps it with age 3 (The Deep had been fourth, Expansion third)
        // and the selection follows, so button 3 is the inactive, selected one.
        click("◀");
        assertEquals(List.of("Beginnings", "Stoneworks", "The Deep", "Expansion"),
                OneBlockConfig.OVERWORLD_AGES.stream().map(a -> a.name).toList());
        assertFalse(find("3").field_22763);
        for (int i = 0; i < 3; i++) click("−");
        // each removal selects the age before: The Deep, Stoneworks, then Beginnings go
        assertEquals(List.of("Expansion"), OneBlockConfig.OVERWORLD_AGES.stream().map(a -> a.name).toList());
        // The last remaining age can be neither removed nor moved.
        assertFalse(find("−").field_22763);
        assertFalse(find("▶").field_22763);
        click("Ages Off");
        assertFalse(has("+"));
    }

    @Test
    void rowsDragIntoOutOfAndAroundCollections() {
        openConfig();
        click("New collection (folder)");
        ContentNode group = first().content.stream().filter(ContentNode::isGroup).findFirst().orElseThrow();
        // Drags start 4 px right of the list's method_25342 position; a row's middle is its Weight
        // field's y plus 8.
        int grip = gripX();
        int dirtMid = find("Weight", 1).method_46427() + 8;
        // Dropping 5 px below the header's middle lands in its lower half, which moves dirt inside
        // the group.
        drag(grip, dirtMid, grip, groupMid() + 5);              // bottom half of the header: into the group
        assertEquals("minecraft:dirt", group.children.get(0).refId);
        assertEquals(7, first().content.stream().filter(n -> !n.isGroup()).count());

        int firstMid = find("Weight", 1).method_46427() + 8;     // grass block now leads
        // Dropping 5 px above a row's middle puts the dragged item before that row.
        drag(grip, groupMid(), grip, firstMid - 5);              // a group drops above the first row
        assertSame(group, first().content.get(0));

        List<String> before = refs();
        int mid = find("Weight", 2).method_46427() + 8;
        // A drop 5 px above a row's own middle would place it before itself, so the order must
        // stay the same.
        drag(grip, mid, grip, mid - 5);                          // onto itself: nothing moves
        assertEquals(before, refs());
        // Starts 22 px below the header's middle, where its child row sits, and drops in the lower
        // half of the third Weight row.
        drag(grip, groupMid() + 22, grip, find("Weight", 3).method_46427() + 12); // out of the group again
        assertTrue(group.children.isEmpty());
    }

    /**
     * Top-level order of the first age's content, each group written as "group", to compare before
     * and after a drag.
     */
    private static List<String> refs() {
        List<String> out = new ArrayList<>();
        for (ContentNode n : first().content) out.add(n.isGroup() ? "group" : n.refId);
        return out;
    }

    /**
     * Middle of the collection header: its name field's y plus 8.
     */
    private static int groupMid() { return find("collection name").method_46427() + 8; }

    private static int gripX() {
        BlockListWidget list = (BlockListWidget) screen().method_25396().stream()
                .filter(c -> c instanceof BlockListWidget).findFirst().orElseThrow();
        return list.method_25342() + 4;
    }

    @Test
    void leftColumnScrollsByWheelAndScrollbarWithinItsContent() {
        // Fifteen extra dimensions plus grind mode give the left column more fields, so it has
        // content below the view to scroll to.
        for (int i = 0; i < 15; i++) OneBlockConfig.addCustomDim("test:dim" + i);
        OneBlockConfig.grindMode = true;
        openConfig();
        class_339 nether = find("Nether");
        int y0 = nether.method_46427();
        // Two notches up at x 50 move the column by 2 × 14 = 28 px; scroll returns whether the
        // screen handled the wheel.
        assertTrue(scroll(50, 200, -2));                         // 14 px a notch
        assertEquals(y0 - 28, nether.method_46427());
        scroll(500, 200, -2);                                    // over the right pane: the column stays
        assertEquals(y0 - 28, nether.method_46427());
        // A huge scroll is clamped at the end: drop field y + 18 height + 8 margin = 450 = 480
        // window height − 30 footer.
        scroll(50, 200, -1000);
        // clamped: the column's last field (and its 8 px margin) ends at the view's bottom, 480 - 30 footer
        assertEquals(450, find("drop").method_46427() + 18 + 8);
        assertFalse(has("★"));
        // The bar sits 4 px right of the Nether field's right edge.
        int barX = nether.method_46426() + nether.method_25368() + 4;   // the column's right edge, then the bar
        // Clicking at y 21, the top of the bar's track, goes back to scroll 0.
        clickAt(barX, 21);                                       // the scrollbar's top: back to the start
        assertEquals(y0, nether.method_46427());
        // field_22764 is the visible flag that Gui.find filters on.
        assertTrue(nether.field_22764);
        // Dragging the bar from the top down to y 450 reaches the same clamped end as the wheel.
        drag(barX, 21, barX, 450);
        assertEquals(450, find("drop").method_46427() + 18 + 8);
    }

    @Test
    void hudRanksCandidatesByShareAndSplitsWhatNothingLeaves() {
        // Gui.start builds the 854 × 480 client once per JVM and runs the mod's start and client
        // entry points; it returns at once if the client already exists.
        Gui.start();
        OneBlockConfig.grindMode = true;                           // the pedestal is the magic block
        // The harness is closed by try-with-resources; the finally detaches the server from the
        // client, so later tests don't see it.
        try (ServerHarness h = new ServerHarness(game.resolve("world"))) {
            class_3218 ow = h.overworld();
            OneBlockConfigData cfg = h.config();
            OneBlockData data = OneBlockData.get(ow);
            mc.setSingleplayerServer(h.server);
            mc.enterLevel(new class_746("Alex"), ow, new class_3965(OneBlockManager.OVERWORLD_MAGIC_POS));
            // The mode is toggled on the server's config data, not on the static OneBlockConfig
            // set above.
            cfg.grindMode = false;
            assertFalse(ClientJobsTest.hud().contains("item "));   // outside Void Block mode no row is drawn
            cfg.grindMode = true;
            Map<class_2248, Float> shares = OneBlockManager.sharesMap(data, class_1937.field_25179);
            // With no shares yet, the full HUD shows the age's weights as the shares.
            shares.clear();
            // The full-HUD key is held only for one hud() call; the finally releases it even if
            // rendering throws.
            KeyMappingRegistry.setKey(OneVoidKeys.SHOW_FULL_HUD.key(), true);
            String fresh;                                          // no shares yet: the weights are the shares
            try { fresh = ClientJobsTest.hud(); } finally { KeyMappingRegistry.setKey(OneVoidKeys.SHOW_FULL_HUD.key(), false); }
            Map<class_2248, Float> w = cfg.weightsForAge(class_1937.field_25179, 0);
            float sum = (float) w.values().stream().filter(v -> v > 0).mapToDouble(v -> v).sum();
            // Dirt's expected figure: its weight over the sum of positive weights, times the part
            // nothing leaves (1 − nothingLock), as a percent to one decimal.
            String dirtPct = String.format("text %.1f%%", w.get(class_2246.field_10566) / sum * (1f - cfg.nothingLock) * 100f);
            assertTrue(fresh.contains(dirtPct), dirtPct + " in\n" + fresh);
            for (class_2248 b : cfg.weightsForAge(class_1937.field_25179, 0).keySet()) shares.put(b, 1f);
            shares.put(class_2246.field_10418, 8f);                // coal ore
            shares.put(class_2246.field_10566, 4f);                // dirt
            shares.put(class_2246.field_10340, 2f);                // stone
            OneBlockManager.setCharge(data, class_1937.field_25179, 0.5f);

            // Item icons of one HUD frame sorted left to right give the ranking, highest share
            // first; hudFrame returns the last of eight frames 30 ms apart, so icons have grown
            // in.
            List<class_332.Drawn> row = new ArrayList<>(hudFrame().drawn().stream().filter(d -> d.kind().equals("item")).toList());
            row.sort(Comparator.comparingInt(class_332.Drawn::x));
            assertEquals(List.of("minecraft:coal_ore", "minecraft:dirt", "minecraft:stone", "minecraft:grass_block", "minecraft:cobblestone"),
                    row.stream().map(class_332.Drawn::text).toList());

            KeyMappingRegistry.setKey(OneVoidKeys.SHOW_FULL_HUD.key(), true);
            String full;
            try { full = ClientJobsTest.hud(); } finally { KeyMappingRegistry.setKey(OneVoidKeys.SHOW_FULL_HUD.key(), false); }
            // nothing = 0.7 + (0.99 - 0.7) * (1 - 0.5) = 84.5%; coal ore 8 of 19 shares of the 15.5% left
            assertTrue(full.contains("text 84.50%") && full.contains("text 50%"), full);
            assertTrue(full.contains("text » Coal Ore\n") && full.contains("text 6.5%"), full);
            // Dirt 4/19 × 15.5 ≈ 3.26, shown as 3.3%; each 1-share block 1/19 × 15.5 ≈ 0.82, shown
            // as 0.8%.
            assertTrue(full.contains("text 3.3%") && full.contains("text 0.8%"), full);

            OneVoidHud.triggerFlash(class_2246.field_10102);       // sand just dropped: forced into the row
            assertTrue(hudFrame().drawn().stream().anyMatch(d -> d.text().equals("minecraft:sand")));
        } finally {
            mc.setSingleplayerServer(null);
        }
    }
}
