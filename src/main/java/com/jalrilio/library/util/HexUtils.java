package com.jalrilio.library.util;

public class HexUtils {

    /**
     * Two lower-case hex digits per byte, no separator.
     */
    public static String encodeHexStr(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
