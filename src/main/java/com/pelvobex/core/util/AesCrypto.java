/*
 * Encrypts and decrypts strings with AES in CBC mode, PKCS7 padding and a fixed IV, and carries
 * the ciphertext as lowercase hex. The key is either the raw bytes of the given string or a
 * 128-bit PBKDF2 key derived from it, chosen by derivedKey, so both sides must use the same string
 * and flag. Both public methods catch every exception, print it and return an empty string.
 */
package com.pelvobex.core.util;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 业务服务通用对称加密算法
 *
 */
public final class AesCrypto {

    private AesCrypto() {
    }

    public static String decrypt(String skey, String code, boolean derivedKey) {
        try {
            // Without derivation the bytes of skey are the AES key itself, so they must be 16, 24
            // or 32 bytes long or cipher init throws. An odd-length or non-hex code also throws,
            // and each of these ends in the empty result.
            byte[] decrypted = AesCrypto.aesDecrypt(derivedKey ? deriveKey(skey) : skey.getBytes(), hexToBytes(code));
            // new String here and getBytes in encrypt both use the platform default charset, so
            // both ends must share it.
            return new String(decrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String encrypt(String skey, String code, boolean derivedKey) {
        try {
            byte[] encrypted = AesCrypto.aesEncrypt(derivedKey ? deriveKey(skey) : skey.getBytes(), code.getBytes());
            return bytesToHex(encrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 16位的初始化向量
     */
    private final static String AES_DISTURB_VECTOR = "0102030405060708";
    private static byte[] aesEncrypt(byte[] skey, byte[] code) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(skey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The 16 ASCII characters give the 16-byte IV that CBC needs for AES's block size;
        // decryption must use the same IV.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(AES_DISTURB_VECTOR.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec); // "CBC"+初始化偏移数，128bit128->16byte
        return cipher.doFinal(code);
    }

    private static byte[] aesDecrypt(byte[] skey, byte[] code) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(skey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(AES_DISTURB_VECTOR.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec); // "CBC"+初始化偏移数，128bit128->16byte
        return cipher.doFinal(code);
    }

    private static byte[] hexToBytes(String hex) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length(); i++) {
            // i is advanced inside the body and again by the loop, so each pass uses two
            // characters; "a3f0" gives the pairs "a3" and "f0".
            String s = "" + hex.charAt(i++) + hex.charAt(i);
            int value = Integer.parseInt(s, 16);
            // write keeps only the low 8 bits, so "ff" gives 255, then index -1, and the byte 0xFF
            // is still written.
            int index = value - 256;
            if (index < 0) {
                bos.write(index);
            } else {
                bos.write(value);
            }
        }
        return bos.toByteArray();
    }

    // 用PBKDF2由口令派生出AES密钥
    private static byte[] deriveKey(String secretKey) throws Exception {
        // The key length of 128 bits gives a 16-byte AES-128 key. The salt is the password's own
        // bytes, so the same string always derives the same key.
        int iterations = 1000;
        byte[] salt = secretKey.getBytes();
        PBEKeySpec pbeKeySpec = new PBEKeySpec(secretKey.toCharArray(), salt, iterations, 128);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        SecretKey tmp = skf.generateSecret(pbeKeySpec);
        SecretKey aesKey = new SecretKeySpec(tmp.getEncoded(), "AES");
        return aesKey.getEncoded();
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer hex = new StringBuffer("");
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so -1 becomes 255 and prints as "ff". Values below 16 get a
            // leading zero, so 10 prints as "0a", which keeps exactly two digits per byte.
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(digital));
        }
        return hex.toString();
    }

}
