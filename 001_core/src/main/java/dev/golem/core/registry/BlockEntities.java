package dev.golem.core.registry;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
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

/**
 * Entry point for block-entity registration: one call replaces the
 * {@code BlockEntityType} + {@code FabricBlockEntityTypeBuilder} boilerplate.
 *
 * <p>Tickers are registered per side at creation and looked up through {@link #ticker}.
 */
public final class BlockEntities {
    /** Constructs a block entity from the position and state a block asks for. */
    @FunctionalInterface
    public interface Factory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    /**
     * One map per side, keyed by type; a type absent from both does not tick.
     */
    private static final Map<BlockEntityType<?>, BlockEntityTicker<?>> SERVER_TICKERS = new ConcurrentHashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityTicker<?>> CLIENT_TICKERS = new ConcurrentHashMap<>();

    private BlockEntities() {
    }

    /** Creates a type owning {@code blocks}, with no tickers registered. */
    public static <T extends BlockEntity> BlockEntityType<T> type(Factory<T> factory, Block... blocks) {
        // Registers no tickers, so ticks returns false for the result.
        return FabricBlockEntityTypeBuilder.create(factory::create, blocks).build();
    }

    /** A type with a server-side ticker only. */
    public static <T extends BlockEntity> BlockEntityType<T> serverTicking(
            Factory<T> factory,
            BlockEntityTicker<? super T> serverTick,
            Block... blocks
    ) {
        return ticking(factory, null, serverTick, blocks);
    }

    /** A type with a client-side ticker only. */
    public static <T extends BlockEntity> BlockEntityType<T> clientTicking(
            Factory<T> factory,
            BlockEntityTicker<? super T> clientTick,
            Block... blocks
    ) {
        return ticking(factory, clientTick, null, blocks);
    }

    /**
     * A type whose client and server ticks can differ. A {@code null} side registers
     * nothing, so {@link #ticker} returns {@code null} for it.
     */
    public static <T extends BlockEntity> BlockEntityType<T> ticking(
            Factory<T> factory,
            BlockEntityTicker<? super T> clientTick,
            BlockEntityTicker<? super T> serverTick,
            Block... blocks
    ) {
        // Each call builds a new type, so its ticker entries never overwrite those of another
        // call.
        BlockEntityType<T> type = type(factory, blocks);
        if (clientTick != null) CLIENT_TICKERS.put(type, clientTick);
        if (serverTick != null) SERVER_TICKERS.put(type, serverTick);
        return type;
    }

    /** The ticker for {@code type} on the named side, or {@code null} if none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityTicker<T> ticker(BlockEntityType<T> type, boolean client) {
        // The unchecked cast holds because ticking stores only tickers accepting a supertype of
        // the type's own entity.
        return (BlockEntityTicker<T>) (client ? CLIENT_TICKERS : SERVER_TICKERS).get(type);
    }

    /** Whether {@code type} ticks on either side. */
    public static boolean ticks(BlockEntityType<?> type) {
        return SERVER_TICKERS.containsKey(type) || CLIENT_TICKERS.containsKey(type);
    }

    /**
     * The number of block-entity types with a registered ticker.
     *
     * <p>A type can appear on both sides, so this counts distinct types rather than simply
     * {@code SERVER_TICKERS.size() + CLIENT_TICKERS.size()}.
     */
    public static int tickingTypes() {
        // Example: type A on both sides and B server-only gives map sizes 2 + 1 = 3, but this
        // returns 2.
        Set<BlockEntityType<?>> types = new HashSet<>(SERVER_TICKERS.keySet());
        types.addAll(CLIENT_TICKERS.keySet());
        return types.size();
    }

    /** Whether {@code type} ticks on the named side. */
    public static boolean ticks(BlockEntityType<?> type, boolean client) {
        return (client ? CLIENT_TICKERS : SERVER_TICKERS).containsKey(type);
    }

    /** The full block-entity tag, including metadata. */
    public static CompoundTag save(BlockEntity blockEntity, HolderLookup.Provider registries) {
        return blockEntity.saveWithFullMetadata(registries);
    }

    public static BlockEntity load(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
        return BlockEntity.loadStatic(pos, state, tag, registries);
    }

    public static CompoundTag saveWithoutMetadata(BlockEntity blockEntity, HolderLookup.Provider registries) {
        // Problems found while writing are discarded rather than reported.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, registries);
        blockEntity.saveWithoutMetadata(output);
        return output.buildResult();
    }

    public static void loadWithComponents(BlockEntity blockEntity, CompoundTag tag, HolderLookup.Provider registries) {
        // Problems found while reading the tag are discarded rather than reported.
        blockEntity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag));
    }

    public static void loadCustomOnly(BlockEntity blockEntity, CompoundTag tag, HolderLookup.Provider registries) {
        blockEntity.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING, registries, tag));
    }
}
