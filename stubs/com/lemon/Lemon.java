// Stand-in for the Lemon native parameter-encryption library (com.lemon), which no public
// registry serves. The real library encrypts with a native key; this stand-in encodes the UTF-8
// text as URL-safe Base64 so the value can travel in an HTTP header.
package com.lemon;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Lemon {

    private Lemon() {
    }

    public static String ep(String param) {
        if (param == null) {
            return null;
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(param.getBytes(StandardCharsets.UTF_8));
    }
}
