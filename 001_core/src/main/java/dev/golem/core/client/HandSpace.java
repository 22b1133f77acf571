package dev.golem.core.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;

/**
 * The hand-model space.
 */
public final class HandSpace {

    private HandSpace() {}

    /** Reset the pose to identity and apply the main camera's rotation. */
    public static void enterCameraSpace(PoseStack pose) {
        // Identity first, so transforms already on the stack do not carry into camera space.
        pose.setIdentity();
        pose.mulPose(Minecraft.getInstance().gameRenderer.getMainCamera().rotation());
    }
}
