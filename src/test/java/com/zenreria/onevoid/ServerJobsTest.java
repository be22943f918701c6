/*
 * Integration tests that drive the mod's server-side jobs end to end. Each test opens a
 * ServerHarness on a temporary world folder and adjusts the world config or ages. It then makes
 * players join, break the pedestal, teleport, respawn or run commands, and checks blocks, item
 * entities, chat lines, saved data and charge. Some tests change OneBlockConfig statics or the HUD
 * hooks on OneBlockManager, which are global to the JVM, so restoreGlobals resets them after every
 * test.
 */
package com.zenreria.onevoid;

import com.zenreria.onevoid.block.MagicBlock;
import com.zenreria.onevoid.world.RuntimeVoider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1531;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_238;
import net.minecraft.class_2350;
import net.minecraft.class_2595;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** One test a server job, each through the mod as the loader starts it in the stand-in server. */
class ServerJobsTest {
    /**
     * The overworld pedestal position that the tests break and inspect.
     */
    static final class_2338 PEDESTAL = OneBlockManager.OVERWORLD_MAGIC_POS;

    @TempDir
    Path dir;

    @AfterEach
    void restoreGlobals() {
        // j1 sets voidDimensions and grindMode globally and j4 installs HUD hooks; without this
        // reset, later tests would inherit them.
        OneBlockConfig.grindMode = false;
        OneBlockConfig.startDimension = 0;
        OneBlockConfig.voidDimensions.clear();
        OneBlockManager.HUD_ON_DROP = b -> {};
        OneBlockManager.HUD_ON_NOTHING = () -> {};
    }

    /** Replaces the overworld's ages in the world config. */
    static void ages(ServerHarness h, Age... ages) {
        // A mutable copy, since a List.of list alone cannot change; with no ages given, the world
        // is left with an empty age list.
        h.config().overworldAges = new ArrayList<>(List.of(ages));
    }

    static List<class_1542> itemsAt(class_3218 level, class_2338 pos) {
        // Searches a box grown by 2 sideways and 3 vertically around pos, so drops that scatter or
        // pop above the block are still found.
        return level.method_8390(class_1542.class, new class_238(pos).method_1009(2, 3, 2), e -> true);
    }

    static int count(List<class_1542> items, net.minecraft.class_1792 item) {
        // Sums stack sizes, so one entity holding 2 items counts as 2.
        return items.stream().filter(e -> e.getStack().method_7909() == item).mapToInt(e -> e.getStack().method_7947()).sum();
    }

    static class_2248 block(class_3218 level, class_2338 pos) { return level.method_8320(pos).method_26204(); }

    @Test
    void s1_loaderStartsTheModFromFabricModJson() {
        // Building the harness runs the entrypoints; the block's registry name and the onevoid
        // command root show registration and command setup took effect.
        try (ServerHarness h = new ServerHarness(dir)) {
            assertEquals("onevoid:magic_block", String.valueOf(class_7923.field_41175.method_10221(OneVoid.MAGIC_BLOCK.get())));
            assertNotNull(h.server.getCommands().getDispatcher().getRoot().getChild("onevoid"));
            // server-started reached the manager: the pedestal stands
            assertFalse(h.overworld().method_8320(PEDESTAL).method_26215());
        }
    }

