/*
 * Shows a scrolling list of mob types that have a spawn egg, narrowed by a search box, and hands
 * the clicked type to the wave editor. The type list is built once; filter fills shown from it,
 * and rebuild turns shown and the scroll offset into widgets, so each search change reruns both
 * and each wheel move reruns rebuild. Picking adds the type to the parent and returns to it.
 */
package com.zenreria.onevoid.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * "+ Add Mob": a searchable, scrolling list of the living mob types (those with a spawn egg);
 * the picked type joins the wave through {@link WaveEditorScreen#addMob}.
 */
public class EntityPickerScreen extends class_437 {
    private static final int ROW_H = 22;

    private final WaveEditorScreen parent;
    private final List<class_1299<?>> all;
    private final List<class_1299<?>> shown = new ArrayList<>();
    private class_342 search;
    private int scroll = 0;
    /**
     * The vertical band, in screen pixels, where rows may be placed: below the search box and
     * above the Cancel button.
     */
    private int rowsTop, rowsBottom;

    public EntityPickerScreen(WaveEditorScreen parent) {
        super(class_2561.method_43470("Select Mob"));
        this.parent = parent;
        this.all = class_7923.field_41177.method_10220()
                .filter(t -> MobEggs.eggItem(t) != null)
                .sorted(Comparator.comparing(t -> t.method_5897().getString()))
                .toList();
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        search = new class_342(this.field_22793, cx - 150, 30, 300, 20, class_2561.method_43470("search"));
        search.method_47404(class_2561.method_43470("Search mobs..."));
        // A new search jumps back to the top, since the old offset may exceed the shorter list.
        search.method_1863(s -> { scroll = 0; filter(s); rebuild(); });
        rowsTop = 58;
        rowsBottom = this.field_22790 - 40;
        filter("");
        rebuild();
        this.method_48265(search);
    }

    private void filter(String text) {
        String q = text.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (class_1299<?> t : all) {
            // An empty query keeps every type; otherwise the lower-cased display name or the
            // registry id must contain it.
            if (q.isEmpty() || t.method_5897().getString().toLowerCase(Locale.ROOT).contains(q)
                    || String.valueOf(class_7923.field_41177.method_10221(t)).contains(q)) shown.add(t);
        }
    }

    /** Re-adds the search field, the rows inside the band at the current scroll, and Cancel. */
    private void rebuild() {
        // Clearing drops every widget, so the search box has to be added back or it would vanish.
        this.method_37067();
        this.method_37063(search);
        int cx = this.field_22789 / 2;
        int y = rowsTop - scroll;
        for (class_1299<?> t : shown) {
            // Only rows overlapping the band get buttons. With scroll 44 the first row sits at y
            // 14, below rowsTop - 22 = 36, and is skipped, while the third lands at rowsTop.
            if (y >= rowsTop - ROW_H && y <= rowsBottom) {
                this.method_37063(new ItemButton(cx - 150, y, 20, 20, MobEggs.eggFor(t), b -> pick(t)));
                this.method_37063(class_4185.method_46430(t.method_5897(), b -> pick(t))
                        .method_46434(cx - 126, y, 276, 20).method_46431());
            }
            y += ROW_H;
        }
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> method_25419())
                .method_46433(cx - 75, this.field_22790 - 30).method_46437(150, 20).method_46431());
    }

    private void pick(class_1299<?> type) {
        parent.addMob(type);
        method_25419();
    }

    /**
     * Total list height minus band height, never below 0: 30 rows on a 240-pixel screen give 660 -
     * 142 = 518.
     */
    private int maxScroll() { return Math.max(0, shown.size() * ROW_H - (rowsBottom - rowsTop)); }

    @Override
    public boolean method_25401(double mx, double my, double dx, double dy) {
        // A wheel step up (positive dy) lowers the offset by one row height; the result is held to
        // 0..maxScroll and the rows are rebuilt at their new places.
        scroll = class_3532.method_15340(scroll - (int) (dy * ROW_H), 0, maxScroll());
        rebuild();
        return true;
    }

    @Override
    public void method_25419() { this.field_22787.method_1507(parent); }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFFFF);
        if (shown.isEmpty()) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("No matching mobs."),
                    this.field_22789 / 2, this.field_22790 / 2, 0xFF888888);
        }
    }
}
