/*
 * Abstract base for primed TNT entities that makes vanilla's synched-data, load and save overrides
 * final. Each runs the superclass step before forwarding to the defineData, loadData or saveData
 * hook. It also lets subclasses set an owner and supply a custom explosion, which callers reach
 * through golem$explode.
 */
package dev.golem.core.data;

import dev.golem.core.world.TntOwner;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public abstract class CompatPrimedTnt extends PrimedTnt {
    protected CompatPrimedTnt(EntityType<? extends PrimedTnt> type, Level world) {
        super(type, world);
    }

    protected void defineData(SynchedData data) {}
    protected void loadData(DataIn data) {}
    protected void saveData(DataOut data) {}

    @Override
    protected final void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // builder::define adapts the builder to SynchedData, so subclass entries follow the
        // superclass's.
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

    /** Sets the entity recorded as this TNT's owner. */
    protected final void setOwnerCompat(@Nullable LivingEntity owner) {
        ((TntOwner) this).golem$setOwner(owner);
    }

    /** Custom explosion hook; returns false by default. */
    protected boolean explodeCompat() {
        return false;
    }

    /** Public entry point for {@link #explodeCompat}. */
    public final boolean golem$explode() {
        // Final, so callers always reach the subclass's explodeCompat through this one method.
        return explodeCompat();
    }
}
