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
    static final int COUNT = 6;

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
