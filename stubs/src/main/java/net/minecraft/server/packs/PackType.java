// Stand-in for Minecraft 26.1: net.minecraft.server.packs.PackType, only what Golem Core uses.
package net.minecraft.server.packs;

/** The two kinds of pack content and the folder each lives in. */
public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
