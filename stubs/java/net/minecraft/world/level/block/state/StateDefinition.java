// Stand-in for Minecraft's StateDefinition: only what the mod and its jobs use.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

/** The properties a block's states have. */
public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;

    private StateDefinition(List<Property<?>> properties) {
        this.properties = Collections.unmodifiableList(properties);
    }

    public List<Property<?>> getProperties() { return properties; }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
        }

        public Builder<O, S> add(Property<?>... props) {
            // No checks here; the game's builder rejects duplicate names and properties with too
            // few values.
            Collections.addAll(properties, props);
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(new ArrayList<>(properties)); }
    }
}
