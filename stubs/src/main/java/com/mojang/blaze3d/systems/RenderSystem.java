// Stand-in for Minecraft 26.1: com.mojang.blaze3d.systems.RenderSystem, only what Golem Core uses.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
