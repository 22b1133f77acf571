// Stand-in for REI: me.shedaniel.rei.api.client.gui.Renderer, only what Golem Core uses.
package me.shedaniel.rei.api.client.gui;

public interface Renderer {
}
