// Stand-in for Minecraft 26.1: net.minecraft.client.entity.ClientAvatarState, only what Golem Core uses.
package net.minecraft.client.entity;

/** Walk distance and bob of a client avatar, this tick and the last. */
public class ClientAvatarState {
    public float walkDist;
    public float walkDistO;
    public float bob;
    public float bobO;

    public float getBackwardsInterpolatedWalkDistance(float partialTick) {
        return -(walkDist + (walkDist - walkDistO) * partialTick);
    }

    public float getInterpolatedBob(float partialTick) {
        return bobO + (bob - bobO) * partialTick;
    }
}
