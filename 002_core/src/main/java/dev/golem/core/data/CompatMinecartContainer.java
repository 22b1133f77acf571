package dev.golem.core.data;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecartContainer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** An {@link AbstractMinecartContainer} base. Add entity data by overriding
 * {@link #defineData}, and persist it with {@link #loadData}/{@link #saveData}. Vanilla's entity
 * save/sync hooks are final here and delegate to these hooks, so subclasses never override them.
 * Extend this in place of AbstractMinecartContainer. */
public abstract class CompatMinecartContainer extends AbstractMinecartContainer {
    protected CompatMinecartContainer(EntityType<? extends AbstractMinecartContainer> type, Level level) {
        // defineSynchedData runs inside this super call, before subclass fields are initialized,
        // so defineData must not read them.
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
        // Super's accessors come first; each accessor may be defined only once.
        defineData(builder::define);
    }

    @Override
    protected final void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The hook shares vanilla's input, including the container's, so its keys must not clash
        // with vanilla's.
        loadData(new ValueDataIn(input));
    }

    @Override
    protected final void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        saveData(new ValueDataOut(output));
    }
}
