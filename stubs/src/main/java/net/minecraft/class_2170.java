// Stand-in for Minecraft's Commands (class_2170) so the mod runs without the game.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The server's command tree; runs command lines and reports errors to the source. */
public class class_2170 {
    /**
     * The tree starts empty here; Minecraft's Commands registers its built-in commands when
     * constructed.
     */
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public enum Environment { INTEGRATED }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> getDispatcher() { return dispatcher; }

    /** Runs a command line (a leading slash is dropped); returns the command's result, 0 on error. */
    public int performPrefixedCommand(class_2168 source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int c = Math.min(e.getInput().length(), e.getCursor());
                source.method_9213(class_2561.method_43470((c > 10 ? "..." : "") + e.getInput().substring(Math.max(0, c - 10), c) + "<--[HERE]"));
            }
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
