/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, a fixed IV and UTF-8
 * strings, and converts between text and uppercase hex. Encryption yields Base64 ciphertext, and
 * aesEncrypt then hex-encodes that Base64 text, while decryption takes Base64 directly. Every path
 * meets in cipherOperation. The one-argument methods use KEY, and the others take the key as an
 * argument. aesEncrypt and both aesDecrypt overloads log any exception and return an empty string.
 */
package com.eldafen.nog_sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

/**
 * 提供aes加解密功能
 */
public class AESCipher {

    /**
     * 偏移量,向量,需要16个
     */
    public static final String IV_STRING = "A-16-Byte-String";

    public static final String charset = "UTF-8";

    /**
     * Key for the one-argument methods. Its UTF-8 bytes are the AES key, so there must be 16, 24
     * or 32 of them, or init throws InvalidKeyException.
     */
    public static final String KEY = "YOUR_AES_KEY_16B";
    public static final String KEY_TOURISTS = "YOUR_TOURIST_KEY";

    /**
     * aes解密
     * @param encrypt   内容
     * @return
     */
    public static String aesDecrypt(String encrypt) {
        // Expects Base64 ciphertext; output from aesEncrypt is hex over Base64, so it must first
        // go through hexStr2Str.
        return aesDecrypt(KEY,encrypt);
    }

    /**
     * aes解密
     * @param buffer 内容
     * @param password 密钥
     * @return
     */
    public static byte[] aesDecryptBytes(byte[] buffer, byte[] password) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(buffer, password, Cipher.DECRYPT_MODE);
    }

    /**
     * aes解密
     * @param encrypt 内容
     * @return
     */
    public static String aesDecryptString(String encrypt, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // Base64.DEFAULT decoding skips the line breaks that encodeToString adds.
        byte[] bytes = Base64.decode(encrypt, Base64.DEFAULT);
        byte[] decrypted = aesDecryptBytes(bytes, key.getBytes(charset));

        return new String(decrypted, charset);
    }

    /**
     * aes加密
     * @param content  内容
     * @return
     */
    public static String aesEncrypt(String content) {
        try {
            // The Base64 text, trailing newline included, is hex-encoded, so each Base64 character
            // becomes two hex digits.
            return str2HexStr(aesEncryptString(content, KEY));
        } catch (Exception e) {
            NorreDorHelper.logError("try异常:  " + e.toString());
            return "";
        }
    }


    public static byte[] aesEncryptBytes(byte[] buffer, byte[] password) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(buffer, password, Cipher.ENCRYPT_MODE);
    }


    public static String aesEncryptString(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] byteArray = aesEncryptBytes(content.getBytes(charset), key.getBytes(charset));
        // With DEFAULT flags, lines wrap at 76 characters and the text ends with a newline.
        String encrypt = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encrypt;
    }


    public static byte[] cipherOperation(byte[] buffer, byte[] password, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] bytes = password;
        // 用传来的字节生成加密key
        SecretKeySpec keySpec = new SecretKeySpec(bytes, "AES");
        // The IV comes from a constant, so encryption and decryption share it without it being
        // stored beside the ciphertext.
        byte[] iv = IV_STRING.getBytes(charset);
        IvParameterSpec param = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器

        cipher.init(mode, keySpec, param);// 初始化
        // Padding rounds encrypted output up to the next multiple of 16 bytes, e.g. 5 bytes give
        // 16 and 16 give 32; decrypting with the wrong key usually throws BadPaddingException.
        byte[] result = cipher.doFinal(buffer);

        return result;
    }


    /**
     * 将十六进制转换为字符串
     *
     * @param bytes
     * @return
     */
    public static String hexStr2Str(String bytes) {
        //十六进制字符表
        String hexString = "0123456789ABCDEF";
        //将十六进制字符串转换为字符数组
        char[] hexs = bytes.toCharArray();
        //生成byte数组,用来存储结果
        byte[] b = new byte[bytes.length() / 2];
        // Two hex digits make one byte, e.g. "4A" is 4*16+10 = 74. A trailing odd digit is dropped
        // because the length is halved by integer division, and any character outside uppercase
        // 0-9A-F looks up as -1 and skews the value.
        for (int i = 0; i < b.length; i++) {
            //获取两个字符作为一个字节
            int pos = i * 2;
            //将字符转换为byte
            int value = hexString.indexOf(hexs[pos]) * 16 + hexString.indexOf(hexs[pos + 1]);
            //将int转换为byte
            byte val = (byte) (value & 0xFF);
            b[i] = val;
        }
        // The bytes decode with the platform default charset.
        return new String(b);
    }

    /**
     * 将字符串转换为十六进制
     *
     * @param string:原字符串
     * @return
     */
    public static String str2HexStr(String string) {
        //十六进制字符表
        String hexString = "0123456789ABCDEF";
        char[] chars = hexString.toCharArray();
        StringBuilder sb = new StringBuilder("");
        // Encodes with the platform default charset, the same one hexStr2Str decodes with.
        byte[] bs = string.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++) {
            // Masking before shifting keeps negative bytes in range: (byte)0xC3 is -61, -61 & 0xF0
            // is 0xC0, and shifting gives 12, so 'C' is appended.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * Takes the key first, the reverse of aesDecryptString. An empty result cannot tell a failure
     * from an empty plaintext.
     */
    public static String aesDecrypt(String password, String content) {
        try {
            return aesDecryptString(content, password);
        } catch (Exception e) {
            NorreDorHelper.logError("try异常:  " + e.toString());

            return "";
        }
    }
}
