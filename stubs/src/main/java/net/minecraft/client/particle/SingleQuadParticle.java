// Stand-in for Minecraft 26.1: net.minecraft.client.particle.SingleQuadParticle, only what Golem Core uses.
package net.minecraft.client.particle;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

import org.joml.Quaternionf;

/** A particle drawn as one camera-facing textured quad. */
public abstract class SingleQuadParticle extends Particle {
    /**
     * Fixed at 0.1 here, whereas the game's constructors randomize the starting size to between
     * 0.1 and 0.2.
     */
    protected float quadSize = 0.1F;
    protected TextureAtlasSprite sprite;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xa, double ya, double za,
            TextureAtlasSprite sprite) {
        super(level, x, y, z, xa, ya, za);
        this.sprite = sprite;
    }

    public FacingCameraMode getFacingCameraMode() {
        return FacingCameraMode.LOOKAT_XYZ;
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    protected float getU0() {
        return sprite.getU0();
    }

    protected float getU1() {
        return sprite.getU1();
    }

    protected float getV0() {
        return sprite.getV0();
    }

    protected float getV1() {
        return sprite.getV1();
    }

    /** Adds this particle's quad, facing the camera, at its position relative to the camera. */
    public void extract(QuadParticleRenderState renderState, Camera camera, float partialTick) {
        // Unlike the game, this stub ignores roll: the game also turns the quad about its facing
        // axis by the roll interpolated from oRoll to roll when roll is non-zero, while here the
        // quad only copies the camera's rotation.
        Quaternionf rotation = new Quaternionf();
        getFacingCameraMode().setRotation(rotation, camera, partialTick);
        float px = (float) (xo + (x - xo) * partialTick - camera.position().x());
        float py = (float) (yo + (y - yo) * partialTick - camera.position().y());
        float pz = (float) (zo + (z - zo) * partialTick - camera.position().z());
        renderState.add(getLayer(), px, py, pz, rotation.x, rotation.y, rotation.z, rotation.w,
                getQuadSize(partialTick), getU0(), getU1(), getV0(), getV1(),
                ARGB.colorFromFloat(alpha, rCol, gCol, bCol), getLightCoords(partialTick));
    }

    protected abstract Layer getLayer();

    /** How the quad is turned toward the camera. */
    @FunctionalInterface
    public interface FacingCameraMode {
        FacingCameraMode LOOKAT_XYZ = (target, camera, partialTick) -> target.set(camera.rotation());

        void setRotation(Quaternionf target, Camera camera, float partialTick);
    }

    /** A batch of particle quads sharing a texture atlas and a pipeline. */
    public record Layer(boolean translucent, Identifier textureAtlasLocation, RenderPipeline pipeline) {
        public static final Layer OPAQUE = new Layer(false, TextureAtlas.LOCATION_PARTICLES, RenderPipelines.OPAQUE_PARTICLE);
        public static final Layer TRANSLUCENT = new Layer(true, TextureAtlas.LOCATION_PARTICLES, RenderPipelines.TRANSLUCENT_PARTICLE);
    }
}
