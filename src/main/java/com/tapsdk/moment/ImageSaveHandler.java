/*
 * Saves an image described by a JSON payload to the device gallery after the user confirms. handle
 * acts only on payloads of type 1 and calls confirmAndSave, which shows a bottom sheet. Picking
 * the first item asks for storage read and write permissions; once both are granted,
 * writeToGallery downloads the value under "data" and announces the file to the gallery. The
 * optional SaveCallback gets false on denial or a failed download, and true after the gallery has
 * been told about the file.
 */
package com.tapsdk.moment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.tapsdk.moment.media.DownloadCallback;
import com.tapsdk.moment.media.MediaDownloader;
import com.tapsdk.moment.view.BottomSheetDialogFragment;
import com.tds.common.permission.PermissionConfig;
import com.tds.common.permission.RequestPermissionCallback;
import com.tds.common.permission.TdsPermission;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class ImageSaveHandler {
    // 1 代表保存图片
    private static final int TYPE_SAVE_IMAGE = 1;

    private JSONObject payload;
    /**
     * May be null; each report checks it first.
     */
    private SaveCallback callback;

    private ImageSaveHandler(JSONObject payload, SaveCallback callback){
        this.payload = payload;
        this.callback = callback;
    }

    public static ImageSaveHandler create(JSONObject payload, SaveCallback saveCallback){
        return new ImageSaveHandler(payload, saveCallback);
    }

    public void handle(final Activity activity){
        if (payload == null) {
            return;
        }
        // optInt gives 0 for a missing type, so such payloads are ignored like any other type.
        int type = payload.optInt("type");
        if (type == TYPE_SAVE_IMAGE) {
            confirmAndSave(activity);
        }
    }

    /**
     * Public, so it can be called without the type check, but the payload must be non-null once
     * the save path runs.
     */
    public void confirmAndSave(final Activity activity){
        BottomSheetDialogFragment.newInstance(new BottomSheetDialogFragment.ItemClickListener() {
            @Override
            public void onItemClick(int pos, String name) {
                // 保存
                if (pos == 0) {
                    // Reached only for the first item; any other position does nothing and never
                    // calls the callback.
                    TdsPermission.with(activity)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .forwardSetting(new PermissionConfig(
                                    MomentUtils.getLocalizedString("access_file_permission"),
                                    MomentUtils.getLocalizedString("save_image_hint"),
                                    MomentUtils.getLocalizedString("to_open")))
                            .request(new RequestPermissionCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            // Denial of either permission fails the save.
                            if (!allGranted) {
                                if (callback != null) {
                                    callback.onSaved(false);
                                }
                                return;
                            }
                            writeToGallery(activity);
                        }
                    });
                }
            }
        }, MomentUtils.getLocalizedString("save_image"))
                .show(activity.getFragmentManager(), BottomSheetDialogFragment.TAG);
    }

    private void writeToGallery(final Activity activity) {
        // The outcome is decided in the download callback, so SaveCallback is called later, not
        // before this method returns.
        MediaDownloader.download(payload.optString("data"), new DownloadCallback() {
            @Override
            public void onDownloaded(boolean success, File file) {
                // A failed download reports false.
                if (activity == null || !success || !file.exists()) {
                    if (callback != null) {
                        callback.onSaved(false);
                    }
                    return;
                }
                // From Android N the file is announced with a media scanner broadcast; older
                // versions first insert it into MediaStore and then broadcast a new picture with
                // the returned content URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    activity.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                }
                if (callback != null) {
                    callback.onSaved(true);
                }
            }
        });
    }

    public interface SaveCallback{

        /**
         * @param success true if the image was saved
         */
        void onSaved(boolean success);
    }
}
