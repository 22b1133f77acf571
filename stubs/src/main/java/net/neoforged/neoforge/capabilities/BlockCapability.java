// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.BlockCapability, only what Golem Core uses.
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A block capability with the providers registered for it, by block. */
public final class BlockCapability<T, C> {
    private final Identifier name;
    private final Map<Block, IBlockCapabilityProvider<T, C>> providers = new ConcurrentHashMap<>();

    private BlockCapability(Identifier name) {
        this.name = name;
    }

    /** Capabilities are known by name: asking again for a name gives the same capability. */
    private static final Map<Identifier, BlockCapability<?, ?>> BY_NAME = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T, C> BlockCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        return (BlockCapability<T, C>) BY_NAME.computeIfAbsent(name, BlockCapability::new);
    }

    public static <T> BlockCapability<T, Direction> createSided(Identifier name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    @Override
    public String toString() {
        return "BlockCapability[" + name + "]";
    }

    void register(IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block block : blocks) {
            providers.put(block, provider);
        }
    }

    /** Asks the provider registered for the state's block; null when there is none. */
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        IBlockCapabilityProvider<T, C> provider = providers.get(state.getBlock());
        return provider == null ? null : provider.getCapability(level, pos, state, blockEntity, context);
    }
}
