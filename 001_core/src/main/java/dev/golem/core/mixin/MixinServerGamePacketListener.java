/*
 * Implements FloatingTickCounter on the server game packet listener: resetting sets vanilla's
 * private aboveGroundTickCount back to zero, restarting that count.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.FloatingTickCounter;

import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class MixinServerGamePacketListener implements FloatingTickCounter {

    @Shadow
    private int aboveGroundTickCount;

    @Override
    public void resetFloatingTickCount() {
        aboveGroundTickCount = 0;
    }
}
