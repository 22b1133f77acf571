// Stand-in for Minecraft 26.1: net.minecraft.server.level.ClientInformation, only what Golem Core uses.
package net.minecraft.server.level;

/** The settings a client reports: its language and view distance. */
public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 2);
    }
}
