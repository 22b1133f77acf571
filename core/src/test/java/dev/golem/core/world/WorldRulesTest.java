/*
 * Tests WorldRules entries as game rules. An integer rule set through the gamerule command reads
 * back clamped to its range, needs game-master permission and resets to its default. A NaN decimal
 * reads as the default, a huge one reads as the maximum, and declaring a rule name twice throws.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionLevel;

import org.junit.jupiter.api.Test;

class WorldRulesTest {
    @Test
    void aRuleTypedIntoGameruleIsStoredAndReadBackWithinItsBounds() throws CommandSyntaxException {
        WorldRules.IntRule radius = WorldRules.integer("test_radius", 8, 0, 100);
        MinecraftServer server = Worlds.server();
        var dispatcher = server.getCommands().getDispatcher();

        // 250 is above the maximum of 100 and reads back as 100. The same command from a source at
        // ALL permission is refused with a syntax exception.
        dispatcher.execute("gamerule test_radius 250", Worlds.source(server, PermissionLevel.GAMEMASTERS));
        assertEquals(100, radius.get(server.overworld()));
        assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("gamerule test_radius 5", Worlds.source(server, PermissionLevel.ALL)));
        radius.reset(server);
        assertEquals(8, radius.get(server.overworld()));
    }

    @Test
    void aMalformedOrNanValueReadsAsTheDefault() {
        WorldRules.DoubleRule scale = WorldRules.decimal("test_scale", 1.5, 0, 10);
        WorldRules.BoolRule flag = WorldRules.bool("test_flag", true);
        MinecraftServer server = Worlds.server();

        scale.set(server, Double.NaN);
        assertEquals(1.5, scale.get(server.overworld()));
        scale.set(server, 1e9);
        assertEquals(10, scale.get(server.overworld()));
        flag.set(server, false);
        assertEquals(false, flag.get(server.overworld()));
        // Declaring test_flag a second time throws, even with a different default.
        assertThrows(IllegalStateException.class, () -> WorldRules.bool("test_flag", false));
    }
}
