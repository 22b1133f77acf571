// Stand-in for Minecraft 26.1: net.minecraft.world.level.ServerLevelAccessor, only what Golem Core uses.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
