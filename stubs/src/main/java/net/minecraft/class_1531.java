// Stand-in for Minecraft's ArmorStand (class_1531) so the mod runs without the game.
package net.minecraft;

public class class_1531 extends class_1297 {
    private boolean marker;

    public class_1531(class_1937 level, double x, double y, double z) {
        super(level);
        method_5814(x, y, z);
    }

    public boolean isMarker() { return marker; }

    /**
     * Saves only Marker, unlike Minecraft.
     */
    @Override
    protected void addAdditionalSaveData(class_2487 tag) { tag.method_10556("Marker", marker); }

    @Override
    protected void readAdditionalSaveData(class_2487 tag) { marker = tag.method_10577("Marker"); }
}
