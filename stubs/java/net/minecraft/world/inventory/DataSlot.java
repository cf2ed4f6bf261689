// Stand-in for Minecraft's DataSlot: only what the mod and its jobs use.
package net.minecraft.world.inventory;

/** An int a menu syncs from server to client. */
public abstract class DataSlot {
    public abstract int get();

    public abstract void set(int value);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;

            @Override
            public int get() {
                return value;
            }

            @Override
            public void set(int value) {
                this.value = value;
            }
        };
    }
}
