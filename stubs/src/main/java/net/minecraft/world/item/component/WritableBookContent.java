// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.WritableBookContent, only what Golem Core uses.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.server.network.Filterable;

public record WritableBookContent(List<Filterable<String>> pages) {
    public WritableBookContent {
        pages = List.copyOf(pages);
    }
}
