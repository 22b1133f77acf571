package dev.golem.core.data;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** An {@link Animal} base. Add entity data by overriding {@link #defineData}, and
 * persist it with {@link #loadData}/{@link #saveData}. Vanilla's entity save/sync hooks are
 * final here and delegate to these hooks, so subclasses never override them.
 * Extend this in place of Animal. */
public abstract class CompatAnimal extends Animal {
    protected CompatAnimal(EntityType<? extends Animal> type, Level level) {
        // Vanilla calls defineSynchedData from inside this constructor, so defineData runs before
        // subclass fields are initialized and must not read them.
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
        // Super runs first so vanilla's accessors are defined before the hook's. Each accessor may
        // be defined only once.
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

    // Hook points — override for real behavior changes.

    /** Y offset for the rider's attachment point. {@code null} keeps vanilla. */
    protected @Nullable Double compatPassengerHeight() {
        return null;
    }

    /** Whether this mob can be leashed. Defaults to vanilla. */
    protected boolean compatCanBeLeashed() {
        // This calls Animal's version directly, so the canBeLeashed override below does not
        // recurse.
        return super.canBeLeashed();
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(
        Entity passenger,
        EntityDimensions dimensions,
        float scale
    ) {
        Double y = compatPassengerHeight();
        // A set height ignores dimensions and scale. For example, 1.5 puts the rider at (0, 1.5,
        // 0) for a baby or a scaled mob alike.
        return y == null ? super.getPassengerAttachmentPoint(passenger, dimensions, scale)
            : new Vec3(0.0, y, 0.0);
    }

    @Override
    public boolean canBeLeashed() {
        return compatCanBeLeashed();
    }
}
