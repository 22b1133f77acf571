/*
 * Lets other code adjust a level's environment attributes. apply adds positional layers to the
 * builder that route monster burning and bed sleep and spawn permissions through chained boolean
 * hooks, then passes the builder to each listener iterated from LAYERS so they can add their own
 * layers. Each rule hook starts from the attribute's own value.
 */
package dev.golem.core.world;

import dev.golem.core.hook.Hook;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.attribute.SpatialAttributeInterpolator;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class WorldAttributes {

    public static final Hook<Rule> BED_SLEEP = rules();

    public static final Hook<Rule> BED_SPAWN = rules();

    public static final Hook<Rule> MONSTERS_BURN = rules();

    public static final Hook<BiConsumer<Level, EnvironmentAttributeSystem.Builder>> LAYERS = Hook.notifying();

    private WorldAttributes() {
    }

    private static Hook<Rule> rules() {
        // Each listener receives the result of the previous one.
        return Hook.of(listeners -> (level, pos, base) -> {
            boolean value = base;
            // Listeners run in order, so with base true, a listener returning false and a later
            // one returning its input, the result is false; with no listeners the base passes
            // through unchanged.
            for (Rule listener : listeners) value = listener.apply(level, pos, value);
            return value;
        });
    }

    public static void apply(Level level, EnvironmentAttributeSystem.Builder attributes) {
        attributes.addPositionalLayer(EnvironmentAttributes.MONSTERS_BURN, (base, pos, biome) ->
                MONSTERS_BURN.invoker().apply(level, BlockPos.containing(pos), base)
        );

        attributes.addPositionalLayer(EnvironmentAttributes.BED_RULE, (base, pos, biome) -> {
            // containing floors each coordinate, so (1.5, 64.0, -0.2) maps to block (1, 64, -1).
            BlockPos block = BlockPos.containing(pos);
            boolean baseSleep = base.canSleep(level);
            boolean baseSpawn = base.canSetSpawn(level);
            boolean sleep = BED_SLEEP.invoker().apply(level, block, baseSleep);
            boolean spawn = BED_SPAWN.invoker().apply(level, block, baseSpawn);
            // Returning base when nothing changed keeps its original rules, which may depend on
            // the level; rebuilding would flatten them to ALWAYS or NEVER.
            if (sleep == baseSleep && spawn == baseSpawn) return base;
            // Only the two permissions change; the destroy flags and error message come from base.
            return new BedRule(
                    sleep ? BedRule.Rule.ALWAYS : BedRule.Rule.NEVER,
                    spawn ? BedRule.Rule.ALWAYS : BedRule.Rule.NEVER,
                    base.destroyOnUse(),
                    base.destroyOnLeave(),
                    base.errorMessage()
            );
        });

        for (BiConsumer<Level, EnvironmentAttributeSystem.Builder> listener : LAYERS) {
            listener.accept(level, attributes);
        }
    }

    @FunctionalInterface
    public interface Rule {
        /**
         * fallback is the value produced so far in the chain, starting with the attribute's own
         * value.
         */
        boolean apply(Level level, BlockPos pos, boolean fallback);
    }
}
