// Stand-in for Minecraft's Mob (class_1308) so the mod runs without the game (no AI).
package net.minecraft;

public class class_1308 extends class_1297 {
    private final class_1299<?> type;

    public class_1308(class_1299<?> type, class_1937 level) {
        super(level);
        this.type = type;
    }

    public class_1299<?> getEntityType() { return type; }

    /** Prepares a freshly spawned mob; returns the group data handed on to the next mob of a group. */
    public Object method_5943(class_1936 level, Difficulty difficulty, class_3730 spawnType, Object groupData) {
        // Prepares nothing; Minecraft also rolls handedness and follow range.
        return groupData;
    }

    @Override
    public String describe() {
        class_2960 id = class_7923.field_41177.method_10221(type);
        return id == null ? "mob" : id.toString();
    }
}
