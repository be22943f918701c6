package com.zenreria.onevoid.client;

import com.zenreria.onevoid.Age;
import com.zenreria.onevoid.ChestTable;
import com.zenreria.onevoid.ContentNode;
import com.zenreria.onevoid.LootEntry;
import com.zenreria.onevoid.MobWave;
import com.zenreria.onevoid.OneBlockConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_525;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

/**
 * Client config editor for all ages.
 *
 * Layout: a left column (dimension selector + per-dimension settings) and a right
 * content pane. The left column scrolls as a whole so it never overflows.
 *
 * Presets / Done are centred under the right pane; Reset is anchored to the
 * left column's edge (leftX).
 */
public class OneVoidConfigScreen extends class_437 {

    private final class_525 parent;

    // ---- state ----
    private String selectedDim = "minecraft:overworld";
    private boolean showLoot = false;
    private int ageIndex = 0;
    private String selectedChestId = null;

    // tab toggles
    private class_4185 blocksTab;
    private class_4185 lootTab;

    // left-column toggles (need layout handles)
    private class_4286 voidBlockToggle;
    private class_4286 agesOffToggle;
    private class_4286 infoToggle;

    // age strip (top of the right pane)
    private int ageStripTop, ageDropsLabelX, ageDropsLabelY;
    private boolean ageStripVisible;
    private int rightListTop;

    // right-pane lists
    private BlockListWidget blockList;
    private LootListWidget lootList;

    // ---- left-column managed content (tracked for scroll) ----
    private class_342 nameField, dropsField, chestNameField, missField, penaltyField;
    private class_4185 prevChest, nextChest;
    private class_4185 presetsButton, resetButton, doneButton;

    private final List<class_339> leftWidgets = new ArrayList<>();
    // content-space y of each tracked left widget (y0)
    private final List<Integer> leftBaseY = new ArrayList<>();

    // content-space y of the float labels to paint
    private int labelMissY, labelPenaltyY;

    // scroll state
    private int leftScroll = 0;       // current scroll offset, px from top
    private int leftContentH = 0;     // total content height computed at the last build
    // viewport bounds (screen coords)
    private int leftViewTop, leftViewBottom;

    // left scrollbar drag state
    private boolean draggingLeftScroll = false;

    // ---- layout metrics, resolution-proportional (computed per (re)build) ----
    private int leftW, leftX, leftContentRight;
    private int leftScrollBarX, leftScrollTrackW;
    private int rightX, rightW;
    private int pad, footerH, titleH, gap, listHeaderH;

    public OneVoidConfigScreen(class_525 parent) {
        super(class_2561.method_43470("OneVoid Configuration"));
        this.parent = parent;
    }

    /** Recompute resolution-proportional metrics. Called at the top of init(). */
    private void computeMetrics() {
        // Padding is a fiftieth of the smaller screen side, held to 4..10 px; an 854x480 window
        // gives 480/50 = 9.
        pad = class_3532.method_15340(Math.min(field_22789, field_22790) / 50, 4, 10);
        // The footer scales with height inside 26..34 px, so the 20 px footer buttons at height -
        // footerH + 4 always fit; a 480 px screen gives 480/16 = 30.
        footerH = class_3532.method_15340(field_22790 / 16, 26, 34);
        titleH = 16;
        listHeaderH = 14;
        leftScrollTrackW = 6;
        gap = 8;

        // Left column: ~30% of width, clamped. Narrow windows shrink it.
        int idealLeft = field_22789 * 30 / 100;
        leftW = class_3532.method_15340(idealLeft, 140, 210);
        // Below 360 px a 30% share would fall under the 140 px floor and squeeze the right pane,
        // so the column switches to 38% held to 120..150; 320 px wide gives 121.
        if (field_22789 < 360) {
            leftW = class_3532.method_15340(field_22789 * 38 / 100, 120, 150);
        }
        leftX = pad;
        leftContentRight = leftX + leftW;
        // The scrollbar track starts 2 px past the column's content edge, and the right pane
        // begins after the track plus the gap, so the bar never sits under right-pane widgets.
        leftScrollBarX = leftContentRight + 2;

        rightX = leftContentRight + leftScrollTrackW + gap;
        // The right pane keeps at least 80 px even when that pushes it past the right padding.
        rightW = Math.max(80, field_22789 - rightX - pad);

        // The left viewport starts just below the 16 px title and ends at the footer top; every
        // left widget is shown only inside this band.
        leftViewTop = titleH + 4;
        leftViewBottom = field_22790 - footerH;
    }

    // per-dimension, per-resolution scrollable left content

    private int maxLeftScroll() {
        // View height is floored at 1 so a degenerate window still yields a sane maximum; content
        // shorter than the view gives 0, meaning no scrolling.
        int viewH = Math.max(1, leftViewBottom - leftViewTop);
        return Math.max(0, leftContentH - viewH);
    }

    private void clampLeftScroll() {
        leftScroll = class_3532.method_15340(leftScroll, 0, maxLeftScroll());
    }

    /**
     * Reposition every tracked left widget at (base - scroll) and hide any whose
     * row has scrolled out of view, so the left column can never overlap the
     * title, the right pane, or the footer. Void-only widgets hide when grind is
     * off. Must be run after every rebuild, scroll, or layout mutation.
     */
    private void applyLeftScroll() {
        // The offset is clamped first because the content height or window size may have shrunk
        // since it was last set.
        clampLeftScroll();
        boolean voidBlock = OneBlockConfig.grindMode;
        for (int i = 0; i < leftWidgets.size(); i++) {
            class_339 w = leftWidgets.get(i);
            int base = leftBaseY.get(i);
            // Stored positions are in content space (0 is the top of the column), so screen y =
            // viewTop + base - scroll; base 100 with scroll 40 and top 20 puts the widget at 80.
            int y = leftViewTop + base - leftScroll;
            w.method_46419(y);
            // A widget still counts as in view while any part of it overlaps the band, so rows
            // half-cut at the edges remain clickable; the render scissor trims the overflow.
            boolean inView = (y + w.method_25364() > leftViewTop) && (y < leftViewBottom);
            boolean voidOnly = (w == missField || w == penaltyField);
            // Nothing chance and Drop penalty only apply with Void Block on, so they stay hidden
            // in any other mode whatever the scroll position.
            boolean modeOk = !voidOnly || voidBlock;
            w.field_22764 = inView && modeOk;
            // grey out the inactive tab
            w.field_22763 = w.field_22764 && isLeftWidgetEnabled(w);
        }
    }

