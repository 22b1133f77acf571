// Stand-in for REI: me.shedaniel.rei.api.common.entry.EntryStack, only what Golem Core uses.
package me.shedaniel.rei.api.common.entry;

import java.util.function.BiFunction;

import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Tooltip;

/** One entry: a value, and how its tooltip is processed. */
public final class EntryStack<T> implements Renderer {
    private final T value;
    private BiFunction<EntryStack<T>, Tooltip, Tooltip> tooltipProcessor = (stack, tooltip) -> tooltip;

    public EntryStack(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public EntryStack<T> copy() {
        EntryStack<T> copy = new EntryStack<>(value);
        copy.tooltipProcessor = tooltipProcessor;
        return copy;
    }

    public EntryStack<T> tooltipProcessor(BiFunction<EntryStack<T>, Tooltip, Tooltip> processor) {
        this.tooltipProcessor = processor;
        return this;
    }

    /** The tooltip after this entry's processor ran over it. */
    public Tooltip getTooltip(Tooltip tooltip) {
        return tooltipProcessor.apply(this, tooltip);
    }
}
