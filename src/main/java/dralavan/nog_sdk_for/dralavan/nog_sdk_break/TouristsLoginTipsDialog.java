/*
 * Shows a guest-account dialog with the account and password passed in its arguments, and on first
 * display tries to save an image of that dialog into the device's Pictures folder.
 * showTouristsTips decides whether to show the dialog at all and sends the bind choice on to
 * BindPhoneDialog through the callback listener; onClick dismisses the dialog and reports which
 * button was pressed. Saving needs storage permissions, which are requested through a shared
 * headless PermissionFragment. Its granted callback posts SaveDevicePicTask, which reads rootView
 * and calls copyToMediaStore back here.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.util.AppHandlerUtil;
import com.eldafen.nog_sdk.util.ClickTools;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.SPUtils;
import com.eldafen.nog_sdk.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import dralavan.nog_sdk_if.dralavan.PermissionCallback;
import dralavan.nog_sdk_if.dralavan.PermissionFragment;

public class TouristsLoginTipsDialog extends BaseDialogFragment implements View.OnClickListener {


    public TextView accountText;
    public TextView pwdText;
    public TextView goBindPhoneText;
    public TextView noBindText;
    public View closeView;
    /**
     * SaveDevicePicTask reads rootView from a background thread, so it must be set in initView
     * before that task is posted.
     */
    public View rootView;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_tourists_login_tips_dialog;
    }

    @Override
    public void initView(View rootLayout, Bundle savedInstanceState) {
        rootView = rootLayout.findViewById(R.id.ls_sdk_login_root);
        closeView = rootLayout.findViewById(R.id.ivTouristsClose);
        closeView.setOnClickListener(this);
        accountText = rootLayout.findViewById(R.id.tvTouristsAccount);
        pwdText = rootLayout.findViewById(R.id.tvTouristsPwd);
        goBindPhoneText = rootLayout.findViewById(R.id.tvTouristsGoBindPhone);
        goBindPhoneText.setOnClickListener(this);
        noBindText = rootLayout.findViewById(R.id.tvTouristsNoBindIntoGame);
        noBindText.setOnClickListener(this);
        // Missing arguments fall back to an empty Bundle, so getString returns null for both keys
        // and both labels end up empty.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        String account = bundle.getString("key_account");
        String pwd = bundle.getString("key_pwd");
        accountText.setText(account);
        pwdText.setText(pwd);
        // Posting to rootView runs the save check from the view's message queue, after the dialog
        // has been set up, instead of inside initView.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The check looks only at the older shared Pictures path; when that image
                    // exists, no permission request and no save happen.
                    File file = new File(Environment.getExternalStorageDirectory(), "Pictures/device.png");
                    if (file.exists()) {
                        //图片已经存在了
                        return;
                    }
                    // After the 20 ms delay on the main handler, getActivity() can be null because
                    // the dialog may already be detached, and in that case nothing is done.
                    AppHandlerUtil.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                if (activity == null) {
                                    new IllegalStateException("get(activity)不能为空");
                                }
                                FragmentManager fm = activity.getFragmentManager();
                                // One PermissionFragment tagged MyPermission is shared per
                                // activity; executePendingTransactions attaches a newly added one
                                // at once, so its getActivity() below is available.
                                PermissionFragment permissionFragment = (PermissionFragment) fm.findFragmentByTag("MyPermission");
                                if (permissionFragment == null) {
                                    permissionFragment = new PermissionFragment();
                                    fm.beginTransaction().add(permissionFragment, "MyPermission").commitAllowingStateLoss();
                                    fm.executePendingTransactions();
                                }
                                String[] permissions = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                };
                                PermissionCallback requestCallback = new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        AppHandlerUtil.getBackgroundHandler().post(new SaveDevicePicTask(TouristsLoginTipsDialog.this));
                                    }
                                };
                                Activity compatActivity = permissionFragment.getActivity();
                                List<String> permissionsList = new ArrayList<>();
                                // Only permissions not yet granted are collected; if both are
                                // already granted, the save task is posted straight away with no
                                // request.
                                for (String permission : permissions) {
                                    if (ActivityCompat.checkSelfPermission(compatActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                                        permissionsList.add(permission);
                                    }
                                }
                                if (permissionsList.size() <= 0) {
                                    //已经授权
                                    requestCallback.onGranted();
                                } else {
                                    //申请权限
                                    String[] permissionsArr = new String[permissionsList.size()];
                                    permissionsList.toArray(permissionsArr);
                                    if (permissionFragment.callbacks == null) {
                                        permissionFragment.callbacks = new SparseArray();
                                    }
                                    int requestCode;
                                    Random rand = new Random();
                                    // 随机生成未被占用的请求码，多次冲突后改用三位数
                                    for (int tries = 0; ; ++tries) {
                                        if (tries >= 10) {
                                            requestCode = rand.nextInt(900) + 100;
                                        } else {
                                            requestCode = rand.nextInt(9000) + 1000;
                                        }
                                        if (permissionFragment.callbacks.indexOfKey(requestCode) < 0) {
                                            break;
                                        }
                                    }
                                    // The callback is stored under its code so PermissionFragment
                                    // can find it when the results arrive; below API 23 no request
                                    // is made, and the stored callback is not called by this code.
                                    permissionFragment.callbacks.put(requestCode, requestCallback);
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        permissionFragment.requestPermissions(permissionsArr, requestCode);
                                    }
                                }
                            }
                        }
                    }, 20);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void listenerBackKey() {
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickTools, using clickTimeFlag, judges to come within 1200 ms of a previous
        // click are ignored.
        if (ClickTools.get().isFastClick(clickTimeFlag, v, 1200)) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.ivTouristsClose) {
            //关闭
            dismissAllowingStateLoss();
        } else if (vId == R.id.tvTouristsGoBindPhone) {
            //去绑定
            dismissAllowingStateLoss();
            // Each action button dismisses the dialog first and then reports its choice; the close
            // icon reports nothing.
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.NOG_GO_BIND_PHONE, null);
            }
        } else if (vId == R.id.tvTouristsNoBindIntoGame) {
            //不绑定，直接进入游戏
            dismissAllowingStateLoss();
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.NOG_NO_BIND_INTO_GAME, null);
            }
        }

    }

    /**
     * Returns without showing anything when the account is already bound to a phone, when less
     * than three days have passed since the last display, or when the account or password is
     * blank.
     */
    public static void showTouristsTips(Activity activity, String account, String pwd) {
        //检测当前账号是否已经绑定手机号
        if (NORREDORManage.getInstance().isBindPhone()) {
            return;
        }
        long lastTime = SPUtils.getInstance().getLong("PWD_NOT_SAVE_TIME", 0);
        // 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, which is three days; with no stored time the
        // default 0 makes the difference large, so the dialog can show.
        if (System.currentTimeMillis() - lastTime < 1000L * 60 * 60 * 24 * 3) {
            //还没到间隔时间，暂时不显示
            return;
        }
        if (Utils.isBlank(account) || Utils.isBlank(pwd)) {
            //账号或密码为空
            return;
        }
        final TouristsLoginTipsDialog touristsLoginTipsDialog = new TouristsLoginTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("key_account", account);
        bundle.putString("key_pwd", pwd);
        touristsLoginTipsDialog.setArguments(bundle);
        touristsLoginTipsDialog.addLsCallbackListener(new NOGValueCallbackListener() {
            @Override
            public void callback(NOGEnumerate result, Object data) {
                // Choosing to bind opens BindPhoneDialog with key_hidden_wx set to true; the
                // no-bind choice does nothing further here.
                if (result == NOGEnumerate.NOG_GO_BIND_PHONE) {
                    //去绑定手机号
                    BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_hidden_wx", true);
                    bindPhoneDialog.setArguments(bundle);
                    bindPhoneDialog.showDialog(activity.getFragmentManager(), "BindPhoneDialog");
                } else if (result == NOGEnumerate.NOG_NO_BIND_INTO_GAME) {
                    //不绑定，直接进入游戏
                }

            }
        });
        touristsLoginTipsDialog.showDialog(activity.getFragmentManager(), "TouristsBindTipsDialog");
        // The timestamp is saved after showDialog, so the three-day interval counts from each
        // display, whichever button the user then presses.
        SPUtils.getInstance().putLong("PWD_NOT_SAVE_TIME", System.currentTimeMillis());
    }

    /**
     * Inserts a new image entry named device through the application's ContentResolver, then
     * copies the stream into it and returns the byte count from FileUtils.copy. RELATIVE_PATH and
     * android.os.FileUtils.copy need Android 10, and SaveDevicePicTask calls this only on SDK Q or
     * above.
     */
    public static long copyToMediaStore(InputStream inputStream) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "device");
        values.put(MediaStore.Images.ImageColumns.TITLE, "title");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH places the entry under the shared Pictures directory, not at a fixed file
        // path.
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri imageUri = NumberOneGameSDK.defaultSDK().getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return FileUtils.copy(inputStream, NumberOneGameSDK.defaultSDK()
                .getApplication().getContentResolver().openOutputStream(imageUri));
    }


}
