// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.ItemLore, only what Golem Core uses.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
    public ItemLore {
        lines = List.copyOf(lines);
    }
}
