// Stand-in for EMI: dev.emi.emi.EmiUtil, only what Golem Core uses.
package dev.emi.emi;

public final class EmiUtil {
    private EmiUtil() {
    }

    /** The display name of a mod; the stand-in knows no mod list, so it is the namespace. */
    public static String getModName(String namespace) {
        return namespace;
    }
}
