package com.zenreria.onevoid.client;

import com.zenreria.onevoid.OneBlockConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_525;

/**
 * "+ Add a dimension" — lists the <b>non-vanilla</b> dimensions of the world being
 * created that aren't already voided. Voiding an add-on dimension gives it its own
 * one-block "void" config. The three vanilla dimensions are the shared defaults, so
 * they're never offered here.
 */
public class DimensionPickerScreen extends class_437 {
    private final class_437 parent;
    private final class_525 create;
    private final List<class_2960> available = new ArrayList<>(); // add-on dims not yet voided

    private int scroll = 0;
    private int rowsTop;
    private int rowsBottom;
    private static final int ROW_H = 22;

    public DimensionPickerScreen(class_437 parent, class_525 createScreen) {
        super(class_2561.method_43470("OneVoid — Add a Void Dimension"));
        this.parent = parent;
        this.create = createScreen;
    }

    private static boolean isBase(class_2960 id) {
        return id.equals(class_1937.field_25179.method_29177())
                || id.equals(class_1937.field_25180.method_29177())
                || id.equals(class_1937.field_25181.method_29177());
    }

    @Override
    protected void method_25426() {
        // Cleared first because init runs again on every resize; otherwise rows would be
        // duplicated.
        available.clear();
        for (class_2960 id : DimVoider.list(create)) {
            if (isBase(id)) continue;                                  // vanilla dims are the shared defaults
            // Compares against the string form of the id, so the config must store ids as their
            // toString() text.
            if (OneBlockConfig.voidDimensions.contains(id.toString())) continue;   // already voided
            available.add(id);
        }
        rowsTop = 48;
        // Rows stop 40 pixels above the bottom edge, leaving room for the Done button at height
        // minus 28.
        rowsBottom = this.field_22790 - 40;
        rebuild();
    }

    private void rebuild() {
        // Drops every widget before re-adding, since scrolling changes which rows exist; the Done
        // button is therefore re-added each time too.
        this.method_37067();
        int y = rowsTop - scroll;
        for (class_2960 id : available) {
            String key = id.toString();
            // Only rows that end inside the list band get a button, so none reaches the Done
            // button; one row height above the top is allowed so a row scrolling off still shows.
            if (y >= rowsTop - ROW_H && y <= rowsBottom - ROW_H) {
                this.method_37063(class_4185.method_46430(class_2561.method_43470("+  " + key),
                                b -> {
                                    OneBlockConfig.addCustomDim(key);
                                    method_25419();
                                })
                        .method_46434(this.field_22789 / 2 - 150, y, 300, 20).method_46431());
            }
            y += ROW_H;
        }
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(this.field_22789 / 2 - 60, this.field_22790 - 28, 120, 20).method_46431());
    }

    /**
     * Example: 10 rows of 22 make 220 pixels; with a 150 pixel band, scroll can reach 70. Fewer
     * rows than fit give 0, so no scrolling.
     */
    private int maxScroll() { return Math.max(0, available.size() * ROW_H - (rowsBottom - rowsTop)); }

    @Override
    public boolean method_25401(double mx, double my, double dx, double dy) {
        // One wheel notch moves one row; the clamp keeps scroll between 0 and maxScroll so the
        // list never drifts past either end.
        scroll = class_3532.method_15340(scroll - (int) (dy * ROW_H), 0, maxScroll());
        rebuild();
        return true;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partial) {
        super.method_25394(ctx, mouseX, mouseY, partial);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFFFF);
        if (available.isEmpty()) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("No more dimensions to add."),
                    this.field_22789 / 2, this.field_22790 / 2 - 10, 0xFFAAAAAA);
            ctx.method_27534(this.field_22793, class_2561.method_43470("Install a mod that adds a dimension to void it here."),
                    this.field_22789 / 2, this.field_22790 / 2 + 4, 0xFF888888);
        } else {
            ctx.method_27534(this.field_22793, class_2561.method_43470("Click a dimension to add it as a void one-block world."),
                    this.field_22789 / 2, 32, 0xFFAAAAAA);
        }
    }

    @Override
    public void method_25419() { this.field_22787.method_1507(parent); }
}
