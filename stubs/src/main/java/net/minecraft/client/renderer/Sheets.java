// Stand-in for Minecraft 26.1: net.minecraft.client.renderer.Sheets, only what Golem Core uses.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

/** Render types for the block atlas sheets. */
public class Sheets {
    public static RenderType cutoutBlockItemSheet() {
        return RenderTypes.cutoutMovingBlock();
    }
}
