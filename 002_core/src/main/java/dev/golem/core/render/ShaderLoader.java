/*
 * Builds ShaderInstance programs from a resource provider, resolving the string id through
 * Ids.parse. The overload that takes a Runnable returns an anonymous subclass that overrides apply
 * to run the hook.
 */
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.VertexFormat;

import dev.golem.core.Ids;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * Loads core shader programs.
 */
final class ShaderLoader {

    private ShaderLoader() {
    }

    static ShaderInstance load(ResourceProvider provider, String id, VertexFormat format) throws IOException {
        return new ShaderInstance(provider, Ids.parse(id), format);
    }

    /** {@code afterApply} runs each time the program is applied, right after vanilla's own setup. */
    static ShaderInstance load(ResourceProvider provider, String id, VertexFormat format, Runnable afterApply)
            throws IOException {
        return new ShaderInstance(provider, Ids.parse(id), format) {
            @Override
            public void apply() {
                // The base setup runs first, so values the hook sets are not overwritten by it.
                super.apply();
                afterApply.run();
            }
        };
    }
}
