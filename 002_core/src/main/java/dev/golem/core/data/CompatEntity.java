package dev.golem.core.data;

import dev.golem.core.world.EntityInterpolation;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** An {@link Entity} base. Add entity data by overriding {@link #defineData}, and
 * persist it with {@link #loadData}/{@link #saveData}. Damage, interaction and explosion
 * handling go through {@link #onHurt}, {@link #onInteract} and {@link #shouldIgnoreExplosion}.
 * Extend this in place of Entity. */
public abstract class CompatEntity extends Entity {

    protected CompatEntity(EntityType<?> type, Level level) {
        // defineSynchedData runs inside this super call, before subclass fields are set, so
        // defineData must not read them.
        super(type, level);
    }

    /** Whether explosions leave this entity alone. */
    protected boolean shouldIgnoreExplosion() {
        return false;
    }

    @Override
    public final boolean ignoreExplosion(Explosion explosion) {
        // The explosion isn't passed on, so the answer can't depend on which explosion it is.
        return shouldIgnoreExplosion();
    }

    /** Read additional entity data. */
    protected void loadData(DataIn in) {
    }

    /** Persist additional entity data. */
    protected void saveData(DataOut out) {
    }

    /** Runs vanilla's portal handling. */
    protected final void compatHandlePortal() {
        handlePortal();
    }

    /** Runs vanilla's fluid state update and fluid pushing. */
    protected final void compatUpdateInWaterStateAndDoFluidPushing() {
        updateFluidInteraction();
    }

    protected void defineData(SynchedData data) {
    }

    // Hands each definition made in defineData to vanilla's builder.
    @Override
    protected final void defineSynchedData(SynchedEntityData.Builder builder) {
        // There is no super call, so only defineData's accessors are defined at this level.
        defineData(builder::define);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Also without super, the hook's data is all this class reads and writes. These two
        // methods stay overridable.
        loadData(new ValueDataIn(input));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        saveData(new ValueDataOut(output));
    }

    /** Handles damage on the server; returns whether it was taken. */
    protected boolean onHurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public final boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The level isn't passed to onHurt. By default nothing is taken, so the entity takes no
        // damage until onHurt is overridden.
        return onHurt(source, amount);
    }

    /** Handles a player's interaction with this entity. */
    protected InteractionResult onInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPosition) {
        // hitPosition is not passed to onInteract.
        return onInteract(player, hand);
    }

    /** The interpolation this entity uses, or {@code null} for none. */
    protected @Nullable EntityInterpolation interpolation() {
        return null;
    }

    @Override
    public final @Nullable InterpolationHandler getInterpolation() {
        EntityInterpolation interpolation = interpolation();
        // Null means no interpolation handler; otherwise the handler is fetched from
        // interpolation() on every call.
        return interpolation == null ? null : interpolation.handler();
    }

    /** Runs vanilla's block effects for this entity. */
    protected final void compatApplyEffectsFromBlocks() {
        applyEffectsFromBlocks();
    }
}
