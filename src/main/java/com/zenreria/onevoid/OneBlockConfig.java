/*
 * Holds global static configuration: ordered lists of Age pools for the three vanilla dimensions,
 * per-id pools for custom dimensions, and a set of flags and tuning numbers. agesForId routes a
 * dimension id to its live list and creates a generic single-age pool for any unknown id.
 * addCustomDim and removeCustomDim keep voidDimensions, customAges and startDimensionId in step.
 * The vanilla lists are final and are refilled in place by resetDefaultAges, which the static
 * initializer runs once, so references to them stay valid across resets.
 */
package com.zenreria.onevoid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;

/** In-memory config: per-dimension ages and tuning values. */
public class OneBlockConfig {

    // Default ages per dimension.
    public static final ArrayList<Age> OVERWORLD_AGES = new ArrayList<>();
    public static final ArrayList<Age> NETHER_AGES = new ArrayList<>();
    public static final ArrayList<Age> END_AGES = new ArrayList<>();

    // Chooses ages by dim id; custom dims get a generic starter pool.
    public static final String OVERWORLD_ID = "minecraft:overworld";
    /**
     * Ids are compared with equals against these exact strings, so any other spelling is treated
     * as a custom dimension.
     */
    public static final String NETHER_ID = "minecraft:the_nether";
    public static final String END_ID = "minecraft:the_end";

    // Ages of custom dims; missing ones get the generic starter pool.
    public static final LinkedHashMap<String, ArrayList<Age>> customAges = new LinkedHashMap<>();

    public static boolean isVanillaDim(String id) {
        return OVERWORLD_ID.equals(id) || NETHER_ID.equals(id) || END_ID.equals(id);
    }

    public static List<String> allDimIds() {
        // The vanilla ids always come first in this fixed order, followed by custom ids in
        // insertion order from the LinkedHashSet; each call returns a new list.
        List<String> out = new ArrayList<>(List.of(OVERWORLD_ID, NETHER_ID, END_ID));
        out.addAll(voidDimensions);
        return out;
    }

    /** Ages of this dimension, adding the generic pool on first use. */
    public static ArrayList<Age> agesForId(String id) {
        if (NETHER_ID.equals(id)) return NETHER_AGES;
        if (END_ID.equals(id)) return END_AGES;
        if (OVERWORLD_ID.equals(id)) return OVERWORLD_AGES;
        // An unknown id gets a pool cached in customAges without being added to voidDimensions, so
        // it doesn't appear in allDimIds until addCustomDim runs.
        return customAges.computeIfAbsent(id, k -> genericPool());
    }

    public static void addCustomDim(String id) {
        // Vanilla ids and ids already registered are ignored, so a repeated call keeps the
        // existing ages. For a new id, any pool that agesForId cached earlier is replaced with a
        // fresh one.
        if (isVanillaDim(id) || voidDimensions.contains(id)) return;
        voidDimensions.add(id);
        customAges.put(id, genericPool());
    }

    public static void removeCustomDim(String id) {
        if (isVanillaDim(id)) return;
        voidDimensions.remove(id);
        customAges.remove(id);
        // id must be non-null here; once a dimension is removed, it can no longer be the start
        // dimension.
        if (id.equals(startDimensionId)) startDimensionId = null;
    }

    public static ArrayList<Age> genericPool() {
        // Each call builds new Age objects, so custom dimensions never share pools or see each
        // other's edits.
        ArrayList<Age> ages = new ArrayList<>();
        ages.add(new Age("Void Start", 0)
                .block(class_2246.field_10340, 4).block(class_2246.field_10566, 3)
                .block(class_2246.field_10445, 3).block(class_2246.field_10431, 2).block(class_2246.field_10212, 2)
                .block(class_2246.field_10418, 2).block(class_2246.field_27120, 1).block(class_2246.field_10571, 1));
        return ages;
    }

    static {
        // Runs after the three list fields above are initialized, because static initializers
        // execute in textual order; the fields declared further down don't depend on it.
        resetDefaultAges();
    }

    public static void resetDefaultAges() {
        // Clearing and refilling, instead of reassigning, keeps the same final list objects, so
        // lists already returned by agesForId or the getters show the new defaults.
        // Custom-dimension pools are left untouched.
        OVERWORLD_AGES.clear();
        NETHER_AGES.clear();
        END_AGES.clear();
        OVERWORLD_AGES.addAll(defaultOverworldAges());
        NETHER_AGES.addAll(defaultNetherAges());
        END_AGES.addAll(defaultEndAges());
    }

    /**
     * These return the live lists, not copies, so changes made through them change the config.
     */
    public static List<Age> agesForOverworld() { return OVERWORLD_AGES; }
    public static List<Age> agesForNether() { return NETHER_AGES; }
    public static List<Age> agesForEnd() { return END_AGES; }

