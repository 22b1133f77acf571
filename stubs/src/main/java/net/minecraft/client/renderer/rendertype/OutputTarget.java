// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.rendertype.OutputTarget, only what Golem Core uses.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;

/** A named render target that render types draw into, looked up when drawn. */
public final class OutputTarget {
    public static final OutputTarget MAIN_TARGET = new OutputTarget("main_target", () -> Minecraft.getInstance().getMainRenderTarget());
    /** Without the weather target of fabulous graphics the stand-in draws weather into the main target. */
    public static final OutputTarget WEATHER_TARGET = new OutputTarget("weather_target", () -> Minecraft.getInstance().getMainRenderTarget());

    private final String name;
    private final Supplier<RenderTarget> target;

    public OutputTarget(String name, Supplier<RenderTarget> target) {
        this.name = name;
        this.target = target;
    }

    public RenderTarget getRenderTarget() {
        return target.get();
    }

    @Override
    public String toString() {
        return name;
    }
}
