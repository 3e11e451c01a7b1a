/*
 * A TapException for use of the SDK before initialization, with the same text as both internal
 * message and user-facing description.
 */
package com.tapsdk.bootstrap.f.a;

import com.tapsdk.bootstrap.constants.Constants;
import com.tapsdk.bootstrap.e.TapException;

/**
 * TapSdk 未初始化
 */
public class SdkNotInitializedException extends TapException {
    public SdkNotInitializedException() {
        super(Constants.ErrorCodes.ERROR_SDK_NOT_INITIALIZED, "TapSdk not initialized yet", "TapSdk not initialized yet");
    }
}
