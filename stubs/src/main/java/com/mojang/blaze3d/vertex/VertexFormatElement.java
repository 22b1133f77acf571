// Stand-in for Minecraft 26.1: com.mojang.blaze3d.vertex.VertexFormatElement, only what Golem Core uses.
package com.mojang.blaze3d.vertex;

/** One attribute of a vertex: {@code count} components of {@code type}. */
public record VertexFormatElement(int id, Type type, int count) {
    public static final VertexFormatElement POSITION = new VertexFormatElement(0, Type.FLOAT, 3);
    public static final VertexFormatElement COLOR = new VertexFormatElement(1, Type.UBYTE, 4);
    public static final VertexFormatElement UV0 = new VertexFormatElement(2, Type.FLOAT, 2);
    public static final VertexFormatElement UV1 = new VertexFormatElement(3, Type.SHORT, 2);
    public static final VertexFormatElement UV2 = new VertexFormatElement(4, Type.SHORT, 2);
    public static final VertexFormatElement NORMAL = new VertexFormatElement(5, Type.BYTE, 3);
    /** Number of elements; ids run from 0 to COUNT - 1. */
    static final int COUNT = 32;
    private static final VertexFormatElement[] BY_ID = new VertexFormatElement[COUNT];

    static {
        for (VertexFormatElement element : new VertexFormatElement[]{POSITION, COLOR, UV0, UV1, UV2, NORMAL}) {
            BY_ID[element.id()] = element;
        }
    }

    /** The element registered under the id, or null. */
    public static VertexFormatElement byId(int id) {
        return BY_ID[id];
    }

    /** Registers an element under a free id; the stand-in keeps only id, type and count. */
    public static synchronized VertexFormatElement register(int id, int index, Type type, boolean normalized, int count) {
        if (BY_ID[id] != null) {
            throw new IllegalArgumentException("Duplicate vertex format element id " + id);
        }
        VertexFormatElement element = new VertexFormatElement(id, type, count);
        BY_ID[id] = element;
        return element;
    }

    public int byteSize() {
        return type.size() * count;
    }

    public enum Type {
        FLOAT(4),
        UBYTE(1),
        BYTE(1),
        SHORT(2);

        private final int size;

        Type(int size) {
            this.size = size;
        }

        public int size() {
            return size;
        }
    }
}
