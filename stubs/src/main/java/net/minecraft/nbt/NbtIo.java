// Stand-in for Minecraft 26.1: net.minecraft.nbt.NbtIo, only what Golem Core uses.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzipped binary NBT: a root compound with an empty name, each tag as its type id then its payload. */
public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out));
        data.writeByte(10);
        data.writeUTF("");
        write(tag, data);
        data.flush();
        data.close();
    }

    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        // The accounter is ignored, so nothing limits size or nesting depth; the real reader
        // throws past its byte quota or depth limit, where deep nesting here only ends in a stack
        // overflow.
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != 10) {
            throw new IOException("Root tag must be a compound");
        }
        data.readUTF();
        return (CompoundTag) read(10, data);
    }

    private static int id(Tag tag) {
        return switch (tag) {
            case ByteTag t -> 1;
            case ShortTag t -> 2;
            case IntTag t -> 3;
            case LongTag t -> 4;
            case FloatTag t -> 5;
            case DoubleTag t -> 6;
            case ByteArrayTag t -> 7;
            case StringTag t -> 8;
            case ListTag t -> 9;
            case CompoundTag t -> 10;
            case IntArrayTag t -> 11;
            case LongArrayTag t -> 12;
            default -> 0;
        };
    }

    private static void write(Tag tag, DataOutputStream out) throws IOException {
        switch (tag) {
            case ByteTag t -> out.writeByte(t.value());
            case ShortTag t -> out.writeShort(t.value());
            case IntTag t -> out.writeInt(t.value());
            case LongTag t -> out.writeLong(t.value());
            case FloatTag t -> out.writeFloat(t.value());
            case DoubleTag t -> out.writeDouble(t.value());
            case ByteArrayTag t -> {
                out.writeInt(t.getAsArray().length);
                out.write(t.getAsArray());
            }
            case StringTag t -> out.writeUTF(t.value());
            case ListTag t -> {
                // A list of mixed types is written as compounds, each other element wrapped under "".
                boolean mixed = t.stream().map(NbtIo::id).distinct().count() > 1;
                out.writeByte(t.isEmpty() ? 0 : mixed ? 10 : id(t.get(0)));
                out.writeInt(t.size());
                for (Tag element : t) {
                    write(mixed ? wrap(element) : element, out);
                }
            }
            case CompoundTag t -> {
                for (String key : t.keySet()) {
                    Tag value = t.get(key);
                    out.writeByte(id(value));
                    out.writeUTF(key);
                    write(value, out);
                }
                out.writeByte(0);
            }
            case IntArrayTag t -> {
                out.writeInt(t.getAsArray().length);
                for (int value : t.getAsArray()) {
                    out.writeInt(value);
                }
            }
            case LongArrayTag t -> {
                out.writeInt(t.getAsArray().length);
                for (long value : t.getAsArray()) {
                    out.writeLong(value);
                }
            }
            default -> {
            }
        }
    }

    private static Tag wrap(Tag element) {
        if (element instanceof CompoundTag compound && !(compound.size() == 1 && compound.contains(""))) {
            return element;
        }
        CompoundTag wrapper = new CompoundTag();
        wrapper.put("", element);
        return wrapper;
    }

    private static Tag unwrap(Tag element) {
        return element instanceof CompoundTag compound && compound.size() == 1 && compound.contains("")
                ? compound.get("") : element;
    }

    private static Tag read(int id, DataInputStream in) throws IOException {
        switch (id) {
            case 1: return ByteTag.valueOf(in.readByte());
            case 2: return ShortTag.valueOf(in.readShort());
            case 3: return IntTag.valueOf(in.readInt());
            case 4: return LongTag.valueOf(in.readLong());
            case 5: return FloatTag.valueOf(in.readFloat());
            case 6: return DoubleTag.valueOf(in.readDouble());
            case 7: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new ByteArrayTag(bytes);
            }
            case 8: return StringTag.valueOf(in.readUTF());
            case 9: {
                int elementId = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(unwrap(read(elementId, in)));
                }
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (int child = in.readByte(); child != 0; child = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, read(child, in));
                }
                return compound;
            }
            case 11: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return new IntArrayTag(ints);
            }
            case 12: {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                return new LongArrayTag(longs);
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
