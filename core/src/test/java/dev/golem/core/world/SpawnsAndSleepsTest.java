/*
 * Checks the spawn, placement and sleep hooks by posting NeoForge events by hand and reading their
 * results. A check from Spawns.onSpawnCheck cancels a finalize whose reason counts as the world
 * spawner, such as PATROL, and leaves a TRIGGERED spawn alone. The same check fails the natural
 * position check. Placements take effect when the spawn-placement event is posted on the mod bus,
 * and sleep handlers receive the bed from the sleep event.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;

import org.junit.jupiter.api.Test;

class SpawnsAndSleepsTest {
    @Test
    void aDenyingCheckCancelsWorldSpawnerMobsAndFailsNaturalPositionsOnly() {
        MinecraftServer server = Worlds.server();
        ServerLevel level = Worlds.level(server, "spawn_checks");
        // The check returns true, meaning deny, only for mobs with the spawn-denied tag, so mobs
        // made by other tests are unaffected.
        Spawns.onSpawnCheck((mob, where, reason) -> mob.getTags().contains("spawn-denied"));
        Mob phantom = new Mob(EntityType.PHANTOM, level);
        phantom.getTags().add("spawn-denied");

        FinalizeSpawnEvent patrol = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(phantom, level, EntitySpawnReason.PATROL));
        FinalizeSpawnEvent triggered = NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(phantom, level, EntitySpawnReason.TRIGGERED));
        var natural = NeoForge.EVENT_BUS.post(new MobSpawnEvent.PositionCheck(phantom, level, EntitySpawnReason.NATURAL));
        assertTrue(patrol.isSpawnCancelled());
        assertFalse(triggered.isSpawnCancelled());
        assertEquals(MobSpawnEvent.PositionCheck.Result.FAIL, natural.getResult());
        // NATURAL maps to WORLD_SPAWNER, and the cancelled PATROL finalize shows the test expects
        // that reason to count as well, while TRIGGERED does not.
        assertEquals(Spawns.Reason.WORLD_SPAWNER, Spawns.worldSpawnerReason(phantom, EntitySpawnReason.NATURAL));
    }

    @Test
    void aPlacementRegistersItsRuleOnTheSpawnPlacementEvent() {
        MinecraftServer server = Worlds.server();
        ServerLevel level = Worlds.level(server, "placements");
        EntityType<Mob> type = EntityType.Builder.<Mob>of(Mob::new, MobCategory.CREATURE).build(null);
        // The rule is put in place only when RegisterSpawnPlacementsEvent is posted, so that post
        // must come after this call and before checkSpawnRules.
        Spawns.placement(() -> type, Spawns.Placement.ON_GROUND, Spawns.Rule.MOB);
        NeoForgeEntrypoint.modBus().post(new RegisterSpawnPlacementsEvent());
        BlockPos pos = new BlockPos(0, 70, 0);

        // With no block yet set below pos, the ON_GROUND placement fails. After a cobweb is placed
        // beneath, the same seeded check passes.
        assertFalse(SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, RandomSource.create(1)));
        level.setBlock(pos.below(), Blocks.COBWEB.defaultBlockState(), 3);
        assertTrue(SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, RandomSource.create(1)));
    }

    @Test
    void sleepHandlersHearEveryServerAttemptWithItsBed() {
        MinecraftServer server = Worlds.server();
        List<BlockPos> heard = new ArrayList<>();
        Sleeps.onSleepAttempt((player, bed) -> heard.add(bed));
        ServerPlayer player = new ServerPlayer(Worlds.level(server, "sleeps"));

        // The list ends with a single entry, the event's bed, so the direct attempted call with a
        // null bed does not reach the handler.
        NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(player, new BlockPos(3, 64, 3)));
        Sleeps.attempted(player, null);
        assertEquals(List.of(new BlockPos(3, 64, 3)), heard);
    }
}