    /** Sum the block weights of all given ages per block. */
    public static Map<class_2248, Float> flattenBlocks(List<Age> ages) {
        // LinkedHashMap keeps the blocks in the order they are first seen across the ages.
        LinkedHashMap<class_2248, Float> map = new LinkedHashMap<>();
        for (Age a : ages) for (Map.Entry<class_2248, Float> e : a.blockWeights.entrySet()) {
            // Weights of a block that appears in several ages add up: 3 in one age and 2 in
            // another give 5.
            map.merge(e.getKey(), e.getValue(), Float::sum);
        }
        return map;
    }

    // Overworld defaults.
    private static ArrayList<Age> defaultOverworldAges() {
        // The order of the adds sets the order of the ages in the returned list.
        ArrayList<Age> ages = new ArrayList<>();
		ages.add(new Age("Beginnings", 40)
				.block(class_2246.field_10566, 4).block(class_2246.field_10219, 2)
				.block(class_2246.field_10340, 3).block(class_2246.field_10445, 3).block(class_2246.field_10431, 3)
				.block(class_2246.field_10102, 2).block(class_2246.field_10255, 2).block(class_2246.field_10418, 1));
        ages.add(new Age("Stoneworks", 60)
                .block(class_2246.field_10340, 3).block(class_2246.field_10445, 3).block(class_2246.field_10115, 2)
                .block(class_2246.field_10508, 2).block(class_2246.field_10474, 2).block(class_2246.field_10212, 3)
                .block(class_2246.field_27120, 2).block(class_2246.field_10418, 2).block(class_2246.field_10460, 1).block(class_2246.field_10431, 1));
        ages.add(new Age("Expansion", 80)
                .block(class_2246.field_10340, 2).block(class_2246.field_28888, 2)
                .block(class_2246.field_10212, 2).block(class_2246.field_10571, 2).block(class_2246.field_10080, 2)
                .block(class_2246.field_10090, 1).block(class_2246.field_10442, 1).block(class_2246.field_10431, 1)
                .block(class_2246.field_10037, 1).block(class_2246.field_10102, 1).block(class_2246.field_10255, 1));
        ages.add(new Age("The Deep", 0)
                .block(class_2246.field_28888, 3).block(class_2246.field_29027, 2).block(class_2246.field_29026, 2)
                .block(class_2246.field_29029, 1).block(class_2246.field_29030, 2)
                .block(class_2246.field_27159, 1).block(class_2246.field_27114, 1).block(class_2246.field_27165, 2)
                .block(class_2246.field_10540, 1));
        return ages;
    }

    // Nether defaults.
    private static ArrayList<Age> defaultNetherAges() {
        // Same layout as the overworld defaults, with three ages.
        ArrayList<Age> ages = new ArrayList<>();
		ages.add(new Age("Arrival", 40)
				.block(class_2246.field_10515, 5).block(class_2246.field_23869, 2)
				.block(class_2246.field_10114, 2).block(class_2246.field_22090, 1)
				.block(class_2246.field_22091, 2).block(class_2246.field_10255, 1));
        ages.add(new Age("Nether Riches", 60)
                .block(class_2246.field_10515, 3).block(class_2246.field_10213, 3).block(class_2246.field_23077, 3)
                .block(class_2246.field_10171, 2).block(class_2246.field_23869, 2).block(class_2246.field_22120, 1)
                .block(class_2246.field_22113, 1).block(class_2246.field_10092, 1));
        ages.add(new Age("Bastion Depths", 0)
                .block(class_2246.field_23869, 3).block(class_2246.field_23880, 1)
                .block(class_2246.field_23077, 2).block(class_2246.field_22109, 1)
                .block(class_2246.field_22091, 2).block(class_2246.field_22423, 1)
                .block(class_2246.field_22122, 1).block(class_2246.field_10266, 1));
        return ages;
    }

    // End defaults.
    private static ArrayList<Age> defaultEndAges() {
        // The End list has two ages.
        ArrayList<Age> ages = new ArrayList<>();
		ages.add(new Age("Outer Void", 50)
				.block(class_2246.field_10471, 6).block(class_2246.field_10540, 1)
				.block(class_2246.field_10286, 1));
        ages.add(new Age("The Islands", 0)
                .block(class_2246.field_10471, 4).block(class_2246.field_10462, 2)
                .block(class_2246.field_10286, 2).block(class_2246.field_10505, 1).block(class_2246.field_10540, 1)
                .block(class_2246.field_10092, 1));
        return ages;
    }

    /**
     * Plain mutable tuning values with their starting defaults; nothing in this class reads or
     * validates them.
     */
    public static boolean grindMode = false;
    public static boolean agesOff = false;
    public static boolean showBlockInfo = true;
    public static int startDimension = 0;
    // Custom void dimension ids.
    public static final LinkedHashSet<String> voidDimensions = new LinkedHashSet<>();
    // Start dimension id; null when unset.
    public static String startDimensionId = null;
    public static float nothingLock = 0.7f;
    public static float dropPenalty = 1.0f;
    public static float chargeDrainPerBreak = 0.005f;
    public static float chargeRecoverNearPerSec = 0.001f;
    public static float chargeRecoverAwayMul = 8.0f;
    public static float chargeNearRadius = 16.0f;
    public static float chargeMaxFatigueNothing = 0.99f;

}
