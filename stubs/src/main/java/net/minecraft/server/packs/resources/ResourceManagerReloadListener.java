// Stand-in for Minecraft 26.1: net.minecraft.server.packs.resources.ResourceManagerReloadListener, only what Golem Core uses.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);

    @Override
    default void reload(ResourceManager manager) {
        onResourceManagerReload(manager);
    }
}
