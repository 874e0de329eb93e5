/*
 * Encrypts and decrypts byte arrays, and files in place, with AES, using a key from the caller or
 * one generated into the shared static sKey. The file methods read a whole file, transform it in
 * memory and write the result back to the same path, so a file must be decrypted with the same key
 * before its plain bytes are usable again. objectToBytes turns a Serializable object into bytes
 * that can then go through encrypt.
 */
package com.sydato.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class used to encrypt/decrypt in-memory data and files.
 */
public class Crypto {

    /**
     * Null until generateKey runs; all callers share this one key, and calling generateKey again
     * replaces it.
     */
    public static byte[] sKey;

    public static void generateKey() throws NoSuchAlgorithmException {
        KeyGenerator kgen;
        kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");

        // A random 130-bit number is written in base 32 and its bytes are fed back into the
        // generator as extra seed before a 128-bit key is drawn, so sKey ends up 16 bytes long.
        byte[] b = new BigInteger(130, sr).toString(32).getBytes();
        sr.setSeed(b);
        kgen.init(128, sr);

        sKey = kgen.generateKey().getEncoded();
    }

    public static byte[] encrypt(byte[] aesKey, byte[] data) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        // The bare "AES" transformation leaves mode and padding to the provider default, so data
        // encrypted here decrypts only with the same key under the same default.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] aesKey, byte[] encryptedData) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encryptedData);
    }

    public static void encrypt(Context context, byte[] key, String name) {
        encrypt(key, new File(context.getFilesDir(), name));
    }

    /**
     * Encrypts a file/directory
     * @param key AES key to use
     * @param file target file/directory
     */
    public static void encrypt(byte[] key, File file) {
        // Only the direct children of a directory are passed on; the directory entry itself is not
        // written.
        if (file.isDirectory() == true) {
            File[] files = file.listFiles();
            for (File f : files) {
                _encryptFileOrDir(key, f);
            }
        } else {
            _encryptFileOrDir(key, file);
        }
    }

    public static void decrypt(Context context, byte[] key, String name) {
        decrypt(key, new File(context.getFilesDir(), name));
    }

    /**
     * Decrypts a file/directory
     * @param key AES key to use
     * @param file target file/directory
     */
    public static void decrypt(byte[] key, File file) {
        if (file.isDirectory() == true) {
            File[] files = file.listFiles();
            for (File f : files) {
                _decryptFileOrDir(key, f);
            }
        } else {
            _decryptFileOrDir(key, file);
        }
    }

    /**
     * obj and everything it references must be Serializable, or writeObject throws
     * NotSerializableException. toByteArray still works after close because closing a
     * ByteArrayOutputStream has no effect.
     */
    public static byte[] objectToBytes(Object obj) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(obj);
        oos.flush();
        oos.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Any failure is printed and swallowed, so callers cannot tell which files changed; a failure
     * while reading or encrypting happens before the write.
     */
    private static void _encryptFileOrDir(byte[] key, File file) {
        try {
            byte[] data = FileUtil.read(file);
            data = encrypt(key, data);
            FileUtil.write(file, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void _decryptFileOrDir(byte[] key, File file) {
        try {
            byte[] data = FileUtil.read(file);
            data = decrypt(key, data);
            FileUtil.write(file, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
