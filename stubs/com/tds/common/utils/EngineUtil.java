// Stand-in for TapCommon's EngineUtil: which game engine hosts the SDK.
package com.tds.common.utils;

public final class EngineUtil {

    private EngineUtil() {
    }

    public static boolean isUnity() {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