    @Test
    void j1_serverStartSeedsConfigPlacesPedestalAndVoidsDimensions() {
        // A global void entry and a matching datapack dimension, so the new world voids test:mine
        // at start.
        OneBlockConfig.voidDimensions.add("test:mine");
        try (ServerHarness h = new ServerHarness(dir.resolve("a"), "test:mine")) {
            OneBlockConfigData cfg = h.config();
            // A new world has no stored config yet, so it is seeded from the global ages.
            assertFalse(cfg.fromDisk);
            assertEquals(OneBlockConfig.OVERWORLD_AGES.size(), cfg.overworldAges.size());
            assertEquals(class_2246.field_10566, block(h.overworld(), PEDESTAL), "first pool block of the first age");
            assertNull(h.level("minecraft:the_end").getDragonFight());
            assertTrue(RuntimeVoider.isVoid(h.level("test:mine")));

            // The changed value is written via method_80 before the restart and read back from
            // disk afterwards.
            cfg.nothingLock = 0.25f;
            cfg.method_80();
            h.restart();
            assertTrue(h.config().fromDisk);
            assertEquals(0.25f, h.config().nothingLock);
        }
        // With global grind mode on, new world b places the magic block as its pedestal instead of
        // a pool block; restoreGlobals turns grind mode off again.
        OneBlockConfig.grindMode = true;
        try (ServerHarness h = new ServerHarness(dir.resolve("b"))) {
            assertSame(OneVoid.MAGIC_BLOCK.get(), block(h.overworld(), PEDESTAL));
        }
    }

    @Test
    void j2_firstLoginGivesStartKitOnceAndSendsToStartDimension() {
        try (ServerHarness h = new ServerHarness(dir)) {
            ContentNode kit = ContentNode.group("Start Items");
            kit.startKit = true;
            kit.children.add(ContentNode.itemLeaf("minecraft:bread", 3));
            // The kit is added to the live config after start and before anyone joins.
            h.config().overworldAges.get(0).content.add(kit);
            // Index 1 is the nether, as the asserts below show.
            h.config().startDimension = 1;

            class_3222 p = h.join("Alex");
            // The kit arrives at join, in slot 0, before any tick.
            assertEquals(3, p.method_31548().items.get(0).method_7947());
            // The move to the start dimension happens on the next tick. It lands one block above
            // the nether start pedestal, which is in place by then.
            h.tick(1);
            class_3218 nether = h.level("minecraft:the_nether");
            assertSame(nether, p.serverLevel());
            assertEquals(OneBlockManager.NETHER_START_POS.method_10084(), p.method_24515());
            assertFalse(nether.method_8320(OneBlockManager.NETHER_START_POS).method_26215());

            h.server.leave(p);
            // Rejoining under the same name gives nothing more, so the total stays 3.
            class_3222 again = h.join("Alex");
            h.tick(1);
            assertEquals(3, again.method_31548().items.stream().mapToInt(class_1799::method_7947).sum(), "kit only once");
        }
    }

    @Test
    void j3_normalBreakDropsDrawsNextBlockAndAdvancesAge() {
        try (ServerHarness h = new ServerHarness(dir)) {
            // First needs 3 drops to advance and holds only stone, so each redraw gives stone
            // until then; Second holds only dirt.
            Age first = new Age("First", 3).block(class_2246.field_10340, 1);
            ages(h, first, new Age("Second", 0).block(class_2246.field_10566, 1));
            class_3218 ow = h.overworld();
            ow.method_8652(PEDESTAL, class_2246.field_10340.method_9564(), 3);
            class_3222 p = h.join("Alex");
            // An iron pickaxe in slot 0, so stone yields an item and the tool's wear can be
            // counted.
            p.method_31548().items.set(0, new class_1799(class_1802.IRON_PICKAXE));

            ow.breakBlock(p, PEDESTAL);
            assertEquals(1, count(itemsAt(ow, PEDESTAL), class_2246.field_10445.method_8389()), "stone drops cobblestone");
            assertEquals(class_2246.field_10340, block(ow, PEDESTAL));
            assertEquals(1, h.data(ow).ageDrops(class_1937.field_25179));

            // Self-drop makes the pedestal drop its own block instead of its normal loot; the
            // earlier cobblestone is not counted here.
            first.setSelfDrop(class_2246.field_10340, true);
            ow.breakBlock(p, PEDESTAL);
            assertEquals(1, count(itemsAt(ow, PEDESTAL), class_2246.field_10340.method_8389()));
            // The third break reaches the age's 3 drops and advances; the pickaxe has taken one
            // point of damage per break, 3 in all.
            ow.breakBlock(p, PEDESTAL);
            assertEquals(1, h.data(ow).ageIndex(class_1937.field_25179));
            assertTrue(p.chat.contains("OneVoid: Age advanced → Second!"), p.chat.toString());
            assertEquals(3, p.method_6047().method_7919(), "the tool wears once a break");
            // The redraw now comes from Second's pool.
            ow.breakBlock(p, PEDESTAL);
            assertEquals(class_2246.field_10566, block(ow, PEDESTAL));

            // another block is left to the game: it breaks with its own loot
            class_2338 other = new class_2338(5, 100, 0);
            ow.method_8652(other, class_2246.field_10340.method_9564(), 3);
            ow.breakBlock(p, other);
            assertTrue(ow.method_8320(other).method_26215());
            assertEquals(1, itemsAt(ow, other).size());

            // a blank config gives the dimension's blank block back
            ages(h);
            ow.breakBlock(p, PEDESTAL);
            assertEquals(class_2246.field_10219, block(ow, PEDESTAL));
        }
    }

