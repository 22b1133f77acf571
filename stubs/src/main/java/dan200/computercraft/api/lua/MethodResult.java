// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.MethodResult, only what Golem Core uses.
package dan200.computercraft.api.lua;

/** The values a peripheral method returns to Lua. */
public final class MethodResult {
    private final Object[] result;

    private MethodResult(Object[] result) {
        this.result = result;
    }

    public static MethodResult of() {
        return new MethodResult(new Object[0]);
    }

    public static MethodResult of(Object... values) {
        return new MethodResult(values);
    }

    public Object[] getResult() {
        return result;
    }
}
