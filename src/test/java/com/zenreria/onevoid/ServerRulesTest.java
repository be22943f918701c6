/*
 * Breaks the pedestal, ticks the world and runs commands in a ServerHarness to check the rules
 * that OneBlockManager keeps. These cover zero-weight blocks, the nothing chance at full charge,
 * share redistribution after a drop penalty, age index clamping, chest fallback when there is no
 * room, nearest-first decay, and command bounds and permission. Each test builds its own harness
 * over the temp dir and swaps in its own ages through ServerJobsTest.ages. Several tests point the
 * static OneBlockManager.HUD_ON_DROP hook at a list to record each drawn block.
 */
package com.zenreria.onevoid;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1542;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.zenreria.onevoid.ServerJobsTest.PEDESTAL;
import static com.zenreria.onevoid.ServerJobsTest.ages;
import static org.junit.jupiter.api.Assertions.*;

/** The rules the server jobs rest on. */
class ServerRulesTest {
    /**
     * JUnit gives each test method a fresh directory, so every harness starts from an empty world.
     */
    @TempDir
    Path dir;

    @AfterEach
    void restoreHooks() {
        // HUD_ON_DROP is static, so a recording lambda left here would keep filling a dead list in
        // later tests; a no-op after each test keeps them apart.
        OneBlockManager.HUD_ON_DROP = b -> {};
    }

    @Test
    void zeroWeightBlocksAreNeverDrawn() {
        try (ServerHarness h = new ServerHarness(dir)) {
            // Weight 0 for field_10340 and 1 for field_10566, so field_10566 is the only block
            // that can be drawn.
            ages(h, new Age("A", 0).block(class_2246.field_10340, 0).block(class_2246.field_10566, 1));
            class_3218 ow = h.overworld();
            class_3222 p = h.join("Alex");
            // Without grind mode the test reads the block placed back on the pedestal after each
            // of 20 breaks.
            for (int i = 0; i < 20; i++) {
                ow.breakBlock(p, PEDESTAL);
                assertSame(class_2246.field_10566, ow.method_8320(PEDESTAL).method_26204());
            }
            // With grind mode on and both nothing settings at 0, the test expects each break to
            // report a drawn block through the hook, so 20 breaks must give 20 drops.
            h.config().grindMode = true;
            h.config().nothingLock = 0f;
            h.config().chargeMaxFatigueNothing = 0f;
            List<class_2248> drops = new ArrayList<>();
            OneBlockManager.HUD_ON_DROP = drops::add;
            for (int i = 0; i < 20; i++) ow.breakBlock(p, PEDESTAL);
            assertEquals(20, drops.size());
            assertTrue(drops.stream().allMatch(b -> b == class_2246.field_10566), drops.toString());
        }
    }

    @Test
    void overchargeKeepsTheNothingChanceAtTheLock() {
        try (ServerHarness h = new ServerHarness(dir)) {
            ages(h, new Age("A", 0).block(class_2246.field_10566, 1));
            h.config().grindMode = true;
            // nothingLock 1 with chargeMaxFatigueNothing 1.25 at full charge: the test expects the
            // higher value not to push past the lock, and with a lock of 1 every break yields
            // nothing.
            h.config().nothingLock = 1f;
            h.config().chargeMaxFatigueNothing = 1.25f;
            class_3218 ow = h.overworld();
            class_3222 p = h.join("Alex");
            // MAX_CHARGE on the dimension key field_25179 is what brings the
            // chargeMaxFatigueNothing value into play.
            OneBlockManager.setCharge(h.data(ow), class_1937.field_25179, OneBlockManager.MAX_CHARGE);
            List<class_2248> drops = new ArrayList<>();
            OneBlockManager.HUD_ON_DROP = drops::add;
            for (int i = 0; i < 5; i++) ow.breakBlock(p, PEDESTAL);
            assertTrue(drops.isEmpty(), drops.toString());
        }
    }

