/*
 * Keeps a static reference to the live page: onCreate stores it and onDestroy clears it.
 */
package com.eldafen.nog_sdk.autologin.business.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The China Unicom one-click login page. getUniInstance() returns the page while it exists, so
 * the SDK can close it.
 */
public class UnicomLoginAuthActivity extends Activity {
    private static UnicomLoginAuthActivity uniInstance;

    public static Activity getUniInstance() {
        return uniInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uniInstance = this;
    }

    @Override
    protected void onDestroy() {
        // The identity check matters when a second page is created before the first is destroyed:
        // the old page's onDestroy then leaves the newer reference in place.
        if (uniInstance == this) {
            uniInstance = null;
        }
        super.onDestroy();
    }
}
