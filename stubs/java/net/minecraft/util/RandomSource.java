// Stand-in for Minecraft's RandomSource: only what the mod and its jobs use.
package net.minecraft.util;

import java.util.Random;

/** Wraps java.util.Random. */
public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    long nextLong();

    static RandomSource create() {
        return wrap(new Random());
    }

    static RandomSource create(long seed) {
        return wrap(new Random(seed));
    }

    private static RandomSource wrap(Random random) {
        return new RandomSource() {
            public int nextInt(int bound) { return random.nextInt(bound); }
            public float nextFloat() { return random.nextFloat(); }
            public long nextLong() { return random.nextLong(); }
        };
    }
}
