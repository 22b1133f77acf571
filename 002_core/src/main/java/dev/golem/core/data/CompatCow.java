package dev.golem.core.data;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** A {@link Cow} base. Add entity data by overriding {@link #defineData}, and
 * persist it with {@link #loadData}/{@link #saveData}. Vanilla's entity save/sync hooks are
 * final here and delegate to these hooks, so subclasses never override them.
 * Extend this in place of Cow. */
public abstract class CompatCow extends Cow {
    protected CompatCow(EntityType<? extends Cow> type, Level level) {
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
        // Vanilla's accessors come first; defining any accessor twice is not allowed.
        defineData(builder::define);
    }

    @Override
    protected final void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // The hook shares vanilla's input and output, so its keys must not clash with vanilla's.
        loadData(new ValueDataIn(input));
    }

    @Override
    protected final void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        saveData(new ValueDataOut(output));
    }

    // Hook points — override for real behavior changes.

    /**
     * Gets Y offset for the rider attachment point. {@code null} keeps vanilla.
     */
    protected @Nullable Double compatPassengerHeight() {
        return null;
    }

    /**
     * Returns whether this mob can be leashed.
     */
    protected boolean compatCanBeLeashed() {
        // This calls Cow's version, so the canBeLeashed override below is not re-entered.
        return super.canBeLeashed();
    }

    /**
     * Gets the passenger attachment position.
     */
    @Override
    protected Vec3 getPassengerAttachmentPoint(
        Entity passenger,
        EntityDimensions dimensions,
        float scale
    ) {
        Double y = compatPassengerHeight();
        // The offset ignores dimensions and scale: 1.0 gives (0, 1.0, 0) for every size.
        return y == null ? super.getPassengerAttachmentPoint(passenger, dimensions, scale)
            : new Vec3(0.0, y, 0.0);
    }

    /**
     * Returns whether this entity can be leashed.
     */
    @Override
    public boolean canBeLeashed() {
        return compatCanBeLeashed();
    }
}
