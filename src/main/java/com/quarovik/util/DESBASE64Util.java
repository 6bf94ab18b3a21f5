/*
 * Encrypts and decrypts strings with Triple DES, carrying the cipher bytes as Base64 text. Both
 * directions build a DESede key from the UTF-8 bytes of a 24-character key string and use the
 * provider's default mode and padding for DESede. Any failure, or a key of any other length,
 * yields the empty string instead of an exception.
 */
package com.quarovik.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 只支持24位的密钥
 */
public class DESBASE64Util {
    /**
     * The key GetAccessTokenUtil passes to encoder; decrypting needs the same value, since the
     * cipher is symmetric.
     */
    public static final String key = "REPLACE_WITH_24_CHAR_KEY";
    public static final String SPLIT = "hyyzklwz";
    private static final String ALGORITHM_DESEDE = "DESede";
    private static final String UTF8 = "utf-8";

    /**
     * 加密
     *
     * @param plainText
     * @return
     */
    public static String encoder(String plainText, String deskey) {
        String encryptedText = "";
        // A key of the wrong length skips the cipher entirely, so the caller gets the same empty
        // string as after a failure and cannot tell the two apart.
        if (deskey.length() == 24) {
            try {
                SecretKey key = new SecretKeySpec(deskey.getBytes(UTF8), ALGORITHM_DESEDE);
                Cipher cipher = Cipher.getInstance(ALGORITHM_DESEDE);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] cipherText = cipher.doFinal(plainText.getBytes(UTF8));
                // Base64.DEFAULT wraps the output with line breaks; decoder's DEFAULT decode
                // accepts them.
                encryptedText = Base64.encodeToString(cipherText, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encryptedText;
    }

    /**
     * 解密
     *
     * @param encryptedText
     * @return
     */
    public static String decoder(String encryptedText, String deskey) {
        String decryStr = "";
        if (deskey.length() == 24) {
            try {
                SecretKey key = new SecretKeySpec(deskey.getBytes(UTF8), ALGORITHM_DESEDE);
                Cipher cipher = Cipher.getInstance(ALGORITHM_DESEDE);
                cipher.init(Cipher.DECRYPT_MODE, key);
                // Text that is not valid Base64, or that was made with another key, fails here and
                // leaves decryStr empty.
                byte[] cipherText = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
                decryStr = new String(cipherText, UTF8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decryStr;
    }
}
