/*
 * Encrypts bytes to lowercase hex and decrypts bytes to UTF-8 text, with DES under a built-in key.
 */
package com.evvolor.ads;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCipher {
    public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    public static final byte[] KEY = "cfgcache".getBytes(StandardCharsets.US_ASCII);

    public static Cipher cipher(int mode) throws Exception {
        // A new Cipher is built on every call, so concurrent calls share no cipher state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }

    public static String encrypt(byte[] data) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(data);
        StringBuilder hex = new StringBuilder(encrypted.length * 2);
        for (byte b : encrypted) {
            // Masking with 0xf makes negative bytes print correctly: byte -1 (0xff) becomes "ff",
            // so the output is always two hex digits per byte.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Each byte comes from two hex digits. For example, "0aff" becomes {10, -1}; an odd
        // trailing digit is ignored, and a non-hex digit throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String decodeToString(byte[] encrypted) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(encrypted), StandardCharsets.UTF_8);
    }
}
