// Stand-in for Minecraft 26.1: net.minecraft.world.item.context.UseOnContext, only what Golem Core uses.
package net.minecraft.world.item.context;

public class UseOnContext {
}
