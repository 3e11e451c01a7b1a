// Stand-in for the XM anti-addiction SDK's real-name callback (outside SDK, no published artifact).
package com.xm.xmantiaddiction.interfaces;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

public interface IRealNameAuthenticationCallback {

    /** The check could not be made. */
    void onError();

    /** The check was made; the message's status tells the outcome. */
    void onSuccess(AntiAddictionMsg antiAddictionMsg);
}
