/*
 * Streams bytes from one file to another, or between any two streams, in 8 KiB chunks and reports
 * how many bytes were moved.
 */
package com.eldafen.nog_sdk.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copying.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the file at srcPath to destPath, replacing it, and returns the number of bytes
     * copied.
     */
    public static long copyFile(String srcPath, String destPath) throws IOException {
        // FileOutputStream truncates an existing destination before the copy begins.
        return copy(new FileInputStream(srcPath), new FileOutputStream(destPath));
    }

    /**
     * Copies everything from in to out and closes both streams, also on failure. Returns the
     * number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        // The streams are closed in reverse order, output first, and they are closed even when a
        // read or write throws.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                // total is a long, so files over 2 GiB are counted correctly.
                total += read;
            }
            output.flush();
            return total;
        }
    }
}
