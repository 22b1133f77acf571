// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterSelectItemModelPropertyEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.item.properties.select.SelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Keeps the property types registered with it, by id. */
public class RegisterSelectItemModelPropertyEvent extends Event implements IModBusEvent {
    private final Map<Identifier, SelectItemModelProperty.Type<?, ?>> types = new LinkedHashMap<>();

    public void register(Identifier id, SelectItemModelProperty.Type<?, ?> type) {
        types.put(id, type);
    }

    public Map<Identifier, SelectItemModelProperty.Type<?, ?>> getTypes() {
        return types;
    }
}
