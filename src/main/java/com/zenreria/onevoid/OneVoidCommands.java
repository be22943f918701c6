/*
 * Registers the admin command tree "onevoid", which inspects and edits one-block state from
 * in-game commands. The whole tree is gated by src.method_9259(2). The subcommands charge, info,
 * reset, age, dim and age_drops each read per-level progress through OneBlockData.get on the
 * executing level. Config comes from OneBlockConfigData on the server's method_30002 level.
 * State-changing branches go through OneBlockManager or the data setters, then call method_80 on
 * the object they changed before replying. Successful handlers return 1 and failing ones return 0.
 */
package com.zenreria.onevoid;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2181;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class OneVoidCommands {
    private OneVoidCommands() {}

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("onevoid")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9247("charge")
                        .then(class_2170.method_9244("percent", IntegerArgumentType.integer(0, 500)).executes(ctx -> {
                            int percent = IntegerArgumentType.getInteger(ctx, "percent");
                            class_3218 level = ctx.getSource().method_9225();
                            var data = OneBlockData.get(level);
                            // Float division turns the percent into a fraction, so 150 becomes
                            // 1.5f and 5 becomes 0.05f.
                            float v = percent / 100.0f;
                            OneBlockManager.setCharge(data, level.method_27983(), v);
                            // Each branch that mutates data or cfg calls method_80 on it after the
                            // change and before sending feedback.
                            data.method_80();
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("OneVoid charge -> " + percent + "%"), true);
                            return 1;
                        })))
                .then(class_2170.method_9247("info").executes(ctx -> {
                    class_3218 level = ctx.getSource().method_9225();
                    var data = OneBlockData.get(level);
                    // The config is looked up from the server's method_30002 level whichever level
                    // runs the command, while charge, drops and age index come from the executing
                    // level's own data.
                    var cfg = OneBlockConfigData.get(level.method_8503().method_30002());
                    float charge = OneBlockManager.getCharge(data, level.method_27983());
                    int zeroTicks = OneBlockManager.getZeroTicks(data, level.method_27983());
                    int radius = OneBlockManager.getDecayRadius(data, level.method_27983());
                    int ageIdx = data.ageIndex(level.method_27983());
                    int ageDrops = data.ageDrops(level.method_27983());
                    Age age = cfg.ageAt(level.method_27983(), ageIdx);
                    // An index with no configured age (cfg.ageAt returned null) still prints, as
                    // "age=? (7) drops=12/0".
                    String ageName = age != null ? age.name : "?";
                    int need = age != null ? age.dropsToAdvance : 0;
                    String msg = String.format(
                            "age=%s (%d) drops=%d/%d | charge=%.1f%% | zeroTicks=%d | decayR=%d | nothing=%.0f%%",
                            ageName, ageIdx, ageDrops, need, charge * 100f, zeroTicks, radius, cfg.nothingLock * 100f);
                    ctx.getSource().method_9226(() -> class_2561.method_43470(msg), false);
                    return 1;
                }))
                .then(class_2170.method_9247("reset").executes(ctx -> {
                    class_3218 overworld = ctx.getSource().method_9211().method_30002();
                    var cfg = OneBlockConfigData.get(overworld);
                    // Only the fields assigned below are restored from the OneBlockConfig
                    // templates. Other config such as void dimensions, custom ages and the start
                    // dimension id is left as it is.
                    cfg.overworldAges = Age.copyList(OneBlockConfig.OVERWORLD_AGES);
                    cfg.netherAges = Age.copyList(OneBlockConfig.NETHER_AGES);
                    cfg.endAges = Age.copyList(OneBlockConfig.END_AGES);
                    cfg.grindMode = OneBlockConfig.grindMode;
                    cfg.agesOff = OneBlockConfig.agesOff;
                    cfg.showBlockInfo = OneBlockConfig.showBlockInfo;
                    cfg.startDimension = OneBlockConfig.startDimension;
                    cfg.nothingLock = OneBlockConfig.nothingLock;
                    cfg.dropPenalty = OneBlockConfig.dropPenalty;
                    cfg.chargeDrainPerBreak = OneBlockConfig.chargeDrainPerBreak;
                    cfg.chargeRecoverNearPerSec = OneBlockConfig.chargeRecoverNearPerSec;
                    cfg.chargeRecoverAwayMul = OneBlockConfig.chargeRecoverAwayMul;
                    cfg.chargeNearRadius = OneBlockConfig.chargeNearRadius;
                    cfg.chargeMaxFatigueNothing = OneBlockConfig.chargeMaxFatigueNothing;
                    cfg.method_80();
                    ctx.getSource().method_9226(
                            () -> class_2561.method_43470("OneVoid config reset to template defaults."), true);
                    return 1;
                }))
                // /onevoid age <index> — jumps to an age of the current dimension's track
                // (0-based, clamped to the last configured age).
                .then(class_2170.method_9247("age")
                        .then(class_2170.method_9244("index", IntegerArgumentType.integer(0, 64)).executes(ctx -> {
                            int index = IntegerArgumentType.getInteger(ctx, "index");
                            class_3218 level = ctx.getSource().method_9225();
                            var cfg = OneBlockConfigData.get(level.method_8503().method_30002());
                            List<Age> ages = cfg.agesFor(level.method_27983());
                            // With an empty track the command fails with 0 and changes no state,
                            // so ages.get below never sees an empty list.
                            if (ages.isEmpty()) {
                                ctx.getSource().method_9213(class_2561.method_43470("No ages configured."));
                                return 0;
                            }
                            // Asking for index 10 on a four-age track gives min(10, 3) = 3.
                            int clamped = Math.min(index, ages.size() - 1);
                            var data = OneBlockData.get(level);
                            data.setAgeIndex(level.method_27983(), clamped);
                            // Drops restart at zero for the new age. The shares map is cleared
                            // first so that ensureSharesInitialized builds it from the clamped
                            // age's weights instead of keeping the old age's shares.
                            data.setAgeDrops(level.method_27983(), 0);
                            OneBlockManager.sharesMap(data, level.method_27983()).clear();
                            OneBlockManager.ensureSharesInitialized(data, level.method_27983(),
                                    cfg.weightsForAge(level.method_27983(), clamped));
                            data.method_80();
                            Age age = ages.get(clamped);
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("OneVoid age -> " + clamped + " (" + age.name + ")"),
                                    true);
                            return 1;
                        })))
                .then(class_2170.method_9247("dim")
                        .then(class_2170.method_9244("dimension", class_2181.method_9288()).executes(ctx -> {
                            class_3218 target = class_2181.method_9289(ctx, "dimension");
                            class_3222 player = ctx.getSource().method_9207();
                            // The boolean result chooses both the feedback (success or error) and
                            // the command's return value.
                            boolean ok = OneBlockManager.sendToVoidDimension(player, target);
                            if (ok) {
                                ctx.getSource().method_9226(() -> class_2561.method_43470("OneVoid: voided "
                                        + target.method_27983().method_29177() + " and sent you there."), true);
                            } else {
                                ctx.getSource().method_9213(
                                        class_2561.method_43470("OneVoid: couldn't void that dimension (see server log)."));
                            }
                            return ok ? 1 : 0;
                        })))
                .then(class_2170.method_9247("age_drops")
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(0, 100000)).executes(ctx -> {
                            // Only the drop counter is written. The age index stays as it is, and
                            // this handler runs no advancement check.
                            int count = IntegerArgumentType.getInteger(ctx, "count");
                            class_3218 level = ctx.getSource().method_9225();
                            var data = OneBlockData.get(level);
                            data.setAgeDrops(level.method_27983(), count);
                            data.method_80();
                            ctx.getSource().method_9226(
                                    () -> class_2561.method_43470("OneVoid age drops -> " + count), true);
                            return 1;
                        })))
        );
    }
}