    @Test
    void j4_voidBlockBreakDrainsChargeDrawsOrMisses() {
        try (ServerHarness h = new ServerHarness(dir)) {
            OneBlockConfigData cfg = h.config();
            // Grind mode with zero nothing lock and zero fatigue makes this break certain to draw
            // a block.
            cfg.grindMode = true;
            cfg.nothingLock = 0f;
            cfg.chargeMaxFatigueNothing = 0f;
            ages(h, new Age("Only", 0).block(class_2246.field_10340, 1).block(class_2246.field_10566, 1));
            List<class_2248> drops = new ArrayList<>();
            int[] misses = {0};
            // The results are reported only through these HUD hooks, so the test records drops and
            // misses there.
            OneBlockManager.HUD_ON_DROP = drops::add;
            OneBlockManager.HUD_ON_NOTHING = () -> misses[0]++;
            class_3218 ow = h.overworld();
            class_3222 p = h.join("Alex");

            ow.breakBlock(p, PEDESTAL);
            assertEquals(1, drops.size());
            float charge = OneBlockManager.getCharge(h.data(ow), class_1937.field_25179);
            // Charge starts full at 1 and each break drains chargeDrainPerBreak.
            assertEquals(1f - cfg.chargeDrainPerBreak, charge, 1e-6);
            assertEquals(OneVoid.MAGIC_BLOCK.get(), block(ow, PEDESTAL));
            // The pedestal's block state shows the charge as the level chargeToLevel gives.
            assertEquals(MagicBlock.chargeToLevel(charge), ow.method_8320(PEDESTAL).method_11654(MagicBlock.CHARGE_LEVEL));
            // The drop appears as one item entity while the magic block stays in place.
            assertEquals(1, itemsAt(ow, PEDESTAL).size());

            // Full nothing lock and full fatigue force a miss: the miss hook fires, no drop is
            // reported and no new item appears.
            cfg.nothingLock = 1f;
            cfg.chargeMaxFatigueNothing = 1f;
            ow.breakBlock(p, PEDESTAL);
            assertEquals(1, misses[0]);
            assertEquals(1, drops.size());
            assertEquals(1, itemsAt(ow, PEDESTAL).size());
        }
    }

