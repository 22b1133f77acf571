// Stand-in for KubeJS/Rhino: dev.latvian.mods.rhino.Context, only what Golem Core uses.
package dev.latvian.mods.rhino;

import dev.latvian.mods.rhino.type.TypeInfo;

/** A script context: converts values between scripts and Java. */
public class Context {
    /** The script form of a Java value: the stand-in's scripts see Java values as they are. */
    public Object javaToJS(Object value, Scriptable scope) {
        return value;
    }

    /** A script value as the Java type: numbers and booleans, also from their text. */
    public Object jsToJava(Object value, TypeInfo target) {
        Object from = Wrapper.unwrapped(value);
        if (target == TypeInfo.NUMBER || target == TypeInfo.DOUBLE || target == TypeInfo.INT || target == TypeInfo.LONG) {
            return from instanceof Number number ? number : Double.parseDouble(String.valueOf(from));
        } else if (target == TypeInfo.BOOLEAN) {
            return from instanceof Boolean bool ? bool : Boolean.parseBoolean(String.valueOf(from));
        }
        return from;
    }
}
