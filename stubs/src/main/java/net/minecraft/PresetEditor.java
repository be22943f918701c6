// Stand-in for Minecraft's PresetEditor so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Opens the screen that customises a world preset; the world-creation screen's Customize button looks up
 *  the selected preset in {@link #EDITORS}. */
@FunctionalInterface
public interface PresetEditor {
    Map<class_5321<class_7145>, PresetEditor> EDITORS = new HashMap<>();

    class_437 createEditScreen(class_525 createWorldScreen, class_7193 settings);
}
