/*
 * Builds a scrollable row list from an Age's content tree: one header row per collection, followed
 * by its children unless collapsed, and one row per root leaf whose node still resolves. Each
 * Entry owns its widgets, and their callbacks forward edits such as weights, chances, counts,
 * toggles, renames and deletes to the parent config screen. A left press in the grip zone starts a
 * drag, each motion recomputes the drop target (destination list, node to insert before, indicator
 * Y), and the release splices the dragged node into that list and calls refresh. The drag fields
 * are shared by the mouse handlers and the render pass, which overlays the drop line and a
 * floating label while a drag is live.
 */
package com.zenreria.onevoid.client;

import com.zenreria.onevoid.Age;
import com.zenreria.onevoid.ChestTable;
import com.zenreria.onevoid.ContentNode;
import com.zenreria.onevoid.LootEntry;
import com.zenreria.onevoid.MobWave;
import com.zenreria.onevoid.OneBlockConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4286;
import net.minecraft.class_6379;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

/**
 * The scrollable list of content nodes in the editor: ungrouped blocks/chests/waves/items plus
 * collections (with their members nested under them). Each row carries the editing controls for its target
 * (weight/chance, edit, delete). Chest and wave name cells open their editors on double-click.
 *
 * <p>Rows can be <em>dragged</em> by their grip to reorder blocks anywhere — across collections, out of them,
 * or by dragging a collection itself (which moves the whole group). A coloured rail on the left of each row
 * shows which collection it belongs to (group rows get a tinted background). Every refresh / drop clears
 * and rebuilds all rows from the {@link ContentNode} tree.
 */
public class BlockListWidget extends class_4265<BlockListWidget.Entry> {
    /**
     * Receives every edit; Entry, as an inner class, reaches it directly from its widget
     * callbacks.
     */
    private final OneVoidConfigScreen parent;
    /**
     * Set only by refresh and null until then; while null the press handler never starts a drag.
     */
    private Age age;

    public static final int ROW_H = 22;
    /**
     * Longest gap between two presses on a chest or wave name cell that still counts as a
     * double-click; presses 250 ms apart open the editor, while presses 350 ms apart only restart
     * the timer.
     */
    private static final long DOUBLE_CLICK_MS = 300L;
    /** Width of the drag-grip zone at the far left of each row. */
    private static final int GRIP_W = 12;
    /**
     * Extra left offset for the icon and name of member rows shown under an expanded collection.
     */
    private static final int INDENT = 12;

    /** Distinct collection accent colours (rail + group tint base); reused round-robin by colorIndex. */
    private static final int[] PALETTE = {
            0xFF4A7BC8, 0xFF5FB86A, 0xFF9B6FD1, 0xFFD1A24A, 0xFF48B5A0,
            0xFFD16A9B, 0xFFD07C4A, 0xFF5AB0D6, 0xFF8FBF3F, 0xFFC05C5C
    };

    /**
     * floorMod maps any colorIndex, negative ones included, onto the palette; -1 gives index 9,
     * where -1 % 10 would give -1 and fail as an index.
     */
    private static int railColor(int colorIndex) { return PALETTE[Math.floorMod(colorIndex, PALETTE.length)]; }
    /**
     * Keeps the RGB of rail and replaces its alpha byte, e.g. tint(0xFF4A7BC8, 0x38) gives
     * 0x384A7BC8; only the low 8 bits of alpha survive the shift.
     */
    private static int tint(int rail, int alpha) { return (rail & 0x00FFFFFF) | (alpha << 24); }

    // Drag state.
    private boolean dragging = false;
    /**
     * The node being moved; on release it is removed from wherever it sits and reinserted at the
     * drop target.
     */
    private ContentNode dragSource = null;
    /**
     * True when the drag began on a collection header, which limits drop targets to root slots.
     */
    private boolean dragIsGroup = false;
    /**
     * Last pointer Y of the drag, used to place the floating label.
     */
    private double dragY = 0;
    /** Live drop indicator: the destination list, the node to insert before (null = end), and the line's Y. */
    private List<ContentNode> dropList = null;
    private ContentNode dropBefore = null;
    private int dropLineY = 0;