    private boolean isLeftWidgetEnabled(class_339 w) {
        // A tab is clickable only while it is not the current one; this is how the active tab
        // shows as greyed.
        if (w == blocksTab) return showLoot;
        if (w == lootTab) return !showLoot;
        return true;
    }

    // ---- left scrollbar geometry (repaint owns the look) ----

    /** Scrollbar thumb height, proportional to the visible viewport. */
    private int leftScrollBarHeight() {
        int viewH = leftViewBottom - leftViewTop;
        // Thumb height is view squared over content height, at least 12 px; a 200 px view over 400
        // px of content gives a 100 px thumb.
        return Math.max(12, viewH * viewH / Math.max(1, leftContentH));
    }

    private int leftScrollBarY() {
        int viewH = leftViewBottom - leftViewTop;
        int barH = leftScrollBarHeight();
        // Track travel is floored at 1 so the divisions here and in scrollLeftToMouseY never
        // divide by zero when the thumb fills the view.
        int track = Math.max(1, viewH - barH);
        int max = maxLeftScroll();
        if (max <= 0) return leftViewTop;
        // Multiplying in long keeps track * scroll from overflowing before the division; with
        // track 100, scroll 50 and max 200 the thumb sits 25 px down.
        return leftViewTop + (int) ((long) track * leftScroll / max);
    }

    private int leftScrollBarW() {
        return Math.max(4, leftScrollTrackW);
    }

    private boolean isOverLeftScrollTrack(double mx, double my) {
        if (maxLeftScroll() <= 0) return false;
        int barX = leftScrollBarX;
        int barW = leftScrollBarW();
        // The hit zone reaches 2 px past each side of the bar so the thin track is easier to grab;
        // with nothing to scroll it never accepts clicks.
        return mx >= barX - 2 && mx <= barX + barW + 2
            && my >= leftViewTop && my <= leftViewBottom;
    }

    private void scrollLeftToMouseY(double my) {
        int viewH = leftViewBottom - leftViewTop;
        int barH = leftScrollBarHeight();
        int track = Math.max(1, viewH - barH);
        // The thumb centre follows the cursor, so the pointer's y is offset by half the thumb
        // before mapping it onto 0..1 of the travel.
        double rel = (my - leftViewTop - barH * 0.5) / track;
        leftScroll = (int) Math.round(class_3532.method_15350(rel, 0.0, 1.0) * maxLeftScroll());
        applyLeftScroll();
    }

    /** Add a widget to the managed left list and the Screen's selectable children. */
    private void trackLeft(class_339 w, int contentY) {
        leftWidgets.add(w);
        leftBaseY.add(contentY);
        // Only registered as a child, not as a drawable, because render draws left widgets itself
        // inside the scissor after the rest of the screen.
        method_25429(w);
    }

    // helpers (configs)

    /** The active per-dimension age list. */
    public List<Age> activeAges() {
        return OneBlockConfig.agesForId(selectedDim);
    }

    public Age activeAge() {
        List<Age> ages = activeAges();
        if (ages.isEmpty()) {
            // An empty age list is seeded here with one age of 50 drops, so every caller of
            // activeAge always gets a real Age and never has to check for null.
            Age seed = new Age(dimAgePrefix() + " 1", 50);
            ages.add(seed);
            ageIndex = 0;
        }
        // The index is clamped after any list change, so ages removed from elsewhere, such as by a
        // preset or reset, cannot leave it out of range.
        if (ageIndex >= ages.size()) ageIndex = ages.size() - 1;
        if (ageIndex < 0) ageIndex = 0;
        return ages.get(ageIndex);
    }

    public Map<class_2248, Float> activeMap() {
        return activeAge().blockWeights;
    }

    public List<MobWave> activeWaves() {
        return activeAge().waves;
    }

    /** The selected chest table, or null when the active age has none. */
    public ChestTable selectedChest() {
        Age age = activeAge();
        if (age.chestTables.isEmpty()) { selectedChestId = null; return null; }
        ChestTable t = age.findChest(selectedChestId);
        // An unknown or stale chest id falls back to the first table and is stored, so later
        // lookups agree on which chest is shown.
        if (t == null) { t = age.chestTables.get(0); selectedChestId = t.id; }
        return t;
    }

    /** Items of the selected chest, read-only (for the render list). */
    public List<LootEntry> activeLoot() {
        ChestTable t = selectedChest();
        // List.of() is immutable; callers that need to change entries must use activeLootMutable
        // instead.
        return t == null ? List.of() : t.loot;
    }

    /** Mutable items of the selected chest; a detached empty list when there is no chest. */
    public List<LootEntry> activeLootMutable() {
        ChestTable t = selectedChest();
        // With no chest the returned list is new and not attached to anything, so edits to it are
        // silently dropped instead of failing.
        return t == null ? new ArrayList<>() : t.loot;
    }

    // build

