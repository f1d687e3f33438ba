/*
 * Byte helpers for building and reading frames: AES encryption and decryption of whole blocks,
 * conversion between bytes and hex text, and a two-byte checksum. decrypt parses its hex input
 * with hexStringToByte before sharing doFinal with encrypt, and doFinal turns every cipher failure
 * into null.
 */
package com.frame.project.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Frame encoding of the Bluetooth door protocol: AES/ECB without padding over 16-byte blocks with
 * the key the server gives per device, hex text of bytes, and the CRC-16 (Modbus) that ends a frame.
 */
public class AESUtils {

    /**
     * With no padding the input length must be a multiple of 16 bytes; any other length makes
     * doFinal fail and return null.
     */
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";
    /**
     * Digit table for byteArrayToHexStr; the output is always lower case.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Encrypts whole 16-byte blocks. Null when the key or the length does not fit.
     */
    public static byte[] encrypt(byte[] content, byte[] key) {
        return doFinal(Cipher.ENCRYPT_MODE, content, key);
    }

    /**
     * Decrypts the hex text of whole 16-byte blocks. Null when the text or key does not fit.
     */
    public static byte[] decrypt(String hexContent, byte[] key) {
        return doFinal(Cipher.DECRYPT_MODE, hexStringToByte(hexContent), key);
    }

    private static byte[] doFinal(int mode, byte[] content, byte[] key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key must be 16, 24 or 32 bytes; any other length throws inside the try, and the
            // caller gets null.
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(content);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "0a1B" gives {0x0a, 0x1b}. Null for null text; a last odd digit is dropped.
     */
    public static byte[] hexStringToByte(String hex) {
        if (hex == null) {
            return null;
        }
        // Integer division drops a trailing odd digit: "abc" gives one byte.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each pair is parsed as 0 to 255 and cast, so "ff" becomes the byte -1; a pair that
            // is not hex makes parseInt throw NumberFormatException, which is not caught here.
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * Lower-case hex text of the bytes; "" for null.
     */
    public static String byteArrayToHexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask is needed because bytes are signed: for 0xAB, b is -85, and b >> 4 is -6;
            // masking with 0x0f gives 10, so the output is "ab".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * CRC-16/Modbus of the bytes (start 0xFFFF, reflected polynomial 0xA001), low byte first.
     */
    public static byte[] setParamCRC(byte[] bytes) {
        // With null or empty input no byte is folded in, so the result stays 0xFFFF and the method
        // returns {0xFF, 0xFF}.
        int crc = 0xFFFF;
        if (bytes != null) {
            for (byte b : bytes) {
                // b & 0xFF stops sign extension, so a negative byte changes only the low eight
                // bits of crc.
                crc ^= (b & 0xFF);
                for (int i = 0; i < 8; i++) {
                    if ((crc & 1) != 0) {
                        crc = (crc >> 1) ^ 0xA001;
                    } else {
                        crc >>= 1;
                    }
                }
            }
        }
        // Low byte first, as the frame expects.
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)};
    }
}
