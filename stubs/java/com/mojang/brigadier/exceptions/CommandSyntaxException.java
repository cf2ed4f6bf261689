// Stand-in for Brigadier's CommandSyntaxException: only what the mod and its jobs use.
package com.mojang.brigadier.exceptions;

/** A command line that does not parse, or an argument that does not resolve. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
