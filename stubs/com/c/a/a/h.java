// Stand-in for the APK channel-block reader library's entry point (obfuscated names as the app
// calls them; library not on Maven Central). Builds of this project carry no channel block, so
// there is nothing to read and the answer is null; callers fall back to their default.
package com.c.a.a;

import android.content.Context;

public class h {

    /**
     * Channel info of the installed APK, or null when it carries none.
     */
    public static c b(Context context) {
        return null;
    }
}
