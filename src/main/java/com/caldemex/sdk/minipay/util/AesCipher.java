/*
 * Converts strings to and from uppercase hex text holding AES/ECB/PKCS5Padding ciphertext.
 * encryptToHex runs UTF-8 text through encrypt and hex-encodes the bytes, while decryptFromHex
 * runs hexToBytes and then decrypt. Both take their key from decryptHexString, which in turn uses
 * decrypt, and cipher exceptions are printed and turned into null.
 */
package com.caldemex.sdk.minipay.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    static boolean ready;

    /**
     * Encrypts the UTF-8 bytes of text in a single doFinal call; the checked crypto and encoding
     * exceptions are printed and give null.
     */
    private static byte[] encrypt(String text, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] textBytes = text.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(textBytes);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same transformation as encrypt, so its output round-trips; a wrong key or corrupt
     * padding gives null instead of throwing.
     */
    private static byte[] decrypt(byte[] data, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException
                | InvalidKeyException | BadPaddingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the bytes of the key, or 24 zero bytes when no key is given.
     */
    private static byte[] toKeyBytes(String key) {
        byte[] keyBytes;
        if (key != null) {
            // getBytes uses the platform default charset, so the key length in bytes depends on
            // its characters; AES accepts only 16, 24 or 32 bytes.
            keyBytes = key.getBytes();
        } else {
            keyBytes = new byte[24];
        }
        return keyBytes;
    }

    /**
     * Each pair of hex digits becomes one byte, high digit times 16 plus low digit; for example
     * "7F" gives 7*16+15=127. An odd trailing digit is dropped, and a non-hex character throws
     * NumberFormatException.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString.length() <= 0) {
            return null;
        }
        byte[] b = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int j = i * 2;
            int k = Integer.parseInt(hexString.substring(j, j + 1), 16) * 16
                    + Integer.parseInt(hexString.substring(j + 1, j + 2), 16);
            // The cast keeps the low 8 bits, so "FF" (255) is stored as -1.
            b[i] = (byte) k;
        }
        return b;
    }

    public static String encryptToHex(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        byte[] encrypt = encrypt(text, decryptHexString("", ""));
        StringBuilder builder = new StringBuilder();
        for (byte b : encrypt) {
            // Masking turns the signed byte into 0..255 first, so -1 prints as "ff" rather than
            // "ffffffff".
            String s = Integer.toHexString(b & 0xff);
            // Pads to two digits, so 10 becomes "0a"; this keeps hexToBytes reading aligned pairs.
            if (s.length() == 1) {
                s = "0" + s;
            }
            builder.append(s.toUpperCase());

        }
        return builder.toString();
    }

    /**
     * Null or empty input is returned as is; a string that is not valid hex fails inside the try
     * and comes back unchanged.
     */
    public static String decryptFromHex(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            String str;
            byte[] encrypt = hexToBytes(text);
            byte[] decrypt = decrypt(encrypt, decryptHexString("", ""));
            try {
                str = new String(decrypt, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                str = null;
            }
            return str;
        } catch (Exception ignored) {
            return text;
        }
    }

    /**
     * Reverses encryptToHex with an explicit key: hex to bytes, decrypt, then UTF-8 decode; null
     * or empty text is returned unchanged.
     */
    private static String decryptHexString(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String str;
        byte[] decrypt = decrypt(hexToBytes(text), key);
        try {
            str = new String(decrypt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }
}
