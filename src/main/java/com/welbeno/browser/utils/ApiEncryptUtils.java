package com.welbeno.browser.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 应用服务器返回的 data 的解密：AES/ECB/PKCS5Padding，Base64 文本
 */
public class ApiEncryptUtils {

    /**
     * AES 密钥（16 字节）：系统属性 welbeno.api_key；服务器用同一个密钥加密
     */
    public static final String KEY = System.getProperty("welbeno.api_key", "CoypsQrqVjq14Qoe");

    /**
     * Base64 的密文 → 明文（JSON）
     */
    public static String decryptData(String data) throws GeneralSecurityException {
        // The key is the UTF-8 bytes of KEY; AES takes only 16, 24 or 32 bytes, otherwise init
        // throws InvalidKeyException.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // Malformed Base64 throws IllegalArgumentException, not a GeneralSecurityException.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
