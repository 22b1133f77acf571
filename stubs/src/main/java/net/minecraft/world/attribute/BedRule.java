// Stand-in for Minecraft 26.1: net.minecraft.world.attribute.BedRule, only what Golem Core uses.
package net.minecraft.world.attribute;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/** Whether a bed lets one sleep and set a spawn, what happens to the bed, and the refusal message. */
public record BedRule(Rule sleepRule, Rule spawnRule, boolean destroyOnUse, boolean destroyOnLeave,
                      Optional<Component> errorMessage) {
    public static final BedRule CAN_SLEEP_WHEN_DARK =
            new BedRule(Rule.WHEN_DARK, Rule.ALWAYS, false, false, Optional.empty());

    public boolean canSleep(Level level) {
        return sleepRule.test(level);
    }

    public boolean canSetSpawn(Level level) {
        return spawnRule.test(level);
    }

    public enum Rule {
        ALWAYS,
        WHEN_DARK,
        NEVER;

        public boolean test(Level level) {
            return this == ALWAYS || this == WHEN_DARK && !level.isBrightOutside();
        }
    }
}
