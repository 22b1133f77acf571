// Stand-in for Minecraft 26.1: com.mojang.blaze3d.pipeline.RenderPipeline, only what Golem Core uses.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
}
