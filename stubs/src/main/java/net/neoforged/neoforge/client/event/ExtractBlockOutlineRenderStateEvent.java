// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent, only what Golem Core uses.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired when the outline of the block under the crosshair is extracted; cancelling hides it. */
public class ExtractBlockOutlineRenderStateEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final BlockPos pos;
    private final List<CustomBlockOutlineRenderer> customRenderers = new ArrayList<>();

    public ExtractBlockOutlineRenderStateEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public void addCustomRenderer(CustomBlockOutlineRenderer renderer) {
        customRenderers.add(renderer);
    }

    public List<CustomBlockOutlineRenderer> getCustomRenderers() {
        return customRenderers;
    }

    /** Draws an outline in a pass; true keeps vanilla's outline out of that pass. */
    @FunctionalInterface
    public interface CustomBlockOutlineRenderer {
        boolean render(BlockOutlineRenderState state, MultiBufferSource.BufferSource buffer, PoseStack poses,
                boolean translucent, LevelRenderState levelState);
    }
}
