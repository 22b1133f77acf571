// Stand-in for OpenComputers: li.cil.oc.api.driver.DriverBlock, only what Golem Core uses.
package li.cil.oc.api.driver;

import li.cil.oc.api.network.ManagedEnvironment;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** Gives blocks an environment that computers can reach. */
public interface DriverBlock {
    boolean worksWith(Level level, BlockPos pos, Direction side);

    ManagedEnvironment createEnvironment(Level level, BlockPos pos, Direction side);
}
