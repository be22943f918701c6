/*
 * Edits a MobWave in place. Each field and list change is written into wave, or into
 * parent.activeAge() for spacing, as it happens, so there is no separate save step. computeMetrics
 * derives the two-pane layout from the window size at the start of method_25426. method_25394
 * reads those fields plus the label positions recorded during method_25426, so drawing depends on
 * method_25426 having run. Mob rows are rebuilt from wave.mobs when a mob is added or removed; min
 * and max edits change entries without a rebuild.
 */
package com.zenreria.onevoid.client;

import com.zenreria.onevoid.LootEntry;
import com.zenreria.onevoid.MobEntry;
import com.zenreria.onevoid.MobWave;

import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Edits one mob wave: its name, its pick weight, the active age's wave spacing
 * {@code n}, and the wave's list of mobs (each with min/max count).
 */
public class WaveEditorScreen extends class_437 {

    private final OneVoidConfigScreen parent;
    private final MobWave wave;
    private class_342 nameField;
    /**
     * Null until method_25426 runs, which is why addMob and removeMob test it before refreshing.
     */
    private MobListWidget list;

    // Live, window-relative layout (recomputed from the current size).
    private int pad, footerH, titleH;
    private int leftX, leftW, rightX, rightW, gap;
    private int viewTop, viewBottom, listHeaderH;
    private int labelWeightY, labelSpacingY;

    public WaveEditorScreen(OneVoidConfigScreen parent, MobWave wave) {
        super(class_2561.method_43470("Edit Wave"));
        this.parent = parent;
        this.wave = wave;
    }

    /** Derive spacing/panel metrics from the live window size. */
    private void computeMetrics() {
        pad = class_3532.method_15340(Math.min(this.field_22789, this.field_22790) / 50, 4, 10);
        footerH = class_3532.method_15340(this.field_22790 / 16, 26, 34);
        titleH = 16;
        listHeaderH = 14;
        gap = 8;
        // Left pane is a fixed proportion of the width so it stays usable, while
        // the mob list on the right absorbs all extra width.
        int idealLeft = this.field_22789 * 30 / 100;
        leftW = class_3532.method_15340(idealLeft, 150, 220);
        // Windows under 360 wide replace the 30 percent figure with 40 percent and the bounds 130
        // and 160.
        if (this.field_22789 < 360) leftW = class_3532.method_15340(this.field_22789 * 40 / 100, 130, 160);
        leftX = pad;
        rightX = leftX + leftW + gap;
        // The right pane takes the width left after the padding, left pane and gap, but never less
        // than 80. With pad 10 and leftW 200, rightX is 218 and a 640-wide window gives rightW
        // 412.
        rightW = Math.max(80, this.field_22789 - rightX - pad);
        viewTop = titleH + 4;
        viewBottom = this.field_22790 - footerH;
    }

    @Override
    protected void method_25426() {
        computeMetrics();

        int lx = leftX;
        int lw = leftW;
        int row = 20;
        int vGap = 5;
        int sectionGap = 10;
        int labelH = 10;

        int cy = viewTop;
        nameField = new class_342(this.field_22793, lx, cy, lw, row, class_2561.method_43470("wave name"));
        nameField.method_1880(32);
        nameField.method_47404(class_2561.method_43470("Wave name"));
        // The text is set before the listener is attached, so filling the field writes nothing
        // back. A null name shows as empty and stays null until the player edits the field.
        nameField.method_1852(wave.name == null ? "" : wave.name);
        // Clearing the field stores Wave rather than an empty name.
        nameField.method_1863(s -> wave.name = s.isBlank() ? "Wave" : s);
        this.method_37063(nameField);
        cy += row + sectionGap;

        labelWeightY = cy; cy += labelH + 1;
        class_342 weightField = new class_342(this.field_22793, lx, cy, lw, row, class_2561.method_43470("w"));
        weightField.method_1880(6);
        // Accepts up to three digits with an optional point and up to two decimals, such as 12.5
        // or .75.
        weightField.method_1890(s -> s.matches("\\d{0,3}(\\.\\d{0,2})?"));
        weightField.method_1852(LootEntry.formatWeight(wave.weight));
        weightField.method_1863(s -> {
            // An empty entry or a lone point keeps the last parsed weight instead of writing zero.
            if (s.isEmpty() || s.equals(".")) return;
            try { wave.weight = Math.max(0f, Float.parseFloat(s)); } catch (NumberFormatException ignored) {}
        });
        this.method_37063(weightField);
        cy += row + sectionGap;

        labelSpacingY = cy; cy += labelH + 1;
        class_342 spacingField = new class_342(this.field_22793, lx, cy, lw, row, class_2561.method_43470("n"));
        spacingField.method_1880(6);
        spacingField.method_1890(s -> s.matches("\\d{0,6}"));
        // The value lives on parent.activeAge(), not on wave. It is shown and stored as at least
        // 1, so typing 0 stores 1.
        spacingField.method_1852(String.valueOf(Math.max(1, parent.activeAge().avgSpacing)));
        spacingField.method_1863(s -> {
            if (s.isEmpty()) return;
            try { parent.activeAge().avgSpacing = Math.max(1, Integer.parseInt(s)); } catch (NumberFormatException ignored) {}
        });
        this.method_37063(spacingField);
        cy += row + sectionGap;

        // Mob list occupies the full right pane and scrolls.
        int listY = viewTop + listHeaderH;
        // The list starts below the 14-pixel header and keeps at least 40 pixels of height on
        // short windows.
        int listH = Math.max(40, viewBottom - listY);
        list = new MobListWidget(this.field_22787, rightW, listH, listY, 40, this);
        list.method_57714(rightW, listH, listY);
        list.method_46421(rightX);
        list.refresh(wave.mobs);
        this.method_37063(list);

        // Footer row: Add Wave / Add Mob / Back.
        int fy = this.field_22790 - footerH + 4;
        class_4185 addWave = class_4185.method_46430(class_2561.method_43470("+ Add Wave"),
                b -> addAnotherWave()).method_46433(lx, fy).method_46437(lw, 20).method_46431();
        this.method_37063(addWave);

        int rGap = 4;
        // Add Mob sits at the pane's left edge and Back is right-aligned, each about half the
        // pane. A rightW of 412 gives two 204-wide buttons with a 4-pixel gap between them.
        int rHalf = Math.max(60, (rightW - rGap) / 2);
        class_4185 addMob = class_4185.method_46430(class_2561.method_43470("+ Add Mob"),
                b -> this.field_22787.method_1507(new EntityPickerScreen(this)))
                .method_46433(rightX, fy).method_46437(rHalf, 20).method_46431();
        this.method_37063(addMob);
        class_4185 back = class_4185.method_46430(class_2561.method_43470("Back"),
                b -> method_25419()).method_46433(rightX + rightW - rHalf, fy).method_46437(rHalf, 20).method_46431();
        this.method_37063(back);
    }

