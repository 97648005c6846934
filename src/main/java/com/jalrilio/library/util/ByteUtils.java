package com.jalrilio.library.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers. Numbers convert big-endian (the first byte is the most significant); a
 * little-endian value is read or written through byteOrderTransformation.
 */
public class ByteUtils {

    /**
     * A new copy of src from start (inclusive) to end (exclusive).
     */
    public static byte[] subBytes(int start, int end, byte[] src) {
        byte[] bytes = new byte[end - start];
        System.arraycopy(src, start, bytes, 0, bytes.length);
        return bytes;
    }

    public static short bytesToShort(byte[] bytes) {
        return (short) bytesToInt(bytes);
    }

    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static float bytesToFloat(byte[] bytes) {
        return Float.intBitsToFloat(bytesToInt(bytes));
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] floatToBytes(float value) {
        return intToBytes(Float.floatToIntBits(value));
    }

    /**
     * A reversed copy: turns a big-endian array into a little-endian one and back.
     */
    public static byte[] byteOrderTransformation(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }

    /**
     * The arrays joined in argument order.
     */
    public static byte[] appendBytes(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            length += array.length;
        }
        byte[] bytes = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, bytes, offset, array.length);
            offset += array.length;
        }
        return bytes;
    }

    public static byte[] newByteArray(byte... bytes) {
        return bytes;
    }

    public static byte[] stringToUtf8Bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static short signedToUnsigned(byte value) {
        return (short) (value & 0xFF);
    }

    public static int signedToUnsigned(short value) {
        return value & 0xFFFF;
    }

    public static long signedToUnsigned(int value) {
        return value & 0xFFFFFFFFL;
    }
}
