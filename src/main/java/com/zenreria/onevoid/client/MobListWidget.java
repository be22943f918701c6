/*
 * Lists a wave's mob entries as rows with a spawn egg, a name, editable min and max counts and a
 * remove button, reusing LootListWidget's count boxes and row layout. Each row passes the index it
 * was built with to the wave editor's update and remove methods, so refresh has to run again after
 * the list changes.
 */
package com.zenreria.onevoid.client;

import com.zenreria.onevoid.MobEntry;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_6379;

/**
 * The wave editor's list: a row per mob of the wave (spawn egg, name, min and max count, remove).
 * Edits go through the wave editor by row index.
 */
public class MobListWidget extends class_4265<MobListWidget.Entry> {
    private final WaveEditorScreen parent;

    public MobListWidget(class_310 mc, int width, int height, int y, int itemHeight, WaveEditorScreen parent) {
        super(mc, width, height, y, itemHeight);
        this.parent = parent;
    }

    /** Rebuilds every row from the list, so row indices match list indices. */
    public void refresh(List<MobEntry> mobs) {
        method_25339();
        for (int i = 0; i < mobs.size(); i++) method_25321(new Entry(i, mobs.get(i)));
    }

    /**
     * Rows are the widget width less a 24-pixel scrollbar gutter, with a floor of 200.
     */
    @Override public int method_25322() { return Math.max(200, field_22758 - 24); }
    @Override protected int method_25329() { return method_46426() + field_22758 - 6; }

    public class Entry extends class_4265.class_4266<Entry> {
        private final MobEntry mob;
        private final class_1799 egg;
        private final class_342 min, max;
        private final class_4185 delete;

        Entry(int index, MobEntry mob) {
            this.mob = mob;
            // Falls back to the generic icon from MobEggs when the type is null or has no egg.
            this.egg = MobEggs.eggFor(mob.type);
            class_327 font = class_310.method_1551().field_1772;
            this.min = LootListWidget.countBox(font, "min", mob.minCount);
            this.max = LootListWidget.countBox(font, "max", mob.maxCount);
            min.method_1863(s -> {
                // Empty text is ignored so a cleared box sends nothing; only up to three digits
                // reach parseInt.
                if (s.isEmpty()) return;
                parent.updateMobMin(index, Integer.parseInt(s));
                // Rewrites the max box whenever its text no longer matches the entry's max after
                // the min update.
                if (!max.method_1882().equals(String.valueOf(mob.maxCount))) max.method_1852(String.valueOf(mob.maxCount));
            });
            max.method_1863(s -> { if (!s.isEmpty()) parent.updateMobMax(index, Integer.parseInt(s)); });
            this.delete = class_4185.method_46430(class_2561.method_43470("X"), b -> parent.removeMob(index))
                    .method_46437(20, 18).method_46431();
        }

        @Override public List<? extends class_364> method_25396() { return List.of(min, max, delete); }
        @Override public List<? extends class_6379> method_37025() { return List.of(min, max, delete); }

        @Override
        public void method_25343(class_332 gui, int index, int top, int left, int width, int height,
                                 int mouseX, int mouseY, boolean hovering, float delta) {
            class_327 font = class_310.method_1551().field_1772;
            // A null type is shown as "?" instead of a name.
            String name = mob.type == null ? "?" : mob.type.method_5897().getString();
            LootListWidget.renderCountRow(gui, font, egg, name, min, max, delete, top, left, width, height, mouseX, mouseY, delta);
        }
    }
}
