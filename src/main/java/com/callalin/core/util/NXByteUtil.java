package com.callalin.core.util;

/**
 * The type Nx byte util.
 */
public class NXByteUtil {

    /**
     * Bytes to lower-case hex string.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
