// Stand-in for Minecraft's InteractionResult: only what the mod and its jobs use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    FAIL,
    PASS,
    /** From a block's useItemOn: go on to the block's empty-hand use. */
    TRY_WITH_EMPTY_HAND;

    /** Whether the action was taken, so the game stops trying further handlers. */
    public boolean consumesAction() {
        return this == SUCCESS;
    }
}
