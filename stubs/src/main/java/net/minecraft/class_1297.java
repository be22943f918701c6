// Stand-in for Minecraft's Entity (class_1297) so the mod runs without the game (no physics or AI).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class class_1297 {
    protected class_1937 level;
    protected double x, y, z;
    protected float yRot, xRot;
    protected UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new LinkedHashSet<>();
    private class_2561 customName;
    private boolean customNameVisible, invisible, noGravity, silent, invulnerable, removed;

    protected class_1297(class_1937 level) { this.level = level; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yRot; }
    public float method_36455() { return xRot; }
    public UUID method_5667() { return uuid; }

    /** The block position the entity stands in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves to a position and rotation. */
    public void method_5808(double x, double y, double z, float yRot, float xRot) {
        method_5814(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * The velocity is ignored in this stub, unlike the game's Entity, which stores it as the
     * entity's motion.
     */
    public void method_18800(double vx, double vy, double vz) { }

    public double method_5649(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The horizontal direction the entity faces. */
    public class_2350 method_5735() { return class_2350.fromYaw(yRot); }

    public MinecraftServer method_5682() {
        return level instanceof class_3218 sl ? sl.method_8503() : null;
    }

    /** Removes the entity from its level. */
    public void method_31472() {
        removed = true;
        if (level instanceof class_3218 sl) sl.removeEntity(this);
    }

    public boolean isRemoved() { return removed; }

    public Set<String> method_5752() { return tags; }
    public boolean method_5780(String tag) { return tags.add(tag); }

    public void method_5665(class_2561 name) { this.customName = name; }
    public class_2561 method_5797() { return customName; }
    public void method_5880(boolean visible) { this.customNameVisible = visible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public void method_5803(boolean silent) { this.silent = silent; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** Writes the entity's saved fields into {@code tag}. */
    public class_2487 method_5647(class_2487 tag) {
        // Only tags and these flags are saved in this stub, whereas the game's Entity also saves
        // position, motion, rotation, UUID and custom name.
        class_2499 list = new class_2499();
        for (String t : tags) list.add(class_2519.method_23256(t));
        tag.method_10566("Tags", list);
        tag.method_10556("CustomNameVisible", customNameVisible);
        tag.method_10556("Invisible", invisible);
        tag.method_10556("NoGravity", noGravity);
        tag.method_10556("Silent", silent);
        tag.method_10556("Invulnerable", invulnerable);
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads the saved fields back from {@code tag}. */
    public void method_5651(class_2487 tag) {
        if (tag.method_10573("Tags", 9)) {
            tags.clear();
            class_2499 list = tag.method_10554("Tags", 8);
            for (int i = 0; i < list.size(); i++) tags.add(list.method_10608(i));
        }
        // Position, rotation, UUID and custom name are not read back here, unlike in the game.
        customNameVisible = tag.method_10577("CustomNameVisible");
        invisible = tag.method_10577("Invisible");
        noGravity = tag.method_10577("NoGravity");
        silent = tag.method_10577("Silent");
        invulnerable = tag.method_10577("Invulnerable");
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(class_2487 tag) {}

    protected void readAdditionalSaveData(class_2487 tag) {}

    /** One server tick of the entity (host-side: no physics beyond what is stated). */
    public void tick() {}

    /** Name shown by the example. */
    public String describe() { return getClass().getSimpleName(); }
}
