/*
 * Hosts the game and connects SDKManager to the Android lifecycle, forwarding each callback after
 * the engine has handled its own. It also answers runtime permission requests. Each request that
 * needs the system dialog gets a new request code, and its callback waits in permissionCallbacks
 * until onRequestPermissionsResult removes it and answers 0 or 1.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.velrinor.sdk.SDKManager;
import com.velrinor.sdk.callback.ResultCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: builds the SDK modules, forwards the lifecycle and the back key to them,
 * and asks for runtime permissions on their behalf.
 */
public class AppActivity extends Cocos2dxActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Pending callbacks by request code; an entry lives from the request until its result arrives.
     */
    private final SparseArray<ResultCallback> permissionCallbacks = new SparseArray<>();

    /**
     * Starts at 1 and only grows, so two pending requests never share a code.
     */
    private int nextPermissionRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK init runs after super.onCreate, once the engine's own setup is done.
        SDKManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop();
    }

    /**
     * The back key goes to the game (through SDKManager's back-pressed callback), which decides
     * whether to leave.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key alone never finishes the activity.
        SDKManager.getInstance().onExit();
    }

    /**
     * Answers 0 when the permission is (or gets) granted, 1 when it is denied.
     */
    public void requestPermission(String permission, ResultCallback callback) {
        // An already granted permission is answered at once, with no dialog and no stored
        // callback.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(0, null);
            return;
        }
        // The first request that needs the dialog uses code 1 and the next uses 2, so each result
        // finds its own callback.
        int requestCode = nextPermissionRequestCode++;
        permissionCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, new String[] {permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultCallback callback = permissionCallbacks.get(requestCode);
        // A result for a code this activity never handed out, or one already answered, is ignored.
        if (callback == null) {
            return;
        }
        // Removed before the callback runs, so a repeated result for the same code is ignored.
        permissionCallbacks.remove(requestCode);
        // An empty grantResults, which the platform gives when the request is cancelled, counts as
        // denied.
        boolean granted = grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Each request asks for one permission, so the first result decides the answer.
        callback.onResult(granted ? 0 : 1, null);
    }
}
