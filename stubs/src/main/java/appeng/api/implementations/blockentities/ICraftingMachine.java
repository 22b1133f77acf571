// Stand-in for AE2: appeng.api.implementations.blockentities.ICraftingMachine, only what Golem Core uses.
package appeng.api.implementations.blockentities;

import appeng.api.AECapabilities;
import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.KeyCounter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** A machine that takes crafting jobs from the ME network. */
public interface ICraftingMachine {
    PatternContainerGroup getCraftingMachineInfo();

    boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder, Direction ejectionDirection);

    boolean acceptsPlans();

    /** The machine a block face exposes, or null. */
    static ICraftingMachine of(Level level, BlockPos pos, Direction side) {
        return AECapabilities.CRAFTING_MACHINE.getCapability(level, pos, level.getBlockState(pos),
                level.getBlockEntity(pos), side);
    }
}