    @Override
    protected void method_25426() {
        // Both tracking lists are cleared together because applyLeftScroll pairs them by index; a
        // leftover entry would shift every base y.
        leftWidgets.clear();
        leftBaseY.clear();
        computeMetrics();
        int lx = leftX;
        int lw = leftW;

        // ---- LEFT COLUMN content (real y0, laid out top -> bottom) ----
        int cy = 0;

        // Windows under 280 px tall use tighter row and gap sizes so more of the left column fits
        // before it has to scroll.
        boolean compact = field_22790 < 280;
        int row = compact ? 18 : 20;
        int vGap = compact ? 3 : 5;
        int sectionGap = compact ? 6 : 10;
        int fieldH = 18;
        int labelH = 10;
        int half = (lw - 4) / 2;

        // Dimensions — ★ default · name [selects] · ✕ remove(custom). Fixed sizes.
        int ctrlW = row;
        for (String dimId : OneBlockConfig.allDimIds()) {
            boolean custom = !OneBlockConfig.isVanillaDim(dimId);
            boolean isStart = dimId.equals(currentStartId());
            boolean selected = dimId.equals(selectedDim);
            // The select button takes whatever width the star button and, for custom dimensions,
            // the remove button leave, each with a 4 px gutter.
            int selW = lw - ctrlW - 4 - (custom ? ctrlW + 4 : 0);
            var star = class_4185.method_46430(
                    class_2561.method_43470(isStart ? "★" : "☆"),
                    btn -> { setStartDim(dimId); this.method_41843(); })
                .method_46437(ctrlW, row).method_46431();
            star.method_46421(lx);
            trackLeft(star, cy);
            var sel = class_4185.method_46430(
                    class_2561.method_43470((selected ? "▶ " : "") + dimLabel(dimId)),
                    btn -> setDimension(dimId))
                .method_46437(selW, row).method_46431();
            sel.method_46421(lx + ctrlW + 4);
            trackLeft(sel, cy);
            if (custom) {
                var rem = class_4185.method_46430(class_2561.method_43470("✕"),
                        btn -> { removeDim(dimId); this.method_41843(); })
                    .method_46437(ctrlW, row).method_46431();
                rem.method_46421(lx + ctrlW + 4 + selW + 4);
                trackLeft(rem, cy);
            }
            cy += row + vGap;
        }
        var addDim = class_4185.method_46430(class_2561.method_43470("+ Add dimension"),
                btn -> this.field_22787.method_1507(new DimensionPickerScreen(this, parent)))
            .method_46437(lw, row).method_46431();
        addDim.method_46421(lx);
        trackLeft(addDim, cy);
        cy += row + sectionGap;

        // Ages toggle (its OWN row — so it can never overlap the Void toggle below).
        agesOffToggle = class_4286.method_54787(class_2561.method_43470("Ages Off"), this.field_22793)
            .method_54789(lx, 0).method_54794(OneBlockConfig.agesOff)
            .method_54791((cb, val) -> {
                OneBlockConfig.agesOff = val;
                // Turning ages off resets the selection to age 0 with no chest, since the age
                // strip that would pick others goes away.
                if (val) { ageIndex = 0; selectedChestId = null; }
                leftScroll = 0;
                this.method_41843();
            }).method_54788();
        trackLeft(agesOffToggle, cy);
        cy += row + vGap + 2;

        // age fields (reused in the right strip) — created here, positioned below
        nameField = new class_342(field_22793, 0, 0, 100, row, class_2561.method_43470("age name"));
        nameField.method_1880(40);
        nameField.method_47404(class_2561.method_43470("Age name"));
        // A blank name is stored as "Age", so an age never ends up with an empty display name.
        nameField.method_1863(s -> activeAge().name = s.isBlank() ? "Age" : s);

        dropsField = new class_342(field_22793, 0, 0, 44, row, class_2561.method_43470("drops"));
        // The filter allows only up to five digits, so parseInt cannot overflow; the empty string
        // passes the filter but throws, and is then ignored.
        dropsField.method_1890(s -> s.matches("\\d{0,5}"));
        dropsField.method_1863(s -> {
            try { activeAge().dropsToAdvance = Math.max(0, Integer.parseInt(s)); }
            catch (NumberFormatException ignored) {}
        });

        // chest table name (right strip) — only editable when a chest is selected
        chestNameField = new class_342(field_22793, 0, 0, 100, row, class_2561.method_43470("chest name"));
        chestNameField.method_1880(32);
        chestNameField.method_47404(class_2561.method_43470("Chest name"));
        chestNameField.method_1863(s -> {
            ChestTable t = selectedChest();
            if (t != null) t.name = s.isBlank() ? "Chest" : s;
            // The block list is refreshed because its rows show chest names; in the loot tab the
            // list is hidden, so it is skipped.
            if (blockList != null && !showLoot) blockList.refresh(activeAge());
        });

        // Void Block (own row)
        voidBlockToggle = class_4286.method_54787(class_2561.method_43470("Void Block"), this.field_22793)
            .method_54789(lx, 0).method_54794(OneBlockConfig.grindMode)
            .method_54791((cb, val) -> { OneBlockConfig.grindMode = val; applyLeftScroll(); })
            .method_54788();
        trackLeft(voidBlockToggle, cy);
        cy += row + vGap + 2;

        // Block Info (own row)
        infoToggle = class_4286.method_54787(class_2561.method_43470("Block Info"), this.field_22793)
            .method_54789(lx, 0).method_54794(OneBlockConfig.showBlockInfo)
            .method_54791((cb, val) -> OneBlockConfig.showBlockInfo = val)
            .method_54788();
        trackLeft(infoToggle, cy);
        cy += row + vGap + 2;

        // miss (nothingLock %) — above drop
        labelMissY = cy; cy += labelH + 1;
        missField = makeIntBox(lx, lw, "miss", "\\d{0,3}", s -> {
            // Up to three digits are accepted, then clamped to 0..99 and stored as a fraction;
            // typing 150 stores 0.99.
            try { int v = Math.min(99, Math.max(0, Integer.parseInt(s)));
                OneBlockConfig.nothingLock = v / 100.0f; } catch (NumberFormatException ignored) {}
        });
        // The stored fraction is shown as a whole percent, 0.25 becoming 25.
        missField.method_1852(String.valueOf(
            Math.round(OneBlockConfig.nothingLock * 100.0f)));
        trackLeft(missField, cy); cy += fieldH + vGap + 2;

        // drop (dropPenalty, 0–10)
        labelPenaltyY = cy; cy += labelH + 1;
        penaltyField = new class_342(field_22793, lx, 0, lw, fieldH, class_2561.method_43470("drop"));
        penaltyField.method_1852(String.valueOf(OneBlockConfig.dropPenalty));
        // At most three integer digits and two decimals are accepted; the lone "." and the empty
        // string are skipped below because they do not parse.
        penaltyField.method_1890(s -> s.matches("\\d{0,3}(\\.\\d{0,2})?"));
        penaltyField.method_1863(s -> {
            if (s.isEmpty() || s.equals(".")) return;
            // The value is clamped to 0..10 before it is stored, so typing 99 stores 10.
            try { float v = Math.min(10.0f, Math.max(0.0f, Float.parseFloat(s)));
                OneBlockConfig.dropPenalty = v; }
            catch (NumberFormatException ignored) {}
        });
        trackLeft(penaltyField, cy); cy += fieldH + 8;

        // Total content height is recorded before the first scroll pass, because the scroll limit
        // and the thumb size both depend on it.
        leftContentH = cy;
        applyLeftScroll();

        // RIGHT PANE build (age strip + Blocks/Loot + editor + list)
        // every right widget placed with an explicit setY
        boolean stripOn = !OneBlockConfig.agesOff;
        ageStripVisible = stripOn;
        int sRow = Math.max(16, row - 2);
        int sGap = 2;
        int chipW = 20;
        int hy = leftViewTop;

        // Age strip (only when ages are on): # chips, + / −, ◀ ▶ move, age-IO.
        ageStripTop = hy;
        if (stripOn) {
            List<Age> ages = activeAges();
            int cxp = rightX;
            for (int i = 0; i < ages.size(); i++) {
                final int idx = i;
                var chip = class_4185.method_46430(class_2561.method_43470(String.valueOf(i + 1)),
                        btn -> selectAge(idx))
                    .method_46437(chipW, sRow).method_46431();
                chip.method_46421(cxp);
                chip.method_46419(hy);
                // The chip for the current age is disabled, which marks it as selected.
                if (i == ageIndex) chip.field_22763 = false;
                method_37063(chip);
                cxp += chipW + 3;
            }
            var addChip = class_4185.method_46430(class_2561.method_43470("+"), btn -> addAge())
                .method_46437(chipW, sRow).method_46431();
            addChip.method_46421(cxp); addChip.method_46419(hy); method_37063(addChip);
            cxp += chipW + 3;
            var remChip = class_4185.method_46430(class_2561.method_43470("−"), btn -> removeAge())
                .method_46437(chipW, sRow).method_46431();
            remChip.method_46421(cxp); remChip.method_46419(hy);
            // Removing is blocked at one age, which matches the guard in removeAge.
            remChip.field_22763 = ages.size() > 1; method_37063(remChip);
            cxp += chipW + 7;
            var moveLeft = class_4185.method_46430(class_2561.method_43470("◀"), btn -> moveAge(-1))
                .method_46437(chipW, sRow).method_46431();
            moveLeft.method_46421(cxp); moveLeft.method_46419(hy);
            moveLeft.field_22763 = ageIndex > 0; method_37063(moveLeft);
            cxp += chipW + 3;
            var moveRight = class_4185.method_46430(class_2561.method_43470("▶"), btn -> moveAge(1))
                .method_46437(chipW, sRow).method_46431();
            moveRight.method_46421(cxp); moveRight.method_46419(hy);
            moveRight.field_22763 = ageIndex < ages.size() - 1;
            method_37063(moveRight);

            var ageIo = new ItemButton(rightX + rightW - chipW, hy, chipW, sRow,
                    new class_1799(class_1802.field_8407), btn -> this.field_22787.method_1507(new AgeSetScreen(this)));
            ageIo.method_47400(class_7919.method_47407(class_2561.method_43470("Save / load this age")));
            method_37063(ageIo);
            hy += sRow + sGap;

            // Selected age: [name][drops #]
            int dropsBoxW = 40;
            int dropsLabelW = field_22793.method_1727("drops");
            // The name field takes the width left over after the drops box, its label and gaps,
            // and never drops below 60 px.
            int nameW = Math.max(60, rightW - dropsBoxW - dropsLabelW - 12);
            nameField.method_46421(rightX); nameField.method_46419(hy);
            nameField.method_53533(sRow); nameField.method_25358(nameW);
            method_37063(nameField);
            ageDropsLabelX = rightX + nameW + 4;
            ageDropsLabelY = hy + (sRow - 8) / 2;
            dropsField.method_46421(rightX + rightW - dropsBoxW); dropsField.method_46419(hy);
            dropsField.method_53533(sRow); dropsField.method_25358(dropsBoxW);
            method_37063(dropsField);
            hy += sRow + sGap;
        }

        // Blocks / Chest Loot tabs + context-aware action buttons.
        int tRow = sRow + 4;
        // Each tab takes at most a third of the pane, so two tabs plus the context buttons fit on
        // one row.
        int tabW = Math.min(70, (rightW - 8) / 3);
        blocksTab = class_4185.method_46430(class_2561.method_43470("Blocks"),
                btn -> setContentTab(false)).method_46437(tabW, tRow).method_46431();
        lootTab = class_4185.method_46430(class_2561.method_43470("Chest Loot"),
                btn -> setContentTab(true)).method_46437(tabW, tRow).method_46431();
        blocksTab.method_46421(rightX); blocksTab.method_46419(hy);
        blocksTab.field_22763 = showLoot;
        lootTab.method_46421(rightX + tabW + 3); lootTab.method_46419(hy);
        lootTab.field_22763 = !showLoot;
        method_37063(blocksTab); method_37063(lootTab);

        // Tab context buttons — kept clear of the Blocks/Chest Loot tabs.
        int ctxX = rightX + tabW * 2 + 8;
        int sq = tRow;
        int sGapX = 3;
        // In the blocks tab the four action buttons stack leftward from the pane's right edge,
        // each one square plus a 3 px gap further in.
        if (!showLoot) {
            var addWaveBtn = new ItemButton(rightX + rightW - sq, hy, sq, sq,
                    new class_1799(class_1802.field_8441), btn -> addNewWave()).withPlusBadge();
            addWaveBtn.method_47400(class_7919.method_47407(class_2561.method_43470("Add a mob wave")));
            method_37063(addWaveBtn);
            var addBlockBtn = new ItemButton(rightX + rightW - sq * 2 - sGapX, hy, sq, sq,
                    new class_1799(class_1802.field_8270),
                    btn -> this.field_22787.method_1507(new BlockPickerScreen(this))).withPlusBadge();
            addBlockBtn.method_47400(class_7919.method_47407(class_2561.method_43470("Add block to pool")));
            method_37063(addBlockBtn);
            var newGroupBtn = new ItemButton(rightX + rightW - sq * 3 - sGapX * 2, hy, sq, sq,
                    new class_1799(class_1802.field_27023), btn -> addCollection()).withPlusBadge();
            newGroupBtn.method_47400(class_7919.method_47407(class_2561.method_43470("New collection (folder)")));
            method_37063(newGroupBtn);
            var startItemsBtn = new ItemButton(rightX + rightW - sq * 4 - sGapX * 3, hy, sq, sq,
                    new class_1799(class_1802.field_8575), btn -> addStartItem()).withPlusBadge();
            startItemsBtn.method_47400(class_7919.method_47407(class_2561.method_43470(
                "Start items — a collection given to the player on first join")));
            method_37063(startItemsBtn);
        } else {
            // [new chest +][item +][‹ pager ›] placed right after the tabs.
            var newChestBtn = new ItemButton(ctxX, hy, sq, sq,
                    new class_1799(class_1802.field_8106), btn -> addNewChestTable()).withPlusBadge();
            newChestBtn.method_47400(class_7919.method_47407(class_2561.method_43470("New chest table")));
            method_37063(newChestBtn);
            var addItemBtn = new ItemButton(ctxX + sq + sGapX, hy, sq, sq,
                    new class_1799(class_1802.field_8477),
                    btn -> this.field_22787.method_1507(new ItemPickerScreen(this))).withPlusBadge();
            addItemBtn.method_47400(class_7919.method_47407(class_2561.method_43470("Add item to this chest")));
            method_37063(addItemBtn);

            // ‹ name-field › pager, anchored to the right edge, name flexes.
            int pagerX = ctxX + sq * 2 + sGapX * 2 + 4;
            int pagerEnd = rightX + rightW;
            prevChest = class_4185.method_46430(class_2561.method_43470("<"), btn -> shiftChest(-1))
                .method_46437(sq, sq).method_46431();
            nextChest = class_4185.method_46430(class_2561.method_43470(">"), btn -> shiftChest(1))
                .method_46437(sq, sq).method_46431();
            prevChest.method_46421(pagerX); prevChest.method_46419(hy);
            method_37063(prevChest);
            nextChest.method_46421(pagerEnd - sq); nextChest.method_46419(hy);
            method_37063(nextChest);
            // The chest name fills the space between the < and > buttons with at least 24 px, so
            // on narrow panes it may overlap them.
            int nameW = Math.max(24, (pagerEnd - sq) - (pagerX + sq + 2) - 2);
            chestNameField.method_46421(pagerX + sq + 2); chestNameField.method_46419(hy);
            chestNameField.method_53533(sq); chestNameField.method_25358(nameW);
            method_37063(chestNameField);
        }
        hy += tRow + 3;

        // list
        int listY = hy;
        // The list runs down to the footer and keeps at least 40 px even when the strip and tabs
        // use most of the height.
        int listH = Math.max(40, leftViewBottom - listY);
        rightListTop = listY;
        blockList = new BlockListWidget(this.field_22787, rightW, listH, listY, BlockListWidget.ROW_H, this);
        // Both lists are built at the same spot; refreshLists shows only the one for the current
        // tab.
        blockList.method_57714(rightW, listH, listY);
        blockList.method_46421(rightX);
        lootList = new LootListWidget(this.field_22787, rightW, listH, listY, 40, this);
        lootList.method_57714(rightW, listH, listY);
        lootList.method_46421(rightX);
        method_37063(blockList);
        method_37063(lootList);

        // ---- Presets / Done — centred under the right pane (rightX column). ----
        int fy = field_22790 - footerH + 4;
        int fGap = 4;
        int nBtns = 2; // [Presets] [Done]
        // Two footer buttons split the pane width between 52 and 110 px each.
        int btnW = Math.min(110, Math.max(52, (rightW - fGap * (nBtns - 1)) / nBtns));
        int total = btnW * nBtns + fGap * (nBtns - 1);
        // If the screen is narrow, shrink buttons to fit rather than clip.
        if (total > field_22789 - pad * 2) {
            btnW = Math.max(40, (field_22789 - pad * 2 - fGap * (nBtns - 1)) / nBtns);
            total = btnW * nBtns + fGap * (nBtns - 1);
        }
        int fLeft = rightX + Math.max(0, (rightW - total) / 2);
        // final clamp so buttons never spill past the right edge
        fLeft = class_3532.method_15340(fLeft, pad, Math.max(pad, field_22789 - pad - total));
        int step = btnW + fGap;
        presetsButton = class_4185.method_46430(class_2561.method_43470("Presets"),
                btn -> this.field_22787.method_1507(new PresetScreen(this)))
            .method_46433(fLeft, fy).method_46437(btnW, 20).method_46431();
        doneButton = class_4185.method_46430(class_2561.method_43470("Done"),
                btn -> this.method_25419()).method_46433(fLeft + step, fy).method_46437(btnW, 20).method_46431();
        // Reset sits bottom-LEFT, aligned with the left column. Opens a confirmation
        // first unless the user chose to skip it.
        int resetW = class_3532.method_15340(leftW, 48, 72);
        resetButton = class_4185.method_46430(class_2561.method_43470("Reset"), btn -> {
            if (ClientPrefs.skipResetConfirm()) doReset();
            else this.field_22787.method_1507(new ResetConfirmScreen(this, this::doReset));
        }).method_46433(leftX, fy).method_46437(resetW, 20).method_46431();
        method_37063(presetsButton); method_37063(resetButton); method_37063(doneButton);

        // Fields and lists are filled only after every widget exists, because these calls write
        // into nameField, prevChest and the lists.
        reloadAgeFields();
        refreshLists();
        updateTabHighlight();
    }

