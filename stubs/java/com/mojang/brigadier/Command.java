// Stand-in for Brigadier's Command: only what the mod and its jobs use.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    /** Returns the result count. */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
