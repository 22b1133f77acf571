// Stand-in for Flywheel: dev.engine_room.flywheel.lib.material.SimpleMaterial, only what Golem Core uses.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.CutoutShader;
import dev.engine_room.flywheel.api.material.FogShader;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.MaterialShaders;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;

import net.minecraft.resources.Identifier;

/** A material that keeps the settings its builder was given. */
public record SimpleMaterial(Identifier texture, FogShader fog, CutoutShader cutout, MaterialShaders shaders,
        Transparency transparency, WriteMask writeMask, CardinalLightingMode cardinalLightingMode,
        boolean backfaceCulling, boolean useLight, boolean useOverlay, boolean mipmap) implements Material {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * No default texture in this stub, so build gives a null texture unless one is set;
         * Flywheel's builder starts from the block atlas.
         */
        private Identifier texture;
        private FogShader fog = FogShaders.LINEAR;
        private CutoutShader cutout = CutoutShaders.OFF;
        private MaterialShaders shaders = new SimpleMaterialShaders(
                Identifier.fromNamespaceAndPath("flywheel", "material/default.vert"),
                Identifier.fromNamespaceAndPath("flywheel", "material/default.frag"));
        private Transparency transparency = Transparency.OPAQUE;
        private WriteMask writeMask = WriteMask.COLOR_DEPTH;
        private CardinalLightingMode cardinalLightingMode = CardinalLightingMode.ENTITY;
        private boolean backfaceCulling = true;
        private boolean useLight = true;
        private boolean useOverlay = true;
        private boolean mipmap = true;

        public Builder texture(Identifier texture) {
            this.texture = texture;
            return this;
        }

        public Builder fog(FogShader fog) {
            this.fog = fog;
            return this;
        }

        public Builder cutout(CutoutShader cutout) {
            this.cutout = cutout;
            return this;
        }

        public Builder shaders(MaterialShaders shaders) {
            this.shaders = shaders;
            return this;
        }

        public Builder transparency(Transparency transparency) {
            this.transparency = transparency;
            return this;
        }

        public Builder writeMask(WriteMask writeMask) {
            this.writeMask = writeMask;
            return this;
        }

        public Builder cardinalLightingMode(CardinalLightingMode mode) {
            this.cardinalLightingMode = mode;
            return this;
        }

        public Builder backfaceCulling(boolean backfaceCulling) {
            this.backfaceCulling = backfaceCulling;
            return this;
        }

        public Builder useLight(boolean useLight) {
            this.useLight = useLight;
            return this;
        }

        public Builder useOverlay(boolean useOverlay) {
            this.useOverlay = useOverlay;
            return this;
        }

        public Builder mipmap(boolean mipmap) {
            this.mipmap = mipmap;
            return this;
        }

        public SimpleMaterial build() {
            return new SimpleMaterial(texture, fog, cutout, shaders, transparency, writeMask, cardinalLightingMode,
                    backfaceCulling, useLight, useOverlay, mipmap);
        }
    }
}