    /**
     * Rows appear, and drags can start, only after refresh has been given an age.
     */
    public BlockListWidget(class_310 mc, int width, int height, int y, int itemHeight, OneVoidConfigScreen parent) {
        super(mc, width, height, y, itemHeight);
        this.parent = parent;
    }

    /**
     * Clears all rows, then walks age.content in order, adding a header per group followed by its
     * children when expanded and one plain row per root leaf; null leaves the list empty. Every
     * call, including the one after each drop, recreates entries and their text fields rather than
     * updating them.
     */
    public void refresh(Age age) {
        this.age = age;
        method_25339();
        if (age == null) return;
        age.syncContent(); // bring the content tree up to date before listing it
        for (ContentNode n : age.content) {
            if (n.isGroup()) {
                int color = railColor(n.colorIndex);
                Entry header = new Entry(n, null, true, false, color, null, null, null, 0, false, null);
                // Counts every child, including children that addLeaf later skips because they no
                // longer resolve.
                header.groupCount = n.children.size();
                method_25321(header);
                if (!n.collapsed) for (ContentNode ch : n.children) addLeaf(ch, n, color, true);
            } else {
                // Root leaves get rail colour 0 and no indent; render paints the rail only for
                // group or indented rows, so the 0 is never drawn.
                addLeaf(n, null, 0, false);
            }
        }
    }

    /**
     * Adds one row only if the node resolves to a block, chest table, wave or item in the age; a
     * node that doesn't resolve gets no row, so it can't be dragged or deleted from this list.
     * Other kinds add nothing.
     */
    private void addLeaf(ContentNode node, ContentNode parentGroup, int railColor, boolean indent) {
        switch (node.kind) {
            case BLOCK -> {
                class_2248 b = age.blockFor(node);
                if (b == null) return;
                // A block absent from blockWeights shows weight 0.
                float w = age.blockWeights.getOrDefault(b, 0f);
                method_25321(new Entry(node, parentGroup, false, indent, railColor, b, null, null, w, age.isSelfDrop(b), null));
            }
            case CHEST -> {
                ChestTable t = age.chestFor(node);
                // The row starts from the table's pool weight; the Entry constructor swaps in the
                // spawn chance when grind mode is off.
                if (t != null) method_25321(new Entry(node, parentGroup, false, indent, railColor, null, t, null, t.poolWeight, false, null));
            }
            case WAVE -> {
                MobWave wv = age.waveFor(node);
                // Waves get no weight field, so the 0 passed here is never displayed; the row
                // reads wave.weight itself.
                if (wv != null) method_25321(new Entry(node, parentGroup, false, indent, railColor, null, null, wv, 0, false, null));
            }
            case ITEM -> {
                class_1792 it = age.itemFor(node);
                if (it != null) method_25321(new Entry(node, parentGroup, false, indent, railColor, null, null, null, 0, false, it));
            }
            default -> {
            }
        }
    }

    /**
     * Rows follow the widget width minus 24 but never shrink below 220, keeping room for the
     * right-hand controls.
     */
    @Override public int method_25322() { return Math.max(220, field_22758 - 24); }
    @Override protected int method_25329() { return method_46426() + field_22758 - 6; }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        if (button == 0 && age != null) {
            Entry e = method_25308(mx, my);
            if (e != null && mx >= method_25342() && mx <= method_25342() + GRIP_W + 2) {
                dragging = true;
                dragSource = e.node;
                dragIsGroup = e.isGroup;
                dragY = my;
                // Computing the target at press time means a release without movement still has
                // one; in the top-half case dropBefore equals the source, which finishDrag
                // ignores.
                computeDrop(my);
                return true;
            }
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        // Each motion during a drag updates the indicator and is consumed, so the list's own drag
        // handling does not run.
        if (dragging) { dragY = my; computeDrop(my); return true; }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Only the left button ends a drag; releases of other buttons pass through and the drag
        // continues.
        if (dragging && button == 0) { finishDrag(); return true; }
        return super.method_25406(mx, my, button);
    }

