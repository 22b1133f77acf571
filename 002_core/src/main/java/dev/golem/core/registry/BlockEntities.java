/*
 * Builds block-entity types from a position-and-state factory plus a set of blocks, and can file a
 * client ticker, a server ticker or both for each type in two static concurrent maps keyed by that
 * type. Tickers are recorded only at creation time inside ticking. So ticker and both ticks
 * queries see only types built through ticking, serverTicking or clientTicking, never those from
 * plain type. The remaining static methods wrap vanilla block-entity saving and loading, each
 * supplying a discarding problem reporter and the caller's registry lookup.
 */
package dev.golem.core.registry;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/** {@link BlockEntityType} creation, per-side ticker bookkeeping and persistence helpers. */
public final class BlockEntities {
    private BlockEntities() {}

    /** Creates a block entity at the given position and state. */
    @FunctionalInterface public interface Factory<T extends BlockEntity> {
        /**
         * Shaped like the constructor reference BlockEntityType expects, so type can pass
         * factory::create straight through.
         */
        T create(BlockPos pos, BlockState state);
    }

    public static <T extends BlockEntity> BlockEntityType<T> type(
            Factory<T> factory, Block... blocks) {
        // Set.of rejects null or repeated blocks with an exception, so listing the same block
        // twice fails here.
        return new BlockEntityType<>(factory::create, Set.of(blocks));
    }

    // ── typed tickers ─────────────────────────────

    private static final Map<BlockEntityType<?>, BlockEntityTicker<?>> SERVER_TICKERS = new ConcurrentHashMap<>();
    /**
     * One map per side; a given type may appear in both maps, in one, or in neither.
     */
    private static final Map<BlockEntityType<?>, BlockEntityTicker<?>> CLIENT_TICKERS = new ConcurrentHashMap<>();

    /** Creates the type and records whichever tickers are non-null. */
    public static <T extends BlockEntity> BlockEntityType<T> ticking(Factory<T> factory,
            BlockEntityTicker<? super T> clientTick,
            BlockEntityTicker<? super T> serverTick, Block... blocks) {
        BlockEntityType<T> type = type(factory, blocks);
        // The null checks are needed because ConcurrentHashMap throws NullPointerException on a
        // null value. Leaving a side's map untouched is also what makes ticker return null for
        // that side.
        if (clientTick != null) CLIENT_TICKERS.put(type, clientTick);
        if (serverTick != null) SERVER_TICKERS.put(type, serverTick);
        return type;
    }

    /** Registers a server-only ticker. */
    public static <T extends BlockEntity> BlockEntityType<T> serverTicking(
            Factory<T> factory, BlockEntityTicker<? super T> serverTick, Block... blocks) {
        return ticking(factory, null, serverTick, blocks);
    }

    /** Registers a client-only ticker. */
    public static <T extends BlockEntity> BlockEntityType<T> clientTicking(
            Factory<T> factory, BlockEntityTicker<? super T> clientTick, Block... blocks) {
        return ticking(factory, clientTick, null, blocks);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityTicker<T> ticker(BlockEntityType<T> type, boolean client) {
        // Returns null when no ticker was recorded for that side. The unchecked cast holds because
        // ticking only stores, under a type of T, a ticker that accepts T or a supertype.
        return (BlockEntityTicker<T>) (client ? CLIENT_TICKERS : SERVER_TICKERS).get(type);
    }

    /** Whether this type registered any ticker, on either side. */
    public static boolean ticks(BlockEntityType<?> type) {
        return SERVER_TICKERS.containsKey(type) || CLIENT_TICKERS.containsKey(type);
    }

    /** The number of distinct types with a registered ticker, either side. */
    public static int tickingTypes() {
        // Union of both key sets, so a type ticking on both sides counts once: server {A, B} and
        // client {B, C} give 3.
        var types = new HashSet<BlockEntityType<?>>(SERVER_TICKERS.keySet());
        types.addAll(CLIENT_TICKERS.keySet());
        return types.size();
    }

    /** Whether this type registered a ticker on the given side. */
    public static boolean ticks(BlockEntityType<?> type, boolean client) {
        return (client ? CLIENT_TICKERS : SERVER_TICKERS).containsKey(type);
    }

    // ── BlockEntity persistence ───────────────────────
    public static CompoundTag save(BlockEntity be, HolderLookup.Provider access) {
        // Full-metadata form, in contrast to saveWithoutMetadata below.
        return be.saveWithFullMetadata(access);
    }

    public static BlockEntity load(BlockPos pos, BlockState state, CompoundTag nbt, HolderLookup.Provider access) {
        return BlockEntity.loadStatic(pos, state, nbt, access);
    }

    public static CompoundTag saveWithoutMetadata(BlockEntity be, HolderLookup.Provider access) {
        // Problems found while writing are dropped rather than reported; access supplies the
        // registry lookups used to encode values.
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, access);
        be.saveWithoutMetadata(out);
        return out.buildResult();
    }

    public static void loadWithComponents(BlockEntity be, CompoundTag tag, HolderLookup.Provider access) {
        be.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, access, tag));
    }

    public static void loadCustomOnly(BlockEntity be, CompoundTag tag, HolderLookup.Provider access) {
        // Same input setup as loadWithComponents; only the block-entity method that reads it
        // differs.
        be.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING, access, tag));
    }
}
