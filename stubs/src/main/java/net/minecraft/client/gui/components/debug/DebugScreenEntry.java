// Stand-in for Minecraft 26.1: net.minecraft.client.gui.components.debug.DebugScreenEntry, only what Golem Core uses.
package net.minecraft.client.gui.components.debug;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

@FunctionalInterface
public interface DebugScreenEntry {
    void display(DebugScreenDisplayer displayer, @Nullable Level level, @Nullable LevelChunk clientChunk, @Nullable LevelChunk serverChunk);
}
