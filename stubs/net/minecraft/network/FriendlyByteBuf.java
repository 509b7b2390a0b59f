// Stand-in for Minecraft's FriendlyByteBuf (a growable byte buffer): the host can't be had here; only what this mod calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[32];
    private int writer;
    private int reader;

    private void put(int b) {
        if (writer == data.length) {
            data = Arrays.copyOf(data, writer * 2);
        }
        data[writer++] = (byte) b;
    }

    private int get() {
        if (reader >= writer) {
            throw new IndexOutOfBoundsException("read past end of buffer at " + reader);
        }
        return data[reader++] & 0xFF;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        int b;
        do {
            if (shift > 28) {
                throw new RuntimeException("VarInt too big");
            }
            b = get();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        for (int i = 56; i >= 0; i -= 8) {
            put((int) (value >>> i));
        }
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | get();
        }
        return value;
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * No length limit applies here, whereas Minecraft rejects strings longer than 32767 characters
     * on both write and read.
     */
    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        for (byte b : bytes) {
            put(b);
        }
        return this;
    }

    public String readUtf() {
        byte[] bytes = new byte[m_130242_()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) get();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
