// Stand-in for KubeJS/Rhino: dev.latvian.mods.rhino.util.CustomJavaToJsWrapper, only what Golem Core uses.
package dev.latvian.mods.rhino.util;

import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Scriptable;
import dev.latvian.mods.rhino.type.TypeInfo;

/** A Java value that gives scripts its own view of itself. */
public interface CustomJavaToJsWrapper {
    Scriptable convertJavaToJs(Context cx, Scriptable scope, TypeInfo staticType);
}
