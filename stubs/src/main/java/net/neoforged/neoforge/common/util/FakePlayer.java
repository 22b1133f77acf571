// Stand-in for NeoForge: net.neoforged.neoforge.common.util.FakePlayer, only what Golem Core uses.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level) {
        super(level);
    }
}
