// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, not on Maven Central) ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
