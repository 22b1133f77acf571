/*
 * Tests the sky, weather and bed-rule hooks. Each hook is registered globally but checks the level
 * it is given, and each test uses a fresh dimension from Worlds.level, so other levels keep
 * vanilla behaviour. Sky modifiers scale daylight, and weather providers set the weather and may
 * answer the weather command. Bed-sleep listeners feed the environment attribute layers that
 * WorldAttributes.apply adds to a builder.
 */
package dev.golem.core.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SkiesAndWeathersTest {
    @Test
    void activeModifiersDecideDaylightAndOtherLevelsKeepVanillasAnswer() {
        MinecraftServer server = Worlds.server();
        ServerLevel dark = Worlds.level(server, "dark_sky");
        // The modifier is active only on the dark level and cuts daylight to a fifth; that is
        // enough to make brightOutside false there while the overworld stays bright.
        Skies.addModifier(new Skies.Modifier() {
            @Override
            public boolean active(Level level) {
                return level == dark;
            }

            @Override
            public float daylight(Level level, float daylight) {
                return daylight * 0.2F;
            }
        });

        assertFalse(Skies.brightOutside(dark, true));
        assertTrue(Skies.brightOutside(server.overworld(), true));
        // With an identity mapper the colour comes back unchanged: 0xFF336699 is opaque alpha over
        // the RGB value 0x336699.
        assertEquals(0xFF000000 | 0x336699, Skies.argb(0xFF336699, color -> color));
    }

    @Test
    void providersSetTheWeatherAndMayTakeOverTheWeatherCommand() throws CommandSyntaxException {
        MinecraftServer server = Worlds.server();
        ServerLevel stormy = Worlds.level(server, "stormy");
        Weathers.register(new Weathers.Provider() {
            @Override
            public Weathers.State weather(ServerLevel level) {
                // Returning null leaves other levels alone, which is why advance on the overworld
                // reports false.
                return level == stormy ? new Weathers.State(1.7F, 0F) : null;
            }

            @Override
            public Integer command(ServerLevel level, Weathers.Mode mode, int duration) {
                // The hook turns the duration in ticks into duration / 20, so 100 gives 5. A null
                // from the provider makes Weathers.command return null too, as the CLEAR case and
                // the overworld source show.
                return level == stormy && mode == Weathers.Mode.RAIN ? duration / 20 : null;
            }
        });

        assertTrue(Weathers.advance(stormy));
        assertTrue(stormy.isRaining());
        assertFalse(Weathers.advance(server.overworld()));
        CommandSourceStack inStorm = new CommandSourceStack("tester", PermissionLevel.OWNERS, null, stormy, server);
        assertEquals(5, Weathers.command(inStorm, Weathers.Mode.RAIN, 100));
        assertNull(Weathers.command(inStorm, Weathers.Mode.CLEAR, 100));
        assertNull(Weathers.command(Worlds.source(server, PermissionLevel.OWNERS), Weathers.Mode.RAIN, 100));
    }

    @Test
    void bedRulesJoinTheEnvironmentLayersOnlyWhereAListenerChangesThem() {
        MinecraftServer server = Worlds.server();
        ServerLevel noBeds = Worlds.level(server, "no_beds");
        // The listener gets the vanilla answer as fallback and turns it to false only on noBeds.
        WorldAttributes.BED_SLEEP.register((level, pos, fallback) -> level != noBeds && fallback);
        BlockPos pos = new BlockPos(0, 64, 0);

        EnvironmentAttributeSystem.Builder builder = EnvironmentAttributeSystem.builder(noBeds);
        WorldAttributes.apply(noBeds, builder);
        BedRule rule = builder.build().getValue(EnvironmentAttributes.BED_RULE, pos);
        // On noBeds the built rule denies sleep but still lets the bed set spawn. On the overworld
        // the listener changes nothing, and the vanilla CAN_SLEEP_WHEN_DARK instance itself comes
        // back.
        assertFalse(rule.canSleep(noBeds));
        assertTrue(rule.canSetSpawn(noBeds));
        EnvironmentAttributeSystem.Builder vanilla = EnvironmentAttributeSystem.builder(server.overworld());
        WorldAttributes.apply(server.overworld(), vanilla);
        assertSame(BedRule.CAN_SLEEP_WHEN_DARK, vanilla.build().getValue(EnvironmentAttributes.BED_RULE, pos));
    }
}
