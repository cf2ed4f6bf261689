// Stand-in for Trailpack's AbstractContainerScreenAccessor: only what the mod and its jobs use.
package dev.trailpack.client.mixin;

public interface AbstractContainerScreenAccessor {
    int trailpack$getLeftPos();

    int trailpack$getTopPos();
}
