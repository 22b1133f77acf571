// Stand-in for KubeJS/Rhino: dev.latvian.mods.rhino.Scriptable, only what Golem Core uses.
package dev.latvian.mods.rhino;

/** An object as scripts see it: named properties. */
public interface Scriptable {
    boolean has(Context cx, String name, Scriptable start);

    Object get(Context cx, String name, Scriptable start);

    void put(Context cx, String name, Scriptable start, Object value);

    Object[] getIds(Context cx);
}
