/*
 * Tests Core's Hook: listeners grouped into named phases that can be reordered, an invoker built
 * from the current listener list by the combiner given to withPhases, and removal. joined makes a
 * hook whose invoker calls every listener and joins their strings with commas, so each assertion
 * reads the call order directly.
 */
package dev.golem.core.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class HookTest {
    private static Hook<Supplier<String>> joined(String... phases) {
        return Hook.withPhases(listeners -> () -> String.join(",", listeners.stream().map(Supplier::get).toList()),
                phases);
    }

    @Test
    void listenersRunByPhaseThenRegistrationOrder() {
        // The named phases run early then late. Listeners registered without a phase go to
        // DEFAULT_PHASE, which here comes after both.
        Hook<Supplier<String>> hook = joined("early", "late");
        hook.register(() -> "d");
        hook.register("late", () -> "l");
        hook.register("early", () -> "e1");
        hook.register("early", () -> "e2");
        assertEquals("e1,e2,l,d", hook.invoker().get());
        // Putting the default phase before early moves d to the front on the next invoker call.
        hook.addPhaseOrdering(Hook.DEFAULT_PHASE, "early");
        assertEquals("d,e1,e2,l", hook.invoker().get());
    }

    @Test
    void anOrderingThatFormsACycleIsRejectedAndUndone() {
        Hook<Supplier<String>> hook = joined("a", "b");
        hook.register("a", () -> "a");
        hook.register("b", () -> "b");
        // b before a would close a cycle with the declared a before b, and a before itself is also
        // a cycle. Both throw and leave the order as it was.
        assertThrows(IllegalArgumentException.class, () -> hook.addPhaseOrdering("b", "a"));
        assertThrows(IllegalArgumentException.class, () -> hook.addPhaseOrdering("a", "a"));
        assertEquals("a,b", hook.invoker().get());
        // A fresh notifying hook starts with no listeners.
        assertEquals(List.of(), Hook.<Runnable>notifying().listeners());
    }

    @Test
    void aRemovedListenerLeavesTheRestInOrderAndTheInvokerRebuilt() {
        Hook<Supplier<String>> hook = joined("early");
        Supplier<String> b = () -> "b";
        hook.register("early", () -> "a");
        hook.register(b);
        hook.register("early", () -> "c");
        // remove reports whether the listener was present: true the first time, false once it is
        // gone.
        assertEquals(true, hook.remove(b));
        assertEquals(false, hook.remove(b));
        // b was in the default phase, so the early listeners a and c remain in registration order.
        assertEquals("a,c", hook.invoker().get());
    }
}
