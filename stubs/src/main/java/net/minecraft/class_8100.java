// Stand-in for Minecraft's WorldCreationUiState (class_8100) so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The world-creation screen's state: the world's creation context and the world preset selected. */
public class class_8100 {
    private final class_7193 settings;
    private final Map<class_5321<class_7145>, class_7145> presets;
    private class_5321<class_7145> preset;

    public class_8100(class_7193 settings, Map<class_5321<class_7145>, class_7145> presets) {
        this.settings = settings;
        this.presets = new LinkedHashMap<>(presets);
        if (!this.presets.isEmpty()) setPreset(this.presets.keySet().iterator().next());
    }

    /** getSettings */
    public class_7193 method_48728() { return settings; }

    public class_5321<class_7145> preset() { return preset; }
    public List<class_5321<class_7145>> presets() { return new ArrayList<>(presets.keySet()); }

    /** Selects a world preset: its dimensions become the world's. */
    public void setPreset(class_5321<class_7145> key) {
        class_7145 p = presets.get(key);
        if (p == null) throw new IllegalArgumentException("Unknown world preset " + key.method_29177());
        preset = key;
        settings.select(new class_7723(p.dimensions()));
    }
}
