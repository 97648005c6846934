/*
 * Formats bytes and shorts as fixed-width upper-case hex text for logs.
 */
package com.jalrilio.library.util;

/**
 * Upper-case hex text for logs, e.g. "AA55", "AA", "AA 55 01".
 */
public class HexPrint {

    public static String byteToHexString(byte value) {
        // A negative byte prints in its two's-complement form, for example -1 gives "FF".
        return String.format("%02X", value);
    }

    public static String shortToHexString(short value) {
        return String.format("%04X", value);
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // A space goes before every byte except the first, so an empty array gives an empty
            // string.
            if (hex.length() > 0) {
                hex.append(' ');
            }
            hex.append(byteToHexString(b));
        }
        return hex.toString();
    }
}
