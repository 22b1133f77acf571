/*
 * Exercises the attack, death, damage, block break, place and change hooks by posting NeoForge
 * events on the global bus and recording what each handler receives. The attack, death and damage
 * helpers are installed once before any test runs. Handlers stay on the shared bus, so each one
 * filters on the entities or positions its own test made. Damage handlers run in an attack phase
 * and then a hurt phase over the same event, and withPiercing changes the armour reduction only
 * for posts made inside it.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Attack, death, damage, break and place notifications, fed by the stand-in NeoForge events. */
class WorldEventsTest {
    /**
     * A damage type with zero exhaustion, wrapped directly in a holder so a source exists without
     * a registry lookup.
     */
    private static final DamageSource GENERIC = new DamageSource(Holder.direct(new DamageType("generic", 0.0F)));

    @BeforeAll
    static void install() {
        // What NeoForgeEntrypoint runs at the start.
        Attacks.install();
        Deaths.install();
        DamageEvents.install();
    }

    @Test
    void attackHandlersHearAttacksAndAnInterceptorCancelsOne() {
        ServerLevel level = Worlds.server().overworld();
        ServerPlayer player = new ServerPlayer(level);
        LivingEntity target = new LivingEntity(null, level);
        LivingEntity guarded = new LivingEntity(null, level);
        List<Entity> hit = new ArrayList<>();
        // The guarded attack is cancelled and never reaches the observer, so interception is
        // decided before observers are told.
        Attacks.onPlayerAttack((attacker, entity) -> { if (entity == target || entity == guarded) hit.add(entity); });
        Attacks.interceptPlayerAttack((attacker, entity) -> entity == guarded);

        assertFalse(NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, guarded)).isCanceled());
        assertEquals(List.of(target), hit);
    }

    @Test
    void aVetoedDeathIsCanceledAndNotObserved() {
        ServerLevel level = Worlds.server().overworld();
        LivingEntity spared = new LivingEntity(null, level);
        LivingEntity dying = new LivingEntity(null, level);
        List<LivingEntity> died = new ArrayList<>();
        // onAllowDeath returning false vetoes the death: the event for spared is cancelled, and
        // the onDeath observer never sees it.
        Deaths.onAllowDeath((entity, source) -> entity != spared);
        Deaths.onDeath((entity, source) -> { if (entity == spared || entity == dying) died.add(entity); });

        assertTrue(NeoForge.EVENT_BUS.post(new LivingDeathEvent(spared, GENERIC)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new LivingDeathEvent(dying, GENERIC)).isCanceled());
        assertEquals(List.of(dying), died);
    }

    @Test
    void damageHandlersRewriteTheAmountAndPiercingKeepsPartOfTheArmour() {
        LivingEntity victim = new LivingEntity(null, Worlds.server().overworld());
        // Both handlers filter on victim because handlers from other tests share the bus.
        DamageEvents.onAttack(event -> { if (event.entity() == victim) event.setAmount(event.amount() * 2); });
        DamageEvents.onHurt(event -> { if (event.entity() == victim) event.setAmount(event.amount() + 1); });
        DamageContainer container = new DamageContainer(GENERIC, 5.0F);
        LivingIncomingDamageEvent event = new LivingIncomingDamageEvent(victim, container);

        // Only the post inside withPiercing gets the 0.25 armour resistance; the plain container
        // below shows posts outside it keep the full reduction.
        DamageEvents.withPiercing(0.0F, 0.25F, () -> NeoForge.EVENT_BUS.post(event));

        // The hurt phase sees the attack phase's amount: 5 * 2 + 1.
        assertEquals(11.0F, event.getAmount());
        // Resistance 0.25 keeps three quarters of an armour reduction of 8.
        assertEquals(6.0F, container.modifyReduction(DamageContainer.Reduction.ARMOR, 8.0F));
        // Outside withPiercing the armour reduction is left alone.
        DamageContainer plain = new DamageContainer(GENERIC, 5.0F);
        NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(victim, plain));
        assertEquals(8.0F, plain.modifyReduction(DamageContainer.Reduction.ARMOR, 8.0F));
    }

    @Test
    void breaksAndPlacesOnServerLevelsReachTheirHandlers() {
        ServerLevel level = Worlds.server().overworld();
        ServerPlayer player = new ServerPlayer(level);
        BlockPos broken = new BlockPos(101, 64, 7);
        BlockPos placed = new BlockPos(102, 64, 7);
        BlockState stone = Blocks.COBWEB.defaultBlockState();
        List<BlockPos> seen = new ArrayList<>();
        // A one-slot array lets the lambda write back the placer. It starts as the player, so the
        // null at the end shows the handler did overwrite it.
        Entity[] placer = {player};
        BlockBreaks.onBreak((p, l, pos, state) -> { if (pos.equals(broken)) seen.add(pos); });
        BlockPlaces.onPlace((who, l, pos, state) -> { if (pos.equals(placed)) { seen.add(pos); placer[0] = who; } });

        // Only the server-level break is heard, so broken appears once in seen.
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, broken, stone, player));
        // A break on a client level is no server break.
        NeoForge.EVENT_BUS.post(new BreakBlockEvent(new Level(Level.OVERWORLD, true), broken, stone, player));
        // The place event carries a null entity; the handler is still called and passes that null
        // on as who.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(null, level, placed, stone));

        assertEquals(List.of(broken, placed), seen);
        assertNull(placer[0]);
    }

    @Test
    void blockChangesReachOnlyHandlersObservingTheChunkAndSkipUnchangedStates() {
        ServerLevel level = Worlds.server().overworld();
        List<BlockPos> heard = new ArrayList<>();
        BlockChanges.onChange(new BlockChanges.Handler() {
            @Override
            public void onChange(ServerLevel l, BlockPos pos, BlockState oldState, BlockState newState) {
                heard.add(pos);
            }

            @Override
            public boolean observesChunk(ServerLevel l, int chunkX, int chunkZ) {
                // Only chunk (-1, 40) on this level is observed. Block x -1 falls in chunk -1 and
                // z 640 in chunk 40, while x 17 falls in chunk 1 and is skipped.
                return l == level && chunkX == -1 && chunkZ == 40;
            }
        });
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState web = Blocks.COBWEB.defaultBlockState();

        BlockChanges.committed(level, new BlockPos(-1, 0, 640), air, web);
        // Old and new state are the same cobweb, so this change is skipped even though its chunk
        // (-1, 40) is observed.
        BlockChanges.committed(level, new BlockPos(-2, 0, 641), web, web);
        BlockChanges.committed(level, new BlockPos(17, 0, 640), air, web);

        assertEquals(List.of(new BlockPos(-1, 0, 640)), heard);
        // The static observesChunk reports true for the chunk this handler observes.
        assertTrue(BlockChanges.observesChunk(level, -1, 40));
    }
}
