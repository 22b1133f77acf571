// Stand-in for REI: me.shedaniel.rei.api.common.display.DisplaySerializer, only what Golem Core uses.
package me.shedaniel.rei.api.common.display;

public interface DisplaySerializer<T extends Display> {
}
