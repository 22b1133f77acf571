/*
 * The NeoForge FluidType half of a WorldFluids liquid. Its properties are built once, at
 * construction, from the handle's Spec, with the Physics value choosing swim, drown, push, path
 * and sound flags. Entity movement is handed to FluidMotion.move along with that same Physics
 * value.
 */
package dev.golem.core.fluid;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * The NeoForge half of a {@link WorldFluids} fluid: identity, translated name, temperature data,
 * and the entity-movement behavior chosen via {@link WorldFluids.Physics}. The vanilla
 * {@code FluidState} rules (spread distance, drop-off, legacy blocks, tick delay) live on
 * {@link WorldFluid}.
 */
final class WorldFluidType extends FluidType {
    final WorldFluids.Handle handle;

    WorldFluidType(WorldFluids.Handle handle) {
        // The properties are computed in a static helper because super must be called before the
        // handle field can be assigned.
        super(properties(handle.spec));
        this.handle = handle;
    }

    private static Properties properties(WorldFluids.Spec spec) {
        Properties p = Properties.create()
                .descriptionId(spec.descriptionId())
                .temperature(spec.temperature())
                .density(spec.density())
                .viscosity(spec.viscosity())
                .lightLevel(spec.luminosity())
                .canConvertToSource(false);
        // Each branch reassigns p from the builder chain. WATER enables swimming, drowning,
        // extinguishing, boating and hydration. LAVA and NONE disable those. LAVA sets the LAVA
        // path type and lava bucket sounds. NONE also disables pushing, zeroes motion scale and
        // clears both path types.
        switch (spec.physics()) {
            case WATER -> p = p.canSwim(true)
                    .canDrown(true)
                    .canExtinguish(true)
                    .canPushEntity(true)
                    .supportsBoating(true)
                    .canHydrate(true)
                    .fallDistanceModifier(0.0F)
                    .motionScale(0.014D)
                    .isWaterLike(true)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY);
            case LAVA -> p = p.canSwim(false)
                    .canDrown(false)
                    .canExtinguish(false)
                    .canPushEntity(true)
                    .fallDistanceModifier(0.5F)
                    .motionScale(0.0023333333333333335D)
                    .pathType(PathType.LAVA)
                    .adjacentPathType(null)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL_LAVA)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY_LAVA);
            case NONE -> p = p.canSwim(false)
                    .canDrown(false)
                    .canExtinguish(false)
                    .canPushEntity(false)
                    .fallDistanceModifier(1.0F)
                    .motionScale(0D)
                    .pathType(null)
                    .adjacentPathType(null)
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY);
        }
        return p;
    }

    @Override
    public Component getDescription() {
        // The descriptionId is never null by this point, because WorldFluids.declare fills in a
        // default key before registering this type.
        return Component.translatableWithFallback(handle.spec.descriptionId(), handle.spec.fallbackName());
    }

    @Override
    public Component getDescription(FluidStack stack) {
        // The stack is ignored, so every amount shares one name.
        return getDescription();
    }

    @Override
    public boolean move(LivingEntity entity, Vec3 movementVector, double gravity) {
        // Passes the entity's current height in this fluid type, so FluidMotion can scale the
        // effect by how deep the entity is.
        return FluidMotion.move(handle.spec.physics(), entity, movementVector, gravity,
                entity.getFluidTypeHeight(this));
    }
}
