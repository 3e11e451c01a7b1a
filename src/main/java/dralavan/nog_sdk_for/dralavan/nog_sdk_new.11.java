package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import java.io.File;
import java.util.ArrayList;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_return;

public class nog_sdk_new extends NumberOneGameSDK {
    public Application dralavan_4;
    public ArrayList<NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg>> nog_sdk_for_3;
    public VerifyRemindDialog nog_sdk_case = null;
    public nog_sdk_return nog_sdk_long = null;

    public final void dralavan(AntiAddictionMsg antiAddictionMsg, Activity activity) {
        // The dialog and its listener are built only once, so the message and activity captured on
        // the first call stay in use for later calls. Later calls only show the same dialog again.
        if (this.nog_sdk_case == null) {
            this.nog_sdk_case = new VerifyRemindDialog();
            this.nog_sdk_case.dralavan_4 = "根据国家相关政策法规,需实名认证后可进行游戏";
            this.nog_sdk_case.nog_sdk_int = VerifyRemindDialog.RemindType.FORCE;
            this.nog_sdk_case.nog_sdk_new = new VerifyRemindDialog.dralavan_2() {
                private void dralavan(AntiAddictionMsg antiAddictionMsg, Activity activity, NOGEnumerate enumerate, AntiAddictionMsg newAntiAddictionMsg) {
                    if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
                        // With no registered listeners the result is dropped and nothing is
                        // notified.
                        if (nog_sdk_for_3 == null || nog_sdk_for_3.size() == 0) {
                            return;
                        }
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : nog_sdk_for_3) {
                            listener.callback(enumerate, "认证成功", newAntiAddictionMsg);
                        }
                    } else if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
                        if (nog_sdk_for_3 == null || nog_sdk_for_3.size() == 0) {
                            return;
                        }
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : nog_sdk_for_3) {
                            listener.callback(enumerate, "实名认证中", newAntiAddictionMsg);
                        }
                    } else if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
                        if (nog_sdk_for_3 == null || nog_sdk_for_3.size() == 0) {
                            return;
                        }
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : nog_sdk_for_3) {
                            listener.callback(enumerate, "未成年", newAntiAddictionMsg);
                        }
                    } else if (enumerate == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS) {
                        // show the reminder dialog again
                        nog_sdk_new.this.dralavan(antiAddictionMsg, activity);
                        // Listeners get the original message here, not the new one, because the
                        // user skipped verification.
                        if (nog_sdk_for_3 == null || nog_sdk_for_3.size() == 0) {
                            return;
                        }
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : nog_sdk_for_3) {
                            listener.callback(enumerate, "暂不认证", antiAddictionMsg);
                        }
                    }
                }

                @Override
                public void nog_sdk_for() {
                    // Only one verification dialog may be on screen at a time, and the same
                    // instance is reused.
                    if (nog_sdk_long != null && nog_sdk_long.isVisible()) {
                        return;
                    }
                    if (nog_sdk_long == null) {
                        nog_sdk_long = new nog_sdk_return();
                    }

                    nog_sdk_long.addLsCallbackListener((NOGValueCallbackListener<AntiAddictionMsg>) (o, m) -> dralavan(antiAddictionMsg, activity, o, m));

                    nog_sdk_long.showDialog(activity.getFragmentManager(), "VerifiedDialog");
                }

                @Override
                public void dralavan() {
                    // Dismissing the reminder counts as "not verified" and reports the message
                    // held since the dialog was built.
                    if (nog_sdk_for_3 == null || nog_sdk_for_3.size() == 0) {
                        return;
                    }
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> o : nog_sdk_for_3) {
                        o.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "暂不认证", antiAddictionMsg);
                    }
                }

                @Override
                public void nog_sdk_if() {
                    nog_sdk_new.dralavan(nog_sdk_new.this, null, antiAddictionMsg);
                }
            };
        }

        this.nog_sdk_case.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
    }

    public final void dralavan(Activity activity, String path, boolean isVerifyInstall) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        // A missing file ends the call silently, with no install and no settings screen.
        if (!file.exists()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// >= O
                boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                // When only verifying, lacking permission returns without sending the user to
                // settings.
                if (isVerifyInstall && !hasInstallPermission) {// 校验安装权限并且没有安装权限
                    return;
                }
                if (!hasInstallPermission) {// 未获得安装权限,开启授权界面请求
                    Uri packageURI = Uri.parse("package:" + NOGUtils.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    // The install is not retried here. The caller must handle request code 9999
                    // and call again once permission is granted.
                    activity.startActivityForResult(intent, 9999);
                    return;
                }

            }

            // From Android 7.0, passing a file URI to another app throws, so a content URI is
            // used. The authority must match the provider declared in the manifest.
            Uri contentUri = FileProvider.getUriForFile(activity, NOGUtils.getPackageName() + ".fileProvider", file);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without this grant the installer cannot read the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(install);
    }
}
