/*
 * Keeps one client-side flag, whether to skip the reset confirmation, in a properties file in the
 * platform's config folder. It is loaded on first read and cached in a static field, and every set
 * rewrites the whole file.
 */
package com.zenreria.onevoid.client;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Lightweight client-only preferences (e.g. "don't ask me again" for resets), persisted as a tiny properties
 * file in the config folder.
 */
public final class ClientPrefs {
    private static final String FILE = "onevoid-client.properties";
    /**
     * Null until the first read; load always sets it, even when the file is missing or unreadable.
     */
    private static Boolean skipResetConfirm = null;

    private ClientPrefs() {}

    private static Path file() { return Platform.getConfigFolder().resolve(FILE); }

    public static boolean skipResetConfirm() {
        if (skipResetConfirm == null) load();
        return skipResetConfirm;
    }

    public static void setSkipResetConfirm(boolean v) {
        skipResetConfirm = v;
        save();
    }

    private static void load() {
        // Set before reading, so a missing file, a failed read or an absent key all leave false.
        skipResetConfirm = false;
        Path f = file();
        if (!Files.exists(f)) return;
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(f)) {
            p.load(in);
            skipResetConfirm = Boolean.parseBoolean(p.getProperty("skip_reset_confirm", "false"));
        } catch (IOException ignored) {}
    }

    private static void save() {
        Properties p = new Properties();
        // Writes 'true' or 'false', with null counting as false.
        p.setProperty("skip_reset_confirm", String.valueOf(Boolean.TRUE.equals(skipResetConfirm)));
        try (OutputStream out = Files.newOutputStream(file())) {
            p.store(out, "OneVoid client preferences");
        } catch (IOException ignored) {}
    }
}
