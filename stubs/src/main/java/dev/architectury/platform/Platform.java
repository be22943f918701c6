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
        return Path.of(System.getProperty("game.dir", "run")).toAbsolutePath();
    }

    /** The "config" folder under the game directory. */
    public static Path getConfigFolder() { return getGameFolder().resolve("config"); }
}
