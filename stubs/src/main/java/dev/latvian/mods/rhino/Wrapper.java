// Stand-in for KubeJS/Rhino: dev.latvian.mods.rhino.Wrapper, only what Golem Core uses.
package dev.latvian.mods.rhino;

/** A script value wrapping a Java one. */
public interface Wrapper {
    Object unwrap();

    /** The Java value inside any wrappers. */
    static Object unwrapped(Object value) {
        while (value instanceof Wrapper wrapper) {
            value = wrapper.unwrap();
        }
        return value;
    }
}
