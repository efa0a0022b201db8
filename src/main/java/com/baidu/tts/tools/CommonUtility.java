/*
 * Converts 16-bit samples to little-endian bytes, low byte first; for example, 0x1234 becomes
 * 0x34, 0x12.
 */
package com.baidu.tts.tools;

public class CommonUtility {

    /**
     * short数组转为小端字节数组 (PCM)
     */
    public static byte[] shortArrayToByteArray(short[] data) {
        byte[] bytes = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            bytes[2 * i] = (byte) data[i];
            bytes[2 * i + 1] = (byte) (data[i] >> 8);
        }
        return bytes;
    }
}
