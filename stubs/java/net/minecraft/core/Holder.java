// Stand-in for Minecraft's Holder: only what the mod and its jobs use.
package net.minecraft.core;

/** A reference to a value; the stand-in only holds it directly. */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
