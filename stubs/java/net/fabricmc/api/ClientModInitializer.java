// Stand-in for Fabric Loader's ClientModInitializer: only what the mod and its jobs use.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