    private void addAnotherWave() {
        // Edits to the current wave are already stored, so switching to the new wave's editor
        // loses nothing.
        MobWave next = parent.newWaveFromEditor();
        this.field_22787.method_1507(new WaveEditorScreen(parent, next));
    }

    // ---- Mob list helpers ----

    public void addMob(class_1299<?> type) {
        // New mobs start with counts 1 to 1 and 1.0f as the other MobEntry argument.
        wave.mobs.add(new MobEntry(type, 1.0f, 1, 1));
        if (list != null) list.refresh(wave.mobs);
    }

    public void updateMobMin(int index, int value) {
        if (index >= 0 && index < wave.mobs.size()) {
            MobEntry e = wave.mobs.get(index);
            // The minimum is at least 1 and drags the maximum up with it: min 1, max 2 and value 5
            // give min 5 and max 5.
            e.minCount = Math.max(1, value);
            if (e.maxCount < e.minCount) e.maxCount = e.minCount;
        }
    }

    public void updateMobMax(int index, int value) {
        if (index >= 0 && index < wave.mobs.size()) {
            MobEntry e = wave.mobs.get(index);
            // The maximum never falls below the current minimum: with min 3, a value of 1 stores
            // 3.
            e.maxCount = Math.max(e.minCount, value);
        }
    }

    public void removeMob(int index) {
        if (index >= 0 && index < wave.mobs.size()) {
            // Out-of-range indices are ignored. Removal shifts later entries down, and refresh
            // rebuilds the rows from the shorter list.
            wave.mobs.remove(index);
            if (list != null) list.refresh(wave.mobs);
        }
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(ctx, mouseX, mouseY, deltaTicks);

        // Title with a manual drop shadow.
        ctx.method_51433(this.field_22793, this.field_22785.getString(), leftX + 1, 5, 0x80000000, false);
        ctx.method_51439(this.field_22793, this.field_22785, leftX, 4, 0xFFFFFFFF, false);

        // Vertical divider between the stacked left pane and the mob list.
        int divX = rightX - gap / 2;
        ctx.method_25294(divX, viewTop, divX + 1, viewBottom, 0x40FFFFFF);

        // "Mobs in this wave" header above the list.
        String listTitle = "Mobs in this wave (spawn as full mobs)";
        ctx.method_51433(this.field_22793, listTitle, rightX + 1, viewTop + 3, 0x80000000, false);
        ctx.method_51433(this.field_22793, listTitle, rightX, viewTop + 2, 0xFFE0E0E0, false);

        // The hint is centred in the right pane and placed a third of the view height below the
        // header, at least 20 pixels down. With viewTop 20 and viewBottom 330, hy is 20 + 14 + 103
        // = 137.
        if (list != null && wave.mobs.isEmpty()) {
            String hint = "No mobs yet \u2014 use + Add Mob";
            int hx = rightX + Math.max(0, (rightW - this.field_22793.method_1727(hint)) / 2);
            int hy = viewTop + listHeaderH + Math.max(20, (viewBottom - viewTop) / 3);
            ctx.method_51433(this.field_22793, hint, hx, hy, 0xFFAAAAAA, false);
        }

        // Left-pane field labels.
        drawLabel(ctx, "Pick weight (this wave)", labelWeightY, 0xFFFFCC88);
        drawLabel(ctx, "Waves: ~1 per N blocks (age)", labelSpacingY, 0xFFE0E0E0);
    }

    private void drawLabel(class_332 ctx, String text, int y, int color) {
        drawLabel(ctx, text, leftX, y, color);
    }

    private void drawLabel(class_332 ctx, String text, int x, int y, int color) {
        // Draws a copy in 0xC0000000 one pixel down and right, then the text itself on top of it.
        ctx.method_51433(this.field_22793, text, x + 1, y + 1, 0xC0000000, false);
        ctx.method_51433(this.field_22793, text, x, y, color, false);
    }
}
