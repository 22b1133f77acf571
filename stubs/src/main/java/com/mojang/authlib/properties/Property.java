// Stand-in for Minecraft 26.1: com.mojang.authlib.properties.Property, only what Golem Core uses.
package com.mojang.authlib.properties;

public record Property(String name, String value) {
}
