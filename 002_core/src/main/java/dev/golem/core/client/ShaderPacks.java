package dev.golem.core.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.golem.core.GolemCore;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;

/**
 * The shader pack loader (Iris, or Oculus which carries the same API), asked reflectively so Core
 * runs without one: no loader means no pack in use and no shadow pass.
 */
public final class ShaderPacks {
    private static final Object API;
    private static final Method IN_USE;
    private static final Method SHADOW_PASS;

    static {
        Object api = null;
        Method inUse = null;
        Method shadowPass = null;
        try {
            Class<?> type = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            api = type.getMethod("getInstance").invoke(null);
            inUse = type.getMethod("isShaderPackInUse");
            shadowPass = type.getMethod("isRenderingShadowPass");
        } catch (ClassNotFoundException absent) {
            // No shader pack loader installed.
        } catch (ReflectiveOperationException | LinkageError changed) {
            GolemCore.LOG.warn("The shader pack loader's API did not answer; packs are treated as off", changed);
            api = null;
        }
        API = api;
        IN_USE = inUse;
        SHADOW_PASS = shadowPass;
    }

    private ShaderPacks() {}

    /** Whether a shader pack is in use now. */
    public static boolean inUse() {
        return ask(IN_USE);
    }

    /** Whether the pack is drawing its shadow pass now. */
    public static boolean renderingShadowPass() {
        return ask(SHADOW_PASS);
    }

    /** Makes the world target the output of the next draw, so a pack's world pass receives it. */
    public static void bindWorldTarget() {
        RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
        RenderSystem.outputColorTextureOverride = target.getColorTextureView();
        RenderSystem.outputDepthTextureOverride = target.getDepthTextureView();
    }

    private static boolean ask(Method method) {
        if (API == null) return false;
        try {
            return (Boolean) method.invoke(API);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
