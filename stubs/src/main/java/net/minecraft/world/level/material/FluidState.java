// Stand-in for Minecraft 26.1: net.minecraft.world.level.material.FluidState, only what Golem Core uses.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.fluids.FluidType;

/** A fluid with values for its properties; its questions go to the fluid. */
public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Fluid, FluidState> definition) {
        super(owner, values, definition);
    }

    public Fluid getType() {
        return owner;
    }

    public boolean isSource() {
        return owner.isSource(this);
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    public boolean isEmpty() {
        return owner.isEmpty();
    }

    public boolean is(Fluid fluid) {
        return owner == fluid;
    }

    /** No tag data is bound in the stand-in, so no fluid is in a tag. */
    public boolean is(TagKey<Fluid> tag) {
        return false;
    }

    public BlockState createLegacyBlock() {
        return owner.createLegacyBlock(this);
    }

    public FluidType getFluidType() {
        return owner.getFluidType();
    }
}
