// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.IArguments, only what Golem Core uses.
package dan200.computercraft.api.lua;

/** The arguments a Lua call passes, as Java values (numbers as Double, tables as Map). */
public interface IArguments {
    int count();

    Object get(int index);

    default Object[] getAll() {
        Object[] all = new Object[count()];
        for (int i = 0; i < all.length; i++) {
            all[i] = get(i);
        }
        return all;
    }
}
