// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.MultiBufferSource, only what Golem Core uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

/** Hands out one vertex consumer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * Batches vertices per render type until {@link #endBatch}, which finishes each batch as a
     * mesh and draws it: here, it keeps the meshes drawn so far.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> batches = new LinkedHashMap<>();
        private final List<MeshData> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return batches.computeIfAbsent(renderType, type -> new BufferBuilder(type.mode(), type.format()));
        }

        /** Draws every batch that received vertices and starts empty ones. */
        public void endBatch() {
            for (BufferBuilder batch : batches.values()) {
                MeshData mesh = batch.build();
                if (mesh != null) {
                    drawn.add(mesh);
                }
            }
            batches.clear();
        }

        /** Draws the batches so far; the stand-in does not track which batch came last. */
        public void endLastBatch() {
            endBatch();
        }

        /** The meshes drawn by {@link #endBatch} so far, oldest first. */
        public List<MeshData> drawn() {
            return List.copyOf(drawn);
        }
    }
}
