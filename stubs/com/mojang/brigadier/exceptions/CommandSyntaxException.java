// Stand-in for Brigadier (com.mojang.brigadier.exceptions): a command line that is unknown, incomplete or malformed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        // Appends the whole line, not Brigadier's <--[HERE] context.
        super(message + " at position " + cursor + ": " + input);
        this.cursor = cursor;
    }

    /** Where the line stopped fitting; 0 means no command of that name is registered. */
    public int getCursor() {
        return cursor;
    }
}