    @Test
    void j5_chestsOnIntervalAndMissedChestsBeforeAdvancing() {
        try (ServerHarness h = new ServerHarness(dir)) {
            // An age of 2 drops with a repeating Pantry table of exactly 5 bread and a one-off
            // Gift table of weight 0, so Gift never comes from an interval pick.
            Age a = new Age("Chests", 2).block(class_2246.field_10340, 1);
            ChestTable t = a.addChestTable("Pantry");
            t.loot.add(new LootEntry(class_1802.BREAD, 1, 5, 5));
            ChestTable once = a.addChestTable("Gift");
            once.oneOff = true;
            once.poolWeight = 0f;
            once.loot.add(new LootEntry(class_1802.field_8477, 1, 2, 2));
            ages(h, a, new Age("Next", 0).block(class_2246.field_10340, 1));
            // An interval of 100 breaks keeps the first break from placing a chest.
            h.config().chestIntervalBreaks = 100;
            class_3218 ow = h.overworld();
            ow.method_8652(PEDESTAL, class_2246.field_10340.method_9564(), 3);
            class_3222 p = h.join("Alex");

            ow.breakBlock(p, PEDESTAL);
            assertFalse(ow.method_8321(PEDESTAL.method_10084()) instanceof class_2595);
            ow.breakBlock(p, PEDESTAL); // the age advances: its undelivered tables come first
            // Both tables are delivered when the age advances, including the zero-weight Gift, and
            // Gift's id is recorded as delivered.
            assertTrue(p.chat.contains("OneVoid: age chests delivered (2) before advancing"), p.chat.toString());
            assertEquals(1, h.data(ow).ageIndex(class_1937.field_25179));
            assertTrue(h.data(ow).isChestDelivered(class_1937.field_25179, once.id));

            ages(h, a);
            // An interval of 1 considers a chest on every break.
            h.config().chestIntervalBreaks = 1;
            // The spot above and the pedestal's neighbours in that direction set are emptied, so
            // the chest has free room and the assert finds it above the pedestal.
            class_2338 spot = PEDESTAL.method_10084();
            ow.method_8652(spot, class_2246.field_10124.method_9564(), 3);
            for (class_2350 d : class_2350.class_2353.field_11062) ow.method_8652(PEDESTAL.method_10093(d), class_2246.field_10124.method_9564(), 3);
            ow.breakBlock(p, PEDESTAL);
            class_2595 chest = (class_2595) ow.method_8321(spot);
            assertNotNull(chest, "chest placed next to the pedestal");
            assertEquals(class_2350.NORTH, ow.method_8320(spot).method_11654(class_2281.field_10768), "faces the player (facing south)");
            // Pantry is chosen because Gift is already delivered and has no pool weight.
            assertEquals("5 minecraft:bread", chest.method_5438(0).toString());
            assertTrue(p.chat.contains("[action bar] OneVoid: Pantry placed!"), p.chat.toString());

            t.spawnChance = 0f; // Chance% 0: the interval picks the table but places nothing
            ow.method_8652(spot, class_2246.field_10124.method_9564(), 3);
            ow.breakBlock(p, PEDESTAL);
            // The spot was emptied before this break and stays without a chest.
            assertFalse(ow.method_8321(spot) instanceof class_2595);
            h.config().grindMode = true; // Void Block mode: pool weight alone decides
            ow.breakBlock(p, PEDESTAL);
            assertTrue(ow.method_8321(spot) instanceof class_2595);
        }
    }

    @Test
    void j6_waveWarnsPlayersAndSpawnsMobsAMinuteLater() {
        try (ServerHarness h = new ServerHarness(dir)) {
            // With avgSpacing 1 and one wave of exactly 2 zombies, the first break is expected to
            // start the wave.
            Age a = new Age("Waves", 0).block(class_2246.field_10340, 1);
            MobWave w = new MobWave("Zombies");
            w.mobs.add(new MobEntry(class_1299.ZOMBIE, 1, 2, 2));
            a.waves.add(w);
            a.avgSpacing = 1;
            ages(h, a);
            class_3218 ow = h.overworld();
            class_3222 p = h.join("Alex");
            ow.breakBlock(p, PEDESTAL);
            assertTrue(p.chat.contains("⚠ Hostile wave incoming"), p.chat.toString());
            // 1199 ticks pass with no mob; the 1200th, 60 seconds at 20 ticks a second, spawns
            // both zombies near the pedestal.
            h.tick(1199);
            assertTrue(ow.entities().stream().noneMatch(e -> e instanceof class_1308));
            h.tick(1);
            List<class_1308> mobs = ow.method_8390(class_1308.class, new class_238(PEDESTAL).method_1009(4, 4, 4), m -> true);
            assertEquals(2, mobs.size());
            assertSame(class_1299.ZOMBIE, mobs.get(0).getEntityType());
        }
    }

