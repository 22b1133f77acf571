// Stand-in for Minecraft 26.1: com.mojang.authlib.yggdrasil.ProfileResult, only what Golem Core uses.
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.GameProfile;

public record ProfileResult(GameProfile profile) {
}
