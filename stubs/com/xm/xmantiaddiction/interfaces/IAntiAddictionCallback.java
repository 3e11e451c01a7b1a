// Stand-in for the XM anti-addiction SDK's session callback (outside SDK, no published artifact).
package com.xm.xmantiaddiction.interfaces;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

public interface IAntiAddictionCallback {

    /** The user's anti-addiction state at login and each time it changes. */
    void onAntiAddictionMsg(AntiAddictionMsg msg);
}
