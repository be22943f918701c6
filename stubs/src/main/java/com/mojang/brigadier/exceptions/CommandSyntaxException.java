// Stand-in for Brigadier's CommandSyntaxException so the mod runs without the game.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) { this(message, null, -1); }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    public static CommandSyntaxException at(StringReader reader, int cursor, String message) {
        return new CommandSyntaxException(message, reader.getString(), cursor);
    }

    public String getRawMessage() { return super.getMessage(); }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    /** The message, followed by the input up to the error, as the game shows it. */
    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (input == null || cursor < 0) return msg;
        int c = Math.min(input.length(), cursor);
        // Brigadier puts "..." before the context when the cursor is past 10; this stub omits it.
        return msg + " at position " + c + ": " + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }
}
