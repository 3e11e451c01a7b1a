// Stand-in for China Telecom's one-click login SDK (cn.com.chinatelecom.account.sdk), which no
// public registry serves; a plain sign-in stand-in. The real SDK asks China Telecom's gateway,
// over the phone's mobile data, for a token for the SIM's number. Here: a pre-login succeeds only
// after init with an app id on a phone whose SIM is China Telecom's (MCC/MNC 46003, 46005,
// 46011) and hands out a fresh access code; the login page stands for the player pressing
// "login" and answers with that code. Answers arrive on the main thread.
package cn.com.chinatelecom.account.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private static final long CODE_LIFETIME_SECONDS = 600;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private String accessCode;
    private long expiredTime;

    private CtAuth() {
    }

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId, String appSecret) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        String answer;
        synchronized (this) {
            if (context == null || TextUtils.isEmpty(appId)) {
                answer = result(-10001, "未初始化", null);
            } else if (!telecomSim()) {
                answer = result(-8001, "未检测到电信卡", null);
            } else {
                accessCode = UUID.randomUUID().toString().replace("-", "");
                expiredTime = System.currentTimeMillis() / 1000 + CODE_LIFETIME_SECONDS;
                answer = result(0, "success", data(accessCode, null, expiredTime));
            }
        }
        deliver(listener, answer);
    }

    /**
     * The activity and config are never used here, so none of the layout or view ids set on
     * AuthPageConfig take effect in this stub. The real SDK builds its login page from them.
     */
    public void openAuthActivity(Activity activity, AuthPageConfig config, ResultListener listener) {
        deliver(listener, login());
    }

    public void openMiniAuthActivity(Activity activity, AuthPageConfig config, ResultListener listener) {
        deliver(listener, login());
    }

    public void finishAuthActivity() {
        Activity page = cn.com.chinatelecom.account.sdk.ui.AuthActivity.a();
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
    }

    public void finishMiniAuthActivity() {
        Activity page = cn.com.chinatelecom.account.sdk.ui.MiniAuthActivity.a();
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
    }

    /** The access code of the last pre-login, used once, while it has not expired. */
    private synchronized String login() {
        if (accessCode == null || System.currentTimeMillis() / 1000 >= expiredTime) {
            accessCode = null;
            return result(80000, "请先预取号", null);
        }
        String code = accessCode;
        accessCode = null;
        String authCode = UUID.randomUUID().toString().replace("-", "");
        return result(0, "success", data(code, authCode, expiredTime));
    }

    private boolean telecomSim() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return false;
        }
        String operator = telephony.getSimOperator();
        return "46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator);
    }

    private void deliver(ResultListener listener, String answer) {
        if (listener != null) {
            mainHandler.post(() -> listener.onResult(answer));
        }
    }

    private static JSONObject data(String accessCode, String authCode, long expiredTime) {
        JSONObject data = new JSONObject();
        try {
            data.put("accessCode", accessCode);
            if (authCode != null) {
                data.put("authCode", authCode);
            }
            data.put("expiredTime", expiredTime);
        } catch (JSONException ignored) {
            // keys and values are never null here
        }
        return data;
    }

    private static String result(int code, String msg, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            json.put("msg", msg);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException ignored) {
            // keys and values are never null here
        }
        return json.toString();
    }
}
