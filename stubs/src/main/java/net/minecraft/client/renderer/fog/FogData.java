// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.fog.FogData, only what Golem Core uses.
package net.minecraft.client.renderer.fog;

public class FogData {
    public float environmentalStart;
    public float environmentalEnd;
    public float skyEnd;
    public float cloudEnd;
    public final org.joml.Vector4f color = new org.joml.Vector4f();
}
