// Stand-in for Minecraft 26.1: net.minecraft.util.datafix.DataFixTypes, only what Golem Core uses.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    PLAYER,
    CHUNK,
    SAVED_DATA_MAP_DATA
}
