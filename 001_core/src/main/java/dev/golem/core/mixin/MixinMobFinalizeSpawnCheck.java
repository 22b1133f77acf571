/*
 * Reports each call of Mob.finalizeSpawn to Spawns before vanilla's code runs, with the reason
 * translated by Spawns.worldSpawnerReason from the mob and its spawn reason. The hook never
 * cancels, so finalizeSpawn's own result stays vanilla's; any effect comes from what Spawns does
 * with the report.
 */
package dev.golem.core.mixin;

import dev.golem.core.world.Spawns;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Reports each mob being finalized to {@link Spawns} with its world-spawner reason. */
@Mixin(Mob.class)
public abstract class MixinMobFinalizeSpawnCheck {

    @Inject(method = "finalizeSpawn", at = @At("HEAD"))
    private void golem$worldSpawnerCheck(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason reason,
            SpawnGroupData data,
            CallbackInfoReturnable<SpawnGroupData> cir) {
        Mob mob = (Mob) (Object) this;
        Spawns.finalizing(mob, level, Spawns.worldSpawnerReason(mob, reason));
    }
}