    /** Resolve where the drop would land: the destination list, the element to insert before (null = end), and Y. */
    private void computeDrop(double my) {
        // The default target is the end of the root list, which also holds when the pointer is
        // below every row.
        dropList = age.content;
        dropBefore = null;
        List<Entry> vis = method_25396();
        // With no rows the line sits 2 px below the list's top.
        if (vis.isEmpty()) { dropLineY = method_46427() + 2; return; }
        // Scans rows top to bottom for the first whose bottom edge lies below the pointer, and the
        // pointer's half of that row picks before or after. With row height 22 and a row at top
        // 100, Y 105 is the top half and Y 115 the bottom half; a pointer above the first row also
        // counts as that row's top half.
        for (int i = 0; i < vis.size(); i++) {
            int top = method_25337(i);
            int bottom = top + this.field_22741;
            if (my >= bottom) continue; // below this row
            resolveDrop(vis.get(i), my < top + this.field_22741 / 2, top, bottom);
            return;
        }
        // Past the last row → drop at the very end of the root list.
        dropList = age.content; dropBefore = null;
        // Line at the bottom edge of the last row.
        dropLineY = method_25337(vis.size() - 1) + this.field_22741;
    }

    private void resolveDrop(Entry e, boolean topHalf, int top, int bottom) {
        if (dragIsGroup) {
            // Groups only reorder among root slots.
            ContentNode anchor = e.isGroup ? e.node : (e.parentGroup != null ? e.parentGroup : e.node);
            dropList = age.content;
            dropBefore = topHalf ? anchor : after(age.content, anchor);
            dropLineY = topHalf ? top : bottom;
            return;
        }
        // Leaf: over a group → top half inserts before it (root), bottom half adds as its first child.
        if (e.isGroup) {
            if (topHalf) { dropList = age.content; dropBefore = e.node; dropLineY = top; }
            else { dropList = e.node.children; dropBefore = e.node.children.isEmpty() ? null : e.node.children.get(0); dropLineY = bottom; }
            return;
        }
        // Over a leaf: move into its parent (root or collection), before/after it by hover half.
        List<ContentNode> cont = (e.parentGroup == null) ? age.content : e.parentGroup.children;
        dropList = cont;
        dropBefore = topHalf ? e.node : after(cont, e.node);
        dropLineY = topHalf ? top : bottom;
    }

    /**
     * Returns the node that follows node in list, or null when node is last or absent; callers
     * treat null as append.
     */
    private static ContentNode after(List<ContentNode> list, ContentNode node) {
        int i = list.indexOf(node);
        return (i >= 0 && i + 1 < list.size()) ? list.get(i + 1) : null;
    }

    private void finishDrag() {
        // Skips when there is no target or the source would be inserted before itself. Removing
        // first and only then looking up dropBefore's index keeps the index right when source and
        // target share a list: moving A before C in [A,B,C] removes A, finds C at 1, and gives
        // [B,A,C].
        if (age != null && dragSource != null && dropList != null && dropBefore != dragSource) {
            // Expand any collapsed group we're dropping into so the item stays visible after refresh.
            for (ContentNode g : age.content) if (g.isGroup() && g.children == dropList) g.collapsed = false;
            removeNode(dragSource);
            int idx = dropBefore == null ? dropList.size() : dropList.indexOf(dropBefore);
            // Appends if dropBefore is no longer found in the list after the removal.
            if (idx < 0) idx = dropList.size();
            dropList.add(idx, dragSource);
            // Rebuilds the rows from the changed tree; the drag fields are reset below whether or
            // not a move happened.
            refresh(age);
        }
        // This reset also runs for a skipped drop, so the next press starts with no leftover
        // target.
        dragging = false; dragSource = null; dropList = null; dropBefore = null;
    }

    /** Detach a node from wherever it currently sits, without rebuilding the editor rows. */
    private void removeNode(ContentNode src) {
        // Searches the root list first, then each group's children one level deep, and stops at
        // the first removal; a node found nowhere is left as is.
        if (age.content.remove(src)) return;
        for (ContentNode g : age.content) if (g.isGroup() && g.children.remove(src)) return;
    }

