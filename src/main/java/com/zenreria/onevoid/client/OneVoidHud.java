package com.zenreria.onevoid.client;

import com.zenreria.onevoid.Age;
import com.zenreria.onevoid.OneBlockConfigData;
import com.zenreria.onevoid.OneBlockData;
import com.zenreria.onevoid.OneBlockManager;
import com.zenreria.onevoid.OneVoid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_7833;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

/**
 * HUD for the Magic Block. Three parts:
 *
 *  - Reward pool: a one-row gacha preview of the top-5 drop candidates,
 *    tinted by their rank (first = greenest). Items grow in and fade out
 *    as the candidate list changes. When a block drops, its icon is
 *    forced into the row and hit-flashed.
 *  - Expanded panel: full candidate list on the right side, shown while
 *    looking at the block and holding the full-HUD key.
 *  - Wave bar: pulsing countdown bar near the top of the screen while a
 *    wave is incoming.
 */
public final class OneVoidHud {

    public static final class_2960 ID = class_2960.method_60655("onevoid", "magic_block_info");

    // ── tuning ──────────────────────────────────────────────────────────
    private static final int    MAX_ICONS    = 5;
    private static final float  ICON_DISPLAY = 1.1f;    // slightly larger icons
    private static final float  ICON_SPACING = 22f;
    // Distance of the icon row from the bottom of the screen.
    private static final int    ROW_FROM_BOTTOM = 50;

    private static final float BOB_AMP    = 1.4f;
    private static final float BOB_SPEED  = 2.4f;
    private static final float ROT_AMP    = 5f;
    private static final float ROT_SPEED  = 1.7f;
    private static final float SCALE_SPEED = 9f;
    private static final float LIKE_SPEED  = 5f;

    private static final float GLOW_ALPHA = 0.32f;
    private static final float GLOW_PAD   = 6f;
    private static final float GLOW_PULSE = 2.2f;

    private static final float BOUNCE_DUR = 260f;   // ms
    private static final float BOUNCE_AMP = 0.18f;

    private static final float FLASH_DUR = 460f;
    private static final float FLASH_PUNCH = 0.30f;
    // Forced-in block stays visible at least this long even if it is
    // not among the weighted top-N candidates.
    private static final float EPHEMERAL_HOLD = 620f;

    // ── icon state (gacha only, persists across frames within a row) ───
    private static final List<Icon> ICONS = new ArrayList<>();
    private static long  lastMs      = 0L;
    /**
     * These fields are volatile because the triggers may be called from a thread other than the
     * render thread.
     */
    private static volatile long  bounceAtMs = -1L;
    private static volatile class_2248 pendingFlash = null;
    private static volatile long  pendingFlashAt = -1L;

    // ─────────────────────────────────────────────────────────────────
    // Triggers
    // ─────────────────────────────────────────────────────────────────

    public static void triggerBounce() {
        bounceAtMs = class_156.method_658();
    }

    /** Hit-flash for the block that was just dropped — also forces it into the row. */
    public static synchronized void triggerFlash(class_2248 block) {
        pendingFlash = block;
        pendingFlashAt = class_156.method_658();
    }

    // ─────────────────────────────────────────────────────────────────
    // Render
    // ─────────────────────────────────────────────────────────────────

    public static void render(class_332 g, class_9779 dt) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        if (mc.field_1690.field_1842) return;

        boolean looking = lookingAtMagic(mc);
        Map<class_2248, Float>  weights  = Map.of();
        Map<class_2248, Float>  shares   = Map.of();
        boolean            grind    = false;
        float              blockSum = 1f, blockFrac = 1f;
        float              nothingPct = 0f, chargePct = 0f;
        class_2248         favorite = null;

        String             ageProgress = "";
        List<Reward>       rewards     = List.of();

        // Wave-incoming state, shown as a countdown bar with spawn-egg
        // previews of the queued mob.
        boolean            haveWave    = false;
        float              waveIncomingFrac = 0f; // 1 at start of wait, 0 at spawn
        List<class_1799>   waveEggs = List.of();

