// Stand-in for Minecraft 26.1: com.mojang.blaze3d.platform.SourceFactor, only what Golem Core uses.
package com.mojang.blaze3d.platform;

public class SourceFactor {
}
