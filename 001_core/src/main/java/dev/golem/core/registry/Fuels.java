package dev.golem.core.registry;

import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.registry.FuelValueEvents;
import net.minecraft.world.item.Item;

/** Furnace fuel registration. */
public final class Fuels {
    private Fuels() {}

    /**
     * Registers the burn time, in ticks, of each item through {@link FuelValueEvents#BUILD}.
     */
    public static void register(Map<? extends Supplier<? extends Item>, Integer> burnTimes) {
        // The suppliers are read every time fuel values are built, not now, so the items only need
        // to exist by then. Each call adds another listener.
        FuelValueEvents.BUILD.register((builder, context) ->
                burnTimes.forEach((item, ticks) -> builder.add(item.get(), ticks)));
    }
}
