// Stand-in for Minecraft 26.1: net.minecraft.gametest.framework.GameTestHelper, only what Golem Core uses.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;

/** What a test body works through: the level, positions relative to the test's origin, assertions. */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Runnable> eachTick = new ArrayList<>();

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return relative.offset(origin.getX(), origin.getY(), origin.getZ());
    }

    public BlockPos relativePos(BlockPos absolute) {
        return absolute.offset(-origin.getX(), -origin.getY(), -origin.getZ());
    }

    public <T extends BlockEntity> T getBlockEntity(BlockPos pos, Class<T> type) {
        BlockEntity found = level.getBlockEntity(absolutePos(pos));
        if (!type.isInstance(found)) {
            throw new GameTestAssertException("Expected a " + type.getSimpleName() + " at " + pos + ", found " + found);
        }
        return type.cast(found);
    }

    public Player makeMockPlayer(GameType gameType) {
        // Ignores the game type, unlike Minecraft, whose mock player takes it on.
        return new Player(level);
    }

    /** Runs the action on every later tick of the test. */
    public void onEachTick(Runnable action) {
        // Only stored and never run, unlike Minecraft, which runs it every tick.
        eachTick.add(action);
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }
}
