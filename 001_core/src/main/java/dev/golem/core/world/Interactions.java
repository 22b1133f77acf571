package dev.golem.core.world;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Permission probes through the {@link UseBlockCallback} event. */
public final class Interactions {

    /** Set while a probe we launched ourselves is in flight; {@link ItemFirstUse} stands down then. */
    private static final ThreadLocal<Boolean> PROBING = ThreadLocal.withInitial(() -> false);

    private Interactions() {
    }

    /**
     * Fires {@link UseBlockCallback} for a main-hand click on the top face of the block's
     * centre and reports whether no listener failed it. A permission probe only.
     */
    public static boolean allowsUse(Player player, BlockPos pos) {
        // A synthetic hit on the block centre, top face, not inside the block.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        try {
            // Set inside the try so that the finally clears it even when a listener throws.
            PROBING.set(true);
            // Only FAIL counts as a denial; PASS and success results both allow.
            return UseBlockCallback.EVENT.invoker()
                    .interact(player, player.level(), InteractionHand.MAIN_HAND, hit)
                    != InteractionResult.FAIL;
        } finally {
            PROBING.set(false);
        }
    }

    /** Whether a probe we launched is running (see {@link #PROBING}). */
    static boolean probing() {
        // Thread-local, so a probe on one thread does not silence dispatch on another.
        return PROBING.get();
    }
}
