// Stand-in for Mo' Bends: goblinbob.mobends.api.skeleton.MoBendsAPI, only what Golem Core uses.
package goblinbob.mobends.api.skeleton;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MoBendsAPI {
    /** Whether Mo' Bends drives the entity's skeleton; out of the box it animates players. */
    public static boolean isAnimated(LivingEntity entity) {
        return entity instanceof Player;
    }
}
