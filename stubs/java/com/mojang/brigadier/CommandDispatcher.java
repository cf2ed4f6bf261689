// Stand-in for Brigadier's CommandDispatcher: only what the mod and its jobs use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the registered command trees and runs typed lines through them. */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Splits the line at spaces and walks the tree: a literal child is tried first, then argument
     * children in order. Returns the command's result.
     */
    public int execute(String line, S source) throws CommandSyntaxException {
        String[] words = line.trim().split(" +");
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException failure = null;
            for (ArgumentBuilder<S, ?> child : options)
                if (child instanceof LiteralArgumentBuilder<?> lit && lit.getLiteral().equals(word))
                    next = child;
            for (int i = 0; next == null && i < options.size(); i++) {
                if (options.get(i) instanceof RequiredArgumentBuilder<?, ?> arg) {
                    try {
                        arguments.put(arg.getName(), arg.getType().parse(word));
                        next = options.get(i);
                    } catch (CommandSyntaxException e) {
                        failure = e;
                    }
                }
            }
            if (next == null) {
                if (failure != null) throw failure;
                throw new CommandSyntaxException(node == null ? "Unknown or incomplete command: " + line
                        : "Incorrect argument for command: " + word);
            }
            node = next;
            options = node.getChildren();
        }
        if (node == null || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
