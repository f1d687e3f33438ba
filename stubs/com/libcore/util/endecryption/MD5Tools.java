// Stand-in for com.libcore.util.endecryption.MD5Tools of the maker's helper library (libcore),
// which no registry serves: MD5 digests as hex text.
package com.libcore.util.endecryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 upper-case hex digits (callers lower-case it).
     */
    public String getMD5ofStr(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