        MinecraftServer server = mc.method_1576();
        if (server != null) {
            class_3218 overworld = server.method_30002();
            // Read the player's current dimension state so the gacha row
            // matches the dimension the player is in.
            class_3218  here     = server.method_3847(mc.field_1687.method_27983());
            if (overworld != null && here != null) {
                OneBlockConfigData cfg  = OneBlockConfigData.get(overworld);
                OneBlockData       data = OneBlockData.get(here);
                class_5321<class_1937> dim = mc.field_1687.method_27983();
                int ageIdx = cfg.agesOff ? 0 : data.ageIndex(dim);
                Age age = cfg.ageAt(dim, ageIdx);

                // This dim's weights for the current age; like-ordering
                // uses the tier shares.
                weights  = cfg.weightsForAge(dim, ageIdx);
                shares   = OneBlockManager.sharesMap(data, dim);
                grind    = cfg.grindMode;

                float charge = OneBlockManager.getCharge(data, dim);

                // Sum of shares over candidates with a positive weight.
                blockSum = 0f;
                for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
                    if (e.getValue() <= 0f) continue;
                    // This must match the fallback in buildRewards, so that percentages and row
                    // order use the same numbers.
                    blockSum += shares.getOrDefault(e.getKey(), Math.max(0.001f, e.getValue()));
                }
                // The reset to 1 guards the division in the expanded rows when there are no
                // positive candidates.
                if (blockSum <= 0f) blockSum = 1f;

                // Nothing fraction goes from chargeMaxFatigueNothing at zero
                // charge down to nothingLock at full charge. blockFrac =
                // leftover share available to actual block candidates.
                float effectiveNothing = cfg.nothingLock
                        + (cfg.chargeMaxFatigueNothing - cfg.nothingLock) * (1f - Math.min(1f, charge));
                // Outside grind mode, Nothing is never rolled, so the whole share goes to blocks.
                float nothingFrac = grind ? effectiveNothing : 0f;
                blockFrac = 1f - nothingFrac;

                nothingPct = nothingFrac * 100f;
                chargePct  = charge * 100f;

                favorite = weights.isEmpty() ? null : OneBlockManager.findFavorite(weights, shares);

                int ageDrops = data.ageDrops(dim);
                String ageName = age != null ? age.name : "Age";
                int need = age != null ? age.dropsToAdvance : 0;
                // The age counts as final when ages are off, when there is no age or no advance
                // requirement, or at the last index. In that case only the name is shown.
                boolean maxAge = cfg.agesOff || age == null
                        || need <= 0
                        || ageIdx >= cfg.agesFor(dim).size() - 1;
                ageProgress = maxAge ? ageName
                        : ageName + "  " + ageDrops + "/" + need;

                rewards = buildRewards(grind, age, weights, shares, data, dim);

                // Wave-incoming trace.
                long incUntil = data.waveIncomingUntil(dim);
                long now = here.method_8510();
                if (now < incUntil) {
                    haveWave = true;
                    // 1200 ticks (60 s at 20 ticks per second) is the longest wait the bar can
                    // show. Longer waits display as a full bar until they drop below that.
                    waveIncomingFrac = Math.min(1f, (incUntil - now) / 1200f);
                    // Resolve the mob id into a spawn-egg preview.
                    String incMob = data.waveIncomingMob(dim);
                    // An unknown mob id gives no egg, and the bar then draws without an icon.
                    class_1299<?> t = class_1299.method_5898(incMob).orElse(null);
                    if (t != null) {
                        waveEggs = List.of(MobEggs.eggFor(t));
                    }
                }
            }
        }

        boolean itemsAvail   = !weights.isEmpty();
        boolean blocksAvail  = !rewards.isEmpty();

        boolean keyFull   = OneVoidKeys.SHOW_FULL_HUD.method_1434();

        // Two HUD modes while grind mode is on:
        //   - looking + full key → expanded panel (pool row hidden)
        //   - everything else    → just the compact pool preview row
        if (grind) {
            if (looking && keyFull && itemsAvail) {
                renderExpanded(g, mc, weights, shares, blockSum, blockFrac, favorite, nothingPct, chargePct, ageProgress, grind);
                // The pool row is still rendered with visible set to false, so its icons keep
                // animating out instead of vanishing.
                renderPool(g, mc, rewards, false);  // hide row while full sidebar shows
            } else {
                renderPool(g, mc, rewards, looking && blocksAvail);
            }
        } else {
            // Outside grind mode, all row state is dropped. That includes pending flashes, so
            // drops made while grind is off are never shown later.
            clearGacha();
        }

        // Wave-incoming bar renders regardless of grind mode.
        if (haveWave) {
            renderWaveBar(g, mc, waveEggs, waveIncomingFrac);
        }
    }

    /**
     * Resetting lastMs makes the next renderPool treat its first frame as having zero elapsed
     * time.
     */
    private static void clearGacha() {
        if (!ICONS.isEmpty()) ICONS.clear();
        pendingFlash = null;
        bounceAtMs = -1L;
        lastMs = 0L;
    }

    /**
     * Wave countdown bar near the top of the screen. Shows the
     * incoming-wave mob egg(s) on the left and a full-width bar whose
     * color shifts toward red as the wait expires.
     */
    private static void renderWaveBar(class_332 g, class_310 mc,
                                      List<class_1799> eggs, float frac) {
        class_327 font = mc.field_1772;
        int sw = mc.method_22683().method_4486();

        final int barW = 182;
        final int barH = 6;
        int x = (sw - barW) / 2;
        final int barY = 24;
        final int labelY = 6;

        // Tint: green at frac=1 → red at frac=0.
        int rgb = likeColor(frac);

        // Pulse harder as the wait runs out so the player notices the
        // timer is close to expiring.
        float urgency = 1f - clamp01(frac);
        float t = class_156.method_658() / 1000f;
        // Alpha stays between 0.75 and 1. It only pulses as urgency rises, and reaches the full
        // ±0.25 swing at frac 0.
        float pulse = 0.75f + 0.25f * urgency * (float) Math.abs(Math.sin(t * 8f));

        // Mob egg icons stacked to the left of the label.
        int ex = x;
        for (class_1799 egg : eggs) {
            g.method_51427(egg, ex, labelY);
            ex += 18;
        }
        // Floating label.
        int textY = labelY + (16 - font.field_2000) / 2;
        g.method_51433(font, "\u26a0 Wave incoming",
                ex + 2, textY, 0xFF000000 | rgb, true);

        // Bar background + full-width fill whose alpha pulses.
        g.method_25294(x - 1, barY - 1, x + barW + 1, barY + barH + 1, 0xC0101018);
        g.method_25294(x, barY, x + barW, barY + barH, 0xFF2A2A38);
        int a = (int)(clamp01(pulse) * 255);
        // The fill always spans the full bar width. Time left is shown through colour and pulse,
        // not through the length of the bar.
        g.method_25294(x, barY, x + barW, barY + barH, (a << 24) | rgb);
    }

    // ─────────────────────────────────────────────────────────────────
    // Pool preview — top candidates in the gacha row.
    // ─────────────────────────────────────────────────────────────────

    /**
     * Build the row to show: the weighted top-N block candidates, heaviest
     * first. In grind mode the tier shares are used as weights.
     */
    private static List<Reward> buildRewards(boolean grind, Age age,
                                              Map<class_2248, Float> weights,
                                              Map<class_2248, Float> shares,
                                              OneBlockData data,
                                              class_5321<class_1937> dim) {
        List<Reward> out = new ArrayList<>();
        for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
            if (e.getValue() <= 0f) continue;
            // In grind mode the row is ranked by tier share. Otherwise it is ranked by raw age
            // weight. Entries with zero or negative weight are never shown.
            float w = grind ? shares.getOrDefault(e.getKey(), Math.max(0.001f, e.getValue())) : e.getValue();
            out.add(new Reward(e.getKey(), new class_1799(e.getKey()), w, false, false));
        }

        out.sort(Comparator.comparingDouble(Reward::weight).reversed());
        // The sublist is copied so that the returned list does not depend on the full list behind
        // it.
        return out.size() > MAX_ICONS ? new ArrayList<>(out.subList(0, MAX_ICONS)) : out;
    }

    private static Reward blockReward(class_2248 b) {
        // The weight is unused for forced-in icons, because they are never sorted.
        return new Reward(b, new class_1799(b), 1f, false, false);
    }

    private record Reward(Object key, class_1799 stack, float weight, boolean chest, boolean oneOff) {}

    // ─────────────────────────────────────────────────────────────────
    // Drawing
    // ─────────────────────────────────────────────────────────────────

    private static boolean lookingAtMagic(class_310 mc) {
        if (!(mc.field_1765 instanceof class_3965 bhr)) return false;
        // Only a block hit counts. A miss also produces a hit result of this type.
        if (bhr.method_17783() != class_239.class_240.field_1332) return false;
        return mc.field_1687.method_8320(bhr.method_17777()).method_26204() == OneVoid.MAGIC_BLOCK.get();
    }

    private static void renderPool(class_332 g, class_310 mc,
                                    List<Reward> rewards, boolean visible) {
        long nowMs = class_156.method_658();
        // Clamping the frame delta to 0.1 s stops a long pause (menu, lag) from snapping every
        // icon straight to its target. A zero lastMs marks the first frame, or one just after
        // clearGacha, so it gets no animation step.
        float dtSec = (lastMs == 0L) ? 0f : Math.min(0.1f, (nowMs - lastMs) / 1000f);
        lastMs = nowMs;

        // Mark which existing icons are still wanted. Anything not in the
        // current `desired` list fades out — unless it's an ephemeral
        // forced-in block still inside its hold window.
        List<Reward> desired = visible ? rewards : List.of();
        int n = desired.size();

        // Every icon is first set to fade out. The loop below raises the ones still wanted back to
        // 1, so anything missing from desired shrinks away. Forced-in blocks are kept until
        // leaveAtMs passes.
        for (Icon ic : ICONS) {
            boolean keep = ic.ephemeral && nowMs < ic.leaveAtMs;
            ic.target = keep ? 1f : 0f;
        }

        // Upsert each desired reward.
        for (int i = 0; i < n; i++) {
            Reward rw = desired.get(i);
            Icon ic = find(rw.key());
            if (ic == null) {
                ic = new Icon(rw);
                ICONS.add(ic);
            } else {
                ic.ephemeral = false;  // pulled back into the weighted set → permanent
            }
            ic.target = 1f;
            // First entry of desired ends up greenest.
            ic.targetLike = (n <= 1) ? 1f : 1f - ((float) i / (n - 1));
        }

        // Smooth scale + like; prune fully faded icons.
        float sMix = 1f - (float) Math.exp(-dtSec * SCALE_SPEED);
        float lMix = 1f - (float) Math.exp(-dtSec * LIKE_SPEED);
        ICONS.removeIf(ic -> {
            ic.scale += (ic.target - ic.scale) * sMix;
            ic.like  += (ic.targetLike - ic.like) * lMix;
            // An icon is pruned only once it is both targeted to zero and nearly invisible.
            // Otherwise it would pop out while still drawn at a visible size.
            return ic.target == 0f && ic.scale < 0.02f;
        });

        // Block-drop forced-in. Triggers when a flash is pending; ensures
        // the dropped block is in the row, ephemeral so it sticks around
        // for EPHEMERAL_HOLD even if it is not among the top-N.
        class_2248 pf;
        long pfAt;
        // The flash is taken and cleared together, so a newer trigger is neither wiped nor mixed in.
        synchronized (OneVoidHud.class) {
            pf = pendingFlash;
            pfAt = pendingFlashAt;
            pendingFlash = null;
        }
        if (pf != null) {
            Icon ic = find(pf);
            if (ic == null) {
                ic = new Icon(blockReward(pf));
                ic.ephemeral = true;
                // The hold window is measured from the drop time, not from this frame. A flash
                // that is handled late therefore gets a shorter hold.
                ic.leaveAtMs = pfAt + (long) EPHEMERAL_HOLD;
                ic.targetLike = 1f;  // brand-new arrivals = "your latest drop"
                ic.target = 1f;
                ICONS.add(ic);
            }
            // A block that is already in the row is not made ephemeral again. It only gets the
            // flash.
            ic.flashAtMs = pfAt;
        }

        // Layout is skipped when no icons are left. Icons that are still fading keep this path
        // running even after visible turns false.
        if (ICONS.isEmpty()) return;

        // ── centered row at bottom ──
        int sw = mc.method_22683().method_4486();
        int sh = mc.method_22683().method_4502();
        float rowY = sh - ROW_FROM_BOTTOM;

        // Bounce timing curve.
        float bounceAmount = 0f;
        if (bounceAtMs >= 0L) {
            // e runs from 0 to 1 over BOUNCE_DUR. sin(eπ) rises to its peak at the halfway point
            // and returns to 0, so the bounce ends at normal size. Outside that range there is no
            // bounce.
            float e = (nowMs - bounceAtMs) / BOUNCE_DUR;
            if (e >= 0f && e <= 1f) bounceAmount = (float) Math.sin(e * Math.PI) * BOUNCE_AMP;
        }

        // Total width — accounts for each icon's current scale.
        float totalW = 0f;
        // The width is the sum of the scaled slots, so the row re-centres smoothly as icons grow
        // in or fade out. For example, with 5 icons at full scale the row is 110 px wide.
        for (Icon ic : ICONS) totalW += ICON_SPACING * ic.scale;
        float x = sw / 2f - totalW / 2f;
        float t = nowMs / 1000f;

        for (Icon ic : ICONS) {
            float slot = ICON_SPACING * ic.scale;
            float cx = x + slot / 2f;

            // Hit-flash: ease-out punch + white border ripple.
            float flash = -1f;
            if (ic.flashAtMs >= 0L) {
                float fe = (nowMs - ic.flashAtMs) / FLASH_DUR;
                // Once the flash window has passed, flashAtMs is reset to -1 so later frames skip
                // this work.
                if (fe >= 0f && fe <= 1f) flash = fe;
                else ic.flashAtMs = -1L;
            }
            // At the flash midpoint the icon is 30% larger. The ring alpha below fades linearly
            // from 1 to 0 over the same window.
            float flashPunch = (flash >= 0f) ? (float) Math.sin(flash * Math.PI) * FLASH_PUNCH : 0f;

            float renderScale = ic.scale * (1f + bounceAmount + flashPunch);
            // bob amplitude scales with the icon so shrinking icons settle.
            float bob = (float) Math.sin(t * BOB_SPEED + ic.phase) * BOB_AMP * ic.scale;
            float rot = (float) Math.sin(t * ROT_SPEED + ic.phase) * ROT_AMP;

            float cy = rowY + bob;
            drawGlow(g, cx, cy, ic, t, renderScale);
            drawIcon(g, cx, cy, ic, rot, renderScale);
            // Distinct outline so the chest's identity is obvious.
            if (ic.chest) drawChestRim(g, cx, cy, ICON_DISPLAY * 8f * renderScale + 2f, ic.oneOff, t);
            if (flash >= 0f) {
                float ringAlpha = 1f - flash;
                drawFlashBorder(g, cx, cy, ICON_DISPLAY * 8f * renderScale + 3f, ringAlpha);
            }

            x += slot;
        }
    }

    private static Icon find(Object key) {
        // This is a linear scan. It is enough for a row of at most MAX_ICONS plus a forced-in
        // block and the icons still fading out.
        for (Icon ic : ICONS) if (ic.key.equals(key)) return ic;
        return null;
    }

    // ─────────────────────────────────────────────────────────────────
    // Primitives
    // ─────────────────────────────────────────────────────────────────

    private static void drawIcon(class_332 g, float cx, float cy, Icon ic, float rotDeg, float scale) {
        float vs = ICON_DISPLAY * scale;
        class_4587 pose = g.method_51448();
        pose.method_22903();
        pose.method_46416(cx, cy, 0f);
        pose.method_22907(class_7833.field_40718.rotationDegrees(rotDeg));
        pose.method_22905(vs, vs, 1f);
        // Item icons are drawn 16×16 from their top-left corner. Shifting by -8 centres the icon
        // on the pivot, so that rotation and scale happen around its middle.
        pose.method_46416(-8f, -8f, 0f);
        g.method_51427(ic.stack, 0, 0);
        pose.method_22909();
    }

    /**
     * Two-pixel chest-themed outline around the icon cell. Gold for a
     * normal chest, red pulsing toward white for a one-off chest.
     */
    private static void drawChestRim(class_332 g, float cx, float cy, float half,
                                      boolean oneOff, float t) {
        int col;
        if (oneOff) {
            float pulse = 0.5f + 0.5f * (float) Math.sin(t * 5f);
            // The red channel is fixed at FF. At pulse 1, green and blue reach 255, giving white.
            int gcomp = (int)(207f + 48f * pulse);    // green 207..255
            int bcomp = (int)(51f + 204f * pulse);    // blue 51..255
            col = 0xFFFF0000 | (gcomp << 8) | bcomp;
        } else {
            col = 0xFFFFCF33;
        }
        int x1 = Math.round(cx - half), y1 = Math.round(cy - half);
        int x2 = Math.round(cx + half), y2 = Math.round(cy + half);
        int th = 2;
        g.method_25294(x1, y1, x2, y1 + th, col);
        g.method_25294(x1, y2 - th, x2, y2, col);
        g.method_25294(x1, y1, x1 + th, y2, col);
        g.method_25294(x2 - th, y1, x2, y2, col);
    }

    /** Soft pulsing like-colored glow behind each icon. */
    private static void drawGlow(class_332 g, float cx, float cy, Icon ic, float t, float iconScale) {
        int rgb = likeColor(ic.like);
        float pulse = 0.8f + 0.2f * (float) Math.sin(t * GLOW_PULSE + ic.phase);
        int alpha = (int) (clamp01(GLOW_ALPHA * iconScale * pulse) * 255);
        if (alpha <= 0) return;
        int color = (alpha << 24) | rgb;

        float half = 14.8f * iconScale;
        int layers = 5;
        for (int i = 0; i < layers; i++) {
            // The squares shrink from full size to 0.36 of half (i = 4 gives 1 − 0.64). They
            // overlap at the same alpha, so the centre gets the most coverage.
            float r = half * (1f - i * (0.8f / layers));
            g.method_25294(Math.round(cx - r), Math.round(cy - r),
                   Math.round(cx + r), Math.round(cy + r), color);
        }
    }

    private static void drawFlashBorder(class_332 g, float cx, float cy, float half, float alpha) {
        int a = (int) (clamp01(alpha) * 255);
        if (a <= 0) return;
        int col = (a << 24) | 0xFFFFFF;
        int x1 = Math.round(cx - half), y1 = Math.round(cy - half);
        int x2 = Math.round(cx + half), y2 = Math.round(cy + half);
        int th = 3;
        g.method_25294(x1, y1, x2, y1 + th, col);
        g.method_25294(x1, y2 - th, x2, y2, col);
        g.method_25294(x1, y1, x1 + th, y2, col);
        g.method_25294(x2 - th, y1, x2, y2, col);
    }

    /** 0 → red, 0.5 → yellow, 1 → green. Drives icon tint + glow. */
    private static int likeColor(float r) {
        r = clamp01(r);
        int rr, gg = 0;
        // Below 0.5, red is fixed and green rises. Above 0.5, green is fixed and red falls. For
        // example, 0.25 gives rr 255 and gg 128, an orange.
        if (r < 0.5f) { rr = 255; gg = Math.round(255 * (r * 2f)); }
        else          { rr = Math.round(255 * (1f - (r - 0.5f) * 2f)); gg = 255; }
        return (rr << 16) | (gg << 8);
    }

    private static float clamp01(float v) { return v < 0f ? 0f : (v > 1f ? 1f : v); }

    // ─────────────────────────────────────────────────────────────────
    // Per-icon animation state
    // ─────────────────────────────────────────────────────────────────

    private static final class Icon {
        final Object key;       // reward key (the block)
        final class_1799 stack;
        final boolean chest;
        final boolean oneOff;
        final float phase;
        float scale  = 0f;
        float target = 1f;
        float like   = 0.5f;
        float targetLike = 0.5f;
        /** Set when triggerFlash arrives; ms epoch, -1 = no active flash. */
        long  flashAtMs = -1L;
        /** True if this entry was forced in only as the just-dropped block;
         *  cleared once the block shows up via the weighted top-N. */
        boolean ephemeral = false;
        long  leaveAtMs = -1L;

        Icon(Reward r) {
            this.key = r.key();
            this.stack = r.stack();
            this.chest = r.chest();
            this.oneOff = r.oneOff();
            // The hash is mapped with floorMod, so negative hashes still give a phase between 0
            // and 2π.
            this.phase = Math.floorMod(key.hashCode(), 1000) / 1000f * (float) (2 * Math.PI);
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // Expanded sidebar (right side)
    // ─────────────────────────────────────────────────────────────────

    private static final int  EXPANDED_MAX_ROWS = 10;
    private static final int  E_PAD       = 5;
    private static final int  E_TITLE_H   = 13;
    private static final int  E_ROW       = 14;
    private static final int  E_PANEL_W   = 176;
    private static final int  E_ICON_SIZE = 12;

    private static final int  BG_COLOR     = 0xC0101018;
    private static final int  BORDER_COLOR = 0xFF555570;
    private static final int  COLOR_TITLE  = 0xFFFFCC44;
    private static final int  COLOR_LABEL  = 0xFFCCCCCC;
    private static final int  COLOR_NAME   = 0xFFFFFFFF;
    private static final int  COLOR_DROP   = 0xFFAAFFAA;
    private static final int  COLOR_NOTHING = 0xFFFF8080;  // red
    private static final int  COLOR_CHARGE  = 0xFF66CCFF;
    private static final int  COLOR_AGE     = 0xFFDDAAFF;

    private static void renderExpanded(class_332 g, class_310 mc,
                                        Map<class_2248, Float> weights, Map<class_2248, Float> shares,
                                        float blockSum, float blockFrac,
                                        class_2248 favorite,
                                        float nothingPct, float chargePct, String ageProgress,
                                        boolean grind) {
        // Sort by actual share descending.
        List<Map.Entry<class_2248, Float>> sorted = new ArrayList<>();
        for (Map.Entry<class_2248, Float> e : weights.entrySet()) {
            // Same candidates and fallback as blockSum, so the percentages match the draw.
            if (e.getValue() <= 0f) continue;
            sorted.add(Map.entry(e.getKey(), shares.getOrDefault(e.getKey(), Math.max(0.001f, e.getValue()))));
        }
        sorted.sort(Comparator.comparingDouble(
                (Map.Entry<class_2248, Float> e) -> e.getValue()).reversed());

        boolean truncated = sorted.size() > EXPANDED_MAX_ROWS;
        // The sublist is a view of the list that was just built. It is only read in this method.
        if (truncated) sorted = sorted.subList(0, EXPANDED_MAX_ROWS);

        // Layout: title + age row + [nothing + charge if grind] + item rows + truncation row
        int rowsBody = sorted.size() + (truncated ? 1 : 0) + (grind ? 2 : 0);
        // The extra 1 is the age row. The title has its own height, E_TITLE_H.
        int totalRows = 1 + rowsBody;
        int panelH = E_PAD * 2 + E_TITLE_H + totalRows * E_ROW;
        int panelX = mc.method_22683().method_4486() - E_PANEL_W - 4;
        int panelY = 4;

        drawPanel(g, panelX, panelY, E_PANEL_W, panelH);

        int contentX = panelX + E_PAD;
        int contentR = panelX + E_PANEL_W - E_PAD;
        int y = panelY + E_PAD;
        class_327 font = mc.field_1772;

        // ── Title: "Magic Block (full)" ──
        g.method_51439(mc.field_1772, class_2561.method_43470("Magic Block (full)"),
                contentX, y + (E_TITLE_H - font.field_2000) / 2, COLOR_TITLE, false);
        // divider line under title
        g.method_25294(contentX, y + E_TITLE_H - 1, contentR, y + E_TITLE_H, 0x55FFFFFF);
        y += E_TITLE_H;

        // ── Age progress row (age + drops/needed; just the age at the final age) ──
        int textY = y + (E_ROW - font.field_2000) / 2;
        g.method_51433(mc.field_1772, ageProgress, contentX, textY, COLOR_AGE, false);
        y += E_ROW;

        // ── Stats: NOTHING + charge (only in grind mode) ──
        if (grind) {
            textY = y + (E_ROW - font.field_2000) / 2;
            String nPct = String.format("%.2f%%", nothingPct);
            int npW = mc.field_1772.method_1727(nPct);
            g.method_51433(mc.field_1772, "Nothing", contentX, textY, COLOR_NOTHING, false);
            g.method_51433(mc.field_1772, nPct, contentR - npW, textY, COLOR_NOTHING, false);
            y += E_ROW;

            textY = y + (E_ROW - font.field_2000) / 2;
            String cPct = String.format("%.0f%%", chargePct);
            int cpW = mc.field_1772.method_1727(cPct);
            g.method_51433(mc.field_1772, "Charge", contentX, textY, COLOR_CHARGE, false);
            g.method_51433(mc.field_1772, cPct, contentR - cpW, textY, COLOR_CHARGE, false);
            y += E_ROW;
        }

        // ── Item rows ──
        for (Map.Entry<class_2248, Float> entry : sorted) {
            class_2248 b = entry.getKey();
            // Current share of the next drop: block share scaled into the
            // part not taken by Nothing.
            float pct = (entry.getValue() / blockSum) * blockFrac * 100f;
            int iconY = y + 1;
            textY = y + (E_ROW - font.field_2000) / 2;

            g.method_51448().method_22903();
            g.method_51448().method_46416(contentX, iconY, 0f);
            g.method_51448().method_22905(0.75f, 0.75f, 1f);
            g.method_51427(new class_1799(b), 0, 0);
            g.method_51448().method_22909();

            String pctText = String.format("%.1f%%", pct);
            int pW = mc.field_1772.method_1727(pctText);
            int pX = contentR - pW;

            // The name gets the space between the 12 px icon plus its gap and the percentage, with
            // a 3 px margin on each side.
            int maxNameW = pX - (contentX + E_ICON_SIZE + 3) - 3;
            String name = b.method_9518().getString();
            boolean isFav = (b == favorite);
            if (isFav) name = "\u00bb " + name;  // favorite marker
            if (mc.field_1772.method_1727(name) > maxNameW) {
                name = mc.field_1772.method_27523(name, maxNameW);
            }

            // Favorite gets the gold title tint so the eye finds it instantly.
            int dropColor = isFav ? COLOR_TITLE : COLOR_DROP;
            int nameColor = isFav ? COLOR_TITLE : COLOR_NAME;
            g.method_51433(mc.field_1772, name, contentX + E_ICON_SIZE + 3, textY, nameColor, false);
            g.method_51433(mc.field_1772, pctText, pX, textY, dropColor, false);
            y += E_ROW;
        }

        // ── Truncation row ──
        if (truncated) {
            textY = y + (E_ROW - font.field_2000) / 2;
            // The count uses weights.size(), which includes every candidate.
            int more = weights.size() - EXPANDED_MAX_ROWS;
            g.method_51433(mc.field_1772, "+ " + more + " more...", contentX, textY, COLOR_LABEL, false);
        }
    }

    private static void drawPanel(class_332 g, int x, int y, int w, int h) {
        g.method_25294(x, y, x + w, y + h, BG_COLOR);
        g.method_25294(x,         y,         x + w, y + 1,     BORDER_COLOR);
        g.method_25294(x,         y + h - 1, x + w, y + h,     BORDER_COLOR);
        g.method_25294(x,         y,         x + 1, y + h,     BORDER_COLOR);
        g.method_25294(x + w - 1, y,         x + w, y + h,     BORDER_COLOR);
    }
}
