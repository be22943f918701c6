// Stand-in for Minecraft's Items (class_1802) so the mod runs without the game: an item for each block plus a few more.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    private static final boolean BLOCK_ITEMS = registerBlockItems();

    private static boolean registerBlockItems() {
        for (class_2248 b : class_7923.field_41175.method_10220().toList()) {
            if (!b.hasItem()) continue;
            class_2960 own = class_7923.field_41175.method_10221(b);
            class_2960 itemId = b.ownItemId() != null ? class_2960.method_12829(b.ownItemId()) : own;
            // Every block item gets a stack size of 64 and no durability here, whereas in the game
            // some block items have other stack sizes.
            if (!class_7923.field_41178.method_10250(itemId)) class_7923.field_41178.register(itemId.toString(), new class_1792(64, 0, b));
        }
        return true;
    }

    private static class_1792 get(String id) { return class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", id)); }
    private static class_1792 reg(String id, int maxStack, int maxDamage) { return class_7923.field_41178.register("minecraft:" + id, new class_1792(maxStack, maxDamage, null)); }
    private static class_1792 reg(String id) { return reg(id, 64, 0); }

    public static final class_1792 field_8162 = get("air");
    public static final class_1792 field_8106 = get("chest");
    public static final class_1792 field_8270 = get("grass_block");
    public static final class_1792 field_27023 = reg("bundle", 1, 0);
    public static final class_1792 field_8407 = reg("paper");
    /**
     * Spawn eggs are plain items in this stub with no entity type attached, unlike the game's
     * spawn egg items.
     */
    public static final class_1792 field_8441 = reg("zombie_spawn_egg");
    public static final class_1792 field_8575 = reg("player_head");
    public static final class_1792 field_8477 = reg("diamond");
    public static final class_1792 RAW_IRON = reg("raw_iron");
    public static final class_1792 RAW_GOLD = reg("raw_gold");
    public static final class_1792 RAW_COPPER = reg("raw_copper");
    public static final class_1792 COAL = reg("coal");
    public static final class_1792 CHARCOAL = reg("charcoal");
    public static final class_1792 REDSTONE = reg("redstone");
    public static final class_1792 LAPIS_LAZULI = reg("lapis_lazuli");
    public static final class_1792 QUARTZ = reg("quartz");
    public static final class_1792 GOLD_NUGGET = reg("gold_nugget");
    public static final class_1792 GLOWSTONE_DUST = reg("glowstone_dust");
    public static final class_1792 CLAY_BALL = reg("clay_ball");
    public static final class_1792 STICK = reg("stick");
    public static final class_1792 WHEAT = reg("wheat");
    public static final class_1792 IRON_INGOT = reg("iron_ingot");
    public static final class_1792 GOLD_INGOT = reg("gold_ingot");
    public static final class_1792 BREAD = reg("bread");
    public static final class_1792 APPLE = reg("apple");
    public static final class_1792 EGG = reg("egg", 16, 0);
    public static final class_1792 ENDER_PEARL = reg("ender_pearl", 16, 0);
    public static final class_1792 IRON_PICKAXE = reg("iron_pickaxe", 1, 250);
    public static final class_1792 DIAMOND_SWORD = reg("diamond_sword", 1, 1561);
    public static final class_1792 SKELETON_SPAWN_EGG = reg("skeleton_spawn_egg");
    public static final class_1792 CREEPER_SPAWN_EGG = reg("creeper_spawn_egg");
    public static final class_1792 SPIDER_SPAWN_EGG = reg("spider_spawn_egg");
    public static final class_1792 PIG_SPAWN_EGG = reg("pig_spawn_egg");
    public static final class_1792 COW_SPAWN_EGG = reg("cow_spawn_egg");
    public static final class_1792 SHEEP_SPAWN_EGG = reg("sheep_spawn_egg");
    public static final class_1792 CHICKEN_SPAWN_EGG = reg("chicken_spawn_egg");
}
