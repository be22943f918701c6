package com.zenreria.onevoid.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_6379;
import net.minecraft.class_7923;

/**
 * Scrolling grid of item icons for the pickers: each row holds as many {@link ItemButton}s as fit
 * the row width; pressing one hands its item to the pick callback.
 */
public class ItemGridList extends class_4265<ItemGridList.Row> {
    /** Slot size in pixels: an 18px button plus a 2px gap; also the row height. */
    private static final int SLOT = 20;

    private final Consumer<class_1792> onPick;
    /**
     * Empty until setItems() is called.
     */
    private List<class_1792> items = List.of();

    public ItemGridList(class_310 mc, int width, int height, int y, Consumer<class_1792> onPick) {
        super(mc, width, height, y, SLOT);
        this.onPick = onPick;
    }

    public void setItems(List<class_1792> items) {
        this.items = items;
        // Any earlier search text stops applying, and every item is shown again.
        applyFilter("");
    }

    /** Keeps the items whose display name or id contains the text (case-insensitive) and rebuilds the rows. */
    public void applyFilter(String text) {
        String q = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        // Old rows are dropped before the rebuild.
        method_25339();
        // For example, a widget 300px wide gives a row width of 280, which holds 14 columns. There
        // is always at least 1 column.
        int cols = Math.max(1, method_25322() / SLOT);
        List<class_1792> row = new ArrayList<>();
        for (class_1792 item : items) {
            if (!q.isEmpty() && !matches(item, q)) continue;
            row.add(item);
            // A full row is handed off and a new list started, so no two rows share a list.
            if (row.size() == cols) { method_25321(new Row(row)); row = new ArrayList<>(); }
        }
        // The last, partly filled row.
        if (!row.isEmpty()) method_25321(new Row(row));
    }

    private static boolean matches(class_1792 item, String q) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        // The name is taken from a one-item stack. The id is compared against the lowercased
        // query.
        return item.method_7864(new class_1799(item)).getString().toLowerCase(Locale.ROOT).contains(q)
                || (id != null && id.toString().contains(q));
    }

    /** Rows fill the widget width minus the scrollbar gutter. */
    @Override public int method_25322() { return Math.max(SLOT, field_22758 - 20); }
    /**
     * The scrollbar sits 6px inside the right edge.
     */
    @Override protected int method_25329() { return method_46426() + field_22758 - 6; }

    public class Row extends class_4265.class_4266<Row> {
        private final List<ItemButton> buttons = new ArrayList<>();

        Row(List<class_1792> rowItems) {
            for (class_1792 item : rowItems) {
                // Created at 0,0; the real position is set on each render.
                buttons.add(new ItemButton(0, 0, SLOT - 2, SLOT - 2, new class_1799(item), b -> onPick.accept(item)));
            }
        }

        @Override public List<? extends class_364> method_25396() { return buttons; }
        @Override public List<? extends class_6379> method_37025() { return buttons; }

        @Override
        public void method_25343(class_332 ctx, int index, int top, int left, int width, int height,
                                 int mouseX, int mouseY, boolean hovering, float delta) {
            for (int i = 0; i < buttons.size(); i++) {
                ItemButton b = buttons.get(i);
                // Positions are set every frame because scrolling moves the rows. Button i sits at
                // left + i * 20.
                b.method_46421(left + i * SLOT); b.method_46419(top);
                b.method_25394(ctx, mouseX, mouseY, delta);
            }
        }
    }
}
