// Stand-in for Minecraft 26.1: net.minecraft.server.level.TicketType, only what Golem Core uses.
package net.minecraft.server.level;

public record TicketType(long timeout, int flags) {
}
