// Stand-in for Minecraft 26.1: net.minecraft.server.Services, only what Golem Core uses.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;

public record Services(MinecraftSessionService sessionService) {
}
