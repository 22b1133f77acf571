package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;

/** Block interaction probing on one neutral model — the right-click event is hidden here. */
public final class Interactions {
    /** Per thread, so a probe running on one thread does not suppress item-use hooks on another. */
    private static final ThreadLocal<Boolean> PROBING = ThreadLocal.withInitial(() -> false);

    private Interactions() {}

    /** "May this player use this block?" probe: fires a cancellable right-click event (protection mods answer it) and
     *  reports whether it survived. The flag is thread-local; the finally reset keeps a throwing handler from leaving it
     *  set. */
    public static boolean allowsUse(Player player, BlockPos pos) {
        // A synthetic hit at the block's centre on its top face, so handlers see an ordinary
        // main-hand click.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // While this is set, ItemFirstUse.dispatch returns PASS, so contributed handlers cannot
        // consume the probe's click and change its answer.
        PROBING.set(true);
        try {
            return !CommonHooks.onRightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit).isCanceled();
        } finally {
            PROBING.set(false);
        }
    }

    /** Whether the current call is inside {@link #allowsUse}'s probe — item-use hooks consult this to stay out of the
     *  probe. */
    static boolean probing() {
        return PROBING.get();
    }
}
