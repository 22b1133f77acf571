// Stand-in for REI: me.shedaniel.rei.api.client.gui.widgets.Tooltip, only what Golem Core uses.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** The lines of an entry's tooltip. */
public class Tooltip {
    public final List<Component> lines = new ArrayList<>();

    public Tooltip add(Component line) {
        lines.add(line);
        return this;
    }
}
