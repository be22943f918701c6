// Stand-in for Minecraft's NbtIo (class_2507) so the mod runs without the game.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {}

    /** Writes a GZIP-compressed named root compound. */
    public static void method_10634(class_2487 tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        data.writeByte(10);
        data.writeUTF("");
        tag.write(data);
        data.close();
    }

    /** Reads what {@link #method_10634} wrote; a cut-off or foreign stream throws. */
    public static class_2487 method_10629(InputStream in, class_2505 accounter) throws IOException {
        // The accounter is ignored here. Minecraft's NbtAccounter counts the bytes read and throws
        // once its quota is passed, while this stub keeps only the tag reader's depth limit.
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        byte type = data.readByte();
        if (type != 10) throw new IOException("Root tag must be a compound tag");
        data.readUTF();
        return (class_2487) class_2520.read(type, data, 0);
    }

    public static void write(class_2487 tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) { method_10634(tag, out); }
    }

    public static class_2487 read(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) { return method_10629(in, class_2505.method_53898()); }
    }
}
