package dev.golem.core.data;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.MinecartTNT;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A {@link MinecartTNT} base. Add entity data by overriding
 * {@link #defineData}, and persist it with {@link #loadData}/{@link #saveData}. Vanilla's entity
 * save/sync hooks are final here and delegate to these hooks, so subclasses never override them.
 * Extend this in place of MinecartTNT. */
public abstract class CompatMinecartTNT extends MinecartTNT {
    protected CompatMinecartTNT(EntityType<? extends MinecartTNT> type, Level level) {
        // Vanilla defines synched data during this call, before subclass fields are set, so
        // defineData can't depend on them.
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
        // Vanilla's accessors are defined first; no accessor may be defined twice.
        defineData(builder::define);
    }

    @Override
    protected final void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The hook reads the same input as vanilla, so its keys must not clash with vanilla's.
        loadData(new ValueDataIn(input));
    }

    @Override
    protected final void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        saveData(new ValueDataOut(output));
    }
}