    @Test
    void drawnShareDropsByPenaltyToItsFloorAndTheRestIsRedistributed() {
        try (ServerHarness h = new ServerHarness(dir)) {
            OneBlockConfigData cfg = h.config();
            cfg.grindMode = true;
            cfg.nothingLock = 0f;
            cfg.chargeMaxFatigueNothing = 0f;
            // Three blocks of weight 1 sum to 3; a penalty of 0.2 takes the drawn one from 1 to
            // 0.8 and gives 0.1 to each of the other two, making 1.1.
            cfg.dropPenalty = 0.2f;
            ages(h, new Age("A", 0).block(class_2246.field_10340, 1).block(class_2246.field_10566, 1).block(class_2246.field_10445, 1));
            class_3218 ow = h.overworld();
            class_3222 p = h.join("Alex");
            List<class_2248> drops = new ArrayList<>();
            OneBlockManager.HUD_ON_DROP = drops::add;
            ow.breakBlock(p, PEDESTAL);
            // The test clears this map and reads it again after the next break, so it treats it as
            // the live per-dimension map rather than a copy.
            Map<class_2248, Float> shares = OneBlockManager.sharesMap(h.data(ow), class_1937.field_25179);
            for (Map.Entry<class_2248, Float> e : shares.entrySet())
                assertEquals(e.getKey() == drops.get(0) ? 0.8f : 1.1f, e.getValue(), 1e-5, e.getKey().toString());

            // a penalty larger than the share takes it down to its floor (a tenth of its weight)
            shares.clear();
            // Age B weighs 0.5 and 3, a sum of 3.5; a penalty of 10 is above either share, so the
            // won block falls to its floor: 0.5 / 10 = 0.05, or MIN_BLOCK_SHARE for the other
            // block.
            cfg.dropPenalty = 10f;
            ages(h, new Age("B", 0).block(class_2246.field_10340, 0.5f).block(class_2246.field_10566, 3));
            drops.clear();
            ow.breakBlock(p, PEDESTAL);
            class_2248 won = drops.get(0);
            float floor = won == class_2246.field_10340 ? 0.05f : OneBlockManager.MIN_BLOCK_SHARE;
            assertEquals(floor, shares.get(won), 1e-5);
            // Whatever the won block loses goes to the other block, so the total stays 0.5 + 3 =
            // 3.5.
            assertEquals(3.5f, shares.values().stream().reduce(0f, Float::sum), 1e-4, "the sum is kept");
        }
    }

    @Test
    void ageIndexIsClampedToTheLastAge() {
        try (ServerHarness h = new ServerHarness(dir)) {
            class_3218 ow = h.overworld();
            class_3222 p = h.join("Alex");
            // The default ages end at index 3, so a request for 10 is clamped to 3 and reported
            // with that age's name.
            h.server.runCommand(p, "/onevoid age 10");
            assertEquals(3, h.data(ow).ageIndex(class_1937.field_25179));
            assertTrue(p.chat.contains("OneVoid age -> 3 (The Deep)"), p.chat.toString());

            // setAgeIndex bypasses the clamp; after a break the index stays at 9 and the drop
            // counter still counts, while the next block comes from age 3's weights.
            h.data(ow).setAgeIndex(class_1937.field_25179, 9);
            ow.breakBlock(p, PEDESTAL);
            assertEquals(9, h.data(ow).ageIndex(class_1937.field_25179), "the last age never advances");
            assertEquals(1, h.data(ow).ageDrops(class_1937.field_25179));
            assertTrue(OneBlockConfig.OVERWORLD_AGES.get(3).blockWeights.containsKey(ow.method_8320(PEDESTAL).method_26204()));
        }
    }

