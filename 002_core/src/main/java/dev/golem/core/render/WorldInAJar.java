package dev.golem.core.render;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A small box of block states, indexed from 0 to size - 1 on each axis, that {@link Jars} draws
 * through the block and fluid renderers. Positions outside the box read as air.
 */
public final class WorldInAJar implements BlockAndTintGetter {
	public final int sizeX;
	public final int sizeY;
	public final int sizeZ;
	private final BlockState[] states;
	private int filled;

	public WorldInAJar(int sizeX, int sizeY, int sizeZ) {
		if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0) {
			throw new IllegalArgumentException("Jar size must be positive: " + sizeX + "x" + sizeY + "x" + sizeZ);
		}
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
		this.states = new BlockState[sizeX * sizeY * sizeZ];
	}

	/** True while every cell holds air. */
	public boolean isEmpty() {
		return filled == 0;
	}

	public BlockState getBlockState(int x, int y, int z) {
		if (!inside(x, y, z)) {
			return Blocks.AIR.defaultBlockState();
		}
		BlockState state = states[index(x, y, z)];
		return state == null ? Blocks.AIR.defaultBlockState() : state;
	}

	/** Puts a state in the box; air clears the cell. */
	public void setBlockState(int x, int y, int z, BlockState state) {
		if (!inside(x, y, z)) {
			throw new IndexOutOfBoundsException("Outside the jar: " + x + ", " + y + ", " + z);
		}
		int i = index(x, y, z);
		boolean was = states[i] != null;
		boolean is = !state.isAir();
		states[i] = is ? state : null;
		if (was != is) {
			filled += is ? 1 : -1;
		}
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return getBlockState(pos.getX(), pos.getY(), pos.getZ());
	}

	/** A jar holds block states only. */
	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return null;
	}

	private boolean inside(int x, int y, int z) {
		return x >= 0 && y >= 0 && z >= 0 && x < sizeX && y < sizeY && z < sizeZ;
	}

	private int index(int x, int y, int z) {
		return (x * sizeY + y) * sizeZ + z;
	}
}
