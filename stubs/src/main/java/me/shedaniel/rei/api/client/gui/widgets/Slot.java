// Stand-in for REI: me.shedaniel.rei.api.client.gui.widgets.Slot, only what Golem Core uses.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.rei.api.common.entry.EntryStack;

/** A slot widget: keeps its position, entries, marks and whether it draws a background. */
public class Slot extends Widget {
    public final Point point;
    public final List<EntryStack<?>> entries = new ArrayList<>();
    public boolean background = true;
    public boolean input;
    public boolean output;

    public Slot(Point point) {
        this.point = point;
    }

    public Slot entries(Collection<? extends EntryStack<?>> stacks) {
        entries.addAll(stacks);
        return this;
    }

    public Slot disableBackground() {
        background = false;
        return this;
    }

    public Slot markInput() {
        input = true;
        return this;
    }

    public Slot markOutput() {
        output = true;
        return this;
    }
}
