// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Keeps the mappings and categories registered with it; a category registered twice throws. */
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();
    private final List<KeyMapping.Category> categories = new ArrayList<>();

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }

    public void registerCategory(KeyMapping.Category category) {
        if (categories.contains(category)) {
            throw new IllegalArgumentException("Key mapping category " + category + " is already registered");
        }
        categories.add(category);
    }

    public List<KeyMapping> getMappings() {
        return mappings;
    }

    public List<KeyMapping.Category> getCategories() {
        return categories;
    }
}
