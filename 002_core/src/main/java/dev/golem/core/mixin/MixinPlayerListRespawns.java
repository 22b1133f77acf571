package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.golem.core.world.Respawns;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/** Lets {@link Respawns} decide where a respawning player reappears. */
@Mixin(PlayerList.class)
public abstract class MixinPlayerListRespawns {
    /**
     * The rules are asked first, then the fallbacks; the first destination wins. A world spawn
     * sends the player to that level's spawn; DEFAULT, or no answer, keeps vanilla's choice.
     */
    @WrapOperation(method = "respawn", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerPlayer;findRespawnPositionAndUseSpawnBlock(ZLnet/minecraft/world/level/portal/TeleportTransition$PostTransition;)Lnet/minecraft/world/level/portal/TeleportTransition;"))
    private TeleportTransition golem$respawnRules(ServerPlayer player, boolean useCharge,
            TeleportTransition.PostTransition post, Operation<TeleportTransition> original) {
        TeleportTransition chosen = golem$destination(player, post);
        return chosen != null ? chosen : original.call(player, useCharge, post);
    }

    /** The transition the rules choose, or null to leave the respawn to vanilla. */
    @Unique
    private static TeleportTransition golem$destination(ServerPlayer player, TeleportTransition.PostTransition post) {
        Respawns.Destination destination = Respawns.RULES.invoker().destination(player);
        if (destination == null) {
            destination = Respawns.FALLBACKS.invoker().destination(player);
        }
        if (destination instanceof Respawns.WorldSpawn(ServerLevel level)) {
            return new TeleportTransition(level, Vec3.atBottomCenterOf(level.getRespawnData().pos()), Vec3.ZERO,
                    level.getRespawnData().yaw(), level.getRespawnData().pitch(), post);
        }
        return null;
    }
}
