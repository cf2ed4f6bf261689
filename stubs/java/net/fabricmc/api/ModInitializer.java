// Stand-in for Fabric Loader's ModInitializer: only what the mod and its jobs use.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
