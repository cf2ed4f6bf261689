// Stand-in for Minecraft's Packet: only what the mod and its jobs use.
package net.minecraft.network.protocol;

/** A message between server and client; the stand-in hands packets over in-process. */
public interface Packet {
}
