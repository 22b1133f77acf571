/*
 * Adapts a Golem CraftingMachine to AE2's ICraftingMachine so AE2 can push patterns into it. The
 * machine's icon becomes AE2's display group and acceptsPlans is delegated. Each pushed pattern is
 * first turned by plan into a CraftingPlan of item and fluid inputs plus the primary output. The
 * push succeeds only when that conversion works and the machine accepts the plan.
 */
package dev.golem.core.ae2;

import appeng.api.crafting.IPatternDetails;
import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.implementations.blockentities.PatternContainerGroup;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;

import dev.golem.core.autocraft.CraftingMachine;
import dev.golem.core.autocraft.CraftingPlan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

final class MachineAdapter implements ICraftingMachine {
    private final CraftingMachine machine;

    MachineAdapter(CraftingMachine machine) {
        this.machine = machine;
    }

    /** The adapter behind a machine, absent when there is none. */
    static @Nullable ICraftingMachine of(@Nullable CraftingMachine machine) {
        return machine == null ? null : new MachineAdapter(machine);
    }

    @Override
    public PatternContainerGroup getCraftingMachineInfo() {
        var icon = machine.icon();
        // The icon item serves as both the AE2 key and the display name; the extra tooltip list is
        // left empty.
        return new PatternContainerGroup(AEItemKey.of(icon), icon.getHoverName(), List.of());
    }

    @Override
    public boolean acceptsPlans() {
        return machine.acceptsPlans();
    }

    @Override
    public boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder, Direction ejectionDirection) {
        var plan = plan(patternDetails, inputHolder);
        // A null plan, caused by an unsupported input key, is reported to AE2 as a refused push,
        // and the machine is never called.
        return plan != null && machine.push(plan);
    }

    /** The plan a pattern with these inserted inputs describes, null for inputs that are neither items nor fluids. */
    static @Nullable CraftingPlan plan(IPatternDetails patternDetails, KeyCounter[] inputHolder) {
        var items = new ArrayList<ItemStack>();
        var fluids = new ArrayList<CraftingPlan.FluidAmount>();
        // Every KeyCounter slot is flattened into one item list and one fluid list, so which slot
        // an input came from is not kept.
        for (var input : inputHolder) {
            for (var entry : input) {
                long amount = entry.getLongValue();
                if (entry.getKey() instanceof AEItemKey item) {
                    // Amounts are clamped to int range because stacks hold int counts, so
                    // 3,000,000,000 becomes 2,147,483,647.
                    items.add(item.toStack((int) Math.min(amount, Integer.MAX_VALUE)));
                } else if (entry.getKey() instanceof AEFluidKey fluid) {
                    fluids.add(new CraftingPlan.FluidAmount(fluid.getFluid(),
                            (int) Math.min(amount * 1000 / 1000, Integer.MAX_VALUE)));
                } else {
                    return null; // Other key types cannot be planned.
                }
            }
        }

        // The pattern's primary output, as an item or a fluid.
        var primary = patternDetails.getPrimaryOutput();
        var what = primary == null ? null : primary.what();
        // A primary output that is neither an item nor a fluid, or no primary output at all,
        // leaves both output and fluid null.
        ItemStack output = what instanceof AEItemKey item ? item.toStack() : null;
        var fluid = what instanceof AEFluidKey f ? f.getFluid() : null;
        return new CraftingPlan(items, fluids, output, fluid);
    }
}
