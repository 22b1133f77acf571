// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ViewportEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.fog.FogData;
import net.neoforged.bus.api.Event;

/**
 * Only the partial tick is kept; NeoForge's viewport events also carry the game renderer and
 * camera.
 */
public abstract class ViewportEvent extends Event {
    private final double partialTick;

    protected ViewportEvent(double partialTick) {
        this.partialTick = partialTick;
    }

    public double getPartialTick() {
        return partialTick;
    }

    /** The fog colour, which listeners may change. */
    public static class ComputeFogColor extends ViewportEvent {
        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(double partialTick, float red, float green, float blue) {
            super(partialTick);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return red;
        }

        public float getGreen() {
            return green;
        }

        public float getBlue() {
            return blue;
        }

        public void setRed(float red) {
            this.red = red;
        }

        public void setGreen(float green) {
            this.green = green;
        }

        public void setBlue(float blue) {
            this.blue = blue;
        }
    }

    /** The field of view in degrees, which listeners may change. */
    public static class ComputeFov extends ViewportEvent {
        private float fov;

        public ComputeFov(double partialTick, float fov) {
            super(partialTick);
            this.fov = fov;
        }

        public float getFOV() {
            return fov;
        }

        public void setFOV(float fov) {
            this.fov = fov;
        }
    }

    /** The fog data just built, which listeners may bend in place. */
    public static class RenderFog extends ViewportEvent {
        private final FogData fogData;

        public RenderFog(double partialTick, FogData fogData) {
            super(partialTick);
            this.fogData = fogData;
        }

        public FogData getFogData() {
            return fogData;
        }
    }
}
