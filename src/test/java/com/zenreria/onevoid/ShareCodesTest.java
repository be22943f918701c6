/*
 * Checks that ShareCodes round-trips a whole preset and a list of ages, lists ids that do not
 * resolve, and returns a readable error for each kind of bad input. Decoding a preset writes into
 * the static OneBlockConfig, so each test starts from a PresetStore snapshot that is applied back
 * afterwards. This keeps a decode in one test from changing the next.
 */
package com.zenreria.onevoid;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J15: share codes for presets and ages. */
class ShareCodesTest {
    /**
     * The config as it stood before the test, applied back in tearDown.
     */
    private class_2487 live;

    @BeforeEach
    void setUp() { live = PresetStore.snapshot(); }

    @AfterEach
    void tearDown() { PresetStore.apply(live); }

    @Test
    void presetCodeRoundTripsIntoTheLiveConfig() {
        OneBlockConfig.grindMode = true;
        OneBlockConfig.OVERWORLD_AGES.get(0).name = "Shared";
        // The label's surrounding spaces are expected to be trimmed on decode, giving "Friend's
        // set".
        String code = ShareCodes.exportCurrentPreset(" Friend's set ");
        assertTrue(code.startsWith("OVP1:"));
        // Resetting to defaults first means the decode itself must bring back grindMode and the
        // age name.
        OneBlockConfig.resetDefaultAges();
        OneBlockConfig.grindMode = false;

        // Whitespace and a newline around the code, as pasted from a clipboard, are tolerated.
        ShareCodes.Result r = ShareCodes.decode("  " + code + "\n");
        assertTrue(r.ok);
        assertEquals(ShareCodes.Kind.PRESET, r.kind);
        assertEquals("Friend's set", r.label);
        assertEquals(List.of(), r.missing);
        assertTrue(OneBlockConfig.grindMode);
        assertEquals("Shared", OneBlockConfig.OVERWORLD_AGES.get(0).name);
    }

    @Test
    void agesCodeRoundTrips() {
        Age a = new Age("Trip", 12).block(class_2246.field_10340, 1.5f);
        a.addChestTable("Box").poolWeight = 2f;
        a.syncContent();
        // The second age has no blocks at all, and an empty label round-trips as an empty string.
        ShareCodes.Result r = ShareCodes.decode(ShareCodes.exportAges("", List.of(a, new Age("B", 0))));
        assertTrue(r.ok);
        assertEquals(ShareCodes.Kind.AGES, r.kind);
        assertEquals("", r.label);
        assertEquals(2, r.ages.size());
        // The round trip is judged by equal saved NBT, not by equal objects.
        assertEquals(a.save(), r.ages.get(0).save());
    }

    @Test
    void unknownBlockItemAndEntityIdsAreListed() {
        // Into a saved age it puts ids that do not resolve: an unknown block key, a malformed id
        // in the self-drop string list (tag type 8), a loot item and a wave mob in compound lists
        // (tag type 10).
        class_2487 age = new Age("Modded", 0).block(class_2246.field_10340, 1).save();
        age.method_10562("blocks").method_10548("othermod:ruby_ore", 2f);
        age.method_10554("blocks_self_drop", 8).add(class_2519.method_23256("Bad Id"));
        class_2487 table = new ChestTable("Loot").save();
        class_2487 entry = new class_2487();
        entry.method_10582("id", "othermod:ruby");
        table.method_10554("loot", 10).add(entry);
        age.method_10554("chest_tables", 10).add(table);
        class_2487 mob = new class_2487();
        mob.method_10582("id", "othermod:golem");
        class_2487 wave = new MobWave("W").save();
        wave.method_10554("mobs", 10).add(mob);
        age.method_10554("waves", 10).add(wave);
        class_2487 preset = PresetStore.snapshot();
        class_2499 ages = new class_2499();
        ages.add(age);
        // Only overworld_ages is replaced; the rest of the snapshot is the live config.
        preset.method_10566("overworld_ages", ages);

        ShareCodes.Result r = ShareCodes.decode(ShareCodes.exportPreset("m", preset));
        assertTrue(r.ok);
        // The unknown ids are listed in string order, where "Bad Id" sorts first because of its
        // capital letter.
        assertEquals(List.of("Bad Id", "othermod:golem", "othermod:ruby", "othermod:ruby_ore"), r.missing);
        Age applied = OneBlockConfig.OVERWORLD_AGES.get(0);
        // Entries with unknown ids are dropped, leaving only field_10340 and a chest table without
        // loot.
        assertEquals(List.of(class_2246.field_10340), List.copyOf(applied.blockWeights.keySet()));
        assertFalse(applied.chestTables.get(0).hasLoot());
    }

    @Test
    void badCodesGiveTheirMessages() {
        assertEquals("Clipboard is empty — copy a share code first.", ShareCodes.decode(" \n").error);
        assertEquals("That doesn't look like a Void Block share code.", ShareCodes.decode("hello").error);
        ShareCodes.Result stray = ShareCodes.decode("OVA1:H4sI+/AAAA");
        assertFalse(stray.ok);
        assertTrue(stray.error.startsWith("This code has stray characters"), stray.error);
        // substring(5) removes the five-character "OVA1:" prefix.
        String body = ShareCodes.exportAges("x", OneBlockConfig.OVERWORLD_AGES).substring(5);
        // Division binds before &, so the body is halved and rounded down to a multiple of 4; a
        // length of 1003 gives 501 & ~3 = 500. The result is a well-formed but truncated body,
        // which gives the cut-off error rather than the stray-character one.
        ShareCodes.Result cut = ShareCodes.decode("OVA1:" + body.substring(0, body.length() / 2 & ~3));
        assertFalse(cut.ok);
        assertTrue(cut.error.startsWith("This code looks cut off"), cut.error);
    }
}
