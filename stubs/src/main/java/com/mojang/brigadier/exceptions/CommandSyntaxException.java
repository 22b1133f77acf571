// Stand-in for Brigadier (a small working replacement): com.mojang.brigadier.exceptions.CommandSyntaxException, only what Golem Core uses.
package com.mojang.brigadier.exceptions;

/** Input that does not parse as a command, or a command that refuses to run. */
public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, -1);
    }

    public CommandSyntaxException(String message, int cursor) {
        super(message, null, false, false);
        this.cursor = cursor;
    }

    /** Where in the input the error is, or -1. */
    public int getCursor() {
        return cursor;
    }
}
