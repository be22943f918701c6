// Stand-in for Minecraft's DimensionArgument (class_2181) so the mod runs without the game.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A dimension id argument, resolved to the server's loaded level. */
public class class_2181 implements ArgumentType<class_2960> {
    /**
     * Offers no tab suggestions, whereas Minecraft's DimensionArgument suggests the server's
     * loaded dimensions.
     */
    public static class_2181 method_9288() { return new class_2181(); }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Brigadier's unquoted reader stops at ':' and '/', which Minecraft's resource-location
        // reader accepts.
        String word = reader.readUnquotedString();
        class_2960 id = class_2960.method_12829(word);
        if (id == null) throw CommandSyntaxException.at(reader, start, "Invalid resource location '" + word + "'");
        return id;
    }

    public static class_3218 method_9289(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        class_2960 id = ctx.getArgument(name, class_2960.class);
        class_3218 level = ctx.getSource().method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, id));
        if (level == null) throw new CommandSyntaxException("Unknown dimension '" + id + "'");
        return level;
    }
}
