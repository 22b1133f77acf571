/*
 * Fire-type block base that builds its codec from a factory, as the falling-block base does. It
 * replaces vanilla's entity contact handling with a shorter hook that gets only the state, level,
 * position and entity.
 */
package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class CompatFireBlock extends BaseFireBlock {
	private final MapCodec<? extends BaseFireBlock> blockCodec;

	protected <B extends CompatFireBlock> CompatFireBlock(BlockBehaviour.Properties properties,
														  float fireDamage,
														  Function<BlockBehaviour.Properties, B> factory) {
		super(properties, fireDamage);
		this.blockCodec = simpleCodec(factory);
	}

	@Override
	public MapCodec<? extends BaseFireBlock> codec() {
		return blockCodec;
	}

	/**
	 * Does nothing by default, so a subclass that doesn't override it leaves entities inside the
	 * block untouched.
	 */
	protected void onEntityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
	}

	@Override
	public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
								InsideBlockEffectApplier effectApplier, boolean precise) {
		// The effect applier and the precise flag are dropped, and super.entityInside is never
		// called.
		onEntityInside(state, level, pos, entity);
	}
}