    @Override
    public void method_48579(class_332 gui, int mouseX, int mouseY, float partialTick) {
        // Draws the rows first so the drag overlay, a 2 px line across the row width at dropLineY
        // and a boxed icon and label that follows the pointer, is painted on top of them.
        super.method_48579(gui, mouseX, mouseY, partialTick);
        if (!dragging) return;
        gui.method_25294(method_25342(), dropLineY - 1, method_25342() + method_25322(), dropLineY + 1, 0xFF5FA8FF);
        if (dragSource != null) {
            class_327 font = class_310.method_1551().field_1772;
            class_1799 ico;
            String label;
            if (dragSource.isGroup()) {
                ico = new class_1799(dragSource.startKit ? class_1802.field_8575 : class_1802.field_27023);
                label = dragSource.groupName == null ? "Collection" : dragSource.groupName;
            } else {
                class_2248 b = age.blockFor(dragSource); ChestTable t = age.chestFor(dragSource);
                MobWave w = age.waveFor(dragSource); class_1792 it = age.itemFor(dragSource);
                // Checked in the order wave, chest, item, block, with a '?' label when none
                // resolves; a wave shows the egg of its first mob, or whatever MobEggs returns for
                // null when it has no mobs.
                if (w != null) { ico = MobEggs.eggFor(w.mobs.isEmpty() ? null : w.mobs.get(0).type); label = w.name == null ? "Wave" : w.name; }
                else if (t != null) { ico = new class_1799(class_1802.field_8106); label = t.name == null ? "Chest" : t.name; }
                else if (it != null) { ico = new class_1799(it); label = it.method_7864(new class_1799(it)).getString(); }
                else if (b != null) { ico = new class_1799(b); label = b.method_9518().getString(); }
                else { ico = class_1799.field_8037; label = "?"; }
            }
            // The label box starts 20 px right of the row's left edge, and the 16 px icon is
            // centred on the pointer Y by subtracting 8.
            int gx = method_25342() + 20, gy = (int) dragY - 8;
            // Box width is the text width plus 30 px: 20 px of icon before the text plus padding.
            int w = 30 + font.method_1727(label);
            gui.method_25294(gx - 4, gy - 3, gx + w, gy + 15, 0xC02B3340);
            gui.method_49601(gx - 4, gy - 3, w + 4, 18, 0xFF5FA8FF);
            gui.method_51427(ico, gx, gy - 1);
            gui.method_25303(font, label, gx + 20, gy + 2, 0xFFEAF2FF);
        }
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * One row, either a collection header with a collapse toggle, editable name, child count and
     * delete, or a leaf whose controls depend on its kind: items get a count field, blocks a
     * weight field and a self-drop box, chests a weight or chance field, a one-off box and an Edit
     * button, and waves an Edit button and a read-only weight.
     */
    public class Entry extends class_4265.class_4266<Entry> {
        private final ContentNode node;
        private final ContentNode parentGroup; // null for root nodes; the group header node for nested ones
        private final boolean isGroup;
        private final boolean indent;
        private final int railColor;

        // group row
        private class_342 groupName;
        /**
         * Child count set by refresh; 0 makes render show the drag hint.
         */
        private int groupCount;
        // block/chest/wave/item row
        private class_2248 block;
        private ChestTable table;
        private MobWave wave;
        private class_1792 item;
        /**
         * All three stay false for block rows.
         */
        private boolean isChest, isWave, isItem;
        private class_342 weight;
        private class_342 count;
        private class_4286 oneOffBox;
        private class_4286 selfDropBox;
        private class_4185 edit;
        private class_1799 stack;
        /**
         * Caption drawn left of the weight field; empty for waves, which have no field.
         */
        private String weightLabel;
        private class_4185 collapse;
        private final class_4185 delete;
        /**
         * Time of the last unpaired press on the name cell; reset to 0 after a double-click.
         */
        private long lastClickMs;
        /**
         * Set on every render; it stays 0 before the first render, so no press can hit the name
         * cell until then.
         */
        private int nameZoneRight;

        /**
         * Builds the row's widgets once, and only one branch runs; each branch ends by assigning
         * delete, which is final and must be set on every path. Of block, table, wave and item,
         * only the one matching the node's kind is non-null.
         */
        private Entry(ContentNode node, ContentNode parentGroup, boolean isGroup, boolean indent, int railColor,
                      class_2248 block, ChestTable table, MobWave wave, float initialWeight, boolean selfDrop, class_1792 item) {
            this.node = node;
            this.parentGroup = parentGroup;
            this.isGroup = isGroup;
            this.indent = indent;
            this.railColor = railColor;

            class_327 font = class_310.method_1551().field_1772;
            if (isGroup) {
                // The arrow shows the collapsed state captured when this row was built.
                collapse = class_4185.method_46430(class_2561.method_43470(node.collapsed ? "▸" : "▾"),
                        b -> parent.toggleCollapse(node.groupId)).method_46437(14, 18).method_46431();
                groupName = new class_342(font, 0, 0, 120, 16, class_2561.method_43470("collection name"));
                groupName.method_1880(28);
                groupName.method_1852(node.groupName == null ? "Collection" : node.groupName);
                // Every change of the text is forwarded as a rename of the group's id.
                groupName.method_1863(s -> parent.renameCollection(node.groupId, s));
                delete = class_4185.method_46430(class_2561.method_43470("X"), b -> parent.removeCollection(node.groupId)).method_46437(20, 18).method_46431();
                return;
            }

            if (node.kind == ContentNode.Kind.ITEM) {
                this.isItem = true;
                this.item = item;
                this.stack = new class_1799(item);
                this.count = new class_342(font, 0, 0, 40, 16, class_2561.method_43470("count"));
                // A stored count below 1 is shown as 1.
                this.count.method_1852(String.valueOf(Math.max(1, node.count)));
                this.count.method_1880(3);
                // The filter admits at most three digits, so the text is empty or 0 to 999; the
                // listener clamps to 1..999 ('0' stores 1) and ignores empty text, leaving the
                // previous count.
                this.count.method_1890(s -> s.matches("\\d{0,3}"));
                this.count.method_1863(s -> {
                    if (s.isEmpty()) return;
                    try { node.count = Math.max(1, Math.min(999, Integer.parseInt(s))); } catch (NumberFormatException ignored) {}
                });
                this.delete = class_4185.method_46430(class_2561.method_43470("X"), b -> parent.removeContentLeaf(node)).method_46437(20, 18).method_46431();
                return;
            }

            this.block = block;
            this.table = table;
            this.wave = wave;
            this.isChest = table != null;
            this.isWave = wave != null;
            this.stack = isWave ? MobEggs.eggFor(wave.mobs.isEmpty() ? null : wave.mobs.get(0).type)
                    : (isChest ? new class_1799(class_1802.field_8106) : new class_1799(block));
            // Grind mode is read once, when the row is built; it decides whether a chest row edits
            // pool weight or spawn chance.
            boolean grind = OneBlockConfig.grindMode;
            if (isWave) {
                this.weightLabel = "";
                this.edit = class_4185.method_46430(class_2561.method_43470("Edit"), b -> parent.openWaveEditor(wave.id)).method_46437(36, 18).method_46431();
            } else {
                // Chance is shown as a percentage: spawnChance 0.25 displays as 25, and typing 40
                // stores 0.4.
                boolean chestChance = isChest && !grind;
                this.weightLabel = chestChance ? "Chance%" : "Weight";
                float initial = chestChance ? table.spawnChance * 100f : initialWeight;
                this.weight = new class_342(font, 0, 0, 48, 16, class_2561.method_43470(weightLabel));
                this.weight.method_1852(LootEntry.formatWeight(initial));
                this.weight.method_1880(8);
                // Admits up to four integer digits and three decimals, such as '1234.567'; partial
                // text like '' or '.' passes the filter but is skipped by the listener, so the
                // last parsed value stays.
                this.weight.method_1890(s -> s.matches("\\d{0,4}(\\.\\d{0,3})?"));
                this.weight.method_1888(true);
                this.weight.method_1863(s -> {
                    if (s.isEmpty() || s.equals(".")) return;
                    try {
                        float w = Float.parseFloat(s);
                        // The dispatch follows the label choice: grind-mode chests update pool
                        // weight, other chests their chance after dividing by 100, and blocks
                        // their weight.
                        if (isChest) {
                            if (grind) parent.updateChestPoolWeight(table.id, w);
                            else parent.updateChestChance(table.id, w / 100f);
                        } else parent.updateWeight(block, w);
                    } catch (NumberFormatException ignored) {}
                });
                if (isChest) {
                    this.oneOffBox = class_4286.method_54787(class_2561.method_43470("One-off"), font).method_54789(0, 0).method_54794(table.oneOff)
                            .method_54791((cb, val) -> parent.setChestOneOff(table.id, val)).method_54788();
                    this.edit = class_4185.method_46430(class_2561.method_43470("Edit"), b -> parent.openChestLootEditor(table.id)).method_46437(36, 18).method_46431();
                } else {
                    // Self-drop: the block drops itself instead of rolling its loot table — for blocks
                    // that break into nothing useful (e.g. the luck blocks).
                    this.selfDropBox = class_4286.method_54787(class_2561.method_43470("Self-drop"), font).method_54789(0, 0).method_54794(selfDrop)
                            .method_54793(class_7919.method_47407(class_2561.method_43470("Drop this block itself instead of rolling its loot table — use for blocks that break into nothing (e.g. luck blocks).")))
                            .method_54791((cb, val) -> parent.setBlockSelfDrop(block, val)).method_54788();
                }
            }
            // Routes by row kind; group and item rows assigned their own delete earlier and
            // returned.
            this.delete = class_4185.method_46430(class_2561.method_43470("X"), b -> {
                if (isWave) parent.removeWave(wave.id);
                else if (isChest) parent.removeChestTable(table.id);
                else parent.removeBlock(block);
            }).method_46437(20, 18).method_46431();
        }

        @Override
        public List<? extends class_364> method_25396() {
            List<class_364> list = new ArrayList<>();
            if (isGroup) { list.add(collapse); list.add(groupName); }
            else {
                if (weight != null) list.add(weight);
                if (count != null) list.add(count);
                if (oneOffBox != null) list.add(oneOffBox);
                if (selfDropBox != null) list.add(selfDropBox);
                if (edit != null) list.add(edit);
            }
            list.add(delete);
            return list;
        }

        @Override
        public List<? extends class_6379> method_37025() {
            List<class_6379> list = new ArrayList<>();
            if (isGroup) { list.add(collapse); list.add(groupName); }
            else {
                if (weight != null) list.add(weight);
                if (count != null) list.add(count);
                if (oneOffBox != null) list.add(oneOffBox);
                if (selfDropBox != null) list.add(selfDropBox);
                if (edit != null) list.add(edit);
            }
            list.add(delete);
            return list;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            for (class_364 child : method_25396()) {
                if (child.method_25402(mouseX, mouseY, button)) {
                    method_25395(child);
                    return true;
                }
            }
            if (!isGroup && (isChest || isWave) && button == 0 && mouseX < nameZoneRight && mouseX > BlockListWidget.this.method_25342() + GRIP_W) {
                long now = System.currentTimeMillis();
                if (now - lastClickMs <= DOUBLE_CLICK_MS) {
                    if (isWave) parent.openWaveEditor(wave.id); else parent.openChestLootEditor(table.id);
                    // Resetting makes a third quick press start a new pair instead of opening the
                    // editor again.
                    lastClickMs = 0;
                } else lastClickMs = now;
                return true;
            }
            return false;
        }

        @Override
        public void method_25343(class_332 gui, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovering, float partialTick) {
            class_327 font = class_310.method_1551().field_1772;
            // Backgrounds.
            if (isGroup) gui.method_25294(left, top - 2, left + width, top + height + 2, tint(railColor, 0x38));
            else if (indent) gui.method_25294(left, top - 2, left + width, top + height + 2, tint(railColor, 0x1C));
            // Collection-colour rail (group + members).
            if (isGroup || indent) gui.method_25294(left + GRIP_W, top - 2, left + GRIP_W + 2, top + height + 2, railColor);
            // Drag grip.
            drawGrip(gui, left + 2, top + height / 2 - 6);

            // Right-edge delete button (shared).
            int delX = left + width - 22;
            delete.method_46421(delX); delete.method_46419(top + height / 2 - 9);
            delete.method_25394(gui, mouseX, mouseY, partialTick);
            // Provisional edge of the name cell; leaf rows pull it further left after placing
            // their controls.
            nameZoneRight = delX - 4;

            if (isGroup) {
                int midY = top + height / 2;
                int hx = left + GRIP_W + 6;
                collapse.method_46421(hx); collapse.method_46419(midY - 9);
                collapse.method_25394(gui, mouseX, mouseY, partialTick);

                int folderX = hx + 18;
                gui.method_51427(new class_1799(node.startKit ? class_1802.field_8575 : class_1802.field_27023), folderX, midY - 8);

                int nameX = folderX + 20;
                groupName.method_46421(nameX); groupName.method_46419(midY - 8); groupName.method_25358(120);
                groupName.method_25394(gui, mouseX, mouseY, partialTick);

                int afterName = nameX + 120 + 8;
                gui.method_51433(font, String.valueOf(groupCount), afterName, midY - 4, 0xFFCCCCCC, false);
                // The hint is drawn only when more than 24 px remain before the name-cell edge,
                // and is clipped to fit.
                if (groupCount == 0) {
                    int hintX = afterName + 22;
                    int avail = nameZoneRight - hintX;
                    if (avail > 24) {
                        String hint = "empty — drag a row in here";
                        if (font.method_1727(hint) > avail) hint = font.method_27523(hint, avail);
                        gui.method_51433(font, hint, hintX, midY - 4, 0xFF7FA8D8, false);
                    }
                }
            } else {
                int base = left + GRIP_W + (indent ? INDENT : 0);
                int midY = top + height / 2;
                gui.method_51427(stack, base, midY - 8);
                int rx = delX - 6;
                class_4286 cb = selfDropBox != null ? selfDropBox : oneOffBox;
                if (cb != null) {
                    String cbLabel = selfDropBox != null ? "Self-drop" : "One-off";
                    // A 20 px box area plus the label plus 6 px padding; a 40 px label gives 66.
                    int boxW = 20 + font.method_1727(cbLabel) + 6;
                    rx -= boxW;
                    cb.method_46421(rx); cb.method_46419(midY - 10); cb.method_25358(boxW);
                    cb.method_25394(gui, mouseX, mouseY, partialTick);
                    rx -= 6;
                }
                if (edit != null) {
                    rx -= 36;
                    edit.method_46421(rx); edit.method_46419(midY - 9);
                    edit.method_25394(gui, mouseX, mouseY, partialTick);
                    rx -= 6;
                }
                if (weight != null) {
                    rx -= 48;
                    weight.method_46421(rx); weight.method_46419(midY - 8); weight.method_25358(48);
                    weight.method_25394(gui, mouseX, mouseY, partialTick);
                    int lw = font.method_1727(weightLabel);
                    rx -= lw + 4;
                    gui.method_51433(font, weightLabel, rx, midY - 4, 0xFFD0D0D0, false);
                    rx -= 6;
                }
                if (count != null) {
                    rx -= 40;
                    count.method_46421(rx); count.method_46419(midY - 8); count.method_25358(40);
                    count.method_25394(gui, mouseX, mouseY, partialTick);
                    int lw = font.method_1727("×");
                    rx -= lw + 4;
                    gui.method_51433(font, "×", rx, midY - 4, 0xFFD0D0D0, false);
                    rx -= 6;
                }
                if (isWave) {
                    String weightText = "weight " + LootEntry.formatWeight(wave.weight);
                    rx -= font.method_1727(weightText);
                    gui.method_51433(font, weightText, rx, midY - 4, 0xFFD0A0A0, false);
                    rx -= 6;
                }
                // The name cell ends where the leftmost control begins, so double-clicks on a name
                // never reach a control.
                nameZoneRight = rx;
                String name;
                int color;
                if (isWave) { name = (wave.name == null ? "Wave" : wave.name) + "  (edit)"; color = 0xFFFF9E9E; }
                else if (isChest) { name = (table.name == null ? "Chest" : table.name) + "  (edit)"; color = 0xFFFFEE88; }
                else if (isItem) { name = item.method_7864(stack).getString(); color = 0xFFC8E8FF; }
                else { name = block.method_9518().getString(); color = -1; }
                int nameLeft = base + 20;
                // At least 12 px even when controls crowd the row; a longer name is cut short
                // enough to leave room for the ellipsis.
                int maxNameW = Math.max(12, rx - 4 - nameLeft);
                if (font.method_1727(name) > maxNameW) name = font.method_27523(name, maxNameW - font.method_1727("…")) + "…";
                gui.method_25303(font, name, nameLeft, midY - 4, color);
            }
        }

        /**
         * Two columns by three rows of 2 px dots spaced 4 px apart.
         */
        private void drawGrip(class_332 gui, int x, int y) {
            int c = 0xFF888888;
            for (int r = 0; r < 3; r++) {
                int gy = y + r * 4;
                gui.method_25294(x, gy, x + 2, gy + 2, c);
                gui.method_25294(x + 4, gy, x + 6, gy + 2, c);
            }
        }
    }
}