    @Test
    void chestIsDroppedWhenThereIsNoSpotForIt() {
        try (ServerHarness h = new ServerHarness(dir)) {
            Age a = new Age("A", 0).block(class_2246.field_10340, 1);
            a.addChestTable("Gems").loot.add(new LootEntry(class_1802.field_8477, 1, 3, 3));
            ages(h, a);
            // An interval of 1 makes the first break due for a chest.
            h.config().chestIntervalBreaks = 1;
            class_3218 ow = h.overworld();
            // Fills every spot in the 5 by 5 by 3 box above and around the pedestal, leaving only
            // the pedestal itself free, so the chest has nowhere to go.
            for (int dy = 0; dy <= 2; dy++)
                for (int dx = -2; dx <= 2; dx++)
                    for (int dz = -2; dz <= 2; dz++)
                        if (dx != 0 || dy != 0 || dz != 0) ow.method_8652(PEDESTAL.method_10069(dx, dy, dz), class_2246.field_10340.method_9564(), 3);
            class_3222 p = h.join("Alex");
            ow.breakBlock(p, PEDESTAL);
            // No class_2595 block entity may exist anywhere in the world.
            assertTrue(ow.blocks().keySet().stream().noneMatch(pos -> ow.method_8321(pos) instanceof class_2595));
            // Searches the pedestal's box grown by 1, 2, 1; the loot entry's two count arguments
            // are both 3, so exactly 3 of field_8477 must lie there.
            List<class_1542> items = ow.method_8390(class_1542.class, new class_238(PEDESTAL).method_1009(1, 2, 1), e -> true);
            assertEquals(3, items.stream().filter(e -> e.getStack().method_7909() == class_1802.field_8477).mapToInt(e -> e.getStack().method_7947()).sum());
            assertTrue(p.chat.contains("[action bar] OneVoid: no space for chest — loot dropped"), p.chat.toString());
        }
    }

    @Test
    void decayTurnsTheNearestBlockFirstOneStepAtATime() {
        try (ServerHarness h = new ServerHarness(dir)) {
            h.config().grindMode = true;
            class_3218 ow = h.overworld();
            h.join("Alex"); // a player near keeps the drained pedestal at zero
            OneBlockManager.setCharge(h.data(ow), class_1937.field_25179, 0f);
            // near is 1 block from the pedestal and far is 2, so the order of decay shows which
            // block is picked first.
            class_2338 near = PEDESTAL.method_10069(1, 0, 0), far = PEDESTAL.method_10069(0, 0, 2);
            ow.method_8652(near, class_2246.field_10340.method_9564(), 3);
            ow.method_8652(far, class_2246.field_10340.method_9564(), 3);
            // After 199 ticks there is still no change; the 200th tick brings the first step, on
            // near only.
            h.tick(199);
            assertSame(class_2246.field_10340, ow.method_8320(near).method_26204(), "nothing decays in the grace period");
            h.tick(1);
            assertSame(class_2246.field_10445, ow.method_8320(near).method_26204());
            assertSame(class_2246.field_10340, ow.method_8320(far).method_26204());
            // Each later 100 ticks gives one step: at 300 near takes its second step, and only at
            // 400 does far take its first.
            h.tick(100);
            assertSame(class_2246.field_9989, ow.method_8320(near).method_26204(), "cobblestone decays a second time");
            h.tick(100);
            assertSame(class_2246.field_10445, ow.method_8320(far).method_26204());
            assertSame(class_2246.field_9989, ow.method_8320(near).method_26204());
        }
    }

    @Test
    void commandsCheckBoundsAndPermission() {
        try (ServerHarness h = new ServerHarness(dir)) {
            class_3222 p = h.join("Alex");
            // The age argument is bounded to 0..64 and age_drops to at least 0; a rejected command
            // returns 0 and a successful one returns 1.
            assertEquals(0, h.server.runCommand(p, "/onevoid age 65"));
            assertTrue(p.chat.contains("[error] Integer must not be more than 64, found 65"), p.chat.toString());
            assertEquals(0, h.server.runCommand(p, "/onevoid age_drops -1"));
            assertTrue(p.chat.contains("[error] Integer must not be less than 0, found -1"), p.chat.toString());
            assertEquals(0, h.server.runCommand(p, "/onevoid charge lots"));
            // The charge command accepts 500 but stores at most MAX_CHARGE.
            assertEquals(1, h.server.runCommand(p, "/onevoid charge 500"));
            assertEquals(OneBlockManager.MAX_CHARGE, OneBlockManager.getCharge(h.data(h.overworld()), class_1937.field_25179));

            // Clearing the chat lets index 0 be the reply to the next command alone.
            p.chat.clear();
            // A source at permission level 1 must not see the /onevoid subtree, so parsing fails
            // as an unknown command.
            int result = h.server.getCommands().performPrefixedCommand(class_2168.ofPlayer(p, 1), "/onevoid info");
            assertEquals(0, result);
            assertEquals("[error] Unknown or incomplete command, see below for error", p.chat.get(0));
        }
    }
}
