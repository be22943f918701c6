/*
 * Shows stored preset names as rows that are ROW_H pixels tall. Each Entry sends its button
 * presses back to the owning PresetScreen with that row's name. PresetScreen fills the rows
 * through refresh when it opens, and again after a save or delete succeeds. Each Entry places its
 * buttons from the row bounds it is given on every render, so the layout follows the widget's
 * size.
 */
package com.zenreria.onevoid.client;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_6379;

import org.jetbrains.annotations.Nullable;

/**
 * Scrolling list of saved presets. Each row has Load, Share, and Delete.
 * Used by {@link PresetScreen}.
 */
public class PresetListWidget extends class_4265<PresetListWidget.Entry> {

    /**
     * Row pitch passed to the superclass. The 20-pixel buttons drawn at top + 2 and the label at
     * top + 8 both fit inside it.
     */
    public static final int ROW_H = 26;

    private final PresetScreen parent;

    public PresetListWidget(class_310 mc, int width, int height, int y, PresetScreen parent) {
        super(mc, width, height, y, ROW_H);
        this.parent = parent;
    }

    public void refresh(List<String> names) {
        // method_25339 runs before any row is added. Names are then added in list order with one
        // Entry each, so a duplicate name gives a duplicate row.
        method_25339();
        for (String n : names) method_25321(new Entry(n, parent));
    }

    @Override
    public int method_25322() {
        // Returns field_22758 minus 20, capped at 360: 300 gives 280 and 500 gives 360.
        return Math.min(this.field_22758 - 20, 360);
    }

    @Override
    protected int method_25329() {
        return this.method_46426() + this.field_22758 - 6;
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    public class Entry extends class_4265.class_4266<Entry> {
        private final String name;
        private final class_4185 load;
        private final class_4185 share;
        private final class_4185 delete;

        /**
         * Each lambda captures this row's name, so a button always acts on the preset it was built
         * for. The sizes 48x20 and 20x20 match the offsets used in method_25343.
         */
        Entry(String name, PresetScreen parent) {
            this.name = name;
            this.share = class_4185.method_46430(class_2561.method_43470("Share"),
                    b -> parent.sharePreset(name)).method_46437(48, 20).method_46431();
            this.load = class_4185.method_46430(class_2561.method_43470("Load"),
                    b -> parent.loadPreset(name)).method_46437(48, 20).method_46431();
            this.delete = class_4185.method_46430(class_2561.method_43470("X"),
                    b -> parent.deletePreset(name)).method_46437(20, 20).method_46431();
        }

        @Override
        public List<? extends class_364> method_25396() {
            // Same three buttons in the same order as method_37025. This order is also the one
            // method_25402 tries them in.
            return List.of(share, load, delete);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(share, load, delete);
        }

        @Override
        public boolean method_25402(double mx, double my, int button) {
            // Tries share, then load, then delete. The first one that accepts the press is passed
            // to method_25395 and the search stops; false means no button took it.
            for (class_364 c : method_25396()) {
                if (c.method_25402(mx, my, button)) {
                    method_25395(c);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void method_25343(class_332 ctx, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovering, float deltaTicks) {
            class_327 tr = class_310.method_1551().field_1772;
            // Buttons are laid out right to left with 4-pixel gaps. With left 0 and width 360,
            // delete sits at 338, load at 286 and share at 234.
            int dx = left + width - 22;
            delete.method_46421(dx); delete.method_46419(top + 2);
            delete.method_25394(ctx, mouseX, mouseY, deltaTicks);
            int lx = dx - 4 - 48;
            load.method_46421(lx); load.method_46419(top + 2);
            load.method_25394(ctx, mouseX, mouseY, deltaTicks);
            int sx = lx - 4 - 48;
            share.method_46421(sx); share.method_46419(top + 2);
            share.method_25394(ctx, mouseX, mouseY, deltaTicks);
            // Name label on the left, truncated to avoid the buttons.
            String label = name;
            // Room left of the share button minus 8, never below 20. In the example above this is
            // 234 - 0 - 8 = 226.
            int maxNameWidth = Math.max(20, sx - left - 8);
            if (tr.method_1727(label) > maxNameWidth) {
                // Trims the name to the room that remains after the ellipsis's own width, then
                // appends the ellipsis, so the result still fits maxNameWidth.
                label = tr.method_27523(label, maxNameWidth - tr.method_1727("\u2026")) + "\u2026";
            }
            ctx.method_25303(tr, label, left + 4, top + 8, 0xFFFFFFFF);
        }
    }
}
