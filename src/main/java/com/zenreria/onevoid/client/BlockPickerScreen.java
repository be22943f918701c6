package com.zenreria.onevoid.client;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Block picker with search + grid of icon buttons; the picked block joins the active age
 * through {@link OneVoidConfigScreen#addBlock}.
 */
public class BlockPickerScreen extends class_437 {
    private final OneVoidConfigScreen parent;
    private class_342 search;
    private ItemGridList grid;
    /** Each listed block under the item that shows it (the item registered under the block's id). */
    private final Map<class_1792, class_2248> blockOf = new HashMap<>();
    private final List<class_1792> allItems;

    public BlockPickerScreen(OneVoidConfigScreen parent) {
        super(class_2561.method_43470("Select Block"));
        this.parent = parent;
        // Blocks without an item of their own id (air, fluids, wall variants) have no icon and are left out.
        class_7923.field_41175.method_10220().forEach(b -> class_7923.field_41178
                .method_17966(class_7923.field_41175.method_10221(b))
                .filter(i -> i != class_1802.field_8162)
                .ifPresent(i -> blockOf.putIfAbsent(i, b)));
        this.allItems = blockOf.keySet().stream()
                .sorted(Comparator.comparing(i -> i.method_7864(i.method_7854()).getString()))
                .toList();
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        this.search = new class_342(this.field_22793, cx - 150, 30, 300, 20, class_2561.method_43470("search"));
        this.search.method_47404(class_2561.method_43470("Search blocks..."));
        this.search.method_1863(s -> { if (grid != null) grid.applyFilter(s); });
        this.method_37063(search);

        int gridTop = 60;
        this.grid = new ItemGridList(this.field_22787, this.field_22789, this.field_22790 - gridTop - 40, gridTop, this::pick);
        this.grid.setItems(allItems);
        this.method_37063(grid);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> method_25419())
                .method_46433(cx - 75, this.field_22790 - 30).method_46437(150, 20).method_46431());
        this.method_48265(search);
    }

    private void pick(class_1792 item) {
        class_2248 block = blockOf.get(item);
        if (block != null) parent.addBlock(block);
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25419() { class_310.method_1551().method_1507(parent); }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        this.method_25420(ctx, mouseX, mouseY, partialTick);
        super.method_25394(ctx, mouseX, mouseY, partialTick);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);
        if (grid == null) return;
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
