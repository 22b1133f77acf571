/*
 * Tests the AE2 bridge in both directions: golem crafting machines and item stores are offered to
 * AE2 as pattern targets and ME storage, and AE2 storage cells are read back as golem contents.
 * Each block test follows one order: create the bus with the entrypoint, hand a provider to
 * CraftingMachines or ItemStores, post RegisterCapabilitiesEvent, and only then place the block
 * and query through AE2's interfaces. The cell test registers an AE2 cell handler and reads the
 * cells through CellContents. A position where the provider returns null is checked as well, and
 * must find nothing.
 */
package dev.golem.core.ae2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.IPatternDetails;
import appeng.api.implementations.blockentities.ICraftingMachine;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.IBasicCellItem;
import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;

import dev.golem.core.autocraft.CraftingMachine;
import dev.golem.core.autocraft.CraftingMachines;
import dev.golem.core.autocraft.CraftingPlan;
import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.storage.CellContents;
import dev.golem.core.storage.ItemStore;
import dev.golem.core.storage.ItemStores;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ObjLongConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.junit.jupiter.api.Test;

class Ae2Test {
    /**
     * An unregistered anonymous fluid, used only as the key behind AEFluidKey in patterns and
     * cells.
     */
    private static final Fluid SAP = new Fluid() {};

