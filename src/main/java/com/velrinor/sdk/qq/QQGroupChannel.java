/*
 * Handles a single action, joinQQGroup. It parses the JSON data with Gson into JoinQQGroupParams,
 * appends the params key to a fixed URI and opens that URI as an activity intent on the UI thread.
 * The callback gets 0 once the activity starts, 10 when the data gives no params, and 401 when no
 * activity can be started.
 */
package com.velrinor.sdk.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.velrinor.sdk.BaseModule;
import com.velrinor.sdk.beans.JoinQQGroupParams;
import com.velrinor.sdk.callback.ResultCallback;

public class QQGroupChannel extends BaseModule {

    public static final String LOG_TAG = "QQSDK";

    public static final String ACTION_JOIN_QQ_GROUP = "joinQQGroup";

    @Override
    public void attach(Context context) {
        super.attach(context);
    }

    @Override
    public boolean canInvoke(String action) {
        // Only the join action is accepted, and any other action string gives false.
        switch (action) {
            case ACTION_JOIN_QQ_GROUP: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void invoke(String action, String data, final ResultCallback callback) {
        switch (action) {
            case ACTION_JOIN_QQ_GROUP: {
                JoinQQGroupParams params = null;
                // A parse exception leaves params null, and that case is answered below with code
                // 10. Gson also returns null for null input, so that case lands there too.
                try {
                    params = new Gson().fromJson(data, JoinQQGroupParams.class);
                } catch (Exception e) {
                    // ignore
                }
                if (params != null) {
                    final JoinQQGroupParams validParams = params;
                    // runOnUiThread runs the join on the UI thread, so the callback is answered on
                    // the UI thread, not necessarily on the caller's thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            joinGroup(validParams.key, callback);
                        }
                    });
                } else {
                    Log.e(QQGroupChannel.LOG_TAG, "joinQQGroup, invalid params");
                    callback.onResult(10, null);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The intent carries only data, with no explicit action or component, so whether it resolves
     * depends on an installed app handling this URI scheme. The key is appended as it is, with no
     * encoding, as the last query value of the already encoded embedded URL. An exception from
     * startActivity gives 401. Otherwise 0 is answered as soon as the activity is started, not
     * when the join finishes.
     */
    public void joinGroup(String key, ResultCallback callback) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq" +
                ".com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            activity.startActivity(intent);
            callback.onResult(0, null);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            callback.onResult(401, null);
        }
    }

    @Override
    public String getChannelName() {
        return "qq";
    }
}
