// Stand-in for KubeJS/Rhino: dev.latvian.mods.rhino.type.TypeInfo, only what Golem Core uses.
package dev.latvian.mods.rhino.type;

/** The type a script value is converted to. */
public record TypeInfo(Class<?> asClass) {
    public static final TypeInfo OBJECT = new TypeInfo(Object.class);
    public static final TypeInfo STRING = new TypeInfo(String.class);
    public static final TypeInfo NUMBER = new TypeInfo(Number.class);
    public static final TypeInfo INT = new TypeInfo(Integer.class);
    public static final TypeInfo LONG = new TypeInfo(Long.class);
    public static final TypeInfo DOUBLE = new TypeInfo(Double.class);
    public static final TypeInfo BOOLEAN = new TypeInfo(Boolean.class);

    public static TypeInfo of(Class<?> type) {
        return new TypeInfo(type);
    }

    public TypeInfo asArray() {
        return new TypeInfo(asClass.arrayType());
    }
}
