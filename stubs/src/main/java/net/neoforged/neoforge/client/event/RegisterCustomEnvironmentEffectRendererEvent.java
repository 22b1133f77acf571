// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.CustomCloudsRenderer;
import net.neoforged.neoforge.client.CustomWeatherEffectRenderer;

/** Keeps the cloud and weather renderers registered with it, by id; dimensions pick them by id. */
public class RegisterCustomEnvironmentEffectRendererEvent extends Event implements IModBusEvent {
    private final Map<Identifier, CustomCloudsRenderer> cloudRenderers = new LinkedHashMap<>();
    private final Map<Identifier, CustomWeatherEffectRenderer> weatherRenderers = new LinkedHashMap<>();

    public void registerCloudRenderer(Identifier id, CustomCloudsRenderer renderer) {
        cloudRenderers.put(id, renderer);
    }

    public void registerWeatherEffectRenderer(Identifier id, CustomWeatherEffectRenderer renderer) {
        weatherRenderers.put(id, renderer);
    }

    public Map<Identifier, CustomCloudsRenderer> getCloudRenderers() {
        return cloudRenderers;
    }

    public Map<Identifier, CustomWeatherEffectRenderer> getWeatherEffectRenderers() {
        return weatherRenderers;
    }
}
