package dev.ixdebex.client;

import dev.ixdebex.SaddlebagTier;
import dev.ixdebex.entity.RatAction;
import dev.ixdebex.entity.RatCoat;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.jspecify.annotations.Nullable;

/** Snapshot of a rat for rendering, including carried action and state flags. */
public class RatRenderState extends LivingEntityRenderState {

    /**
     * Defaults apply only until RatRenderer.extractRenderState first fills the state; that method
     * overwrites every field each frame.
     */
    public RatCoat coat = RatCoat.BROWN;
    public boolean tame;
    public boolean sitting;
    public boolean knockedOut;
    public RatAction action = RatAction.NONE;
    public boolean excited;
    /** {@code null} when the rat has no saddlebag fitted. */
    @Nullable
    public SaddlebagTier bagTier;
}
