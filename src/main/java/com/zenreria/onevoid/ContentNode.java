package com.zenreria.onevoid;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * One node of an {@link Age}'s content tree. A GROUP is a folder (carries a display name and a
 * color) holding leaves; every other kind is a LEAF referencing a definition by id, with ITEM
 * leaves also carrying a count.
 */
public class ContentNode {
	/** Number of distinct group colors. */
	public static final int COLOR_COUNT = 10;

	public enum Kind { GROUP, BLOCK, CHEST, WAVE, ITEM }

	/** Unseeded source for randomly-chosen group colors. */
	private static final Random RNG = new Random();

	public Kind kind;

	// ---- GROUP fields (kind == GROUP) ----
	public String groupId;
	public String groupName = "Collection";
	public boolean collapsed = false;
	/** Color slot; normalized into [0, COLOR_COUNT) by {@link #assignDistinctColors}. */
	public int colorIndex = 0;
	/** Whether this group is a Start Kit. Groups only. */
	public boolean startKit = false;
	public final ArrayList<ContentNode> children = new ArrayList<>();

	// ---- LEAF fields (kind != GROUP) ----
	/** Id of the referenced block, chest table, wave or item. */
	public String refId;
	public int count = 1;

	public static ContentNode group(String name) {
		ContentNode n = new ContentNode();
		n.kind = Kind.GROUP;
		n.groupId = UUID.randomUUID().toString();
		n.groupName = (name == null || name.isBlank()) ? "Collection" : name;
		// Any non-negative value is fine here; assignDistinctColors later reduces it mod
		// COLOR_COUNT.
		n.colorIndex = RNG.nextInt(1_000_000);
		return n;
	}

	public static ContentNode leaf(Kind kind, String refId) {
		ContentNode n = new ContentNode();
		n.kind = kind;
		n.refId = refId;
		return n;
	}

	public static ContentNode itemLeaf(String itemId, int count) {
		ContentNode n = leaf(Kind.ITEM, itemId);
		n.count = Math.max(1, count);
		return n;
	}

	public boolean isGroup() {
		return kind == Kind.GROUP;
	}

	public boolean isLeaf() {
		return kind != Kind.GROUP;
	}

	public ContentNode copy() {
		ContentNode n = new ContentNode();
		n.kind = kind;
		n.groupId = groupId;
		n.groupName = groupName;
		n.collapsed = collapsed;
		n.colorIndex = colorIndex;
		n.startKit = startKit;
		n.refId = refId;
		n.count = count;
		for (ContentNode ch : children) n.children.add(ch.copy());
		return n;
	}

	// ---------- Persistence ----------

	public class_2487 save() {
		class_2487 t = new class_2487();
		t.method_10582("kind", kind.name());
		if (kind == Kind.GROUP) {
			// A group without an id gets a fresh random one on every save, so that id is not
			// stable until it is assigned.
			t.method_10582("gid", groupId == null ? UUID.randomUUID().toString() : groupId);
			t.method_10582("gname", groupName == null ? "Collection" : groupName);
			t.method_10556("collapsed", collapsed);
			t.method_10569("gcolor", colorIndex);
			if (startKit) t.method_10556("start_kit", true);
			class_2499 kids = new class_2499();
			for (ContentNode ch : children) kids.add(ch.save());
			t.method_10566("children", kids);
		} else {
			// A null ref is written as an empty string; on load it fails to resolve and the leaf
			// is dropped by syncContent.
			t.method_10582("ref", refId == null ? "" : refId);
			if (kind == Kind.ITEM) t.method_10569("count", Math.max(1, count));
		}
		return t;
	}

	public static ContentNode load(class_2487 t) {
		ContentNode n = new ContentNode();
		try {
			n.kind = Kind.valueOf(t.method_10558("kind"));
		} catch (IllegalArgumentException e) {
			// An unknown or missing kind loads as a BLOCK leaf; if its ref doesn't resolve,
			// syncContent removes it.
			n.kind = Kind.BLOCK;
		}
		if (n.kind == Kind.GROUP) {
			n.groupId = t.method_10545("gid") ? t.method_10558("gid") : UUID.randomUUID().toString();
			n.groupName = t.method_10545("gname") ? t.method_10558("gname") : "Collection";
			n.collapsed = t.method_10577("collapsed");
			n.colorIndex = t.method_10545("gcolor") ? t.method_10550("gcolor") : RNG.nextInt(1_000_000);
			n.startKit = t.method_10577("start_kit");
			if (t.method_10573("children", 9)) {
				class_2499 kids = t.method_10554("children", 10);
				for (int i = 0; i < kids.size(); i++) {
					ContentNode ch = load(kids.method_10602(i));
					// Nested groups are discarded on load, which keeps the tree at most two levels
					// deep.
					if (ch.isLeaf()) n.children.add(ch); // groups nest one level only
				}
			}
		} else {
			n.refId = t.method_10558("ref");
			if (n.kind == Kind.ITEM) n.count = t.method_10545("count") ? Math.max(1, t.method_10550("count")) : 1;
		}
		return n;
	}

	/**
	 * Normalizes group colors: every group gets a color in [0, COLOR_COUNT), and groups share a
	 * color only once all COLOR_COUNT colors are taken. A group keeps its current color when it
	 * is still free.
	 */
	public static void assignDistinctColors(List<ContentNode> content) {
		boolean[] used = new boolean[COLOR_COUNT];
		// Colors some group holds now; a contested group takes none of them, so each stays free
		// for its holder.
		boolean[] held = new boolean[COLOR_COUNT];
		for (ContentNode n : content) if (n.isGroup()) held[Math.floorMod(n.colorIndex, COLOR_COUNT)] = true;
		for (ContentNode n : content) {
			if (!n.isGroup()) continue;
			// floorMod keeps negative indices in range, e.g. -3 mod 10 is 7.
			int res = Math.floorMod(n.colorIndex, COLOR_COUNT);
			if (!used[res]) {
				n.colorIndex = res;
				used[res] = true;
			} else {
				int free = -1;
				// Picks the lowest slot no group holds, so the earlier group in list order keeps a
				// contested color.
				for (int i = 0; i < COLOR_COUNT; i++) if (!used[i] && !held[i]) {
					free = i;
					break;
				}
				if (free >= 0) {
					n.colorIndex = free;
					used[free] = true;
				} else {
					n.colorIndex = res; // >COLOR_COUNT groups: a repeat is unavoidable
				}
			}
		}
	}
}
