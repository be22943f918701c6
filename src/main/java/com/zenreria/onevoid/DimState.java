/*
 * Holds the mutable state of one dimension and converts it to and from an NBT compound. save
 * writes each persisted field under a fixed key. load starts from a fresh instance's defaults and
 * overwrites a field only when its key is present, so tags that lack some keys still load. Block
 * shares are stored as a compound keyed by registry id, the claimed one-off set as a list of
 * strings, and magicPos as three separate ints. zeroTicks, waveIncoming and incomingMob have no
 * key, so they return to their defaults after a reload.
 */
package com.zenreria.onevoid;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Persistent data for a single dimension. */
public class DimState {
	/**
	 * Keyed by block: only blocks with a registry id are written by save, and entries resolving to
	 * class_2246.field_10124 are dropped on load.
	 */
	public final Map<class_2248, Float> shares = new HashMap<>();
	public float charge = 1f;
	public int zeroTicks = 0;
	public int decayRadius = 15;
	public int ageIndex = 0;
	public int ageDrops = 0;
	public int totalMined = 0;
	public final Set<String> oneOffClaimed = new HashSet<>();
	public int chestCounter = 0;
	public int waveCounter = 0;
	public int waveTarget = 0;
	public String waveNext = "";
	public long waveGrace = 0L;
	public long waveIncoming = 0L;
	public String incomingMob = "";
	/**
	 * Null means unset; save then writes no magic_* keys and load leaves it null.
	 */
	public class_2338 magicPos = null;

	public class_2487 save() {
		class_2487 tag = new class_2487();
		tag.method_10566("shares", saveShares(shares));
		tag.method_10548("charge", charge);
		tag.method_10569("decay_radius", decayRadius);
		tag.method_10569("age_index", ageIndex);
		tag.method_10569("age_drops", ageDrops);
		tag.method_10569("total_mined", totalMined);
		tag.method_10566("one_off", toStringList(oneOffClaimed));
		tag.method_10569("chest_counter", chestCounter);
		tag.method_10569("wave_counter", waveCounter);
		tag.method_10569("wave_target", waveTarget);
		// A null waveNext is written as an empty string, so the tag always carries this key.
		tag.method_10582("wave_next", waveNext == null ? "" : waveNext);
		tag.method_10544("wave_grace", waveGrace);
		if (magicPos != null) {
			tag.method_10569("magic_x", magicPos.method_10263());
			tag.method_10569("magic_y", magicPos.method_10264());
			tag.method_10569("magic_z", magicPos.method_10260());
		}
		return tag;
	}

	public static DimState load(class_2487 tag) {
		DimState s = new DimState();
		s.shares.putAll(loadShares(tag.method_10562("shares")));
		if (tag.method_10545("charge")) s.charge = tag.method_10583("charge");
		if (tag.method_10545("decay_radius")) s.decayRadius = tag.method_10550("decay_radius");
		if (tag.method_10545("age_index")) s.ageIndex = tag.method_10550("age_index");
		if (tag.method_10545("age_drops")) s.ageDrops = tag.method_10550("age_drops");
		if (tag.method_10545("total_mined")) s.totalMined = tag.method_10550("total_mined");
		loadStringSet(tag, "one_off", s.oneOffClaimed);
		if (tag.method_10545("chest_counter")) s.chestCounter = tag.method_10550("chest_counter");
		if (tag.method_10545("wave_counter")) s.waveCounter = tag.method_10550("wave_counter");
		if (tag.method_10545("wave_target")) s.waveTarget = tag.method_10550("wave_target");
		// Read without a presence check, unlike the guarded fields around it, so an absent key
		// yields whatever the getter returns by default.
		s.waveNext = tag.method_10558("wave_next");
		if (tag.method_10545("wave_grace")) s.waveGrace = tag.method_10537("wave_grace");
		// Only magic_x is checked; magic_y and magic_z are expected alongside it, because save
		// writes all three together.
		if (tag.method_10545("magic_x")) {
			s.magicPos = new class_2338(tag.method_10550("magic_x"), tag.method_10550("magic_y"), tag.method_10550("magic_z"));
		}
		return s;
	}

	static class_2487 saveShares(Map<class_2248, Float> shares) {
		class_2487 tag = new class_2487();
		for (Map.Entry<class_2248, Float> e : shares.entrySet()) {
			class_2960 key = class_7923.field_41175.method_10221(e.getKey());
			// Entries whose registry lookup returns no id are skipped rather than written under a
			// null key.
			if (key != null) tag.method_10548(key.toString(), e.getValue());
		}
		return tag;
	}

	static Map<class_2248, Float> loadShares(class_2487 tag) {
		Map<class_2248, Float> map = new HashMap<>();
		for (String key : tag.method_10541()) {
			// Keys that don't parse as an identifier come back null and are skipped instead of
			// throwing.
			class_2960 rl = class_2960.method_12829(key);
			if (rl == null) continue;
			class_2248 block = class_7923.field_41175.method_10223(rl);
			if (block != null && block != class_2246.field_10124) map.put(block, tag.method_10583(key));
		}
		return map;
	}

	static class_2499 toStringList(Set<String> set) {
		class_2499 list = new class_2499();
		for (String s : set) list.add(class_2519.method_23256(s));
		return list;
	}

	static void loadStringSet(class_2487 tag, String key, Set<String> out) {
		// Clears first, so loading replaces the set's contents rather than merging into them.
		out.clear();
		// 9 and 8 are the NBT list and string type ids: a missing or non-list entry leaves out
		// empty, and asking for element type 8 reads only string lists.
		if (!tag.method_10573(key, 9)) return;
		class_2499 list = tag.method_10554(key, 8);
		for (int i = 0; i < list.size(); i++) out.add(list.method_10608(i));
	}
}