    @Test
    void j7_levelTickKeepsInfoplatePedestalChargeAndEffects() {
        try (ServerHarness h = new ServerHarness(dir)) {
            class_3218 ow = h.overworld();
            class_3222 p = h.join("Alex");
            // Twenty ticks give the level tick time to build the info plate entities above the
            // pedestal.
            h.tick(20);
            List<class_1531> plate = ow.method_8390(class_1531.class, new class_238(PEDESTAL).method_1009(2, 4, 2), s -> true);
            // Sorted by height, top first, so the names read in display order: title, age with
            // drops out of its total, and mined count.
            plate.sort((x, y) -> Double.compare(y.method_23318(), x.method_23318()));
            assertEquals(List.of("Void Block", "Age: Beginnings (0/40)", "Mined: 0"),
                    plate.stream().map(s -> s.method_5797().getString()).toList());
            assertTrue(plate.get(0).isMarker());

            ow.method_8652(PEDESTAL, class_2246.field_10124.method_9564(), 3);
            class_1540 low = new class_1540(ow, 0.5, -40, 0.5, class_2246.field_10102.method_9564());
            ow.method_8649(low);
            // Both repairs happen within a single level tick.
            h.tick(1);
            assertFalse(ow.method_8320(PEDESTAL).method_26215(), "emptied pedestal regenerated");
            assertTrue(low.isRemoved(), "falling block below the kill height removed");

            OneBlockConfigData cfg = h.config();
            cfg.grindMode = true;
            // Charge is set to 0.2 while the player still stands near the pedestal.
            OneBlockManager.setCharge(h.data(ow), class_1937.field_25179, 0.2f);
            h.tick(20);
            assertTrue(p.effects.containsKey(class_1294.field_38092), "low charge darkens players near: " + p.effects);
            // nobody near: charge recovers by the away rate
            p.method_14251(ow, 100.5, 101, 100.5, 0f, 0f);
            float before = OneBlockManager.getCharge(h.data(ow), class_1937.field_25179);
            h.tick(20);
            // Twenty ticks are one second, so the charge rises once by the near rate times the
            // away multiplier.
            assertEquals(before + cfg.chargeRecoverNearPerSec * cfg.chargeRecoverAwayMul,
                    OneBlockManager.getCharge(h.data(ow), class_1937.field_25179), 1e-5);

            cfg.showBlockInfo = false;
            // With block info off, the plate is gone within twenty ticks.
            h.tick(20);
            assertTrue(ow.method_8390(class_1531.class, new class_238(PEDESTAL).method_1009(2, 4, 2), s -> true).isEmpty());
        }
    }

    @Test
    void j8_arrivalInAVoidDimensionPlacesOnePedestalUnderThePlayer() {
        try (ServerHarness h = new ServerHarness(dir)) {
            class_3222 p = h.join("Alex");
            class_3218 nether = h.level("minecraft:the_nether");
            // Arriving at (10.5, 70, 10.5) puts the nether pedestal at (10, 69, 10), right under
            // the feet. That position is stored as the nether's magic position and the player is
            // left standing on it.
            p.method_14251(nether, 10.5, 70, 10.5, 0f, 0f);
            h.tick(1);
            class_2338 magic = new class_2338(10, 69, 10);
            assertFalse(nether.method_8320(magic).method_26215());
            assertEquals(magic, h.data(nether).state(class_1937.field_25180).magicPos);
            assertEquals(magic.method_10084(), p.method_24515());

            // A second arrival at another spot places nothing, because the nether already has its
            // pedestal.
            p.method_14251(h.overworld(), 0.5, 101, 0.5, 0f, 0f);
            p.method_14251(nether, 30.5, 80, 30.5, 0f, 0f);
            h.tick(1);
            assertTrue(nether.method_8320(new class_2338(30, 79, 30)).method_26215(), "only once");
        }
    }

