// Stand-in for Minecraft 26.1: net.minecraft.world.entity.player.PlayerSkin, only what Golem Core uses.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

import org.jspecify.annotations.Nullable;

public record PlayerSkin(ClientAsset.Texture body, ClientAsset.@Nullable Texture cape, ClientAsset.@Nullable Texture elytra,
        PlayerModelType model, boolean secure) {
}
