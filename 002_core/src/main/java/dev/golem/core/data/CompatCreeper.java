package dev.golem.core.data;

import dev.golem.core.world.CreeperFuse;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A {@link Creeper} base. Read/write the fuse through {@link #swell()} and
 * {@link #setSwell}. Vanilla's entity save/sync hooks are final here and delegate to
 * {@link #defineData}, {@link #loadData} and {@link #saveData}, so subclasses never override them.
 * Extend this in place of Creeper. */
public abstract class CompatCreeper extends Creeper {
    protected CompatCreeper(EntityType<? extends Creeper> type, Level level) {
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
        // Vanilla's accessors are defined first; the hook must not define any accessor twice.
        defineData(builder::define);
    }

    @Override
    protected final void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        loadData(new ValueDataIn(input));
    }

    @Override
    protected final void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The hook's keys sit beside vanilla's in the same output and must not clash with them.
        saveData(new ValueDataOut(output));
    }

    // ---- Creeper fuse state ----
    /** The current swell. */
    protected final int swell() {
        // This works only if this object implements CreeperFuse at runtime; every fuse accessor
        // here uses the same cast.
        return ((CreeperFuse) this).golem$swell();
    }

    /** Overwrite the current swell. */
    protected final void setSwell(int swell) {
        ((CreeperFuse) this).golem$setSwell(swell);
    }

    /** The maximum swell. */
    protected final int maxSwell() {
        // Vanilla's creeper explodes when swell reaches this value.
        return ((CreeperFuse) this).golem$maxSwell();
    }

    /** Overwrite the maximum swell. */
    protected final void setMaxSwell(int maxSwell) {
        ((CreeperFuse) this).golem$setMaxSwell(maxSwell);
    }
}
