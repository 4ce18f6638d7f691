/*
 * Provides AES encryption and a lowercase MD5 hex digest over UTF-8 text. Both methods wrap any
 * failure in IllegalStateException, so callers receive an unchecked error instead of a checked
 * one.
 */
package com.belrovio.model.net.factory;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密与 MD5 摘要
 */

public class DHCC_AEsUtils {

    /**
     * AES/CBC/PKCS5Padding 加密，返回 Base64 文本
     */
    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV bytes come directly from their UTF-8 text. The key must encode to 16, 24
            // or 32 bytes and the IV to 16 bytes, or init throws.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Base64.DEFAULT inserts line breaks and a trailing newline, so the returned text can
            // contain newlines.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5，小写十六进制
     */
    public static String digest(String data) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x pads each byte to two hex digits. For example, 0x0a becomes 0a and the byte
                // -1 becomes ff, so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
