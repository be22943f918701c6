// Stand-in for Minecraft's HolderLookup (class_7225) so the mod runs without the game.
package net.minecraft;

public interface class_7225 {
    /** HolderLookup.Provider: registry access handed to saved data. */
    interface class_7874 {
        class_7874 EMPTY = new class_7874() {};
    }
}
