// Stand-in for Brigadier's CommandDispatcher so the mod runs without the game.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

/** Parses a command line word by word along the tree: literals match by name, arguments parse
 *  their type; nodes whose requirement fails are invisible to the source. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node held in the tree, which after a merge is the earlier same-named node;
        // Brigadier returns the newly built node.
        return root.getChild(node.getName());
    }

    public CommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ')
                    throw CommandSyntaxException.at(reader, reader.getCursor(), "Expected whitespace to end one argument, but found trailing data");
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // The first usable child in registration order that parses wins; Brigadier tries a
            // matching literal before any argument.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                if (child.isLiteral()) {
                    String word = reader.readUnquotedString();
                    if (word.equals(child.getName())) { next = child; break; }
                } else {
                    try {
                        Object value = child.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw CommandSyntaxException.at(reader, reader.getCursor(), "Expected whitespace to end one argument, but found trailing data");
                        }
                        args.put(child.getName(), value);
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (error == null) error = e;
                    }
                }
            }
            if (next == null) {
                if (error != null) throw error;
                reader.setCursor(start);
                throw CommandSyntaxException.at(reader, node == root ? 0 : start, node == root
                        ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command");
            }
            node = next;
        }
        if (node == root || node.getCommand() == null)
            throw CommandSyntaxException.at(reader, input.length(), "Unknown or incomplete command, see below for error");
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }
}
