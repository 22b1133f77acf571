// Stand-in for REI: me.shedaniel.rei.api.client.gui.widgets.Widget, only what Golem Core uses.
package me.shedaniel.rei.api.client.gui.widgets;

public abstract class Widget {
}
