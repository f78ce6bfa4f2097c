/*
 * Hashes text, encoded as UTF-8, with MD5 and returns the 16-byte digest as 32 lower-case hex
 * digits.
 */
package com.drarelin.app.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signatures: the MD5 of the signed text, as 32 lower-case hex digits.
 */
public class SignUtils {

    public static String sign(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff turns a signed byte such as -1 into 255, so it prints as ff instead of
                // a negative value; %02x keeps the leading zero, so 10 becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
