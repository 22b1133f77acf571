// Stand-in for Minecraft 26.1: net.minecraft.server.commands.WeatherCommand, only what Golem Core uses.
package net.minecraft.server.commands;

import net.minecraft.commands.CommandSourceStack;

/** The /weather command. */
public class WeatherCommand {
    private static int setClear(CommandSourceStack source, int duration) {
        return duration;
    }

    private static int setRain(CommandSourceStack source, int duration) {
        return duration;
    }

    private static int setThunder(CommandSourceStack source, int duration) {
        return duration;
    }
}
