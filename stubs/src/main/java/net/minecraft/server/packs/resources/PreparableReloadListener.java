// Stand-in for Minecraft 26.1: net.minecraft.server.packs.resources.PreparableReloadListener, only what Golem Core uses.
package net.minecraft.server.packs.resources;

/** A listener the resource reload runs; the stand-in reload is synchronous. */
public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
