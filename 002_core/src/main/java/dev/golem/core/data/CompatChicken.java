package dev.golem.core.data;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.chicken.ChickenVariants;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** A {@link Chicken} base. Add entity data by overriding {@link #defineData}, and
 * persist it with {@link #loadData}/{@link #saveData}. Vanilla's entity save/sync hooks are
 * final here and delegate to these hooks, so subclasses never override them.
 * Extend this in place of Chicken. */
public abstract class CompatChicken extends Chicken {
    protected CompatChicken(EntityType<? extends Chicken> type, Level level) {
        // defineSynchedData runs inside this super call, so defineData must not read subclass
        // fields, which are still unset.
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
        // Super runs first, then the hook's accessors are added. Each accessor may be defined only
        // once.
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

    /** Whether this chicken keeps vanilla's spawn variant. Default {@code false}: it spawns as the
     * temperate variant. */
    protected boolean compatBiomeVariants() {
        return false;
    }

    /** Whether this chicken lays the plain egg; true for the temperate variant. */
    public boolean compatLaysPlainEgg() {
        // This reads the current variant, so it follows setVariant and loaded saves, not just
        // spawning.
        return this.getVariant().is(ChickenVariants.TEMPERATE);
    }

    /**
     * Sets the temperate variant on spawn unless {@link #compatBiomeVariants} is on.
     */
    @Override
    public SpawnGroupData finalizeSpawn(
        ServerLevelAccessor level,
        DifficultyInstance difficulty,
        EntitySpawnReason reason,
        @Nullable SpawnGroupData groupData
    ) {
        // Super runs first so vanilla's spawn setup, variant pick included, happens. The line
        // below then replaces only the variant, and the same group data is returned either way.
        SpawnGroupData out = super.finalizeSpawn(level, difficulty, reason, groupData);
        if (compatBiomeVariants()) {
            return out;
        }
        // Only spawning takes this path; a chicken read from save keeps its saved variant.
        this.setVariant(VariantUtils.getDefaultOrAny(this.registryAccess(), ChickenVariants.TEMPERATE));
        return out;
    }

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
        // This calls Chicken's version, so the override below doesn't recurse.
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
        // A set height is a fixed offset: 0.8 gives (0, 0.8, 0) whatever the dimensions or scale.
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
