// Stand-in for Sodium: net.caffeinemc.mods.sodium.api.blockentity.BlockEntityRenderPredicate, only what Golem Core uses.
package net.caffeinemc.mods.sodium.api.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRenderPredicate<T extends BlockEntity> {
    boolean shouldRender(BlockGetter level, BlockPos pos, T blockEntity);
}
