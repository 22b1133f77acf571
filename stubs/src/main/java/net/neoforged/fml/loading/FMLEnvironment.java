// Stand-in for NeoForge: net.neoforged.fml.loading.FMLEnvironment, only what Golem Core uses.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The physical side (a dedicated server unless set) and whether this is a production environment. */
public class FMLEnvironment {
    private static volatile Dist dist = Dist.DEDICATED_SERVER;
    private static volatile boolean production = true;

    public static Dist getDist() {
        return dist;
    }

    public static void setDist(Dist side) {
        dist = side;
    }

    public static boolean isProduction() {
        return production;
    }

    public static void setProduction(boolean value) {
        production = value;
    }
}
