package dev.golem.core.fluid;

import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * The fluid behind a {@link TokenFluids} liquid: no block and no bucket of its own. Its type is the
 * one registered beside it, read from the registry object at call time.
 */
final class TokenFluid extends Fluid {
    private final RegistryObject<FluidType> type;

    TokenFluid(RegistryObject<FluidType> type) {
        this.type = type;
    }

    @Override
    public FluidType getFluidType() {
        return type.get();
    }

    @Override
    public Item getBucket() {
        // Bucket-less: AIR stands for no bucket.
        return Items.AIR;
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        // Block-less: placed in the world it is air.
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    public boolean isSource(FluidState state) {
        return true;
    }

    @Override
    public int getAmount(FluidState state) {
        // A token is always a full source.
        return 8;
    }
}
