/*
 * Posts NeoForge events on the main bus and calls static hook registries directly to check item
 * right-click handlers, start-tracking handlers, chunk protection providers and glide sources.
 * Players, entities and levels come from Worlds, with separate named levels so a handler can
 * single out its own level while the overworld stays unaffected. The protection test unregisters
 * each provider it adds once its checks are done.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

class InteractionsTest {
    @Test
    void itemClicksRideTheRightClickItemEventAndAnEndingResultCancelsIt() {
        MinecraftServer server = Worlds.server();
        ServerPlayer clicker = new ServerPlayer(Worlds.level(server, "clicks"));
        // Only the clicker gets SUCCESS; every other player gets PASS.
        ItemClicks.register((player, hand) -> player == clicker ? InteractionResult.SUCCESS : InteractionResult.PASS);

        // post returns the same event, so its cancel state can be read afterwards.
        var consumed = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(clicker, InteractionHand.MAIN_HAND));
        var passed = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(
                new ServerPlayer(server.overworld()), InteractionHand.MAIN_HAND));
        // A non-PASS result cancels the event and becomes its cancellation result.
        assertTrue(consumed.isCanceled());
        assertEquals(InteractionResult.SUCCESS, consumed.getCancellationResult());
        // PASS leaves the other player's click uncanceled.
        assertFalse(passed.isCanceled());
    }

    @Test
    void trackingHandlersHearTheStartTrackingEvent() {
        MinecraftServer server = Worlds.server();
        ServerLevel level = Worlds.level(server, "tracking");
        List<Entity> tracked = new ArrayList<>();
        // Records each entity a player starts tracking.
        Tracking.onStart((entity, player) -> tracked.add(entity));
        Entity subject = new Entity(null, level);

        // Posting StartTracking reaches the handler exactly once with the subject.
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(new ServerPlayer(level), subject));
        assertEquals(List.of(subject), tracked);
    }

    @Test
    void protectionProvidersDenyUntilUnregistered() {
        MinecraftServer server = Worlds.server();
        ServerLevel level = Worlds.level(server, "protected");
        Protection.Provider closed = new Protection.Provider() {
            @Override
            public Protection.Coverage coverage(Level at, int chunkX, int chunkZ, Protection.Source source, Protection.Cause cause) {
                // CLOSED only for the protected level, OPEN everywhere else.
                return at == level ? Protection.Coverage.CLOSED : Protection.Coverage.OPEN;
            }
        };
        BlockPos pos = new BlockPos(-17, 64, 5);

        Protection.register(closed);
        // A closed chunk denies the explosion.
        assertFalse(Protection.mayAlter(level, pos, Protection.Source.NONE, Protection.Cause.EXPLOSION));
        // The overworld is open, so a gate built for it allows the block.
        assertTrue(Protection.gate(server.overworld(), Protection.Source.NONE, Protection.Cause.FIRE).mayAlter(pos));
        Protection.unregister(closed);
        // With the provider removed, the same change is allowed.
        assertTrue(Protection.mayAlter(level, pos, Protection.Source.NONE, Protection.Cause.EXPLOSION));

        // Where one provider answers PARTIAL, a provider OPEN for the chunk is not asked per block.
        Protection.Provider open = new Protection.Provider() {
            @Override
            public Protection.Coverage coverage(Level at, int chunkX, int chunkZ, Protection.Source source, Protection.Cause cause) {
                return Protection.Coverage.OPEN;
            }

            @Override
            public boolean mayAlter(Level at, BlockPos where, Protection.Source source, Protection.Cause cause) {
                // Denies every block in the protected level; the assertions below pass only
                // because this is never consulted.
                return at != level;
            }
        };
        Protection.Provider partial = new Protection.Provider() {
            @Override
            public Protection.Coverage coverage(Level at, int chunkX, int chunkZ, Protection.Source source, Protection.Cause cause) {
                // PARTIAL only in the protected level.
                return at == level ? Protection.Coverage.PARTIAL : Protection.Coverage.OPEN;
            }
        };
        Protection.register(open);
        Protection.register(partial);
        // True in the protected level, so open's per-block denial was skipped.
        assertTrue(Protection.mayAlter(level, pos, Protection.Source.NONE, Protection.Cause.FIRE));
        assertTrue(Protection.gate(level, Protection.Source.NONE, Protection.Cause.FIRE).mayAlter(pos));
        // Both providers are removed so neither stays registered afterwards.
        Protection.unregister(open);
        Protection.unregister(partial);
    }

    @Test
    void aGlideSourceWearsOnEveryTwentiethFlightTick() {
        MinecraftServer server = Worlds.server();
        LivingEntity glider = new LivingEntity(null, Worlds.level(server, "gliding"));
        // An array so the anonymous source can count wear calls.
        int[] worn = {0};
        Gliders.register(new Gliders.Source() {
            @Override
            public boolean canGlide(LivingEntity entity) {
                return entity == glider;
            }

            @Override
            public void wear(LivingEntity entity) {
                worn[0]++;
            }
        });

        // Tick 9 glides without wear.
        assertTrue(Gliders.flightTick(glider, 9));
        assertEquals(0, worn[0]);
        // Tick 19, the twentieth when counting from 0, wears once.
        assertTrue(Gliders.flightTick(glider, 19));
        assertEquals(1, worn[0]);
        // A fresh player is not the glider, so no source lets it glide.
        assertFalse(Gliders.flightTick(new Player(server.overworld()), 19));
    }
}