    /** Board reset to defaults; keep the panel open and re-sync to the new content. */
    private void doReset() {
        OneBlockConfig.resetDefaultAges();
        ageIndex = 0;
        leftScroll = 0;
        this.method_41843();
    }

    /** Reset transient UI selection to defaults (on preset load). */
    public void resetSelectionState() {
        selectedDim = "minecraft:overworld";
        showLoot = false;
        ageIndex = 0;
        selectedChestId = null;
        leftScroll = 0;
    }

    // small builders / helpers

    /** Numeric box: input filtered by the pattern; empty text is not passed on. */
    private class_342 makeIntBox(int x, int w, String name, String filter,
                                 Consumer<String> onChange) {
        class_342 box = new class_342(field_22793, x, 0, w, 18, class_2561.method_43470(name));
        box.method_1890(s -> s.matches(filter));
        box.method_1863(s -> { if (!s.isEmpty()) onChange.accept(s); });
        return box;
    }

    private String dimAgePrefix() {
        if ("minecraft:the_nether".equals(selectedDim)) return "Nether";
        if ("minecraft:the_end".equals(selectedDim)) return "End";
        return "Age";
    }

    /** Short display label for a dimension id. */
    private String dimLabel(String id) {
        if ("minecraft:overworld".equals(id)) return "Overworld";
        if ("minecraft:the_nether".equals(id)) return "Nether";
        if ("minecraft:the_end".equals(id)) return "End";
        return id;
    }

