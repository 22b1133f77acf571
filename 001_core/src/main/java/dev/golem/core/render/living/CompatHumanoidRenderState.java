package dev.golem.core.render.living;

import net.minecraft.client.renderer.entity.state.ZombieRenderState;

/**
 * Zombie render state plus the variant index of a {@link CompatHumanoidMobRenderer}:
 * which body to pose and which texture to draw.
 */
public class CompatHumanoidRenderState extends ZombieRenderState {
    /**
     * Index into both bodies and textures, set on every extract. It stays 0 unless variant is
     * overridden.
     */
    public int variant;
}
