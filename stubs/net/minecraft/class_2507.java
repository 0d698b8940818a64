// Stand-in for Minecraft's NbtIo (class_2507): writes and reads a compound as a file, in the
// NBT layout (a root compound of named tags: byte 1 for booleans, long 4, int array 11, long
// array 12, end 0).
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class class_2507 {
    private class_2507() {}

    public static void method_10630(class_2487 nbt, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(path))) {
            out.writeByte(10);
            out.writeUTF("");
            for (Map.Entry<String, Object> e : nbt.values.entrySet()) {
                Object v = e.getValue();
                out.writeByte(v instanceof Boolean ? 1 : v instanceof Long ? 4 : v instanceof int[] ? 11 : 12);
                out.writeUTF(e.getKey());
                if (v instanceof Boolean b) out.writeByte(b ? 1 : 0);
                else if (v instanceof Long l) out.writeLong(l);
                else if (v instanceof int[] ints) {
                    out.writeInt(ints.length);
                    for (int i : ints) out.writeInt(i);
                } else {
                    long[] longs = (long[]) v;
                    out.writeInt(longs.length);
                    for (long l : longs) out.writeLong(l);
                }
            }
            out.writeByte(0);
        }
    }

    public static class_2487 method_10633(Path path) throws IOException {
        class_2487 nbt = new class_2487();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(path))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
            in.readUTF();
            for (int type = in.readByte(); type != 0; type = in.readByte()) {
                String key = in.readUTF();
                switch (type) {
                    case 1 -> nbt.values.put(key, in.readByte() != 0);
                    case 4 -> nbt.values.put(key, in.readLong());
                    case 11 -> {
                        int[] ints = new int[in.readInt()];
                        for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                        nbt.values.put(key, ints);
                    }
                    case 12 -> {
                        long[] longs = new long[in.readInt()];
                        for (int i = 0; i < longs.length; i++) longs[i] = in.readLong();
                        nbt.values.put(key, longs);
                    }
                    // Kinds other than byte, long, int array and long array are rejected here,
                    // though Minecraft's NbtIo reads every NBT kind, so a file holding strings,
                    // ints or nested compounds fails to load.
                    default -> throw new IOException("Unknown tag type " + type);
                }
            }
        }
        return nbt;
    }
}
