package com.pelnemex.is.gold.b;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals request payloads and opens replies: AES/CBC/PKCS5Padding with the key's bytes as the key and
 * its first 16 bytes as the IV, carried as Base64 text without line wraps. The key is the app's start
 * key or the user token, 32 characters either way.
 */
public class CryptoUtil {

    /**
     * Returns one line of Base64, with no breaks, that AES_Decode reads with the same NO_WRAP
     * flag.
     */
    public static String AES_Encode(String text, String key) throws Exception {
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    public static String AES_Decode(String text, String key) throws Exception {
        // Throws if the text is not Base64, or if it decodes to a length that is not a multiple of
        // 16 bytes.
        byte[] opened = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(opened, "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The key must encode to 16, 24 or 32 bytes for AES, and to at least 16 for the IV. A
        // 32-character ASCII key gives AES-256.
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        return cipher;
    }
}
