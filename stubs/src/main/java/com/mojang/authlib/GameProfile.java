// Stand-in for Minecraft 26.1: com.mojang.authlib.GameProfile, only what Golem Core uses.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
