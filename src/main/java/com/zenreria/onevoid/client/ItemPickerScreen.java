/*
 * Lets the player pick one item from a searchable, alphabetically ordered grid and hands it to a
 * callback before returning to the parent screen. The item list is sorted once at construction.
 * Init builds the search box, the grid and a Cancel button, and the search box feeds its text into
 * the grid's filter. Choosing an item goes through pick, which runs the callback and then leaves;
 * Cancel and closing leave without calling it. Rendering adds the title and a tooltip for the
 * hovered icon.
 */
package com.zenreria.onevoid.client;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Item picker with search + grid of icon buttons.
 */
public class ItemPickerScreen extends class_437 {
    private final class_437 parent;
    private final Consumer<class_1792> onPick;
    private class_342 search;
    private ItemGridList grid;
    private final List<class_1792> allItems;
    private final String hint;

    // The common case: add the picked item to the age's loot table.
    public ItemPickerScreen(OneVoidConfigScreen parent) {
        this(parent, parent::addLootItem);
    }

    // Generic: hand the picked item to any callback.
    public ItemPickerScreen(class_437 parent, Consumer<class_1792> onPick) {
        // Every registered item except the one excluded constant.
        this(parent, "Select Item", "Search items...", class_7923.field_41178.method_10220()
                .filter(i -> i != class_1802.field_8162), onPick);
    }

    /** A picker over the given items under its own title and search hint. */
    protected ItemPickerScreen(class_437 parent, String title, String hint, Stream<class_1792> items,
                               Consumer<class_1792> onPick) {
        super(class_2561.method_43470(title));
        this.parent = parent;
        this.hint = hint;
        this.onPick = onPick;
        // Built once per screen, sorted by display name so the grid order is alphabetical.
        this.allItems = items
                .sorted(Comparator.comparing(i -> i.method_7864(i.method_7854()).getString()))
                .toList();
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        this.search = new class_342(this.field_22793, cx - 150, 30, 300, 20, class_2561.method_43470("search"));
        this.search.method_47404(class_2561.method_43470(hint));
        // The grid is created after this box, so the null check covers any text change reported
        // before the grid field is first assigned.
        this.search.method_1863(s -> { if (grid != null) grid.applyFilter(s); });
        this.method_37063(search);

        int gridTop = 60;
        // The grid fills the space between its top at 60 and a 40-pixel footer; a 240-pixel-high
        // screen gives it 140.
        int gridHeight = this.field_22790 - gridTop - 40;
        this.grid = new ItemGridList(this.field_22787, this.field_22789, gridHeight, gridTop, this::pick);
        // Each init fills the grid from the full sorted list rather than from a filtered one.
        this.grid.setItems(allItems);
        this.method_37063(grid);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> class_310.method_1551().method_1507(parent))
                .method_46433(cx - 75, this.field_22790 - 30).method_46437(150, 20).method_46431());
        // Focus starts in the search box, so typing filters the grid straight away.
        this.method_48265(search);
    }

    /**
     * The callback runs before the parent is shown again, so the parent already holds the picked
     * item when it reappears.
     */
    private void pick(class_1792 item) {
        onPick.accept(item);
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25419() { class_310.method_1551().method_1507(parent); }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        super.method_25394(ctx, mouseX, mouseY, partialTick);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);
        if (grid != null) {
            // Scans every row's children for the hovered icon button and draws its item tooltip at
            // the mouse; returning after the first hit keeps it to one tooltip per frame.
            for (ItemGridList.Row row : grid.method_25396()) {
                for (class_364 child : row.method_25396()) {
                    if (child instanceof ItemButton ib && ib.method_49606()) {
                        ctx.method_51446(this.field_22793, ib.getStack(), mouseX, mouseY);
                        return;
                    }
                }
            }
        }
    }
}
