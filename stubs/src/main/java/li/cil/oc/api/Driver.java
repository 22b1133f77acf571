// Stand-in for OpenComputers: li.cil.oc.api.Driver, only what Golem Core uses.
package li.cil.oc.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import li.cil.oc.api.driver.DriverBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** The registered block drivers. */
public final class Driver {
    private static final List<DriverBlock> BLOCKS = new CopyOnWriteArrayList<>();

    private Driver() {
    }

    public static void add(DriverBlock driver) {
        BLOCKS.add(driver);
    }

    /** The first driver that works with the block face, or null. */
    public static DriverBlock driverFor(Level level, BlockPos pos, Direction side) {
        for (DriverBlock driver : BLOCKS) {
            if (driver.worksWith(level, pos, side)) return driver;
        }
        return null;
    }
}
