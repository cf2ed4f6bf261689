// Stand-in for Brigadier's CommandContext: only what the mod and its jobs use.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source and the parsed arguments of a command being run. */
public record CommandContext<S>(S getSource, Map<String, Object> arguments) {
    public <V> V getArgument(String name, Class<V> type) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        return type.cast(arguments.get(name));
    }
}
