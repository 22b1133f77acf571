// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.state.BlockBehaviour, only what Golem Core uses.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    protected RenderShape getRenderShape(BlockState state) {
        // This base class picks INVISIBLE for air itself; in Minecraft the base returns MODEL and
        // air's own block class overrides it.
        return state.isAir() ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** What a block is built from; keeps every setting it is given. */
    /** A codec that makes the block from default properties; blocks carry no fields. */
    public static <B extends net.minecraft.world.level.block.Block> com.mojang.serialization.MapCodec<B> simpleCodec(
            java.util.function.Function<Properties, B> factory) {
        return new com.mojang.serialization.MapCodec<>() {
            @Override
            public <T> java.util.stream.Stream<T> keys(com.mojang.serialization.DynamicOps<T> ops) {
                return java.util.stream.Stream.empty();
            }

            @Override
            public <T> com.mojang.serialization.DataResult<B> decode(com.mojang.serialization.DynamicOps<T> ops, java.util.Map<String, T> input) {
                return com.mojang.serialization.DataResult.success(factory.apply(Properties.of()));
            }

            @Override
            public <T> com.mojang.serialization.DataResult<java.util.Map<String, T>> encode(B input, com.mojang.serialization.DynamicOps<T> ops, java.util.Map<String, T> prefix) {
                return com.mojang.serialization.DataResult.success(prefix);
            }
        };
    }

    protected void attack(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player) {
    }

    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, net.minecraft.world.level.Explosion explosion,
            java.util.function.BiConsumer<net.minecraft.world.item.ItemStack, BlockPos> dropConsumer) {
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity,
            net.minecraft.world.entity.InsideBlockEffectApplier effectApplier, boolean precise) {
    }

    /** Air and blocks that do not block motion let sky light down. */
    protected boolean propagatesSkylightDown(BlockState state) {
        // The stub decides by air and collision; Minecraft tests for a full-cube shape and an
        // empty fluid state.
        return state.isAir() || !state.blocksMotion();
    }

    protected int getLightDampening(BlockState state) {
        // Only 0 or 15 here; Minecraft also gives 1 to a block that is neither solid nor lets sky
        // light through.
        return propagatesSkylightDown(state) ? 0 : 15;
    }

    public static class Properties {
        private ResourceKey<Block> id;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean liquid;
        boolean isRandomlyTicking;
        boolean noLootTable;
        float destroyTime;
        float explosionResistance;
        PushReaction pushReaction = PushReaction.NORMAL;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public ResourceKey<Block> id() {
            return id;
        }
    
        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties strength(float strength) {
            this.destroyTime = strength;
            this.explosionResistance = strength;
            return this;
        }

        public Properties noLootTable() {
            this.noLootTable = true;
            return this;
        }

        public Properties liquid() {
            this.liquid = true;
            return this;
        }

        public Properties pushReaction(PushReaction pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }
    }

    /** What a block state answers for its block. */
    public abstract static class BlockStateBase extends StateHolder<net.minecraft.world.level.block.Block, BlockState> {
        protected BlockStateBase(net.minecraft.world.level.block.Block owner,
                java.util.Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values,
                StateDefinition<net.minecraft.world.level.block.Block, BlockState> definition) {
            super(owner, values, definition);
        }

        /** Using an item on the block; blocks here answer nothing, so the use tries the empty hand. */
        public net.minecraft.world.InteractionResult useItemOn(net.minecraft.world.item.ItemStack stack,
                net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player,
                net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
            // Subclasses cannot change this answer in the stub, while Minecraft passes the call on
            // to the block.
            return net.minecraft.world.InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        public net.minecraft.world.InteractionResult useWithoutItem(net.minecraft.world.level.Level level,
                net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) {
            // Fixed here too; Minecraft asks the block, whose default is PASS.
            return net.minecraft.world.InteractionResult.PASS;
        }
    }
}
