// Stand-in for TapCommon's RequestPermissionCallback.
package com.tds.common.permission;

import java.util.List;

public interface RequestPermissionCallback {

    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