    /** The currently-active starting dimension id. */
    private String currentStartId() {
        return OneBlockConfig.startDimensionId == null
            ? "minecraft:overworld" : OneBlockConfig.startDimensionId;
    }

    /** Make this dimension the player's starting world. Vanilla Overworld clears the override. */
    private void setStartDim(String id) {
        // Overworld is stored as null, which currentStartId reads back as the default.
        OneBlockConfig.startDimensionId = "minecraft:overworld".equals(id) ? null : id;
    }

    /** Remove a custom dimension, falling back to Overworld if it was selected. */
    private void removeDim(String id) {
        OneBlockConfig.removeCustomDim(id);
        if (id.equals(selectedDim)) selectedDim = "minecraft:overworld";
    }

    private void setDimension(String id) {
        selectedDim = id;
        ageIndex = 0;
        selectedChestId = null;
        leftScroll = 0;
        reloadAgeFields();
        refreshLists();
        updateTabHighlight();
        applyLeftScroll();
        this.method_41843();
    }

    private void setContentTab(boolean loot) {
        showLoot = loot;
        // Calling this picks the first chest as selected when none or a stale one was set.
        if (loot) selectedChest(); // default to first chest when entering Chest Loot
        reloadAgeFields();
        refreshLists();
        this.method_41843();
    }

