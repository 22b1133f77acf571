// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.ObjectArguments, only what Golem Core uses.
package dan200.computercraft.api.lua;

/** Arguments held in an array, as a computer hands them over. */
public final class ObjectArguments implements IArguments {
    private final Object[] values;

    public ObjectArguments(Object... values) {
        this.values = values.clone();
    }

    @Override
    public int count() {
        return values.length;
    }

    @Override
    public Object get(int index) {
        return index < values.length ? values[index] : null;
    }
}
