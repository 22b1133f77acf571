// Stand-in for Minecraft 26.1: com.mojang.authlib.minecraft.MinecraftSessionService, only what Golem Core uses.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.yggdrasil.ProfileResult;

import java.util.UUID;

import org.jspecify.annotations.Nullable;

public interface MinecraftSessionService {
    @Nullable ProfileResult fetchProfile(UUID id, boolean requireSecure);

    @Nullable Property getPackedTextures(GameProfile profile);
}