    /** Select a chest table and switch to the Chest Loot tab. Called from the lists. */
    public void openChestLootEditor(String chestId) {
        this.selectedChestId = chestId;
        setContentTab(true);
    }

    private void shiftAge(int delta) {
        List<Age> ages = activeAges();
        if (ages.isEmpty()) return;
        ageIndex = Math.max(0, Math.min(ages.size() - 1, ageIndex + delta));
        selectedChestId = null;
        reloadAgeFields();
        refreshLists();
        updateTabHighlight();
        applyLeftScroll();
    }

    private void shiftChest(int delta) {
        Age age = activeAge();
        if (age.chestTables.isEmpty()) return;
        int idx = 0;
        for (int i = 0; i < age.chestTables.size(); i++) {
            if (age.chestTables.get(i).id.equals(selectedChestId)) { idx = i; break; }
        }
        idx = Math.max(0, Math.min(age.chestTables.size() - 1, idx + delta));
        selectedChestId = age.chestTables.get(idx).id;
        reloadAgeFields();
        refreshLists();
        applyLeftScroll();
    }

    private void addNewChestTable() {
        Age age = activeAge();
        int n = age.chestTables.size() + 1;
        ChestTable t = age.addChestTable("Chest " + n);
        selectedChestId = t.id;
        showLoot = true;
        reloadAgeFields();
        refreshLists();
        updateTabHighlight();
        applyLeftScroll();
    }

    // ---- APIs for the overlay screens ----

    /** Label of the dimension the config is currently editing (for age IO). */
    public String selectedDimLabel() { return dimLabel(selectedDim); }

    /** Name of the age currently open. */
    public String selectedAgeName() {
        Age a = activeAge();
        return a.name == null ? "Age" : a.name;
    }

    /** A deep copy of the current age. */
    public List<Age> copySelectedAge() {
        return Age.copyList(List.of(activeAge()));
    }

    /** Insert loaded ages into the ACTIVE dimension after the current age. */
    public void addLoadedAges(List<Age> loaded) {
        if (loaded == null || loaded.isEmpty()) return;
        List<Age> ages = activeAges();
        // Loaded ages go right after the current one, or at the end if the index is past it;
        // copies are inserted so the caller's list stays detached.
        int at = Math.min(ageIndex + 1, ages.size());
        ages.addAll(at, Age.copyList(loaded));
        ageIndex = at;
        selectedChestId = null;
        reloadAgeFields();
        refreshLists();
        this.method_41843();
    }

    private void selectAge(int i) {
        List<Age> ages = activeAges();
        ageIndex = Math.max(0, Math.min(ages.size() - 1, i));
        selectedChestId = null;
        reloadAgeFields();
        refreshLists();
        this.method_41843();
    }

    private void addAge() {
        List<Age> ages = activeAges();
        int n = ages.size() + 1;
        Age a = new Age(dimAgePrefix() + " " + n, 50);
        ages.add(a);
        ageIndex = ages.size() - 1;
        selectedChestId = null;
        reloadAgeFields();
        refreshLists();
        this.method_41843();
    }

    private void removeAge() {
        List<Age> ages = activeAges();
        if (ages.size() <= 1) return;
        ages.remove(ageIndex);
        // After a removal the selection moves to the previous age, or stays at 0 when the first
        // was removed.
        ageIndex = Math.max(0, ageIndex - 1);
        selectedChestId = null;
        reloadAgeFields();
        refreshLists();
        this.method_41843();
    }

    private void moveAge(int delta) {
        List<Age> ages = activeAges();
        int j = ageIndex + delta;
        // A move past either end is ignored, which matches the disabled ◀ and ▶ buttons.
        if (j < 0 || j >= ages.size()) return;
        Age a = ages.remove(ageIndex);
        ages.add(j, a);
        ageIndex = j;
        selectedChestId = null;
        reloadAgeFields();
        refreshLists();
        this.method_41843();
    }

    /** Push the active age's values into the right-pane fields. */
    private void reloadAgeFields() {
        Age age = activeAge();
        if (nameField != null) nameField.method_1852(age.name == null ? "" : age.name);
        if (dropsField != null) dropsField.method_1852(String.valueOf(age.dropsToAdvance));
        ChestTable chest = selectedChest();
        if (chestNameField != null) {
            chestNameField.method_1852(chest == null ? "" : (chest.name == null ? "" : chest.name));
            // The chest name is editable only while a chest is selected; otherwise the field is
            // cleared and locked.
            chestNameField.method_1888(chest != null);
        }
        // prevChest exists only after the loot tab has been built once; nextChest is created at
        // the same time.
        if (prevChest != null) {
            int idx = chestIndex();
            int count = age.chestTables.size();
            prevChest.field_22763 = count > 1 && idx > 0;
            nextChest.field_22763 = count > 1 && idx < count - 1;
        }
    }

    private int chestIndex() {
        Age age = activeAge();
        for (int i = 0; i < age.chestTables.size(); i++) {
            if (age.chestTables.get(i).id.equals(selectedChestId)) return i;
        }
        // An id that is not found maps to index 0, the same fallback selectedChest uses.
        return 0;
    }

