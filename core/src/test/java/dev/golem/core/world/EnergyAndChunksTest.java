/*
 * Registers test blocks with NeoForge block capabilities in the test server's overworld, then
 * reads them through EnergyCompat and ItemExposure to check that probes are rolled back and only a
 * real insert commits. Battery records its amount as the journal snapshot so an aborted
 * transaction restores it. The last test writes, reads and deletes byte payloads for one chunk in
 * a ChunkSidecar.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.junit.jupiter.api.Test;

/** Energy through NeoForge's energy capability and transactions; the per-chunk sidecar store. */
class EnergyAndChunksTest {
    /** A battery of 100 FE holding 40. */
    static final class Battery extends SnapshotJournal<Long> implements EnergyHandler {
        /**
         * Starts at 40 of the fixed capacity 100.
         */
        long amount = 40;

        @Override
        protected Long createSnapshot() {
            return amount;
        }

        @Override
        protected void revertToSnapshot(Long snapshot) {
            amount = snapshot;
        }

        @Override
        public long getAmountAsLong() {
            return amount;
        }

        @Override
        public long getCapacityAsLong() {
            return 100;
        }

        @Override
        public int insert(int max, TransactionContext transaction) {
            // Must come before the change so the journal holds the prior amount when the
            // transaction rolls back.
            updateSnapshots(transaction);
            // Clamped to the room left: at 40, any request of 60 or more moves 60; the cast is
            // safe since the result is at most 100.
            int moved = (int) Math.min(max, 100 - amount);
            amount += moved;
            return moved;
        }

        @Override
        public int extract(int max, TransactionContext transaction) {
            updateSnapshots(transaction);
            // Clamped to what is held: at 40, at most 40 moves.
            int moved = (int) Math.min(max, amount);
            amount -= moved;
            return moved;
        }
    }

    @Test
    void aBlockEnergyCapabilityIsSeenProbedAndMovedThroughTransactions() {
        ServerLevel level = Worlds.server().overworld();
        Block cell = new Block(BlockBehaviour.Properties.of());
        Battery battery = new Battery();
        // The provider ignores level, position, state, block entity and side, giving the same
        // battery for every cell block.
        new RegisterCapabilitiesEvent().registerBlock(Capabilities.Energy.BLOCK, (l, pos, state, be, side) -> battery, cell);
        BlockPos pos = new BlockPos(3, 70, 3);
        level.setBlock(pos, cell.defaultBlockState(), 3);

        // A null side is passed.
        EnergyView view = EnergyCompat.find(level, pos, null);
        // The view exposes the very battery the provider returned.
        assertSame(battery, view.handlerIdentity());
        // The probes roll back: nothing moves.
        assertEquals(60, view.insertable());
        assertEquals(40, view.extractable());
        assertEquals(40, view.amount());
        // A real insert commits, clamped to the room left.
        assertEquals(60, view.insert(5_000_000_000L));
        assertEquals(100, battery.amount);
        // The position above holds no block with the capability, so nothing is found.
        assertNull(EnergyCompat.find(level, pos.above(), null));
    }

    @Test
    void anItemProbePutsBackOnlyWhatItTook() {
        ServerLevel level = Worlds.server().overworld();
        Block chest = new Block(BlockBehaviour.Properties.of());
        // One slot holding 10 barriers.
        SimpleContainer box = new SimpleContainer(new ItemStack(Items.BARRIER, 10));
        new RegisterCapabilitiesEvent().registerBlock(Capabilities.Item.BLOCK, (l, pos, state, be, side) -> VanillaContainerWrapper.of(box), chest);
        BlockPos pos = new BlockPos(5, 70, 5);
        level.setBlock(pos, chest.defaultBlockState(), 3);

        ItemExposure.Probe probe = ItemExposure.probe(level, pos, null);
        // What the probe took has been put back, so the slot still holds 10.
        assertEquals(10, box.getItem(0).getCount());
        assertEquals(20, probe.moved());
    }

    @Test
    void aSidecarKeepsPerChunkPayloadsAndAnEmptyPayloadDeletes() {
        ServerLevel level = Worlds.server().overworld();
        // A negative chunk x checks that such coordinates are stored and read back.
        ChunkPos pos = new ChunkPos(-33, 5);
        // try-with-resources closes the sidecar at the end.
        try (ChunkSidecar sidecar = ChunkSidecar.open(level, "sidecartest")) {
            // read returns a future; join waits, and a chunk never written reads as null.
            assertNull(sidecar.read(pos).join());
            sidecar.write(pos, new byte[] {1, 2, 3});
            assertArrayEquals(new byte[] {1, 2, 3}, sidecar.read(pos).join());
            // Writing an empty array deletes the payload, so the next read is null again.
            sidecar.write(pos, new byte[0]);
            assertNull(sidecar.read(pos).join());
        }
    }
}
