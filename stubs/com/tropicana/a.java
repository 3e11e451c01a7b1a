// Stand-in for the outside request/response encoding library (com.tropicana) that the game SDK
// uses to wrap request bodies and unwrap server answers. It has no published artifact, so this
// is a small reversible encoding of its own: the UTF-8 text is XORed with a fixed key and
// Base64-encoded. The app calls a(json) and c(body); the stand-in server calls b(value) and
// d(json) to read requests and write answers.
package com.tropicana;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class a {

    /** Name of the single form field that carries an encoded request body. */
    public static final String FIELD = "body";

    private static final byte[] KEY = "tropicana-stand-in".getBytes(StandardCharsets.UTF_8);

    private a() {
    }

    /** Encodes a request's JSON text into the form fields the SDK posts. */
    public static Map<String, String> a(String json) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put(FIELD, encode(json == null ? "" : json));
        return fields;
    }

    /**
     * Decodes the value of the encoded form field back to the JSON text (a '+' that a form decoder
     * turned into a space is read as '+'); throws IllegalArgumentException on other input.
     */
    public static String b(String value) {
        return new String(xor(Base64.getDecoder().decode(value.trim().replace(' ', '+'))), StandardCharsets.UTF_8);
    }

    /**
     * Decodes a server answer to its JSON text. An answer that is not in this encoding (for
     * example plain JSON) is returned unchanged.
     */
    public static String c(String body) {
        if (body == null) {
            return null;
        }
        try {
            return b(body);
        } catch (IllegalArgumentException e) {
            return body;
        }
    }

    /** Encodes an answer's JSON text the way c(String) reads it. */
    public static String d(String json) {
        return encode(json);
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] xor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) (in[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
