// Stand-in for EMI: dev.emi.emi.api.stack.Comparison, only what Golem Core uses.
package dev.emi.emi.api.stack;

import java.util.Objects;
import java.util.function.Function;

/** How two stacks of the same key are told apart: by the data a function reads from each. */
public final class Comparison {
    public static final Comparison DEFAULT_COMPARISON = new Comparison(stack -> null);

    private final Function<EmiStack, Object> data;

    private Comparison(Function<EmiStack, Object> data) {
        this.data = data;
    }

    public static Comparison compareData(Function<EmiStack, Object> data) {
        return new Comparison(data);
    }

    public boolean compare(EmiStack a, EmiStack b) {
        return Objects.equals(data.apply(a), data.apply(b));
    }
}
