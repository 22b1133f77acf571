package dev.golem.core.world;

import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * Team Reborn Energy's storage seen from the energy service's seat.
 *
 * <p>Found by side through the mod's lookup and driven through its
 * own transactions.</p>
 */
public final class RebornEnergy {

    private RebornEnergy() {}

    /** Whether the mod is loaded. */
    public static boolean present() {
        // find and expose reach the bridge, which links the mod's API classes, so they belong
        // behind this check.
        return FabricLoader.getInstance().isModLoaded("team_reborn_energy");
    }

    /** The storage at a position and side, or null when there is none. */
    static @Nullable EnergyView find(final Level level, final BlockPos pos, @Nullable final Direction side) {
        return RebornEnergyBridge.find(level, pos, side);
    }

    /** Exposes the source on the supplied blocks; the blocks are asked lazily. */
    static void expose(final EnergySource source, final Supplier<Block[]> blocks) {
        // Registration happens now, but the block array is first read on the first lookup.
        RebornEnergyBridge.expose(source, blocks);
    }

}
