package dev.golem.core.data;

import dev.golem.core.world.FallingBlockState;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A {@link FallingBlockEntity} base. Set the falling block's state and read its drop
 * behavior through {@link #setCarriedBlockState} and {@link #cancelDropCompat}. Entity data is
 * defined, read and written through {@link #defineData}, {@link #loadData} and {@link #saveData}.
 * Extend this in place of FallingBlockEntity. */
public abstract class CompatFallingEntity extends FallingBlockEntity {
    protected CompatFallingEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        // Vanilla defines synched data during this call, before subclass fields exist, so
        // defineData can't use them.
        super(type, level);
    }

    /** Replaces the block state this entity carries. */
    protected final void setCarriedBlockState(BlockState state) {
        ((FallingBlockState) this).golem$setBlockState(state);
    }

    protected final boolean cancelDropCompat() {
        // Both falling-block accessors cast this to FallingBlockState and work only if this object
        // implements it at runtime.
        return ((FallingBlockState) this).golem$cancelDrop();
    }

    protected void defineData(SynchedData input) {
    }

    protected void loadData(DataIn input) {
    }

    protected void saveData(DataOut output) {
    }

    // Hands each definition made in defineData to vanilla's builder.
    @Override
    protected final void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Vanilla's accessors are defined first; each accessor may be defined only once.
        defineData(builder::define);
    }

    // Replaces vanilla's falling-block save data with the hooks' data.
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Without super, none of vanilla's falling-block fields are read or written, so saveData
        // must write whatever should survive a reload.
        loadData(new ValueDataIn(input));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        saveData(new ValueDataOut(output));
    }

    /** Runs vanilla's block effects for this entity. */
    protected final void compatApplyEffectsFromBlocks() {
        applyEffectsFromBlocks();
    }

    /** Runs vanilla's gravity for this entity. */
    protected final void compatApplyGravity() {
        applyGravity();
    }

    /** Runs vanilla's portal handling. */
    protected final void compatHandlePortal() {
        handlePortal();
    }

    /** Whether vanilla's forced tick after teleporting to a duplicate is set. */
    protected final boolean compatForceTickAfterTeleportToDuplicate() {
        return forceTickAfterTeleportToDuplicate;
    }
}
