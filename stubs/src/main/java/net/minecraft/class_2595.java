// Stand-in for Minecraft's ChestBlockEntity (class_2595) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A chest's 27 slots. */
public class class_2595 extends BlockEntity {
    private final List<class_1799> items = new ArrayList<>();

    public class_2595(class_2338 pos) {
        super(pos);
        for (int i = 0; i < 27; i++) items.add(class_1799.field_8037);
    }

    public int method_5439() { return items.size(); }

    public class_1799 method_5438(int slot) { return items.get(slot); }

    public void method_5447(int slot, class_1799 stack) { items.set(slot, stack); }

    public class_2499 saveItems() {
        class_2499 list = new class_2499();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).method_7960()) continue;
            class_2487 slot = items.get(i).toTag();
            slot.method_10569("Slot", i);
            list.add(slot);
        }
        return list;
    }

    public void loadItems(class_2499 list) {
        for (int i = 0; i < list.size(); i++) {
            class_2487 slot = list.method_10602(i);
            // A "Slot" outside 0..26 throws here, while Minecraft's container loading skips such
            // an entry.
            items.set(slot.method_10550("Slot"), class_1799.fromTag(slot));
        }
    }
}
