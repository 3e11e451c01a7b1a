package com.tapsdk.moment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Useful methods for working with {@link InputStream}s and {@link OutputStream}s.
 *
 */
public class StreamUtil {
    private static final String NULL_STREAM_MESSAGE = "Stream must not be null.";

    /**
     * Copies data from an input stream to output stream using a buffer.
     *
     * @param in  the inputstream to read from.
     * @param out the outputstream to write to.
     * @throws IOException if error occurs.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 16 KB chunks until end of stream. Neither stream is closed or flushed.
        byte[] buffer = new byte[16384];
        int byteCount;
        while ((byteCount = in.read(buffer)) != -1) {
            out.write(buffer, 0, byteCount);
        }
    }

    /**
     * Reads an {@link InputStream} into a String.
     *
     * @param in the inputstream to read from.
     * @return the string that represents the data of the stream.
     * @throws IOException if error occurs.
     */
    public static String readString(InputStream in) throws IOException {
        InputStream bufIn = null;
        Reader reader = null;

        try {
            bufIn = new BufferedInputStream(in);
            reader = new InputStreamReader(bufIn);
            StringBuilder stringBuilder = new StringBuilder();
            char[] buffer = new char[2048];
            int numRead;
            while ((numRead = reader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, numRead);
            }
            return stringBuilder.toString();
        } finally {
            MomentUtils.closeQuietly(bufIn);
            MomentUtils.closeQuietly(reader);
        }
    }
}
