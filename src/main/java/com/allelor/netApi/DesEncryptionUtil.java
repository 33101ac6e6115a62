/*
 * encrypt and decrypt undo each other. encrypt pads and encrypts the UTF-8 text, then writes it as
 * Base64 on one line. decrypt decodes the Base64, decrypts, strips the padding and reads the
 * result as UTF-8. Each call builds its own Cipher, so calls share no state.
 */
package com.allelor.netApi;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with the first eight bytes of the key and of the iv; the cipher text travels as
 * Base64.
 */
public class DesEncryptionUtil {

    public static String encrypt(String data, String key, String iv) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output free of line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key, String iv) throws Exception {
        // DEFAULT decoding also accepts Base64 that was wrapped across lines.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // Counts UTF-8 bytes, not characters. With fewer than eight key bytes DESKeySpec throws,
        // and with fewer than eight iv bytes IvParameterSpec throws. Bytes past the eighth are
        // ignored.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 8));
        return cipher;
    }
}
