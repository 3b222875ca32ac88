// Stands in for the native library behind com.jni.crypt.project (DES decoding of data the sites send); uses the JDK's DES.
package com.jni.crypt.project;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding decoding with the key KEY (its first 8 bytes).
 */
public class CryptDesManager {

    /**
     * The DES key: system property crypt.des.key; the sites' stand-in encodes with the same one.
     */
    public static final String KEY = System.getProperty("crypt.des.key", "Key4Test");

    /**
     * Base64 text of DES-encoded UTF-8 text → the text.
     */
    public static String decodeContent(String content) {
        return new String(decodeBytes(Base64.decode(content, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    public static byte[] decodeBytes(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), 0, 8, "DES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
