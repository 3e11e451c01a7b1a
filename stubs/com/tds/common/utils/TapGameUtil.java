// Stand-in for TapCommon's TapGameUtil: opens the game's page in the TapTap client app, when installed.
package com.tds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class TapGameUtil {

    private static final String TAPTAP_PACKAGE = "com.taptap";

    private TapGameUtil() {
    }

    public static boolean isTapTapInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean updateGameInTapTap(Activity activity, String appId) {
        return openInTapTap(activity, "taptap://taptap.com/app?app_id=" + Uri.encode(appId) + "&source=outer|update");
    }

    public static boolean openReviewInTapTap(Activity activity, String appId) {
        return openInTapTap(activity, "taptap://taptap.com/app?app_id=" + Uri.encode(appId) + "&source=outer|review");
    }

    /** False when TapTap is absent or cannot open the page. */
    private static boolean openInTapTap(Activity activity, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(TAPTAP_PACKAGE);
        if (!isTapTapInstalled(activity) || intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
