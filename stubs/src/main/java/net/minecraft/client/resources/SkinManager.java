// Stand-in for Minecraft 26.1: net.minecraft.client.resources.SkinManager, only what Golem Core uses.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.PlayerSkin;

/** Loads profile skins; the stand-in has no skin server, so every load comes back empty. */
public class SkinManager {
    public CompletableFuture<Optional<PlayerSkin>> get(GameProfile profile) {
        return CompletableFuture.completedFuture(Optional.empty());
    }
}
