/*
 * Tests that a dimension given its own clock by ownClock advances one tick per server tick and
 * stops while ADVANCE_TIME is off. A level without its own clock reads and writes the default
 * clock, so TimeOfDay and vanilla agree.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.Test;

class TimeOfDayTest {
    @Test
    void anOwnedClockAdvancesOneTickPerServerTickWhileTheRuleAllows() {
        MinecraftServer server = Worlds.server();
        ServerLevel level = Worlds.level(server, "own_clock");
        TimeOfDay.ownClock(level.dimension());

        TimeOfDay.set(level, 1000);
        server.tickServer();
        server.tickServer();
        // 1000 plus two ticks gives 1002; once the rule is switched off, a further tick leaves it
        // there.
        assertEquals(1002, TimeOfDay.get(level));
        level.getGameRules().set(GameRules.ADVANCE_TIME, false, server);
        server.tickServer();
        assertEquals(1002, TimeOfDay.get(level));
    }

    @Test
    void aLevelWithoutItsOwnClockAnswersToTheDefaultClock() {
        MinecraftServer server = Worlds.server();
        ServerLevel level = Worlds.level(server, "vanilla_clock");

        TimeOfDay.set(level, 6000);
        assertEquals(6000, TimeOfDay.get(level));
        assertEquals(6000, TimeOfDay.vanilla(level));
    }
}
