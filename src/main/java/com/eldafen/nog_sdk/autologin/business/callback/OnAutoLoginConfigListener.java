/*
 * Callback for the key lookup: onSuccess hands over the filled AutoLoginConfig, and onError
 * reports failure with no details.
 */
package com.eldafen.nog_sdk.autologin.business.callback;

import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;

/**
 * Result of loading the carriers' one-click login keys.
 */
public interface OnAutoLoginConfigListener {
    void onSuccess(AutoLoginConfig config);

    void onError();
}