    @Test
    void j9_respawnWithoutBedReturnsToStartDimensionPedestal() {
        try (ServerHarness h = new ServerHarness(dir)) {
            // Index 2 is the end, as the asserts show.
            h.config().startDimension = 2;
            class_3222 p = h.join("Alex");
            h.tick(1);
            class_3218 end = h.level("minecraft:the_end");
            assertSame(end, p.serverLevel());
            // A bedless respawn first lands in the overworld; the next tick moves the player to
            // one above the end start pedestal.
            class_3222 reborn = h.server.respawn(p);
            assertSame(h.overworld(), reborn.serverLevel());
            h.tick(1);
            assertSame(end, reborn.serverLevel());
            assertEquals(OneBlockManager.END_START_POS.method_10084(), reborn.method_24515());

            // With startDimensionId set to the nether after its pedestal was placed at (10, 69,
            // 10), the respawn lands on top of it at (10, 70, 10).
            h.config().startDimensionId = "minecraft:the_nether";
            reborn.method_14251(h.level("minecraft:the_nether"), 10.5, 70, 10.5, 0f, 0f);
            h.tick(1);                                         // its pedestal stands away from column zero
            class_3222 again = h.server.respawn(reborn);
            h.tick(1);
            assertEquals(new class_2338(10, 70, 10), again.method_24515());
        }
    }

    @Test
    void j10_fallingPedestalIsRefilledWithASolidPoolBlock() {
        try (ServerHarness h = new ServerHarness(dir)) {
            class_3218 ow = h.overworld();
            // A falling block placed as the pedestal drops out on its own within 3 ticks.
            ow.method_8652(PEDESTAL, class_2246.field_10102.method_9564(), 3);
            h.tick(3);
            class_2248 now = block(ow, PEDESTAL);
            // The refill is a non-falling block with positive weight in the current pool, and the
            // old block survives as the only falling entity.
            assertFalse(now instanceof class_2346, "refilled with a block that does not fall: " + now);
            Map<class_2248, Float> weights = OneBlockManager.currentWeights(ow);
            assertTrue(weights.get(now) > 0);
            assertEquals(1, ow.entities().stream().filter(e -> e instanceof class_1540).count());
        }
    }

    @Test
    void j11_commandsRunWithFeedbackAndErrors() {
        try (ServerHarness h = new ServerHarness(dir, "test:mine")) {
            class_3218 ow = h.overworld();
            class_3222 p = h.join("Alex");
            // Charge takes a percentage, so 50 is stored as 0.5; success returns 1.
            assertEquals(1, h.server.runCommand(p, "/onevoid charge 50"));
            assertEquals(0.5f, OneBlockManager.getCharge(h.data(ow), class_1937.field_25179));
            h.server.runCommand(p, "/onevoid age_drops 7");
            assertEquals(7, h.data(ow).ageDrops(class_1937.field_25179));
            h.server.runCommand(p, "/onevoid info");
            // info reports the values set above: 7 of the age's 40 drops and 50% charge.
            assertTrue(p.chat.contains("age=Beginnings (0) drops=7/40 | charge=50.0% | zeroTicks=0 | decayR=15 | nothing=70%"), p.chat.toString());
            h.config().nothingLock = 0.1f;
            // reset copies the global defaults back into the world config, undoing the 0.1 nothing
            // lock.
            h.server.runCommand(p, "/onevoid reset");
            assertEquals(OneBlockConfig.nothingLock, h.config().nothingLock);

            // dim voids the datapack dimension and sends the caller there onto a solid block.
            assertEquals(1, h.server.runCommand(p, "/onevoid dim test:mine"));
            h.tick(1);
            class_3218 mine = h.level("test:mine");
            assertTrue(RuntimeVoider.isVoid(mine));
            assertSame(mine, p.serverLevel());
            assertFalse(mine.method_8320(p.method_24515().method_10074()).method_26215());
            assertTrue(p.chat.contains("OneVoid: voided test:mine and sent you there."), p.chat.toString());

            List<String> console = new ArrayList<>();
            h.server.setConsoleOutput(console::add);
            // From the console, with no player, dim returns 0 and prints one error line; the
            // command is also accepted without the leading slash.
            assertEquals(0, h.server.runCommand(null, "onevoid dim minecraft:the_nether"));
            assertEquals(List.of("[error] A player is required to run this command here"), console);
        }
    }

