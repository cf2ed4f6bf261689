// Stand-in for Fabric API's EventResult: only what the mod and its jobs use.
package net.fabricmc.fabric.api.util;

public enum EventResult {
    ALLOW, DENY, PASS
}
