package dev.golem.core.data;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** An {@link AbstractMinecart} base. Add entity data by overriding
 * {@link #defineData}, and persist it with {@link #loadData}/{@link #saveData}. Vanilla's entity
 * save/sync hooks are final here and delegate to these hooks, so subclasses never override them.
 * Extend this in place of AbstractMinecart. */
public abstract class CompatMinecart extends AbstractMinecart {
    protected CompatMinecart(EntityType<? extends AbstractMinecart> type, Level level) {
        // Vanilla defines synched data while this call runs, so defineData sees subclass fields
        // still unset.
        super(type, level);
    }

    protected void defineData(SynchedData data) {
    }

    protected void loadData(DataIn in) {
    }

    protected void saveData(DataOut out) {
    }

    // Hands each definition made in defineData to vanilla's builder.
    @Override
    protected final void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Vanilla's accessors are defined first; defining any accessor again is not allowed.
        defineData(builder::define);
    }

    @Override
    protected final void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The hook reads the same input as vanilla, so its keys must differ from vanilla's.
        loadData(new ValueDataIn(input));
    }

    @Override
    protected final void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        saveData(new ValueDataOut(output));
    }
}
