// Stand-in for Minecraft 26.1: net.minecraft.world.attribute.EnvironmentAttributeSystem, only what Golem Core uses.
package net.minecraft.world.attribute;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An attribute's value: its default run through the layers in the order they were added. */
public final class EnvironmentAttributeSystem {
    private final List<Layer<?>> layers;
    private final Level level;

    private EnvironmentAttributeSystem(Level level, List<Layer<?>> layers) {
        this.level = level;
        this.layers = List.copyOf(layers);
    }

    /** The builder of a level's system, its default layers added. */
    public static Builder builder(Level level) {
        Builder builder = new Builder(level);
        addDefaultLayers(builder, level);
        return builder;
    }

    /** The game adds its own layers here; the stand-in has none. */
    public static void addDefaultLayers(Builder builder, Level level) {
    }

    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        return getValue(attribute, Vec3.atCenterOf(pos));
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, Vec3 pos) {
        T value = attribute.defaultValue();
        int tick = level == null ? 0 : (int) level.getGameTime();
        for (Layer<?> layer : layers) {
            if (layer.attribute() == attribute) {
                value = ((Layer<T>) layer).apply(value, tick, pos);
            }
        }
        return value;
    }

    @FunctionalInterface
    public interface TimeBasedLayer<T> {
        T applyTimeBased(T base, int tick);
    }

    @FunctionalInterface
    public interface PositionalLayer<T> {
        T applyPositional(T base, Vec3 pos, SpatialAttributeInterpolator biome);
    }

    private record Layer<T>(EnvironmentAttribute<T> attribute, TimeBasedLayer<T> time, PositionalLayer<T> positional) {
        T apply(T base, int tick, Vec3 pos) {
            return time != null ? time.applyTimeBased(base, tick) : positional.applyPositional(base, pos, null);
        }
    }

    public static final class Builder {
        private final Level level;
        private final List<Layer<?>> layers = new ArrayList<>();

        private Builder(Level level) {
            this.level = level;
        }

        public <T> Builder addTimeBasedLayer(EnvironmentAttribute<T> attribute, TimeBasedLayer<T> layer) {
            layers.add(new Layer<>(attribute, layer, null));
            return this;
        }

        public <T> Builder addPositionalLayer(EnvironmentAttribute<T> attribute, PositionalLayer<T> layer) {
            layers.add(new Layer<>(attribute, null, layer));
            return this;
        }

        public EnvironmentAttributeSystem build() {
            return new EnvironmentAttributeSystem(level, layers);
        }
    }
}
