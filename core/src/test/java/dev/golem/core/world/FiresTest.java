/*
 * Declares one new block flammable through Fires with spread speed 60 and flammability 20, then
 * checks that Fires' own query and the block state's NeoForge fire methods both report those
 * values. A second block that was never declared reads as not flammable, with -1 as its stated
 * flammability.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** A declared block burns where NeoForge asks; an undeclared one does not. */
class FiresTest {
    @Test
    void aDeclaredBlockIsFlammableWithItsSpreadSpeedAndFlammability() {
        ServerLevel level = Worlds.server().overworld();
        Block thatch = new Block(BlockBehaviour.Properties.of());
        Block stone = new Block(BlockBehaviour.Properties.of());
        // 60 is the spread speed, also read back as the stated encouragement, and 20 the
        // flammability.
        Fires.setFlammable(thatch, 60, 20);
        BlockState state = thatch.defaultBlockState();

        assertTrue(Fires.isFlammable(level, BlockPos.ZERO, state, Direction.UP));
        assertEquals(60, state.getFireSpreadSpeed(level, BlockPos.ZERO, Direction.UP));
        assertEquals(20, state.getFlammability(level, BlockPos.ZERO, Direction.UP));
        assertFalse(Fires.isFlammable(level, BlockPos.ZERO, stone.defaultBlockState(), Direction.UP));
        assertEquals(60, Fires.statedEncouragement(thatch));
        // -1 means no flammability was declared for the block.
        assertEquals(-1, Fires.statedFlammability(stone));
    }
}
