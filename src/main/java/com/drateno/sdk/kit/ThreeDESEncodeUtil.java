/*
 * Encrypts and decrypts strings with DESede in ECB mode with PKCS5 padding. The key material is
 * the MD5 hex of the caller's key string, taken as UTF-8 bytes. Ciphertext travels as Base64 text
 * with carriage returns and newlines removed, and decryption undoes these steps in reverse order.
 */
package com.drateno.sdk.kit;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class ThreeDESEncodeUtil {

    public static final String KEY = "YOUR_3DES_KEY_PLACEHOLDER";

    // 加密
    public String encryptThreeDESECB(String src, String key) throws Exception {

        // The 32-character MD5 hex gives 32 bytes, which covers the 24 bytes DESedeKeySpec reads
        // from its start.
        String md5Key = MD5EncodeUtil.MD5Encode(key);
        // 生成密钥
        DESedeKeySpec dks = new DESedeKeySpec(md5Key.getBytes(StandardCharsets.UTF_8));
        //key的长度不能够小于24位,不然会报异常,InvalidKeyException: Wrong key size
        // 实例化秘密密钥工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // 生成秘密密钥
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // src.getBytes() here and new String(retByte) on decryption both use the platform default
        // charset. Both ends need the same default for non-ASCII text to round-trip.
        byte[] bytes = cipher.doFinal(src.getBytes());
        //转换为Base64字符串
        String result = Base64.encode(bytes);

        //去除换行符
        return result.replaceAll("\r", "").replaceAll("\n", "");
    }

    // 解密
    public String decryptThreeDESECB(String src, String key) throws Exception {

        String md5Key = MD5EncodeUtil.MD5Encode(key);

        //解码Base64字符串
        byte[] bytesrc = Base64.decode(src);

        // The key must be derived exactly as in encryptThreeDESECB, or doFinal fails on padding or
        // returns different bytes.
        DESedeKeySpec dks = new DESedeKeySpec(md5Key.getBytes(StandardCharsets.UTF_8));
        // --实例化秘密密钥工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        // --生成秘密密钥
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // --执行解密操作
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] retByte = cipher.doFinal(bytesrc);
        String retStr = new String(retByte);
        return retStr;
    }
}
