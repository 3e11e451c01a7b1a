// Stand-in for the APK channel-block reader library's channel info (obfuscated names as the app
// calls them; library not on Maven Central).
package com.c.a.a;

public interface c {

    /**
     * The channel name.
     */
    String a();
}
