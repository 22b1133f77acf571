// Stand-in for Minecraft 26.1: net.minecraft.world.level.block.state.BlockState, only what Golem Core uses.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) {
        this(owner, Map.of(), null);
    }

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        super(owner, values, definition);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean isAir() {
        return owner == Blocks.AIR;
    }

    /** No tag data is bound in the stand-in, so no block is in a tag. */
    public boolean is(TagKey<Block> tag) {
        return false;
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    /** Solid blocks with collision stop movement; air and liquids do not. */
    public boolean blocksMotion() {
        return !isAir() && owner.properties().hasCollision && !owner.properties().liquid;
    }

    public boolean liquid() {
        return owner.properties().liquid;
    }

    /** The seed for random model variants at a position, the same every frame. */
    public long getSeed(net.minecraft.core.BlockPos pos) {
        long seed = (long) (pos.getX() * 3129871) ^ (long) pos.getZ() * 116129781L ^ (long) pos.getY();
        seed = seed * seed * 42317861L + seed * 11L;
        return seed >> 16;
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public int getLightEmission() {
        return owner.properties().lightEmission.applyAsInt(this);
    }

    public RenderShape getRenderShape() {
        return owner.getRenderShape(this);
    }

    @Override
    public String toString() {
        return "Block{" + owner + "}" + (getValues().isEmpty() ? "" : getValues().toString());
    }

    /** How much light the block takes away: a full solid block blocks it all, others none. */
    public int getLightDampening() {
        return propagatesSkylightDown() ? 0 : 15;
    }

    /** Air and blocks that do not block motion let sky light down. */
    public boolean propagatesSkylightDown() {
        return isAir() || !blocksMotion();
    }

    public boolean hasAnalogOutputSignal() {
        return false;
    }

    public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) {
        return 0;
    }

    /** NeoForge's flammability check, answered by the block. */
    public boolean isFlammable(net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction face) {
        return getBlock().isFlammable(this, level, pos, face);
    }

    public int getFlammability(net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction face) {
        return getBlock().getFlammability(this, level, pos, face);
    }

    public int getFireSpreadSpeed(net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos, net.minecraft.core.Direction face) {
        return getBlock().getFireSpreadSpeed(this, level, pos, face);
    }

    /** Whether the block is a full opaque cube; the stand-in's blocks that block motion are. */
    public boolean isSolidRender() {
        return !isAir() && blocksMotion();
    }

    public void affectNeighborsAfterRemoval(net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos pos, boolean movedByPiston) {
    }
}
