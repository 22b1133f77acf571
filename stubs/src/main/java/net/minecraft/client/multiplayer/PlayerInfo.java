// Stand-in for Minecraft 26.1: net.minecraft.client.multiplayer.PlayerInfo, only what Golem Core uses.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import org.jspecify.annotations.Nullable;

/** A tab-list entry. Its skin lookup is made on the first {@link #getSkin()}, answering the default skin. */
public class PlayerInfo {
    private final GameProfile profile;
    public @Nullable Supplier<PlayerSkin> skinLookup;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public PlayerSkin getSkin() {
        if (skinLookup == null) {
            PlayerSkin skin = new PlayerSkin(new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("steve"),
                    Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png")), null, null, PlayerModelType.WIDE, true);
            skinLookup = () -> skin;
        }
        return skinLookup.get();
    }
}
