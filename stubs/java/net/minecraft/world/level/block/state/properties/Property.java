// Stand-in for Minecraft's Property: only what the mod and its jobs use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property with its possible values (the first is the default). */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract List<T> getPossibleValues();

    /** Host: reads a value back from its saved name. */
    public T parse(String value) {
        for (T v : getPossibleValues()) if (v.toString().equals(value)) return v;
        throw new IllegalArgumentException("Bad value " + value + " for " + name);
    }

    @Override
    public String toString() { return name; }
}