    private static Block carrier(String id) {
        // Marks ae2 as loaded in ModList before the block is registered under the given id.
        ModList.get().addMod("ae2", "1.0.0");
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.parse(id), new Block(BlockBehaviour.Properties.of()));
    }

    private static ServerLevel levelWith(Block block) {
        // The test block sits at the origin; the position above it stays empty, which the tests
        // use as the case where nothing is found.
        ServerLevel level = new ServerLevel(null, Level.OVERWORLD);
        level.setBlock(BlockPos.ZERO, block.defaultBlockState(), Block.UPDATE_ALL);
        return level;
    }

    private static IEventBus bus() {
        // Only events of the IModBusEvent marker type can be posted on this bus; the entrypoint is
        // built with it so it can hook that bus.
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(bus);
        return bus;
    }

    private static KeyCounter counter(AEKey key, long amount) {
        // One KeyCounter per pattern input slot, holding a single key and amount.
        KeyCounter counter = new KeyCounter();
        counter.add(key, amount);
        return counter;
    }

    @Test
    void aPatternProviderPushFeedsTheCraftingMachineAPlan() {
        Block block = carrier("aetest:press");
        List<CraftingPlan> pushed = new ArrayList<>();
        // The press accepts every plan and records it, so the test can inspect what AE2's push
        // turned into.
        CraftingMachine press = new CraftingMachine() {
            @Override public boolean acceptsPlans() { return true; }
            @Override public boolean push(CraftingPlan plan) { return pushed.add(plan); }
            @Override public ItemStack icon() { return new ItemStack(Items.CRAFTING_TABLE); }
        };
        IEventBus bus = bus();
        // The provider matches states of this block only, so the origin is exposed and the empty
        // position above is not.
        CraftingMachines.exposeBlocks((level, pos, state, be, side) -> state.is(block) ? press : null, b -> b == block);
        bus.post(new RegisterCapabilitiesEvent());
        ServerLevel level = levelWith(block);

        assertTrue(CraftingMachines.exposed(level, BlockPos.ZERO, Direction.UP));
        ICraftingMachine machine = ICraftingMachine.of(level, BlockPos.ZERO, Direction.UP);
        // The lambda supplies the pattern's primary output, here one barrier.
        IPatternDetails pattern = () -> new GenericStack(AEItemKey.of(new ItemStack(Items.BARRIER)), 1);
        // Two input slots are pushed: 3 writable books and 250 of SAP. They should come out as one
        // item entry, one fluid entry, primary item barrier and no primary fluid.
        assertTrue(machine.pushPattern(pattern, new KeyCounter[] {
                counter(AEItemKey.of(new ItemStack(Items.WRITABLE_BOOK)), 3), counter(AEFluidKey.of(SAP), 250)}, Direction.UP));

        CraftingPlan plan = pushed.get(0);
        assertSame(Items.WRITABLE_BOOK, plan.items().get(0).getItem());
        assertEquals(3, plan.items().get(0).getCount());
        assertEquals(List.of(new CraftingPlan.FluidAmount(SAP, 250)), plan.fluids());
        assertSame(Items.BARRIER, plan.primaryItem().getItem());
        assertNull(plan.primaryFluid());
        assertFalse(CraftingMachines.exposed(level, BlockPos.ZERO.above(), Direction.UP));
    }

    @Test
    void aPatternBecomesAPlanOnlyWhenEveryInputIsAnItemOrAFluid() {
        IPatternDetails fluidOut = () -> new GenericStack(AEFluidKey.of(SAP), 1000);
        // The 3,000,000,000 barriers exceed int range, so the plan's stack count is clamped to
        // Integer.MAX_VALUE, 2,147,483,647. A fluid primary output gives a primary fluid and no
        // primary item.
        CraftingPlan plan = MachineAdapter.plan(fluidOut, new KeyCounter[] {
                counter(AEItemKey.of(new ItemStack(Items.BARRIER)), 3_000_000_000L)});
        assertEquals(Integer.MAX_VALUE, plan.items().get(0).getCount());
        assertSame(SAP, plan.primaryFluid());
        assertNull(plan.primaryItem());

        // A key with no key type is neither item nor fluid, so a pattern with this input yields no
        // plan.
        AEKey energy = new AEKey() {
            @Override public AEKeyType getType() { return null; }
        };
        assertNull(MachineAdapter.plan(fluidOut, new KeyCounter[] {counter(energy, 1)}));
        // With no inputs and a null primary output a plan is still made, with no primary item.
        assertNull(MachineAdapter.plan(() -> null, new KeyCounter[0]).primaryItem());
    }

    /** Counts by item, as a simple chest would. */
    static final class Chest implements ItemStore {
        final Map<Item, Long> held = new LinkedHashMap<>();

        @Override public long insert(ItemStack stack, long max, boolean simulate) {
            // Counts for one item are summed into a single map entry.
            if (!simulate) held.merge(stack.getItem(), max, Long::sum);
            return max;
        }

        @Override public long extract(ItemStack stack, long max, boolean simulate) {
            long taken = Math.min(max, held.getOrDefault(stack.getItem(), 0L));
            if (!simulate) held.merge(stack.getItem(), -taken, Long::sum);
            return taken;
        }

        @Override public void list(ObjLongConsumer<ItemStack> consumer) {
            held.forEach((item, count) -> consumer.accept(new ItemStack(item), count));
        }

        @Override public Component name() {
            return Component.literal("chest");
        }
    }

    @Test
    void anItemStoreIsExposedAsMeStorageAndReadBack() {
        Block block = carrier("aetest:chest");
        Chest chest = new Chest();
        IEventBus bus = bus();
        ItemStores.exposeBlocks((level, pos, state, be, face) -> state.is(block) ? chest : null, b -> b == block);
        bus.post(new RegisterCapabilitiesEvent());
        ServerLevel level = levelWith(block);

        ItemStore seen = ItemStores.find(level, BlockPos.ZERO, Direction.NORTH);
        // Real insert of 5, simulated insert of 5, real extract of 2: 5 + 0 - 2 leaves 3. So the
        // single listed entry, barrier=3, shows the simulated insert stored nothing.
        assertEquals(5, seen.insert(new ItemStack(Items.BARRIER), 5, false));
        assertEquals(5, seen.insert(new ItemStack(Items.BARRIER), 5, true));
        assertEquals(2, seen.extract(new ItemStack(Items.BARRIER), 2, false));
        List<String> listed = new ArrayList<>();
        seen.list((stack, count) -> listed.add(stack.getItem() + "=" + count));
        assertEquals(List.of(Items.BARRIER + "=3"), listed);
        // Air above the origin gives no store, so find returns null.
        assertNull(ItemStores.find(level, BlockPos.ZERO.above(), Direction.NORTH));
    }

    /** An item cell item for the stand-in cell handler. */
    static final class CellItem extends Item implements IBasicCellItem {
        private final AEKeyType type;

        CellItem(AEKeyType type) {
            super(new Item.Properties());
            this.type = type;
        }

        @Override public AEKeyType getKeyType() {
            return type;
        }
    }

    @Test
    void anItemCellIsReadThroughAe2() {
        ModList.get().addMod("ae2", "1.0.0");
        CellItem items = new CellItem(AEKeyType.items());
        CellItem fluids = new CellItem(AEKeyType.fluids());
        // The handler treats both cell items as cells and reports the same contents for each:
        // 64,000,000,000 barriers and 5 of SAP.
        StorageCells.addCellHandler(new ICellHandler() {
            @Override public boolean isCell(ItemStack stack) {
                return stack.getItem() == items || stack.getItem() == fluids;
            }

            @Override public StorageCell getCellInventory(ItemStack stack, ISaveProvider host) {
                return new StorageCell() {
                    @Override public void getAvailableStacks(KeyCounter out) {
                        out.add(AEItemKey.of(new ItemStack(Items.BARRIER)), 64_000_000_000L);
                        out.add(AEFluidKey.of(SAP), 5);
                    }

                    @Override public Component getDescription() {
                        return Component.literal("cell");
                    }
                };
            }
        });

        // Reading the item cell keeps only the item entry, so one entry remains, with its full
        // long count above int range.
        List<CellContents.Stored> stored = CellContents.items(new ItemStack(items));
        assertEquals(1, stored.size());
        assertSame(Items.BARRIER, stored.get(0).type().getItem());
        assertEquals(64_000_000_000L, stored.get(0).count());
        // The fluid-typed cell yields no item entries, though its handler reports a barrier count
        // too.
        assertTrue(CellContents.items(new ItemStack(fluids)).isEmpty());
    }
}
