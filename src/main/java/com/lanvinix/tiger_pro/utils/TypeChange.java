/*
 * Converts between Java ints or shorts and little-endian byte arrays for the message header, and
 * spreads bytes into arrays of single-bit flags.
 */
package com.lanvinix.tiger_pro.utils;

/**
 * 字节转换工具类（小端序）
 */
public class TypeChange {

    public static byte[] intToByte(int value) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Byte i holds bits 8i to 8i+7, so 0x01020304 becomes {04, 03, 02, 01}.
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    public static byte[] shortTobyte(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static int byteToint(byte[] b) {
        return bytesToInt(b, 0);
    }

    public static short byteToshort(byte[] b) {
        // {0x34, 0x12} gives 0x1234; masking with 0xFF keeps a negative byte from sign-extending
        // over the high half.
        return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }

    public static int bytesToInt(byte[] b, int offset) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Reads the four bytes starting at offset, so b needs at least offset + 4 entries; the
            // mask stops a byte such as 0x80 from turning into 0xFFFFFF80.
            value |= (b[offset + i] & 0xFF) << (8 * i);
        }
        return value;
    }

    /**
     * 每一位一个0/1，第0字节在前，低位在前
     */
    public static byte[] getBooleanArray(byte[] b) {
        byte[] array = new byte[b.length * 8];
        for (int i = 0; i < array.length; i++) {
            // For {0x05} the result is 1, 0, 1, 0, 0, 0, 0, 0.
            array[i] = (byte) ((b[i / 8] >> (i % 8)) & 1);
        }
        return array;
    }

    /**
     * 二进制字符串补足或截取为8位
     */
    public static String format(String str) {
        if (str.length() > 8) {
            // Longer strings keep their last eight characters, so "1111111100" becomes "11111100";
            // shorter ones are padded on the left, so "101" becomes "00000101".
            return str.substring(str.length() - 8);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = str.length(); i < 8; i++) {
            sb.append('0');
        }
        return sb.append(str).toString();
    }

    public static String getReverseStr(String str) {
        return new StringBuilder(str).reverse().toString();
    }
}
