/*
 * Lists the selected chest's loot entries as rows with an icon, a name, editable min and max
 * counts and a remove button. Each row keeps the index it was built with and passes it, with the
 * parsed text, to the config screen's update and remove methods, so the rows must be rebuilt with
 * refresh whenever the list changes order or length. The static countBox and renderCountRow are
 * shared with the mob list, which builds and lays out its rows the same way.
 */
package com.zenreria.onevoid.client;

import com.zenreria.onevoid.LootEntry;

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
 * The Chest Loot tab's list: a row per loot entry of the selected chest (icon, name, min and max
 * count, remove). Edits go through the config screen by row index.
 */
public class LootListWidget extends class_4265<LootListWidget.Entry> {
    private final OneVoidConfigScreen parent;

    public LootListWidget(class_310 mc, int width, int height, int y, int itemHeight, OneVoidConfigScreen parent) {
        super(mc, width, height, y, itemHeight);
        this.parent = parent;
    }

    /** Rebuilds every row from the list, so row indices match list indices. */
    public void refresh(List<LootEntry> loot) {
        method_25339();
        for (int i = 0; i < loot.size(); i++) method_25321(new Entry(i, loot.get(i)));
    }

    /**
     * Rows take the widget width less 24 pixels for the scrollbar, but never less than 220.
     */
    @Override public int method_25322() { return Math.max(220, field_22758 - 24); }
    /**
     * The scrollbar sits 6 pixels in from the widget's right edge.
     */
    @Override protected int method_25329() { return method_46426() + field_22758 - 6; }

    public class Entry extends class_4265.class_4266<Entry> {
        private final LootEntry loot;
        private final class_1799 stack;
        private final class_342 min, max;
        private final class_4185 delete;

        Entry(int index, LootEntry loot) {
            this.loot = loot;
            this.stack = new class_1799(loot.item);
            class_327 font = class_310.method_1551().field_1772;
            this.min = countBox(font, "min", loot.minCount);
            this.max = countBox(font, "max", loot.maxCount);
            min.method_1863(s -> {
                // An emptied box is skipped, so clearing it to type a new number sends nothing;
                // the filter admits at most three digits, so parseInt gets 0..999.
                if (s.isEmpty()) return;
                parent.updateLootMin(index, Integer.parseInt(s));
                // A raised minimum may have raised the maximum; show it.
                if (!max.method_1882().equals(String.valueOf(loot.maxCount))) max.method_1852(String.valueOf(loot.maxCount));
            });
            // Same empty-text rule as the min box; the parsed value goes to the config screen by
            // row index.
            max.method_1863(s -> { if (!s.isEmpty()) parent.updateLootMax(index, Integer.parseInt(s)); });
            this.delete = class_4185.method_46430(class_2561.method_43470("X"), b -> parent.removeLoot(index))
                    .method_46437(20, 18).method_46431();
        }

        /**
         * The boxes and the button are listed as children so they get focus, clicks and keys, and
         * are read by narration.
         */
        @Override public List<? extends class_364> method_25396() { return List.of(min, max, delete); }
        @Override public List<? extends class_6379> method_37025() { return List.of(min, max, delete); }

        @Override
        public void method_25343(class_332 gui, int index, int top, int left, int width, int height,
                                 int mouseX, int mouseY, boolean hovering, float delta) {
            class_327 font = class_310.method_1551().field_1772;
            String name = loot.item.method_7864(stack).getString();
            renderCountRow(gui, font, stack, name, min, max, delete, top, left, width, height, mouseX, mouseY, delta);
        }
    }

    /** A count field: digits only (up to three); the value shown is at least 1. */
    static class_342 countBox(class_327 font, String name, int value) {
        // Boxes are 36 pixels wide; renderCountRow advances by the same 36 plus an 8-pixel gap
        // after the min box.
        class_342 box = new class_342(font, 0, 0, 36, 16, class_2561.method_43470(name));
        box.method_1880(3);
        box.method_1890(s -> s.matches("\\d{0,3}"));
        box.method_1852(String.valueOf(Math.max(1, value)));
        return box;
    }

    /** Lays out a count row: icon and name on the first line, "Min [ ] Max [ ]" and X below. */
    static void renderCountRow(class_332 gui, class_327 font, class_1799 icon, String name, class_342 min, class_342 max,
                               class_4185 delete, int top, int left, int width, int height, int mouseX, int mouseY, float delta) {
        // The 16-pixel icon is centred vertically in the row.
        gui.method_51427(icon, left + 4, top + (height - 16) / 2);
        int x = left + 26;
        // Leaves 26 pixels for the icon column and 28 for the remove button, so a 220-wide row
        // allows 166 pixels of name; a longer name is cut so that it plus the ellipsis fits.
        int maxNameW = Math.max(12, width - 26 - 28);
        if (font.method_1727(name) > maxNameW) name = font.method_27523(name, maxNameW - font.method_1727("…")) + "…";
        gui.method_51433(font, name, x, top + 3, 0xFFFFFFFF, false);
        // Puts the 16-pixel boxes near the row's bottom edge, with the labels 4 pixels lower to
        // line up with the box text.
        int fy = top + height - 19;
        gui.method_51433(font, "Min", x, fy + 4, 0xFFD0D0D0, false);
        x += font.method_1727("Min") + 4;
        min.method_46421(x); min.method_46419(fy);
        min.method_25394(gui, mouseX, mouseY, delta);
        x += 36 + 8;
        gui.method_51433(font, "Max", x, fy + 4, 0xFFD0D0D0, false);
        x += font.method_1727("Max") + 4;
        max.method_46421(x); max.method_46419(fy);
        max.method_25394(gui, mouseX, mouseY, delta);
        // The 18-pixel-high button is pinned 22 pixels from the right edge and centred vertically.
        delete.method_46421(left + width - 22); delete.method_46419(top + height / 2 - 9);
        delete.method_25394(gui, mouseX, mouseY, delta);
    }
}
