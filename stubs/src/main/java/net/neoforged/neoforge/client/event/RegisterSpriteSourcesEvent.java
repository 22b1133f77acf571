// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterSpriteSourcesEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpriteSourcesEvent extends Event implements IModBusEvent {
    private final Map<Identifier, MapCodec<? extends SpriteSource>> types = new LinkedHashMap<>();

    public void register(Identifier id, MapCodec<? extends SpriteSource> codec) {
        if (types.putIfAbsent(id, codec) != null) {
            throw new IllegalStateException("Duplicate sprite source type " + id);
        }
    }

    /** The sprite source codecs registered so far, by type id. */
    public Map<Identifier, MapCodec<? extends SpriteSource>> getTypes() {
        return types;
    }
}
