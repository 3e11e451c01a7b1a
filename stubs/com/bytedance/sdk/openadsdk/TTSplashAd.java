// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, not on Maven Central) splash ad; the
// app only holds a field of this type.
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
