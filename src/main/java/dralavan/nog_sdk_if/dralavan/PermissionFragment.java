/*
 * Turns a permission request result into a callback. Callbacks wait in a sparse array under a
 * request code. When the platform delivers the result for that code, the matching callback fires
 * only if no entry was denied. The entry is removed once a non-empty result reaches it, so one
 * registration answers one request.
 */
package dralavan.nog_sdk_if.dralavan;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

/*
    作用：请求权限的回调
*/
public class PermissionFragment extends Fragment {


    /**
     * Pending callbacks keyed by request code; a callback must be stored under the same code the
     * permission request uses, or the result finds nothing and is dropped.
     */
    public SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the pending callbacks across configuration changes such as
        // rotation, so a result that arrives later still finds them.
        setRetainInstance(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as delivered for an interrupted request, returns early and leaves
        // the callback registered.
        if (grantResults == null || grantResults.length <= 0)return;

        final PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) return;

        String neverAskPermission = null;
        boolean allGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            switch (grantResults[i]) {
                case PackageManager.PERMISSION_GRANTED:
                    // 权限已被授予
                    break;
                case PackageManager.PERMISSION_DENIED:
                    // 权限已被拒绝
                    if (neverAskPermission == null) {
                        neverAskPermission = permissions[i];
                        allGranted = false;
                    }
                    break;
            }
        }
        if (allGranted){
            callback.onGranted();
             // 所有权限已被授予
        }
        // Removal happens whether or not onGranted ran, so a denied request is not reported a
        // second time.
        callbacks.remove(requestCode);
    }

}
