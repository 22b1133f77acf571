/*
 * Calls Spawns.potentialSpawns with the level, mob category and position at the start of every
 * getRandomSpawnMobAt call in natural spawning, before vanilla draws a candidate.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.Spawns;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports the level, category and position each time {@code getRandomSpawnMobAt} picks a candidate.
 */
@Mixin(NaturalSpawner.class)
public abstract class MixinSpawnGroupPick {
    /**
     * HEAD placement means the report happens whether or not a candidate is found. The return type
     * is a wildcard because nothing here reads or changes it.
     */
    @Inject(method = "getRandomSpawnMobAt", at = @At("HEAD"))
    private static void golem$potentialSpawns(ServerLevel level, StructureManager structures, ChunkGenerator generator, MobCategory category,
            RandomSource random, BlockPos pos, CallbackInfoReturnable<?> cir) {
        // Structures, generator and random are accepted only to match the target signature and are
        // not forwarded.
        Spawns.potentialSpawns(level, category, pos);
    }
}
