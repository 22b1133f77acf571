package dev.golem.core.sable;

import dev.golem.core.GolemCore;
import dev.golem.core.world.SubLevels;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.material.FluidState;

/**
 * Installs Sable's {@link dev.golem.core.world.SubLevels} backend: positions, velocities and
 * pushes through Sable's physics bodies, structure splits kept whole, and block masses handed to
 * Sable. On the client with Sodium it also keeps animated sprites on sub-levels active.
 */
public final class SableIntegration {
    private SableIntegration() {}

    /**
     * The backend is installed first. The split listener and block masses are added after it.
     */
    public static void setup(boolean carriesInstancedVisuals) {
        SubLevels.install(new SableSubLevels(carriesInstancedVisuals));
        SableSubLevels.keepStructuresWhole();
        SableBlockMasses.install();
        GolemCore.LOG.info("Sable present: sub-level positions, velocities, structure splits and block masses are Sable's");
    }

    /** Closes any block move still open at the end of a server tick. */
    public static void endOfServerTick() {
        // Runs after every server tick, so no move stays open past the tick it began in.
        SableMoves.closeAbandoned();
    }

    /**
     * Only called when Sodium is present, because the sprite activity uses Sodium's sprite API.
     */
    public static void clientSetupWithSodium(Function<FluidState, List<TextureAtlasSprite>> fluidSprites) {
        SableSpriteActivity.enable(fluidSprites);
        GolemCore.LOG.info("Sable and Sodium present: animated textures on sub-levels are marked visible");
    }

    /** Marks the animated sprites on visible sub-levels active; called once per frame. */
    public static void renderFrame() {
        SableSpriteActivity.frame();
    }
}
