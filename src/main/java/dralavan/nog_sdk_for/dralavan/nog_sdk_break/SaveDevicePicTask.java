/*
 * Renders the tips dialog's root view to a bitmap and writes it as a PNG into the app's external
 * cache. It then copies that file into the shared Pictures location, through MediaStore on Android
 * 10 and later or by a direct file copy before that. When the copy reports more than zero bytes,
 * the current uid is recorded under PWD_SAVE_BY_UID in SPUtils. The dialog posts this task to the
 * background handler once storage permissions are granted.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.util.BitmapUtils;
import com.eldafen.nog_sdk.util.FileUtils;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class SaveDevicePicTask implements Runnable {

    public final TouristsLoginTipsDialog owner;

    public SaveDevicePicTask(TouristsLoginTipsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtils.createBitmapFromView(owner.rootView);
        // A missing or recycled bitmap ends the task before any file is touched.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File file = new File(NumberOneGameSDK.defaultSDK().getApplication().getExternalCacheDir(), "yhsdk/device.png");
        FileOutputStream fos = null;
        try {
            // Any earlier cache file is deleted and created again, so each run writes into a fresh
            // file.
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This copy step runs even when writing the cache file failed, because the catch above
        // only logs.
        try {
            long size = 0L;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FileInputStream is = new FileInputStream(file);
                size = TouristsLoginTipsDialog.copyToMediaStore(is);
            } else {
                File saveFile = new File(Environment.getExternalStorageDirectory(), "Pictures/device.png");
                if (!saveFile.getParentFile().exists()) {
                    saveFile.getParentFile().mkdirs();
                }
                size = FileUtils.copyFile(file.getAbsolutePath(), saveFile.getAbsolutePath());
            }
            // Only a positive copied size records the uid; the success log line below is written
            // either way.
            if (size > 0) {
                SPUtils.getInstance().put("PWD_SAVE_BY_UID", NORREDORManage.getInstance().getUid());
            }
            NorreDorHelper.logInfo("====保存图片成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
