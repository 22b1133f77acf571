// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/** A player tries to sleep in the bed at a position. */
public class CanPlayerSleepEvent extends PlayerEvent {
    private final BlockPos pos;

    public CanPlayerSleepEvent(ServerPlayer player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    @Override
    public ServerPlayer getEntity() {
        return (ServerPlayer) super.getEntity();
    }

    public BlockPos getPos() {
        return pos;
    }
}
