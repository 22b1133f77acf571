/*
 * Abstract projectile base that routes save and load through the loadData and saveData hooks after
 * the superclass step. It declares synched entries through defineData. It also exposes an optional
 * interpolation: subclasses return an EntityInterpolation, and getInterpolation unwraps it to the
 * vanilla handler.
 */
package dev.golem.core.data;

import dev.golem.core.world.EntityInterpolation;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Projectile base with synched-data and save hooks.
 */
public abstract class CompatProjectile extends Projectile {
    protected CompatProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    protected void defineData(SynchedData data) {}

    protected void loadData(DataIn data) {}

    protected void saveData(DataOut data) {}

    protected final void defineSynchedData(SynchedEntityData.Builder builder) {
        // The method reference adapts the builder to SynchedData, so each entry declared by a
        // subclass is defined on this builder.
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
        // Subclass fields are written after the superclass's, into the same output.
        saveData(new ValueDataOut(output));
    }

    /** Whether this needs to be smoothed between ticks, if so how. */
    protected @Nullable EntityInterpolation interpolation() {
        // Null by default, so getInterpolation also reports null.
        return null;
    }

    public final @Nullable InterpolationHandler getInterpolation() {
        EntityInterpolation interpolation = interpolation();
        // Null passes through unchanged; otherwise the handler comes from the EntityInterpolation,
        // fetched anew on each call to interpolation().
        return interpolation == null ? null : interpolation.handler();
    }
}
