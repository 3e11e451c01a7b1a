/*
 * Computes a file's MD5 by streaming the file in 8 KiB chunks, so memory use does not grow with
 * file size.
 */
package com.eldafen.nog_sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of files.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * MD5 of the file's bytes as 32 lowercase hex digits.
     */
    public static String encryptMD5File2String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The missing-algorithm case is wrapped in IOException, so callers handle one checked
            // exception type.
            throw new IOException(e);
        }
        // try-with-resources closes the stream whether reading ends normally or throws.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return NOGUtils.toHex(digest.digest());
    }
}
