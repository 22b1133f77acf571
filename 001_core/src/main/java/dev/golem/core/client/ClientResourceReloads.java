/*
 * Wraps a plain Runnable as a synchronous Fabric reload listener on client resources, so the
 * callback runs on each client resource reload.
 */
package dev.golem.core.client;

import dev.golem.core.Ids;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

/** Client resource-reload callbacks, each registered as a Fabric reload listener
 * under the id namespace:path. */
public final class ClientResourceReloads {
    private ClientResourceReloads() {}

    /**
     * Each call adds a separate listener, so registering the same callback twice runs it twice per
     * reload.
     */
    public static void register(String namespace, String path, Runnable callback) {
        ResourceManagerHelper.get(PackType.CLIENT_RESOURCES)
                .registerReloadListener(new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public Identifier getFabricId() {
                        // The id is rebuilt through Ids.of on every call rather than once at
                        // registration.
                        return Ids.of(namespace, path);
                    }

                    @Override
                    public void onResourceManagerReload(ResourceManager resourceManager) {
                        // The resource manager is not passed on, so the callback cannot read the
                        // reloaded resources.
                        callback.run();
                    }
                });
    }
}