    /** Push editor + list data into the lists. Missing data stays empty until added. */
    private void refreshLists() {
        if (blockList != null) {
            blockList.refresh(activeAge());
            blockList.field_22764 = !showLoot;
            blockList.field_22763 = !showLoot;
        }
        if (lootList != null) {
            ChestTable t = selectedChest();
            lootList.refresh(t == null ? List.of() : t.loot);
            lootList.field_22764 = showLoot;
            // The loot list takes input only when a chest exists, so there are no edits into a
            // detached list.
            lootList.field_22763 = showLoot && t != null;
        }
    }

    private void updateTabHighlight() {
        applyLeftScroll(); // keeps the inactive tab greyed out + visibility in sync
    }

    // add / edit / remove actions (client-side mutation)

    public void removeBlock(class_2248 b) {
        activeMap().remove(b);
        activeAge().setSelfDrop(b, false);
        refreshLists();
    }

    /** Toggle whether a block self-drops when broken (vs only dropping items). */
    public void setBlockSelfDrop(class_2248 b, boolean selfDrop) {
        activeAge().setSelfDrop(b, selfDrop);
    }

    /** Open the wave editor for an existing wave by id. */
    public void openWaveEditor(String waveId) {
        for (MobWave w : activeWaves()) {
            if (w.id.equals(waveId)) { this.field_22787.method_1507(new WaveEditorScreen(this, w)); return; }
        }
    }

    /** Delete a wave by id (defensive — null/unknown is a no-op). */
    public void removeWave(String id) {
        // A null id never matches, so the call does nothing instead of removing waves that have no
        // id.
        activeWaves().removeIf(w -> id != null && id.equals(w.id));
        refreshLists();
    }

    // ---- collection folders ----

    /** Create a new empty collection (folder) containing blocks/items mixed in freely. */
    private void addCollection() {
        Age age = activeAge();
        // Content is synced before adding so the new folder lands in an up-to-date list, and its
        // number counts the existing folders.
        age.syncContent();
        age.content.add(ContentNode.group("Collection " + (countGroups(age) + 1)));
        showLoot = false;
        refreshLists();
        updateTabHighlight();
        applyLeftScroll();
    }

    private int countGroups(Age age) {
        int n = 0;
        for (ContentNode c : age.content) if (c.isGroup()) n++;
        return n;
    }

    // ---- special "Start Items" collections (a collection given on first join) ----

    /** Ensure the single "Start Items" collection exists, creating it (pinned first) if needed. */
    private ContentNode ensureStartKitGroup() {
        Age age = activeAge();
        age.syncContent();
        for (ContentNode n : age.content) {
            if (n.isGroup() && n.startKit) return n;
        }
        ContentNode g = ContentNode.group("Start Items");
        g.startKit = true;
        // Start Items is kept at the top, and colours are reassigned so it does not share a colour
        // with an existing folder.
        age.content.add(0, g);
        ContentNode.assignDistinctColors(age.content);
        return g;
    }

    /** Open the item picker; each chosen item joins the Start Items collection at count 1. */
    public void addStartItem() {
        ensureStartKitGroup();
        showLoot = false;
        updateTabHighlight();
        this.field_22787.method_1507(new ItemPickerScreen(this, item -> {
            class_2960 key = class_7923.field_41178.method_10221(item);
            if (key != null) {
                // The group is looked up again because the picker runs later, after the content
                // may have been rebuilt.
                ensureStartKitGroup().children.add(
                    ContentNode.itemLeaf(key.toString(), 1));
            }
            refreshLists();
        }));
    }

    /** Delete a single leaf from whichever collection holds it (incl. Start Items). */
    public void removeContentLeaf(ContentNode node) {
        List<ContentNode> content = activeAge().content;
        // A top-level leaf is removed directly; otherwise only the first folder that holds it
        // loses it.
        if (content.remove(node)) { refreshLists(); return; }
        for (ContentNode g : content) {
            if (g.isGroup() && g.children.remove(node)) break;
        }
        refreshLists();
    }

    /** Toggle a collection's expand/collapse and re-show the list. */
    public void toggleCollapse(String groupId) {
        for (ContentNode n : activeAge().content) {
            if (n.isGroup() && n.groupId.equals(groupId)) { n.collapsed = !n.collapsed; break; }
        }
        refreshLists();
    }

    /** Rename a collection; blank names fall back to "Collection". */
    public void renameCollection(String groupId, String name) {
        for (ContentNode n : activeAge().content) {
            if (n.isGroup() && n.groupId.equals(groupId)) {
                n.groupName = (name == null || name.isBlank()) ? "Collection" : name;
                break;
            }
        }
    }

    /** Delete a collection, spilling its blocks/items back into the top level at its position. */
    public void removeCollection(String groupId) {
        List<ContentNode> content = activeAge().content;
        for (int i = 0; i < content.size(); i++) {
            ContentNode n = content.get(i);
            if (n.isGroup() && groupId.equals(n.groupId)) {
                content.remove(i);
                // Deleting Start Items discards its items instead of spilling them.
                if (!n.startKit) content.addAll(i, n.children);
                n.children.clear();
                break;
            }
        }
        refreshLists();
    }

    private void addNewWave() {
        // Create a blank wave and open the editor.
        List<MobWave> waves = activeWaves();
        MobWave w = new MobWave("Wave " + (waves.size() + 1));
        waves.add(w);
        showLoot = false;
        refreshLists();
        updateTabHighlight();
        applyLeftScroll();
        this.field_22787.method_1507(new WaveEditorScreen(this, w));
    }

    // ---- methods used by WaveEditorScreen ----

    /** Append a fresh blank wave and hand it back so the editor can open it. */
    public MobWave newWaveFromEditor() {
        List<MobWave> waves = activeWaves();
        MobWave w = new MobWave("Wave " + (waves.size() + 1));
        waves.add(w);
        showLoot = false;
        refreshLists();
        updateTabHighlight();
        applyLeftScroll();
        return w;
    }

    public void removeChestTable(String id) {
        activeAge().removeChestTable(id);
        if (id != null && id.equals(selectedChestId)) selectedChestId = null;
        selectedChest();
        reloadAgeFields();
        refreshLists();
    }

    public void updateWeight(class_2248 b, float weight) {
        activeMap().put(b, LootEntry.clampWeight(weight));
    }

    public void updateChestPoolWeight(String id, float weight) {
        ChestTable t = activeAge().findChest(id);
        if (t != null) t.poolWeight = Math.max(0.0f, weight);
    }

    public void updateChestChance(String id, float chance) {
        ChestTable t = activeAge().findChest(id);
        if (t != null) t.spawnChance = Math.max(0.0f, Math.min(1.0f, chance));
    }

