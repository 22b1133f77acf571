/*
 * Tests item-side data helpers: GolemComponent values on stacks, ModelData colours and flags,
 * CarriedState flags, and CompatBlockEntity saving with Inventories. Chest saves an owner name and
 * three slots through the saveData and loadData hooks. It is round-tripped once through
 * saveCustomOnly and loadCustomOnly and once through copyPersistentDataTo. Component types become
 * registry entries when RegisterEvent for data component types is posted on the shared Game bus.
 */
package dev.golem.core.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.Ids;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.TagValueInput;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class ItemDataTest {
    /** A block entity built on the Compat base, saving a name and three slots. */
    static final class Chest extends CompatBlockEntity {
        /**
         * The type builds Chest through its no-argument constructor and is valid for no blocks.
         */
        static final BlockEntityType<Chest> TYPE = new BlockEntityType<>(Chest::new, Set.of());
        /**
         * Three slots, all empty at first; only slot 1 is filled.
         */
        final NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
        String owner = "";

        Chest(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
            super(TYPE, pos, state);
        }

        Chest() {
            this(BlockPos.ZERO, Blocks.AIR.defaultBlockState());
        }

        @Override
        protected void saveData(DataOut out) {
            out.putString("Owner", owner);
            Inventories.save(out, items, false);
        }

        @Override
        protected void loadData(DataIn in) {
            owner = in.getStringOr("Owner", "");
            Inventories.load(in, items);
        }
    }

    @Test
    void componentTypeIsFlushedAtRegistrationAndItsFieldIsSetUpdatedAndRemoved() {
        GolemComponent<Integer> tier = GolemComponent.integer("itemdatatest", "tier");
        Game.bus().post(new RegisterEvent(Registries.DATA_COMPONENT_TYPE));
        // The registered value is the very object tier.type() returns.
        assertSame(tier.type(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Ids.of("itemdatatest", "tier")));

        ItemStack stack = new ItemStack(Items.CRAFTING_TABLE);
        assertEquals(Optional.empty(), tier.get(stack));
        // With no value present, update starts from 0, applies +1, stores it and returns 1.
        assertEquals(1, tier.update(stack, 0, value -> value + 1));
        tier.set(stack, 5);
        assertEquals(5, tier.getOr(stack, 0));
        // remove returns the previous value 5 and clears it, so has then reports false.
        assertEquals(Optional.of(5), tier.remove(stack));
        assertFalse(tier.has(stack));
    }

    @Test
    void modelStampsAndCarriedFlagsReadBackUnderTheirKeys() {
        ItemStack stack = new ItemStack(Items.CRAFTING_TABLE);
        // Stamps colour 0xFF0000 at index 0 and sets the flag; index 1 is left unset.
        ModelData.setColorAndFlag(stack, 0xFF0000, true);
        assertEquals(0xFF0000, ModelData.color(stack, 0));
        // Index 1 was never set, so the fallback 7 comes back.
        assertEquals(7, ModelData.color(stack, 1, 7));
        assertTrue(ModelData.flag(stack));

        // The flag is stored under the property's name "lit", not under the "powered" argument,
        // which reads false.
        CarriedState.writeItemFlag(stack, BooleanProperty.create("lit"), "powered", true);
        assertTrue(CarriedState.readItemFlag(stack, "lit"));
        assertFalse(CarriedState.readItemFlag(stack, "powered"));
        // A second flag keeps the first.
        CarriedState.writeItemFlag(stack, BooleanProperty.create("open"), "open", true);
        assertTrue(CarriedState.readItemFlag(stack, "lit"));
        assertTrue(CarriedState.readItemFlag(stack, "open"));
    }

    @Test
    void blockEntityDataAndItsInventoryAreSavedLoadedAndCopied() {
        Game.bus().post(new RegisterEvent(Registries.DATA_COMPONENT_TYPE));
        Chest chest = new Chest();
        chest.owner = "golem";
        chest.items.set(1, new ItemStack(Items.CRAFTING_TABLE, 2));
        RegistryAccess registries = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

        Chest loaded = new Chest();
        // Round trip through saved tag data: saveCustomOnly's output is wrapped in a TagValueInput
        // and loaded into a new Chest.
        loaded.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING, registries, chest.saveCustomOnly(registries)));
        Chest copied = new Chest();
        chest.copyPersistentDataTo(copied);
        for (Chest other : new Chest[] {loaded, copied}) {
            assertEquals("golem", other.owner);
            assertTrue(ItemStack.matches(chest.items.get(1), other.items.get(1)));
            // Slot 0 was empty in the source and stays empty on both results.
            assertTrue(other.items.get(0).isEmpty());
        }
    }

    @Test
    void playerSnapshotRestoresSlotsAndSelection() {
        Player player = new Player(new Level(Level.OVERWORLD, false));
        player.getInventory().setItem(4, new ItemStack(Items.BARRIER, 3));
        // Taken while slot 4 holds three barriers and the selected slot is 0.
        Inventories.PlayerSnapshot snapshot = Inventories.snapshot(player);
        player.getInventory().setItem(4, ItemStack.EMPTY);
        player.getInventory().setSelectedSlot(6);
        // restore reports true, puts the three barriers back and returns the selection from 6 to
        // 0.
        assertTrue(Inventories.restore(player, snapshot));
        assertEquals(3, player.getInventory().getItem(4).getCount());
        assertEquals(0, player.getInventory().getSelectedSlot());
        // The list from main holds the same stack objects the inventory returns.
        assertSame(player.getInventory().getItem(4), Inventories.main(player.getInventory()).get(4));
    }
}
