// Stand-in for Minecraft 26.1: net.minecraft.client.Options, only what Golem Core uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** The client options, at their defaults. */
public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, KeyMapping.Category.GAMEPLAY);
    /** Every key mapping; mods' mappings are appended. */
    public KeyMapping[] keyMappings = {keyAttack};
    private int renderDistance = 12;
    private final OptionInstance<Integer> weatherRadius = new OptionInstance<>(10);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>(true);
    private final OptionInstance<Boolean> improvedTransparency = new OptionInstance<>(false);
    private final OptionInstance<net.minecraft.server.level.ParticleStatus> particles =
            new OptionInstance<>(net.minecraft.server.level.ParticleStatus.ALL);

    public OptionInstance<Boolean> ambientOcclusion() {
        return ambientOcclusion;
    }

    /** Fabulous graphics: translucent layers in targets of their own. */
    public OptionInstance<Boolean> improvedTransparency() {
        return improvedTransparency;
    }

    public OptionInstance<net.minecraft.server.level.ParticleStatus> particles() {
        return particles;
    }

    public OptionInstance<Integer> weatherRadius() {
        return weatherRadius;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    /** The render distance in chunks. */
    public int getEffectiveRenderDistance() {
        // Minecraft caps this by the server's view distance once the server has sent one; this
        // stub returns the set value unchanged.
        return renderDistance;
    }

    public void setRenderDistance(int chunks) {
        renderDistance = chunks;
        renderDistanceOption.set(chunks);
    }

    private final OptionInstance<Integer> renderDistanceOption = new OptionInstance<>(12);
    private final OptionInstance<Integer> simulationDistance = new OptionInstance<>(12);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120);
    private final OptionInstance<Boolean> enableVsync = new OptionInstance<>(true);
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);

    public OptionInstance<Integer> renderDistance() {
        return renderDistanceOption;
    }

    public OptionInstance<Integer> simulationDistance() {
        return simulationDistance;
    }

    public OptionInstance<Integer> framerateLimit() {
        return framerateLimit;
    }

    public OptionInstance<Boolean> enableVsync() {
        return enableVsync;
    }

    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }
}
