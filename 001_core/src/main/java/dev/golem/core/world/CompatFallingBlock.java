/*
 * Lets a falling-block subclass skip writing its own codec: the constructor turns the subclass's
 * properties-to-block factory into a MapCodec through simpleCodec, and codec() returns it.
 */
package dev.golem.core.world;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class CompatFallingBlock extends FallingBlock {
	private final MapCodec<? extends FallingBlock> blockCodec;

	protected <B extends CompatFallingBlock> CompatFallingBlock(BlockBehaviour.Properties properties,
																Function<BlockBehaviour.Properties, B> factory) {
		super(properties);
		this.blockCodec = simpleCodec(factory);
	}

	@Override
	public MapCodec<? extends FallingBlock> codec() {
		return blockCodec;
	}
}
