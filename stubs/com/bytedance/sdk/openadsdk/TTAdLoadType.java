// Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, not on Maven Central) load type.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
