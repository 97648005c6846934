package com.jalrilio.library.util;

import java.util.zip.CRC32;

public class CrcUtils {

    /**
     * The low byte of the standard CRC-32 of the bytes.
     */
    public static byte crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return (byte) crc.getValue();
    }
}
