// Stand-in for Minecraft's LevelAccessor: only what the mod and its jobs use.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public interface LevelAccessor extends BlockGetter {
    RandomSource getRandom();
}
