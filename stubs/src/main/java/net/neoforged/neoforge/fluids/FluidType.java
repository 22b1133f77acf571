// Stand-in for NeoForge: net.neoforged.neoforge.fluids.FluidType, only what Golem Core uses.
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.SoundAction;

/** What a fluid is, apart from how it flows: name, physical data and how entities fare in it. */
public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    /**
     * When no description id was set, this gives null, unlike NeoForge, which builds one from the
     * fluid type's registry name.
     */
    public String getDescriptionId() {
        return properties.descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public Component getDescription(FluidStack stack) {
        return getDescription();
    }

    public int getTemperature() {
        return properties.temperature;
    }

    public int getDensity() {
        return properties.density;
    }

    public int getViscosity() {
        return properties.viscosity;
    }

    public int getLightLevel() {
        return properties.lightLevel;
    }

    /**
     * NeoForge asks this, canPushEntity, motionScale and getFallDistanceModifier for a given
     * entity; here one stored value serves every entity.
     */
    public boolean canSwim() {
        return properties.canSwim;
    }

    public boolean canPushEntity() {
        return properties.canPushEntity;
    }

    public double motionScale() {
        return properties.motionScale;
    }

    public float getFallDistanceModifier() {
        return properties.fallDistanceModifier;
    }

    public PathType getPathType() {
        return properties.pathType;
    }

    public SoundEvent getSound(SoundAction action) {
        return properties.sounds.get(action);
    }

    /** Whether the fluid vanishes as it is placed there; no place in the stand-in vaporizes a fluid. */
    public boolean isVaporizedOnPlacement(Level level, BlockPos pos, FluidStack stack) {
        // NeoForge's own check can give true, as for water placed in an ultra-warm dimension.
        return false;
    }

    /** Moves an entity in this fluid; false leaves the movement to the default. */
    public boolean move(LivingEntity entity, Vec3 movementVector, double gravity) {
        return false;
    }

    /** The settings a fluid type is built from; keeps every value it is given. */
    public static final class Properties {
        private String descriptionId;
        private int temperature = 300;
        private int density = 1000;
        private int viscosity = 1000;
        private int lightLevel;
        private boolean canConvertToSource;
        private boolean canSwim = true;
        private boolean canDrown = true;
        private boolean canExtinguish;
        private boolean canPushEntity = true;
        private boolean supportsBoating;
        private boolean canHydrate;
        private boolean isWaterLike;
        private float fallDistanceModifier = 0.5F;
        private double motionScale = 0.014D;
        private PathType pathType = PathType.WATER;
        /**
         * Stays null unless set, where NeoForge's Properties default it to PathType.WATER_BORDER.
         */
        private PathType adjacentPathType;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            this.canExtinguish = canExtinguish;
            return this;
        }

        public Properties canPushEntity(boolean canPushEntity) {
            this.canPushEntity = canPushEntity;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            this.supportsBoating = supportsBoating;
            return this;
        }

        public Properties canHydrate(boolean canHydrate) {
            this.canHydrate = canHydrate;
            return this;
        }

        public Properties isWaterLike(boolean isWaterLike) {
            this.isWaterLike = isWaterLike;
            return this;
        }

        public Properties fallDistanceModifier(float fallDistanceModifier) {
            this.fallDistanceModifier = fallDistanceModifier;
            return this;
        }

        public Properties motionScale(double motionScale) {
            this.motionScale = motionScale;
            return this;
        }

        public Properties pathType(PathType pathType) {
            this.pathType = pathType;
            return this;
        }

        public Properties adjacentPathType(PathType adjacentPathType) {
            this.adjacentPathType = adjacentPathType;
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
