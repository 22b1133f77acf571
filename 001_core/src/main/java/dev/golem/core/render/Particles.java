package dev.golem.core.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

/** Client-side particle helpers. */
public final class Particles {
    public enum Quality {
        ALL, DECREASED, MINIMAL
    }

    private Particles() {
    }

    /** Adds a constructed particle to the particle engine when a level is loaded. */
    public static void add(Particle particle) {
        // A null particle or a missing level drops the particle without any message.
        if (particle == null) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        minecraft.particleEngine.add(particle);
    }

    /** Tints the particle if it is a single-quad particle. */
    public static void color(Particle particle, float red, float green, float blue) {
        // Other particle types are left untinted.
        if (particle instanceof SingleQuadParticle quad) quad.setColor(red, green, blue);
    }

    /** The current client preference as neutral particle-quality data. */
    public static Quality quality() {
        // With no default branch, a new client option value fails to compile here.
        return switch (Minecraft.getInstance().options.particles().get()) {
            case ALL -> Quality.ALL;
            case DECREASED -> Quality.DECREASED;
            case MINIMAL -> Quality.MINIMAL;
        };
    }

    /** Resolves a named particle-atlas sprite. */
    public static TextureAtlasSprite sprite(Identifier texture) {
        return Minecraft.getInstance().getAtlasManager()
                .get(new SpriteId(TextureAtlas.LOCATION_PARTICLES, texture));
    }

    /** Adds vanilla dust; the color components are clamped to 0..1 and packed into RGB. */
    public static void dust(Level level, double x, double y, double z, float red, float green, float blue,
                            float scale, double dx, double dy, double dz) {
        // Clamping keeps each channel within 8 bits: 2.0 would give 510 and spill into the next
        // byte. Values truncate, so 0.5 gives 127.
        int color = (int) (clamp(red) * 255.0F) << 16
                | (int) (clamp(green) * 255.0F) << 8
                | (int) (clamp(blue) * 255.0F);
        level.addParticle(new DustParticleOptions(color, scale), x, y, z, dx, dy, dz);
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
