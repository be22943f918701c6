// Stand-in for Minecraft's Blocks (class_2246) so the mod runs without the game: the blocks the mod names, under their real ids.
package net.minecraft;

/**
 * Registers only these blocks, each with fixed drops and few state properties, unlike Minecraft's
 * Blocks, whose loot tables roll counts and honour tools.
 */
public final class class_2246 {
    private class_2246() {}

    private static <T extends class_2248> T reg(String id, T block) { return class_7923.field_41175.register("minecraft:" + id, block); }
    private static class_2248 reg(String id) { return reg(id, new class_2248()); }
    private static class_2248 facing(class_2248 b) { return b.property(class_2741.field_12481, class_2350.NORTH); }
    private static class_2248 lit(class_2248 b) { return b.property(class_2741.field_12548, true); }

    public static final class_2248 field_10124 = reg("air", new class_2248().air());
    // Stone and soils
    public static final class_2248 field_10340 = reg("stone", new class_2248().drops("minecraft:cobblestone", 1));
    public static final class_2248 field_10474 = reg("granite");
    public static final class_2248 field_10508 = reg("diorite");
    public static final class_2248 field_10115 = reg("andesite");
    public static final class_2248 field_10219 = reg("grass_block", new class_2248().drops("minecraft:dirt", 1).ticks());
    public static final class_2248 field_10566 = reg("dirt");
    public static final class_2248 field_10253 = reg("coarse_dirt");
    public static final class_2248 field_10402 = reg("mycelium", new class_2248().drops("minecraft:dirt", 1).ticks());
    public static final class_2248 field_10194 = reg("dirt_path", new class_2248().drops("minecraft:dirt", 1));
    /**
     * Farmland does not random-tick here, unlike Minecraft's, which dries out or hydrates on
     * random ticks.
     */
    public static final class_2248 field_10362 = reg("farmland", new class_2248().drops("minecraft:dirt", 1));
    public static final class_2248 field_10445 = reg("cobblestone");
    public static final class_2248 field_9989 = reg("mossy_cobblestone");
    public static final class_2248 field_10102 = reg("sand", new class_2346());
    public static final class_2248 field_10255 = reg("gravel", new class_2346());
    public static final class_2248 RED_SAND = reg("red_sand", new class_2346());
    public static final class_2248 field_10460 = reg("clay", new class_2248().drops("minecraft:clay_ball", 4));
    public static final class_2248 field_10114 = reg("soul_sand");
    public static final class_2248 field_22090 = reg("soul_soil");
    public static final class_2248 BEDROCK = reg("bedrock");
    public static final class_2248 GLASS = reg("glass", new class_2248().dropsNothing());
    public static final class_2248 OAK_PLANKS = reg("oak_planks");
    // Ores
    public static final class_2248 field_10418 = reg("coal_ore", new class_2248().drops("minecraft:coal", 1));
    public static final class_2248 field_10212 = reg("iron_ore", new class_2248().drops("minecraft:raw_iron", 1));
    /**
     * Fixed at 3 raw copper; Minecraft rolls 2 to 5 before Fortune.
     */
    public static final class_2248 field_27120 = reg("copper_ore", new class_2248().drops("minecraft:raw_copper", 3));
    public static final class_2248 field_10571 = reg("gold_ore", new class_2248().drops("minecraft:raw_gold", 1));
    /**
     * Always random-ticks here; Minecraft's redstone ore random-ticks only while lit, and drops 4
     * to 5 redstone.
     */
    public static final class_2248 field_10080 = reg("redstone_ore", new class_2248().drops("minecraft:redstone", 4).ticks());
    public static final class_2248 field_10090 = reg("lapis_ore", new class_2248().drops("minecraft:lapis_lazuli", 6));
    public static final class_2248 field_10442 = reg("diamond_ore", new class_2248().drops("minecraft:diamond", 1));
    // Deep
    public static final class_2248 field_28888 = reg("deepslate", new class_2248().drops("minecraft:cobbled_deepslate", 1));
    public static final class_2248 COBBLED_DEEPSLATE = reg("cobbled_deepslate");
    public static final class_2248 field_29027 = reg("deepslate_iron_ore", new class_2248().drops("minecraft:raw_iron", 1));
    public static final class_2248 field_29026 = reg("deepslate_gold_ore", new class_2248().drops("minecraft:raw_gold", 1));
    public static final class_2248 field_29029 = reg("deepslate_diamond_ore", new class_2248().drops("minecraft:diamond", 1));
    public static final class_2248 field_29030 = reg("deepslate_redstone_ore", new class_2248().drops("minecraft:redstone", 4).ticks());
    public static final class_2248 field_27159 = reg("amethyst_block");
    public static final class_2248 field_27114 = reg("calcite");
    public static final class_2248 field_27165 = reg("tuff");
    public static final class_2248 field_10540 = reg("obsidian");
    // Nether
    public static final class_2248 field_10515 = reg("netherrack");
    public static final class_2248 field_23869 = reg("blackstone");
    public static final class_2248 field_23880 = reg("gilded_blackstone");
    public static final class_2248 field_22091 = reg("basalt");
    public static final class_2248 field_10213 = reg("nether_quartz_ore", new class_2248().drops("minecraft:quartz", 1));
    /**
     * Fixed counts here; Minecraft rolls 2 to 6 nuggets for this ore and 2 to 4 dust for
     * glowstone.
     */
    public static final class_2248 field_23077 = reg("nether_gold_ore", new class_2248().drops("minecraft:gold_nugget", 4));
    public static final class_2248 field_10171 = reg("glowstone", new class_2248().drops("minecraft:glowstone_dust", 3));
    public static final class_2248 field_22120 = reg("crimson_nylium", new class_2248().drops("minecraft:netherrack", 1).ticks());
    public static final class_2248 field_22113 = reg("warped_nylium", new class_2248().drops("minecraft:netherrack", 1).ticks());
    public static final class_2248 field_10092 = reg("magma_block");
    public static final class_2248 field_22109 = reg("ancient_debris");
    public static final class_2248 field_22423 = reg("crying_obsidian");
    public static final class_2248 field_22122 = reg("shroomlight");
    public static final class_2248 field_10266 = reg("nether_bricks");
    // End
    public static final class_2248 field_10471 = reg("end_stone");
    public static final class_2248 field_10462 = reg("end_stone_bricks");
    public static final class_2248 field_10286 = reg("purpur_block");
    public static final class_2248 field_10505 = reg("purpur_pillar");
    // Logs, stems and their stripped forms
    public static final class_2248 field_10431 = reg("oak_log");
    public static final class_2248 field_10037 = reg("spruce_log");
    public static final class_2248 field_10511 = reg("birch_log");
    public static final class_2248 field_10306 = reg("jungle_log");
    public static final class_2248 field_10533 = reg("acacia_log");
    public static final class_2248 field_10010 = reg("dark_oak_log");
    public static final class_2248 field_37545 = reg("mangrove_log");
    public static final class_2248 field_42729 = reg("cherry_log");
    public static final class_2248 field_22118 = reg("crimson_stem");
    public static final class_2248 field_22111 = reg("warped_stem");
    public static final class_2248 field_10519 = reg("stripped_oak_log");
    public static final class_2248 field_10436 = reg("stripped_spruce_log");
    public static final class_2248 field_10366 = reg("stripped_birch_log");
    public static final class_2248 field_10254 = reg("stripped_jungle_log");
    public static final class_2248 field_10622 = reg("stripped_acacia_log");
    public static final class_2248 field_10244 = reg("stripped_dark_oak_log");
    public static final class_2248 field_37548 = reg("stripped_mangrove_log");
    public static final class_2248 field_42732 = reg("stripped_cherry_log");
    public static final class_2248 field_22119 = reg("stripped_crimson_stem");
    public static final class_2248 field_22112 = reg("stripped_warped_stem");
    /**
     * Never drops saplings or sticks here, unlike Minecraft's leaves.
     */
    public static final class_2248 OAK_LEAVES = reg("oak_leaves", new class_2397());
    // Plants
    public static final class_2248 field_10394 = reg("oak_sapling", new class_2248().ticks().notSolid());
    public static final class_2248 field_10217 = reg("spruce_sapling", new class_2248().ticks().notSolid());
    public static final class_2248 field_10575 = reg("birch_sapling", new class_2248().ticks().notSolid());
    public static final class_2248 field_10276 = reg("jungle_sapling", new class_2248().ticks().notSolid());
    public static final class_2248 field_10385 = reg("acacia_sapling", new class_2248().ticks().notSolid());
    public static final class_2248 field_10160 = reg("dark_oak_sapling", new class_2248().ticks().notSolid());
    public static final class_2248 field_37544 = reg("mangrove_propagule", new class_2248().ticks().notSolid());
    public static final class_2248 field_42727 = reg("cherry_sapling", new class_2248().ticks().notSolid());
    /**
     * Always one wheat here whatever its growth; Minecraft's crops have an age property and also
     * drop seeds.
     */
    public static final class_2248 field_10293 = reg("wheat", new class_2248().item("minecraft:wheat_seeds").drops("minecraft:wheat", 1).ticks().notSolid());
    /**
     * Fixed at 2 for carrots and potatoes; Minecraft's counts depend on growth and a random roll.
     */
    public static final class_2248 field_10609 = reg("carrots", new class_2248().item("minecraft:carrot").drops("minecraft:carrot", 2).ticks().notSolid());
    public static final class_2248 field_10247 = reg("potatoes", new class_2248().item("minecraft:potato").drops("minecraft:potato", 2).ticks().notSolid());
    /**
     * Gives only seeds here; Minecraft's ripe beetroots also drop a beetroot.
     */
    public static final class_2248 field_10341 = reg("beetroots", new class_2248().item("minecraft:beetroot_seeds").drops("minecraft:beetroot_seeds", 1).ticks().notSolid());
    /**
     * Drops nothing here; Minecraft's short and tall grass sometimes drop wheat seeds.
     */
    public static final class_2248 field_10479 = reg("short_grass", new class_2248().dropsNothing().notSolid());
    public static final class_2248 field_10214 = reg("tall_grass", new class_2248().dropsNothing().notSolid());
    public static final class_2248 field_10424 = reg("sugar_cane", new class_2248().ticks().notSolid());
    public static final class_2248 field_10428 = reg("dead_bush", new class_2248().drops("minecraft:stick", 1).notSolid());
    // Lights and fire
    public static final class_2248 field_10336 = reg("torch", new class_2248().notSolid());
    public static final class_2248 field_10099 = reg("wall_torch", facing(new class_2248().item("minecraft:torch").noItem().notSolid()));
    public static final class_2248 field_22092 = reg("soul_torch", new class_2248().notSolid());
    public static final class_2248 field_22093 = reg("soul_wall_torch", facing(new class_2248().item("minecraft:soul_torch").noItem().notSolid()));
    public static final class_2248 field_16541 = reg("lantern", new class_2248().notSolid());
    public static final class_2248 field_22110 = reg("soul_lantern", new class_2248().notSolid());
    public static final class_2248 field_10009 = reg("jack_o_lantern", facing(new class_2248()));
    public static final class_2248 field_10147 = reg("carved_pumpkin", facing(new class_2248()));
    public static final class_2248 field_17350 = reg("campfire", lit(facing(new class_2248())).drops("minecraft:charcoal", 2).notSolid());
    public static final class_2248 field_23860 = reg("soul_campfire", lit(facing(new class_2248())).drops("minecraft:soul_soil", 1).notSolid());
    public static final class_2248 CANDLE = reg("candle", new class_5544());
    // Water and ice
    public static final class_2248 field_10382 = reg("water", new class_2248().noItem().dropsNothing().notSolid());
    /**
     * Not randomly ticking here, so it never melts, unlike Minecraft's ice.
     */
    public static final class_2248 field_10295 = reg("ice", new class_2248().dropsNothing());
    // Containers
    public static final class_2248 field_10034 = reg("chest", new class_2281());
}
