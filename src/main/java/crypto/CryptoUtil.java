/*
 * Seals strings with AES in CBC mode and opens them again. encrypt and decrypt share the secret
 * helper, so the same key text gives the same key in both.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption of strings: the key text is hashed (SHA-256) into a 128-bit key; the result
 * is base64 of a random IV followed by the cipher text.
 */
public class CryptoUtil {
    private static final String KEY = "drarelin.secure.store";

    public static String getKey() {
        return KEY;
    }

    public static String encrypt(String key, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        // A new random IV is made on each call, so equal plain texts give different results. The
        // IV travels as the first 16 bytes of the output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret(key), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // The output is the IV followed by the cipher text. Example: a 5-byte text pads to 16
        // cipher bytes, making 32 bytes in all and 44 base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String encoded) throws GeneralSecurityException {
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Decoded input shorter than 16 bytes cannot hold the IV and throws. A wrong key most
        // often fails the padding check and throws.
        cipher.init(Cipher.DECRYPT_MODE, secret(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secret(String key) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}
