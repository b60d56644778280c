package com.pelronor.idea.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtil {

    /**
     * @return the lowercase hex MD5 of the text's UTF-8 bytes, 32 characters long
     */
    public static String md5(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
        // A null text throws NullPointerException.
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x keeps leading zeros: byte 0x0a gives "0a", not "a", so the 16 digest bytes
            // always give 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
