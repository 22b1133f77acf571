package dev.golem.core.render.living;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Living render state plus {@link #attackTime}, the mob's attack animation
 * progress for this frame.
 */
public class CompatLivingRenderState extends LivingEntityRenderState {
    /**
     * Taken from getAttackAnim with the frame's partial ticks, so it moves smoothly between ticks.
     */
    public float attackTime;
}
