package com.zenreria.onevoid.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_7923;

/**
 * Block picker: the item picker over the blocks' own items; the picked block joins the active age
 * through {@link OneVoidConfigScreen#addBlock}.
 */
public class BlockPickerScreen extends ItemPickerScreen {

    public BlockPickerScreen(OneVoidConfigScreen parent) {
        this(parent, blocksByItem());
    }

    private BlockPickerScreen(OneVoidConfigScreen parent, Map<class_1792, class_2248> blockOf) {
        // The grid offers items, and the callback maps the picked item back to its block.
        super(parent, "Select Block", "Search blocks...", blockOf.keySet().stream(), item -> {
            class_2248 block = blockOf.get(item);
            if (block != null) parent.addBlock(block);
        });
    }

    /** Each block under the item that shows it (the item registered under the block's id). Blocks
     *  without an item of their own id (air, fluids, wall variants) have no icon and are left out. */
    private static Map<class_1792, class_2248> blocksByItem() {
        Map<class_1792, class_2248> blockOf = new HashMap<>();
        class_7923.field_41175.method_10220().forEach(b -> class_7923.field_41178
                .method_17966(class_7923.field_41175.method_10221(b))
                .filter(i -> i != class_1802.field_8162)
                .ifPresent(i -> blockOf.putIfAbsent(i, b)));
        return blockOf;
    }
}
