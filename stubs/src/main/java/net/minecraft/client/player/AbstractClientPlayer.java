// Stand-in for Minecraft 26.1: net.minecraft.client.player.AbstractClientPlayer, only what Golem Core uses.
package net.minecraft.client.player;

import net.minecraft.client.entity.ClientAvatarState;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.Level;

/** A player on the client, with its skin (the default wide skin until one is set) and its walk and bob state. */
public abstract class AbstractClientPlayer extends Player {
    private final ClientAvatarState avatarState = new ClientAvatarState();
    private PlayerSkin skin = new PlayerSkin(new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("steve"),
            Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png")), null, null, PlayerModelType.WIDE, true);

    protected AbstractClientPlayer(Level level) {
        super(level);
    }

    public PlayerSkin getSkin() {
        return skin;
    }

    public void setSkin(PlayerSkin skin) {
        this.skin = skin;
    }

    public ClientAvatarState avatarState() {
        return avatarState;
    }

    /** How much the FOV is scaled for this player (speed, bow draw); 1 is unchanged. */
    public float getFieldOfViewModifier() {
        return 1.0F;
    }
}
