// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterPictureInPictureRenderersEvent extends Event implements IModBusEvent {
    private final Map<Class<? extends PictureInPictureRenderState>, Function<MultiBufferSource.BufferSource, PictureInPictureRenderer<?>>> renderers =
            new LinkedHashMap<>();

    public void register(Class<? extends PictureInPictureRenderState> stateClass,
            Function<MultiBufferSource.BufferSource, PictureInPictureRenderer<?>> factory) {
        renderers.put(stateClass, factory);
    }

    /** The renderer factories registered so far, by render state class. */
    public Map<Class<? extends PictureInPictureRenderState>, Function<MultiBufferSource.BufferSource, PictureInPictureRenderer<?>>> getRenderers() {
        return renderers;
    }
}
