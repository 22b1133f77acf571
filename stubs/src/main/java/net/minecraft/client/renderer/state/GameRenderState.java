// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.state.GameRenderState, only what Golem Core uses.
package net.minecraft.client.renderer.state;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class GameRenderState {
    public final LevelRenderState levelRenderState = new LevelRenderState();

    public final WindowRenderState windowRenderState = new WindowRenderState();

    public final OptionsRenderState optionsRenderState = new OptionsRenderState();
}