    public void setChestOneOff(String id, boolean oneOff) {
        ChestTable t = activeAge().findChest(id);
        if (t != null) t.oneOff = oneOff;
    }

    public void addBlock(class_2248 b) {
        activeMap().putIfAbsent(b, 1.0f);
        showLoot = false;
        refreshLists();
        updateTabHighlight();
    }

    public void addLootItem(class_1792 item) {
        ChestTable t = selectedChest();
        if (t == null) {
            t = activeAge().addChestTable("Chest 1");
            selectedChestId = t.id;
        }
        for (LootEntry e : t.loot) {
            if (e.item == item) {
                // Picking an item already in the chest raises its maximum count by one, capped at
                // 64, rather than adding a duplicate row.
                e.maxCount = Math.min(64, e.maxCount + 1);
                showLoot = true;
                reloadAgeFields();
                refreshLists();
                updateTabHighlight();
                return;
            }
        }
        t.loot.add(new LootEntry(item, 1.0f, 1, 1));
        showLoot = true;
        reloadAgeFields();
        refreshLists();
        updateTabHighlight();
    }

    public void removeLoot(int index) {
        List<LootEntry> loot = activeLootMutable();
        if (index >= 0 && index < loot.size()) {
            loot.remove(index);
            refreshLists();
        }
    }

    public void updateLootMin(int index, int min) {
        List<LootEntry> loot = activeLootMutable();
        if (index >= 0 && index < loot.size()) {
            LootEntry e = loot.get(index);
            e.minCount = Math.max(1, min);
            // The maximum is pushed up to match a raised minimum, so min <= max always holds.
            if (e.maxCount < e.minCount) e.maxCount = e.minCount;
        }
    }

    public void updateLootMax(int index, int max) {
        List<LootEntry> loot = activeLootMutable();
        if (index >= 0 && index < loot.size()) {
            LootEntry e = loot.get(index);
            e.maxCount = Math.max(e.minCount, max);
        }
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    // ---- left-column mouse scrolling ----

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scroll the left config column when the wheel is over it.
        if (mouseX >= leftX && mouseX < rightX
                && mouseY >= leftViewTop && mouseY < leftViewBottom
                && maxLeftScroll() > 0) {
            // Each wheel notch moves the column 14 px; the clamp in applyLeftScroll keeps the
            // offset in range.
            leftScroll -= scrollY * 14;
            applyLeftScroll();
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && isOverLeftScrollTrack(mouseX, mouseY)) {
            scrollLeftToMouseY(mouseY);
            draggingLeftScroll = true;
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag is ignored once nothing can scroll, such as after a resize, but the flag is still
        // cleared on release.
        if (draggingLeftScroll && button == 0 && maxLeftScroll() > 0) {
            scrollLeftToMouseY(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingLeftScroll) {
            draggingLeftScroll = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    // ---- render ----

    @Override
    public void method_25394(class_332 gui, int mouseX, int mouseY, float partialTick) {
        super.method_25394(gui, mouseX, mouseY, partialTick);

        // Title with a manual offset shadow.
        gui.method_51433(field_22793, this.field_22785.getString(), leftX + 1, 5, 0x80000000, false);
        gui.method_51439(field_22793, this.field_22785, leftX, 4, 0xFFFFFFFF, false);

        // Left|right divider in the gap between panes.
        int divX = rightX - gap / 2;
        gui.method_25294(divX, leftViewTop, divX + 1, leftViewBottom, 0x40FFFFFF);

        // "drops" label next to the age-drops field (the box has no prompt text).
        if (ageStripVisible) {
            gui.method_51433(field_22793, "drops", ageDropsLabelX, ageDropsLabelY, 0xFFE0E0E0, false);
        }

        // Contextual empty-state hints, kept inside the list band.
        if (showLoot && lootList != null && selectedChest() == null) {
            String hint = "No chest tables — use the chest + icon";
            int hx = rightX + Math.max(0, (rightW - field_22793.method_1727(hint)) / 2);
            // Hints sit about a third of the way down the list band, and at least 20 px below its
            // top.
            int hintY = rightListTop + Math.max(20, (leftViewBottom - rightListTop) / 3);
            gui.method_51433(field_22793, hint, hx, hintY, 0xFFAAAAAA, false);
        } else if (showLoot && lootList != null && activeLoot().isEmpty()) {
            String hint = "Empty loot — use the item + icon to add items";
            int hx = rightX + Math.max(0, (rightW - field_22793.method_1727(hint)) / 2);
            int hintY = rightListTop + Math.max(20, (leftViewBottom - rightListTop) / 3);
            gui.method_51433(field_22793, hint, hx, hintY, 0xFFAAAAAA, false);
        }

        // Float the labels for the void-only left widgets; gate them to mode + viewport.
        gui.method_44379(leftX - 1, leftViewTop, leftContentRight + 1, leftViewBottom);
        if (OneBlockConfig.grindMode) {
            drawScrolledLabel(gui, "Nothing chance %", leftX, labelMissY, 0xFFE0E0E0);
            drawScrolledLabel(gui, "Drop penalty", leftX, labelPenaltyY, 0xFFE0E0E0);
        }

        // Render managed left widgets (visibility already set by applyLeftScroll).
        for (class_339 w : leftWidgets) {
            if (w.field_22764) w.method_25394(gui, mouseX, mouseY, partialTick);
        }
        gui.method_44380();

        // Draw the scrollbar only when the column actually scrolls.
        if (maxLeftScroll() > 0) {
            int barH = leftScrollBarHeight();
            int barY = leftScrollBarY();
            int barX = leftScrollBarX;
            int barW = leftScrollBarW();
            gui.method_25294(barX, leftViewTop, barX + barW, leftViewBottom, 0x80000000);
            int thumbColor = draggingLeftScroll ? 0xFFFFFFFF : 0xE0FFFFFF;
            gui.method_25294(barX, barY, barX + barW, barY + barH, thumbColor);
        }
    }

    private void drawScrolledLabel(class_332 gui, String text, int x, int contentY, int color) {
        int y = leftViewTop + contentY - leftScroll;
        // Labels are about 9 px tall; any that are entirely outside the viewport are skipped.
        if (y + 9 < leftViewTop || y > leftViewBottom) return;
        gui.method_51433(field_22793, text, x + 1, y + 1, 0xC0000000, false);
        gui.method_51433(field_22793, text, x, y, color, false);
    }
}
