/*
 * Exposes an EnergySource as NeoForge's block energy capability for the given blocks. expose
 * registers a listener on the mod bus, and the supplier is read only when capabilities are
 * registered. For each lookup, the provider builds a new Journalled handler on server levels and
 * returns null elsewhere. Journalled forwards amounts and transfers to the source, and it takes a
 * source snapshot before each change so that an aborted transaction restores it.
 */
package dev.golem.core.world;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

/** Registers a block energy capability backed by an {@link EnergySource}, on server levels only. */
public final class EnergyExposure {
    private EnergyExposure() {}

    public static boolean supported() { return true; }

    public static void expose(EnergySource source, Supplier<Block[]> blocks) {
        // The block array is read inside the event rather than at call time, so blocks can be
        // supplied before they exist.
        NeoForgeEntrypoint.modBus().addListener(RegisterCapabilitiesEvent.class,
                event -> event.registerBlock(Capabilities.Energy.BLOCK,
                        (Level level, BlockPos pos, BlockState state, BlockEntity be, Direction side) ->
                                level instanceof ServerLevel sl
                                        ? new Journalled(source, sl, pos.immutable(), side) : null,
                        blocks.get()));
    }

    /**
     * The SnapshotJournal base records a source snapshot on the first change in each transaction
     * and calls revertToSnapshot if that transaction is aborted.
     */
    private static final class Journalled extends SnapshotJournal<Object> implements EnergyHandler {
        private final EnergySource source;
        private final ServerLevel level;
        private final BlockPos pos;
        private final @Nullable Direction side;

        Journalled(EnergySource source, ServerLevel level, BlockPos pos, @Nullable Direction side) {
            this.source = source;
            this.level = level;
            this.pos = pos;
            this.side = side;
        }
        protected Object createSnapshot() { return source.snapshot(level, pos); }
        protected void revertToSnapshot(Object snapshot) { source.restore(level, pos, snapshot); }
        public long getAmountAsLong() { return source.amountFe(level, pos); }
        public long getCapacityAsLong() { return source.capacityFe(level, pos); }
        public int insert(int amount, TransactionContext tx) {
            // Non-positive amounts return 0 before any snapshot is taken, so they leave no journal
            // entry.
            if (amount <= 0) return 0;
            // The snapshot must be taken before the source changes, or a rollback would restore
            // the already-changed state.
            updateSnapshots(tx);
            // A null side passes a null neighbour. Otherwise the neighbour is the block adjacent
            // on that face, e.g. side NORTH at (0,64,0) gives (0,64,-1).
            return (int) source.insertFe(level, pos, side == null ? null : pos.relative(side), amount);
        }
        public int extract(int amount, TransactionContext tx) {
            if (amount <= 0) return 0;
            updateSnapshots(tx);
            // Unlike insert, extract passes no neighbour position to the source.
            return (int) source.extractFe(level, pos, amount);
        }
    }
}
