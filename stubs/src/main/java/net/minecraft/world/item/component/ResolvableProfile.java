// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.ResolvableProfile, only what Golem Core uses.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

/** A player profile, resolved here from the start. */
public record ResolvableProfile(GameProfile profile) {
    public static ResolvableProfile createResolved(GameProfile profile) {
        return new ResolvableProfile(profile);
    }
}
