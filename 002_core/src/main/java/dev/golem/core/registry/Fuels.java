package dev.golem.core.registry;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/** Runtime fuel registration; does nothing on this platform. */
public final class Fuels {
    /**
     * Static helpers only, so there are no instances.
     */
    private Fuels() {}

    /** Registers {@code item → burnTime} fuels in one call. */
    public static void register(Map<? extends Supplier<? extends Item>, Integer> burnTimes) {
    }
}
