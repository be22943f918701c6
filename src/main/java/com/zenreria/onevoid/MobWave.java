/*
 * Describes one configurable mob wave: trigger settings plus a list of mob entries, from which
 * rollMob picks one entry at random in proportion to its weight. save and load convert the wave to
 * NBT. They clamp startAfterBreaks to at least 0, everyNBreaks to at least 1 and weight to at
 * least 0, and keep only entries whose isValid holds. copy duplicates every entry and keeps the
 * id, while copyAsNew and the no-argument constructor assign a fresh random UUID.
 */
package com.zenreria.onevoid;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_5819;

/** A weighted mob wave pool; rollMob picks one mob from it. */
public class MobWave {
	public String id, name = "Wave";
	public boolean everyN = false;
	public float chance = 0.10f;
	public int startAfterBreaks = 30;
	public int everyNBreaks = 20;
	public float weight = 1f;
	public final ArrayList<MobEntry> mobs = new ArrayList<>();

	public MobWave() { this.id = java.util.UUID.randomUUID().toString(); }

	public MobWave(String name) {
		this();
		this.name = (name == null || name.isBlank()) ? "Wave" : name;
	}

	public MobWave copy() {
		MobWave w = new MobWave();
		w.id = id; w.name = name;
		w.everyN = everyN; w.chance = chance;
		w.startAfterBreaks = startAfterBreaks; w.everyNBreaks = everyNBreaks;
		w.weight = weight;
		for (MobEntry e : mobs) w.mobs.add(e.copy());
		return w;
	}

	/** Clone with the same contents and a fresh id. */
	public MobWave copyAsNew() {
		MobWave w = copy();
		w.id = java.util.UUID.randomUUID().toString();
		return w;
	}

	public boolean hasMobs() {
		for (MobEntry e : mobs) if (e.isValid()) return true;
		return false;
	}

	/** Weighted pick of one mob entry, null when nothing valid is weighted. */
	public MobEntry rollMob(class_5819 random) {
		// Example: eligible weights 1 and 3 give a total of 4, and the roll falls in [0,4); 0.5
		// stops at the first entry (acc 1), 2.7 at the second (acc 4), so the second is picked
		// three times as often.
		float total = 0;
		for (MobEntry e : mobs) if (e.isValid() && e.weight > 0) total += e.weight;
		if (total <= 0) return null;
		float roll = random.method_43057() * total, acc = 0;
		MobEntry last = null;
		for (MobEntry e : mobs) {
			if (!e.isValid() || e.weight <= 0) continue;
			last = e;
			acc += e.weight;
			if (roll < acc) return e;
		}
		// Reached only if float rounding keeps the roll from falling below the final running sum;
		// the last eligible entry is returned then.
		return last;
	}

	public class_2487 save() {
		class_2487 tag = new class_2487();
		// A null id gets a new UUID in the tag on each save, without changing this field.
		tag.method_10582("id", id == null ? java.util.UUID.randomUUID().toString() : id);
		tag.method_10582("name", name == null ? "Wave" : name);
		tag.method_10556("every_n", everyN);
		tag.method_10548("chance", chance);
		tag.method_10569("start_after", Math.max(0, startAfterBreaks));
		tag.method_10569("every_n_breaks", Math.max(1, everyNBreaks));
		tag.method_10548("weight", Math.max(0f, weight));
		class_2499 list = new class_2499();
		for (MobEntry e : mobs) if (e.isValid()) list.add(e.save());
		tag.method_10566("mobs", list);
		return tag;
	}

	public static MobWave load(class_2487 tag) {
		MobWave w = new MobWave();
		if (tag.method_10545("id")) w.id = tag.method_10558("id");
		if (tag.method_10545("name")) w.name = tag.method_10558("name");
		if (tag.method_10545("every_n")) w.everyN = tag.method_10577("every_n");
		if (tag.method_10545("chance")) w.chance = tag.method_10583("chance");
		if (tag.method_10545("start_after")) w.startAfterBreaks = Math.max(0, tag.method_10550("start_after"));
		if (tag.method_10545("every_n_breaks")) w.everyNBreaks = Math.max(1, tag.method_10550("every_n_breaks"));
		if (tag.method_10545("weight")) w.weight = Math.max(0f, tag.method_10583("weight"));
		if (tag.method_10573("mobs", 9)) {
			// Type 10 requests compound elements; entries that fail isValid after loading are
			// dropped.
			class_2499 list = tag.method_10554("mobs", 10);
			for (int i = 0; i < list.size(); i++) {
				MobEntry e = MobEntry.load(list.method_10602(i));
				if (e.isValid()) w.mobs.add(e);
			}
		}
		// A key that is present but blank is replaced here, after the key-by-key reads above.
		if (w.id == null || w.id.isBlank()) w.id = java.util.UUID.randomUUID().toString();
		if (w.name == null || w.name.isBlank()) w.name = "Wave";
		return w;
	}

	public static ArrayList<MobWave> copyList(List<MobWave> src) {
		ArrayList<MobWave> out = new ArrayList<>(src.size());
		for (MobWave w : src) out.add(w.copy());
		return out;
	}
}
