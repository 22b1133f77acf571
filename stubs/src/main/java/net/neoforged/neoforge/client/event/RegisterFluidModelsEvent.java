// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterFluidModelsEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Collects the model of each fluid. */
public class RegisterFluidModelsEvent extends Event implements IModBusEvent {
    private final Map<Fluid, FluidModel.Unbaked> models = new LinkedHashMap<>();

    public void register(FluidModel.Unbaked model, Fluid... fluids) {
        for (Fluid fluid : fluids) {
            models.put(fluid, model);
        }
    }

    public Map<Fluid, FluidModel.Unbaked> getModels() {
        return models;
    }
}
