package dev.golem.core.data;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A {@link BlockEntity} base. Add data by overriding {@link #loadData(DataIn)} /
 * {@link #saveData(DataOut)}, serialize through the {@link DataIn}/{@link DataOut}
 * handles, and carry data on the dropped item with the hooks below. Extend this in place of BlockEntity. */
public abstract class CompatBlockEntity extends BlockEntity {

    protected CompatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Whether the chunk-load update tag carries the full saved data instead of vanilla's. */
    protected boolean syncFullTagOnChunkLoad() {
        return false;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // When true, clients get everything saveAdditional writes as the chunk loads, saveData's
        // keys included.
        return syncFullTagOnChunkLoad() ? saveCustomOnly(registries) : super.getUpdateTag(registries);
    }

    // ---- persistence hooks ----

    /** Read the mod data written by {@link #saveData}. */
    protected void loadData(DataIn in) {
    }

    /** Write the mod data read by {@link #loadData}. */
    protected void saveData(DataOut out) {
    }

    /** On the client, asks for this block to be re-rendered. */
    protected void remesh() {
        // This does nothing on the server or before a level is set. The old and new state are the
        // same, so the block is only re-rendered, never changed.
        if (level != null && level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 8 /* UPDATE_IMMEDIATE */);
        }
    }

    /** Copies the data written by {@link #saveData} into {@code target} through its {@link #loadData}. */
    public final void copyPersistentDataTo(CompatBlockEntity target) {
        // Only the hook data travels; vanilla's saved fields are not copied. target.loadData must
        // read the keys this saveData writes.
        MemoryData scratch = new MemoryData();
        saveData(scratch.writer());
        target.loadData(scratch.reader());
    }

    // ---- item-component hooks ----

    /** Removes the keys that item components carry from the saved data. */
    protected void removeSavedComponents(DataOut out) {
    }

    /** The inventory to carry on the item, or {@code null}. */
    protected NonNullList<ItemStack> carriedItems() {
        // Returning null leaves the container component out, both when collecting and when
        // applying.
        return null;
    }

    /** The custom data to carry on the item, or {@code null}. */
    protected CompoundTag collectCarriedData() {
        return null;
    }

    protected void applyCarriedData(CompoundTag data) {
    }

    /** The custom name, or {@code null}. */
    protected Component collectCarriedName() {
        return null;
    }

    protected void applyCarriedName(Component name) {
    }

    /** Writes this block entity's components onto {@code stack}. */
    public final void saveToItemCompat(ItemStack stack) {
        // collectComponents includes collectImplicitComponents below, so the carried hooks decide
        // what lands on the stack.
        stack.applyComponents(collectComponents());
    }

    /** Applies the carried inventory, custom data and name from an item's components. */
    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        NonNullList<ItemStack> items = carriedItems();
        if (items != null) {
            // An item without a container component gives EMPTY, which clears every slot of the
            // inventory.
            components.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(items);
        }
        CustomData custom = components.get(DataComponents.CUSTOM_DATA);
        if (custom != null) {
            // The hook gets a copy, so changing it leaves the item's component untouched.
            applyCarriedData(custom.copyTag());
        }
        Component name = components.get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            applyCarriedName(name);
        }
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        NonNullList<ItemStack> items = carriedItems();
        if (items != null) {
            // Each component is set only when its hook returns non-null.
            components.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
        }
        CompoundTag data = collectCarriedData();
        if (data != null) {
            components.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        }
        Component name = collectCarriedName();
        if (name != null) {
            components.set(DataComponents.CUSTOM_NAME, name);
        }
    }

    // ---- vanilla overrides ----

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        loadData(new ValueDataIn(input));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        saveData(new ValueDataOut(output));
    }

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        // This lets subclasses drop the keys that components already carry from the item's
        // block-entity data.
        removeSavedComponents(new ValueDataOut(output));
    }
}
