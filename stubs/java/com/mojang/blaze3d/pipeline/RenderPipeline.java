// Stand-in for Minecraft's RenderPipeline: only what the mod and its jobs use.
package com.mojang.blaze3d.pipeline;

/** A named drawing pipeline; the host only records its name. */
public record RenderPipeline(String name) {
}
