// Stand-in for Architectury's Platform so the mod runs without the game.
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {
    private Platform() {}

    private static Path gameFolder;

    /** Sets the game directory (the example and the tests do); else the "game.dir" property, else "run". */
    public static void setGameFolder(Path folder) { gameFolder = folder; }

    public static Path getGameFolder() {
        if (gameFolder != null) return gameFolder;
        // Real Platform asks the loader; no property fallback.
        return Path.of(System.getProperty("game.dir", "run")).toAbsolutePath();
    }

    /** The "config" folder under the game directory (created, as the loader does). */
    public static Path getConfigFolder() {
        Path config = getGameFolder().resolve("config");
        try { java.nio.file.Files.createDirectories(config); } catch (java.io.IOException ignored) {}
        return config;
    }
}
