// Stand-in for Minecraft's CommandSourceStack (class_2168) so the mod runs without the game.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

/** Who runs a command: the server, its level, the player (null for the console) and the permission level. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 level;
    private final class_3222 player;
    private final int permission;
    /** Receives feedback; the flag marks a failure. */
    private final BiConsumer<class_2561, Boolean> output;

    public class_2168(MinecraftServer server, class_3218 level, class_3222 player, int permission,
                      BiConsumer<class_2561, Boolean> output) {
        this.server = server;
        this.level = level;
        this.player = player;
        this.permission = permission;
        this.output = output;
    }

    /** A player's source at the player's level, feedback into the player's chat. */
    public static class_2168 ofPlayer(class_3222 player, int permission) {
        return new class_2168(player.method_5682(), player.serverLevel(), player, permission,
                (msg, failed) -> player.method_7353(failed ? class_2561.method_43470("[error] " + msg.getString()) : msg, false));
    }

    public boolean method_9259(int level) { return permission >= level; }
    public class_3218 method_9225() { return level; }
    public MinecraftServer method_9211() { return server; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * The broadcastToOps flag is ignored here; in Minecraft, true also relays the message to other
     * operators.
     */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) { output.accept(message.get(), false); }

    public void method_9213(class_2561 message) { output.accept(message, true); }
}
