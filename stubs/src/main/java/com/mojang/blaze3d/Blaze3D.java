// Stand-in for Minecraft 26.1: com.mojang.blaze3d.Blaze3D, only what Golem Core uses.
package com.mojang.blaze3d;

import java.nio.file.Path;

public class Blaze3D {
    /** Opens a folder or file in the system's file browser; the window-less stand-in opens nothing. */
    public static void openPath(Path path) {
    }
}
