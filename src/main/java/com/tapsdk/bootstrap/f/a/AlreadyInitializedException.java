package com.tapsdk.bootstrap.f.a;

import com.tapsdk.bootstrap.e.TapException;

/**
 * 不能重复执行初始化
 */
public class AlreadyInitializedException extends TapException {

    public AlreadyInitializedException() {
        // Unlike NotInitializedException, this one lives in the f.a package and uses a hex code.
        super(0x9001, "you shouldn't init twice", "");
    }
}
