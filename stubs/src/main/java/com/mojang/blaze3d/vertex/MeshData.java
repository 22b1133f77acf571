// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.MeshData, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

public class MeshData {
}
