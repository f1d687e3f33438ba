/*
 * Lazily created singleton whose one method turns each byte into two hex digits.
 */
package com.frame.project.modules.home.consatnt;

/**
 * Byte conversions for the Bluetooth door protocol.
 */
public class ConvertUtils {
    private static ConvertUtils instance;

    private ConvertUtils() {
    }

    public static ConvertUtils getInstance() {
        if (instance == null)
            instance = new ConvertUtils();
        return instance;
    }

    /** 字节数组转成小写十六进制字符串，null 或空数组返回 null */
    public String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF makes byte -1 read as 255, giving "ff" rather than "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            // Single-digit values get a leading zero, so {0x01, 0xAB} becomes "01ab".
            if (hex.length() < 2) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
