// Stand-in for TapCommon's TdsPermission: runtime permission requests through a headless fragment.
package com.tds.common.permission;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the permissions not yet granted and reports granted and denied ones. When a
 * forwardSetting config is set and a permission is denied for good ("don't ask again"), it also
 * shows the tds_common_permission_forward_setting prompt that leads to the app's settings.
 */
public final class TdsPermission {

    private static final String FRAGMENT_TAG = "TdsPermissionFragment";
    private static final int REQUEST_CODE = 0x7d5;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private PermissionConfig forwardConfig;

    private TdsPermission(Activity activity) {
        this.activity = activity;
    }

    public static TdsPermission with(Activity activity) {
        return new TdsPermission(activity);
    }

    public static TdsPermission with(Fragment fragment) {
        return new TdsPermission(fragment.getActivity());
    }

    public TdsPermission permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public TdsPermission forwardSetting(PermissionConfig config) {
        this.forwardConfig = config;
        return this;
    }

    public void request(RequestPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        split(activity, permissions, granted, denied);
        if (denied.isEmpty()) {
            callback.onResult(true, granted, denied);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = this;
        fragment.callback = callback;
        fragment.asked = denied;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static void split(Context context, List<String> names, List<String> granted, List<String> denied) {
        for (String name : names) {
            if (context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                granted.add(name);
            } else {
                denied.add(name);
            }
        }
    }

    private void showForwardSetting() {
        final Dialog dialog = new Dialog(activity, resource("tds_common_permission_dialog", "style"));
        dialog.setContentView(resource("tds_common_permission_forward_setting", "layout"));
        ((TextView) dialog.findViewById(resource("tv_permission_title", "id"))).setText(forwardConfig.title);
        ((TextView) dialog.findViewById(resource("tv_permission_content", "id"))).setText(forwardConfig.message);
        TextView setting = (TextView) dialog.findViewById(resource("tv_permission_setting", "id"));
        setting.setText(forwardConfig.positiveLabel);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
        });
        dialog.findViewById(resource("iv_permission_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private int resource(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public static class PermissionFragment extends Fragment {
        TdsPermission request;
        RequestPermissionCallback callback;
        List<String> asked;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (request == null) {
                // Re-created by the framework without its request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            split(request.activity, request.permissions, granted, denied);
            boolean deniedForGood = false;
            for (String name : denied) {
                deniedForGood |= !request.activity.shouldShowRequestPermissionRationale(name);
            }
            if (deniedForGood && request.forwardConfig != null) {
                request.showForwardSetting();
            }
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
