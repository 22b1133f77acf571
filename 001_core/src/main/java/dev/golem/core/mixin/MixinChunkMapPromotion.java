/*
 * Forwards each full-status change of a chunk in a server ChunkMap to ChunkPromotions, together
 * with the map's level and the chunk position, after vanilla has handled the change.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.ChunkPromotions;

import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports chunk full-status changes to {@link ChunkPromotions}.
 */
@Mixin(ChunkMap.class)
public abstract class MixinChunkMapPromotion {

    /**
     * Shadowed so the hook can tell ChunkPromotions which level the chunk belongs to, since the
     * injected method's parameters carry only position and status.
     */
    @Shadow
    @Final
    private ServerLevel level;

    /** A chunk's full-status changed; route it to the promotion tracker. */
    @Inject(method = "onFullChunkStatusChange", at = @At("TAIL"))
    private void golem$chunkStatusChanged(ChunkPos chunkPos, FullChunkStatus status, CallbackInfo ci) {
        // Injected at TAIL, so the tracker sees the change only after vanilla's own handling has
        // run.
        ChunkPromotions.statusChanged(this.level, chunkPos, status);
    }
}