    @Test
    void j12_progressAndConfigSurviveARestart() {
        try (ServerHarness h = new ServerHarness(dir)) {
            class_3222 p = h.join("Alex");
            // Five pedestal breaks give the overworld 5 age drops and 5 mined, and the earlier
            // join put the player in spawnedPlayers.
            for (int i = 0; i < 5; i++) h.overworld().breakBlock(p, PEDESTAL);
            class_2248 pedestal = block(h.overworld(), PEDESTAL);
            // mymod:mines is not a loaded dimension here, yet its state is stored and restored by
            // key.
            class_5321<class_1937> mines = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829("mymod:mines"));
            OneBlockData before = h.data(h.overworld());
            before.setAgeIndex(class_1937.field_25180, 2);
            before.state(mines).magicPos = new class_2338(5, 70, -3);
            before.state(class_1937.field_25179).shares.put(class_2246.field_10340, 2.5f);
            before.markChestDelivered(class_1937.field_25179, "table-1");
            // method_80 is called on both the data and the config before the restart so the
            // changes reach disk.
            before.method_80();
            OneBlockConfigData cfg = h.config();
            cfg.dropPenalty = 0.4f;
            cfg.overworldAges = OneBlockConfig.genericPool();
            // A nested Loot table of 2 to 4 cobblestone lets the reload check loot fields inside
            // chest tables.
            cfg.overworldAges.get(0).addChestTable("Loot").loot.add(new LootEntry(class_2246.field_10445.method_8389(), 1f, 2, 4));
            cfg.grindMode = true;
            cfg.voidDimensions.add("mymod:mines");
            cfg.startDimensionId = "mymod:mines";
            cfg.method_80();
            h.restart();
            assertTrue(Files.exists(dir.resolve("dimensions/minecraft/overworld/data/onevoid_data.dat")));
            OneBlockData data = h.data(h.overworld());
            // A new object after the restart, so the values below come from disk.
            assertNotSame(before, data);
            assertEquals(5, data.ageDrops(class_1937.field_25179));
            assertEquals(5, data.totalMined(class_1937.field_25179));
            assertEquals(2, data.ageIndex(class_1937.field_25180));
            assertEquals(new class_2338(5, 70, -3), data.state(mines).magicPos);
            assertEquals(2.5f, data.state(class_1937.field_25179).shares.get(class_2246.field_10340));
            assertTrue(data.isChestDelivered(class_1937.field_25179, "table-1"));
            assertTrue(data.spawnedPlayers.contains(p.method_5667().toString()));
            OneBlockConfigData c = h.config();
            assertTrue(c.fromDisk && c.grindMode);
            assertEquals(0.4f, c.dropPenalty);
            assertEquals("mymod:mines", c.startDimensionId);
            assertEquals(List.of("mymod:mines"), List.copyOf(c.voidDimensions));
            assertEquals(OneBlockConfig.genericPool().get(0).blockWeights, c.overworldAges.get(0).blockWeights);
            assertEquals(4, c.overworldAges.get(0).chestTables.get(0).loot.get(0).maxCount);
            // Grind mode is now on, yet the existing pedestal is kept rather than replaced by the
            // magic block as on a new world in j1.
            assertSame(pedestal, block(h.overworld(), PEDESTAL), "the placed pedestal is kept");
        }
    }
}
