// Stand-in for Minecraft's SavedData: only what the mod and its jobs use.
package net.minecraft.world.level.saveddata;

/** World data saved with the level when marked dirty. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { setDirty(true); }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }
}
