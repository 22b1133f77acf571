// Stand-in for KubeJS/Rhino: dev.latvian.mods.rhino.NativeJavaObject, only what Golem Core uses.
package dev.latvian.mods.rhino;

import dev.latvian.mods.rhino.type.TypeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/** A Java object seen by scripts: its public fields and methods by name. */
public class NativeJavaObject implements Scriptable, Wrapper {
    private final Object javaObject;
    private final TypeInfo type;

    public NativeJavaObject(Scriptable scope, Object javaObject, TypeInfo type, Context cx) {
        this.javaObject = javaObject;
        this.type = type;
    }

    @Override
    public Object unwrap() {
        return javaObject;
    }

    @Override
    public boolean has(Context cx, String name, Scriptable start) {
        return members().contains(name);
    }

    /** A public field's value; methods are not called by the stand-in. */
    @Override
    public Object get(Context cx, String name, Scriptable start) {
        // Method names and static fields give null here, unlike Rhino, where a method name gives a
        // callable object; an unknown name also gives null instead of Rhino's not-found marker.
        try {
            Field field = type.asClass().getField(name);
            return Modifier.isStatic(field.getModifiers()) ? null : cx.javaToJS(field.get(javaObject), start);
        } catch (ReflectiveOperationException missing) {
            return null;
        }
    }

    @Override
    public void put(Context cx, String name, Scriptable start, Object value) {
        try {
            type.asClass().getField(name).set(javaObject, value);
        } catch (ReflectiveOperationException missing) {
            throw new IllegalArgumentException("No field " + name, missing);
        }
    }

    @Override
    public Object[] getIds(Context cx) {
        return members().toArray();
    }

    private Set<String> members() {
        Set<String> names = new LinkedHashSet<>();
        for (Field field : type.asClass().getFields()) {
            names.add(field.getName());
        }
        for (Method method : type.asClass().getMethods()) {
            if (method.getDeclaringClass() != Object.class) {
                names.add(method.getName());
            }
        }
        return names;
    }
}
