/*
 * Gives Spawns a say in three stages of natural spawning. Each mobsAt query is reported with its
 * level, category and position, without altering the list returned. isValidPositionForMob is
 * forced to false when Spawns denies a natural spawn. Chunk-generation spawns can be refused
 * before vanilla's spawn rules are consulted.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.golem.core.world.Spawns;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NaturalSpawner.class)
public abstract class MixinNaturalSpawnerCheck {

    @Inject(method = "mobsAt", at = @At("HEAD"))
    private static void golem$potentialSpawns(
            ServerLevel level,
            StructureManager structureManager,
            ChunkGenerator generator,
            MobCategory category,
            BlockPos pos,
            Holder<Biome> biome,
            CallbackInfoReturnable<?> cir) {
        Spawns.potentialSpawns(level, category, pos);
    }

    @Inject(method = "isValidPositionForMob", at = @At("HEAD"), cancellable = true)
    private static void golem$naturalSpawnCheck(ServerLevel level, Mob mob, double distance, CallbackInfoReturnable<Boolean> cir) {
        // A denial overrides vanilla; otherwise vanilla's own checks still decide.
        if (Spawns.denied(mob, level, Spawns.Reason.NATURAL)) {
            cir.setReturnValue(false);
        }
    }

    /** Lets {@link Spawns} deny chunk-generation spawns when the level can supply its server level. */
    @WrapOperation(method = "spawnMobsForChunkGeneration",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Mob;checkSpawnRules(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/EntitySpawnReason;)Z"))
    private static boolean golem$generationSpawnCheck(Mob mob, LevelAccessor level, EntitySpawnReason reason, Operation<Boolean> original) {
        // A level that is not a ServerLevelAccessor cannot be mapped to a ServerLevel, so it skips
        // the check and falls straight to vanilla's rules. A denial returns false without calling
        // checkSpawnRules at all.
        if (level instanceof ServerLevelAccessor accessor
                && Spawns.denied(mob, accessor.getLevel(), Spawns.Reason.CHUNK_GENERATION)) {
            return false;
        }
        return original.call(mob, level, reason);
    }
}
