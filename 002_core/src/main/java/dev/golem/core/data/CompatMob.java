/*
 * Abstract base for mob entities that makes vanilla's synched-data, load and save overrides final.
 * Each runs the superclass step first, then calls the defineData, loadData or saveData hook with a
 * SynchedData, DataIn or DataOut view. Subclasses extend the hooks and cannot skip the vanilla
 * steps. Passenger placement and leashing go through overridable compat methods.
 */
package dev.golem.core.data;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class CompatMob extends Mob {
    protected CompatMob(EntityType<? extends Mob> type, Level world) {
        super(type, world);
    }

    protected void defineData(SynchedData data) {}

    protected void loadData(DataIn data) {}

    protected void saveData(DataOut data) {}

    @Override
    protected final void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The method reference adapts the builder to SynchedData, so each entry a subclass
        // declares is defined on the same builder after the superclass entries.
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
        saveData(new ValueDataOut(output));
    }

    /** Height at which passengers are attached, or null for the default attachment point. */
    protected @Nullable Double compatPassengerHeight() {
        return null;
    }

    /** Whether a lead can attach; defaults to the superclass's answer. */
    protected boolean compatCanBeLeashed() {
        // Calls Mob's version directly; calling canBeLeashed here would reach this class's
        // override and recurse without end.
        return super.canBeLeashed();
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float scale) {
        Double height = compatPassengerHeight();
        // A set height ignores the rider, dimensions and scale: 1.5 gives (0, 1.5, 0) at any
        // scale.
        return height == null
                ? super.getPassengerAttachmentPoint(entity, dimensions, scale)
                : new Vec3(0.0D, height, 0.0D);
    }

    @Override
    public boolean canBeLeashed() {
        return compatCanBeLeashed();
    }
}
