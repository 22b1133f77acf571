// Stand-in for Jade: snownee.jade.api.ITooltip, only what Golem Core uses.
package snownee.jade.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import snownee.jade.api.ui.IElement;

/** Keeps the rows added to a tooltip: text lines and elements. */
public class ITooltip {
    public final List<Object> rows = new ArrayList<>();

    public void add(Component component) {
        rows.add(component);
    }

    public void add(IElement element) {
        rows.add(element);
    }
}
