/*
 * Runs one-tap login through the CtAuth SDK. preGetNumber asks the SDK for a pre-login, and
 * handlePreLoginResult parses its JSON reply. login either runs that pre-login first or, when a
 * number is already ready, opens the full or mini authorization page at once. handleLoginResult
 * turns the page's JSON result into success, failure or other-way callbacks on
 * avoidPwdLoginListener. The fields preLoginReady, retrying, miniAuth and activity carry one
 * step's outcome into the next, so activity must be set, as login does, before either page is
 * opened.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_long.nog_sdk_if;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;
import cn.com.chinatelecom.account.sdk.ui.MiniAuthActivity;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;
import com.eldafen.nog_sdk.autologin.bean.source.TOperatorType;
import com.eldafen.nog_sdk.autologin.business.ui.AutoLoginView;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginListener;
import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;

import org.json.JSONObject;

import norredor.internal.core.autologin.impl.OperatorAuth;
import norredor.internal.core.autologin.impl.ThemeConfigHolder;

public class CtAutoLoginHandler implements AutoLoginView.AutoLoginListener,OperatorAuth {
    public ViewGroup rootView;
    public AutoLoginView autoLoginView;//自定义控件
    public AuthConfigHolder authConfig;
    public String loginInfo;

    public PreGetNumberListener preGetNumberListener;
    public AvoidPwdLoginListener avoidPwdLoginListener;
    /**
     * Views of the SDK page that the AutoLoginView callbacks click or check; each callback does
     * nothing while its field is null.
     */
    public LinearLayout loginButton;
    public ImageView cancelView;
    public CheckBox privacyCheckBox;//隐私协议选择控件
    public TextView otherLoginView;


    /**
     * Set true only after a successful pre-login. It is cleared by a failed pre-login and by every
     * login result, and login reads it to skip a second pre-login.
     */
    public boolean preLoginReady = false;
    /**
     * Guards the single automatic retry in handlePreLoginResult.
     */
    public boolean retrying = false;
    /**
     * Chosen in login and read again when a pre-login finishes, to decide which page opens.
     */
    public boolean miniAuth;
    public Activity activity;
    public TextView tipView;

    /**
     * Has no members; handlePreLoginResult treats the held object as CtAuthConfig to record the
     * remaining token lifetime.
     */
    public interface AuthConfigHolder {
    }

    /**
     * With isPreLogin true, the request is a standalone prefetch whose result only reaches
     * preGetNumberListener. With false, it is part of login, so failures also go to
     * avoidPwdLoginListener and success opens the page. The reply is handled in the SDK callback.
     */
    @Override
    public void preGetNumber(final boolean isPreLogin) {
        CtAuth.getInstance().requestPreLogin(null, s -> {
            handlePreLoginResult(isPreLogin, s);
        });
    }

    private void handlePreLoginResult(final boolean isPrelogin, final String result) {
        try {
            JSONObject json = new JSONObject(result);
            int retCode = json.optInt("result");
            String msg = json.optString("msg");
            // A first -10009 triggers one retry with the same flag, and retrying stops a second
            // -10009 from looping. Any other reply resets the flag. Example: -10009 followed by
            // -10009 reports "ct prelogin faild:-10009 >>> msg".
            if (retCode == -10009 && !retrying) {
                retrying = true;
                preGetNumber(isPrelogin);
                return;
            } else {
                retrying = false;
            }
            if (retCode != 0) {
                String cleanResult = "ct prelogin faild:" + retCode + " >>> " + msg;
                String errorCode = retCode + "";
                if (preGetNumberListener != null) {
                    preGetNumberListener.onPreGetNumberError(cleanResult);
                }
                // Only the login path hears about the failure, using the SDK's own code as the
                // error code.
                if (!isPrelogin) {
                    notifyLoginFailed(errorCode, cleanResult);
                }
                preLoginReady = false;
                return;
            }
            JSONObject data = json.optJSONObject("data");
            String token = "";
            if (data != null) {
                token = data.optString("accessCode");
                // 解析 expiredTime（秒级时间戳），计算剩余毫秒数设置到 authConfig
                int expiredTime = data.optInt("expiredTime");
                if (expiredTime > 0) {
                    // The 1000L factor widens the value to long before multiplying, so large
                    // second values cannot overflow an int. Example: 1700000600 becomes
                    // 1700000600000; with a clock of 1700000000000, 600000 ms is stored. A past or
                    // zero expiry leaves the old value unchanged.
                    long expiredTimeMs = expiredTime * 1000L;
                    long remaining = expiredTimeMs - System.currentTimeMillis();
                    if (remaining > 0 && authConfig != null) {
                        ((CtAuthConfig) authConfig).tokenRemainingMillis = remaining;
                    }
                }
            }
            preLoginReady = true;
            if (preGetNumberListener != null) {
                preGetNumberListener.onPreGetNumberSuccess(token);
            }
            // Only the login path opens a page after pre-login; a prefetch just marks the number
            // ready.
            if (!isPrelogin) {
                if (miniAuth) {
                    startMiniAuth();
                } else {
                    startAuth();
                }
            }
        } catch (Exception exception) {
            // An unparsable reply reports code 1002 with the raw reply text and marks the number
            // not ready.
            exception.printStackTrace();
            String cleanResult = "ct prelogin faild:" + result;
            if (preGetNumberListener != null) {
                preGetNumberListener.onPreGetNumberError(cleanResult);
            }
            if (!isPrelogin) {
                String errorCode = "ct prelogin faild:" + result;
                if (avoidPwdLoginListener != null) {
                    avoidPwdLoginListener.onGetLoginTokenFailed(TOperatorType.TYPE_TELECOM,"1002", errorCode);
                }
            }
            preLoginReady = false;
        }
    }

    @Override
    public void login(Activity activity, boolean isMiniAuth) {
        this.activity = activity;
        this.miniAuth = isMiniAuth;
        // A pre-login started here then reports only through avoidPwdLoginListener, not to a
        // listener left from an earlier prefetch.
        preGetNumberListener = null;
        // Reuses a ready pre-login. Otherwise the page opens from handlePreLoginResult once
        // pre-login succeeds.
        if (!preLoginReady) {
            preGetNumber(false);
        } else {
            if (isMiniAuth) {
                startMiniAuth();
            } else {
                startAuth();
            }
        }
    }

    @Override
    public void setPreGetNumberCallback(PreGetNumberListener preGetNumberListener) {
        this.preGetNumberListener = preGetNumberListener;
    }

    /**
     * Without an activity, failure code 1002 is reported instead of opening the page. Every page
     * result goes to handleLoginResult.
     */
    public final void startAuth() {
        if (activity == null) {
            if (avoidPwdLoginListener != null) {
                avoidPwdLoginListener.onGetLoginTokenFailed(TOperatorType.TYPE_TELECOM,"1002", "ct login faild: activity is null");
            }
            return;
        }
        CtAuth.getInstance().openAuthActivity(activity, buildAuthPageConfig(), s -> {
            handleLoginResult(s);
        });
    }

    /**
     * Same as startAuth, but opens the mini page with buildMiniAuthPageConfig.
     */
    public final void startMiniAuth() {
        if (activity == null) {
            if (avoidPwdLoginListener != null) {
                avoidPwdLoginListener.onGetLoginTokenFailed(TOperatorType.TYPE_TELECOM,"1002", "ct login faild: activity is null");
            }
            return;
        }
        CtAuth.getInstance().openMiniAuthActivity(activity, buildMiniAuthPageConfig(), s -> {
            handleLoginResult(s);
        });
    }

    public final void notifyLoginFailed(String errorCode, String errorDesc) {
        if (avoidPwdLoginListener != null) {
            avoidPwdLoginListener.onGetLoginTokenFailed(TOperatorType.TYPE_TELECOM,errorCode, errorDesc);
        }
    }

    /**
     * The theme's login-button listener gets onClickEnd before parsing, on every outcome.
     * preLoginReady is cleared so the next login runs a fresh pre-login.
     */
    public final void handleLoginResult(final String result) {
        AuthLoginThemeConfig config = ThemeConfigHolder.getInstance().themeConfig;
        if (config != null && config.getLoginBtnListener() != null) {
            config.getLoginBtnListener().onClickEnd();
        }
        preLoginReady = false;
        try {
            JSONObject json = new JSONObject(result);
            int retCode = json.optInt("result");
            // 0 is success and 80201 switches to another login way. Other codes are failures, with
            // 80200 reported as "1001". Example: 80200 gives code "1001" and "ct login faild:80200
            // >>> " plus the raw reply.
            if (retCode != 0 && retCode != 80201) {
                String errorCode = retCode + "";
                if (retCode == 80200) {
                    errorCode = "1001";
                }
                String errorDesc = "ct login faild:" + retCode + " >>> " + result;
                notifyLoginFailed(errorCode, errorDesc);
                return;
            }
            if (retCode == 80201) {
                if (avoidPwdLoginListener != null) {
                    avoidPwdLoginListener.onOtherWayLogin();
                }
                return;
            }
            JSONObject data = json.optJSONObject("data");
            // A 0 result without data is reported as failure code "0".
            if (data == null) {
                notifyLoginFailed(retCode + "", "ct login faild: data is null");
                return;
            }
            String accessToken = data.optString("accessCode");
            String token = data.optString("authCode");
            if (avoidPwdLoginListener != null) {
                avoidPwdLoginListener.onGetLoginTokenSuccess(TOperatorType.TYPE_TELECOM,accessToken, token);
            }
        } catch (Exception exception) {
            // Unparsable page results are reported as code 1002 with the raw text.
            exception.printStackTrace();
            String errorDesc = "ct login faild:" + result;
            if (avoidPwdLoginListener != null) {
                avoidPwdLoginListener.onGetLoginTokenFailed(TOperatorType.TYPE_TELECOM,"1002", errorDesc);
            }
        }
    }
    /**
     * 获取预登录状态
     */
    @Override
    public boolean isNumberReady() {
        return preLoginReady;
    }

    @Override
    public boolean isAuthPageShowing() {
        // The page counts as showing while either activity returned by these two calls exists and
        // is not finishing.
        Activity authActivity = AuthActivity.a();
        Activity miniAuthActivity = MiniAuthActivity.a();
        return (authActivity != null && !authActivity.isFinishing())
            || (miniAuthActivity != null && !miniAuthActivity.isFinishing());
    }

    /**
     * The cancel, login and other-login callbacks relay to the SDK page by simulating a click on
     * the matching view.
     */
    @Override
    public void onCancelLogin() {
        if (cancelView != null) {
            cancelView.performClick();
        }
    }

    @Override
    public void onLogin() {
        if (loginButton != null) {
            loginButton.performClick();
        }
    }

    @Override
    public void onOtherLogin() {
        if (otherLoginView != null) {
            otherLoginView.performClick();
        }
    }

    @Override
    public void onPrivacyCheckChanged(boolean isCheckTips) {
        if (privacyCheckBox != null) {
            privacyCheckBox.setChecked(isCheckTips);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        if (avoidPwdLoginListener != null) {
            avoidPwdLoginListener.onViewClicked(viewId);
        }
    }

    /**
     * Wired like buildAuthPageConfig, except the brand-view and privacy-checkbox slots get 0 and
     * no privacy dialog is configured. The page is styled through setMiniAuthActivityStyle with
     * centered gravity.
     */
    public static AuthPageConfig buildMiniAuthPageConfig() {
        return new AuthPageConfig.Builder()
            .setAuthActivityLayoutId(R.layout.nog_sdk_ct_account_mini_auth_activity_dynamic)
            .setAuthActivityViewIds(
                R.id.ct_account_nav_goback,
                R.id.ct_account_desensphone,
                0,
                R.id.ct_account_login_btn,
                R.id.ct_account_login_loading,
                R.id.ct_account_login_text,
                R.id.ct_account_other_login_way,
                0,
                R.id.ct_auth_privacy_text_dynamic
            )
            .setMiniAuthActivityStyle(0, 0, Gravity.CENTER)
            .setWebviewActivityLayoutId(R.layout.nog_sdk_ct_account_privacy_webview_activity)
            .setWebviewActivityViewIds(
                R.id.ct_account_webview_goback,
                R.id.ct_account_progressbar_gradient,
                R.id.ct_account_webview
            )
            .build();
    }


    /**
     * View ids are passed by position, so their order must match the Builder's parameters. The
     * privacy dialog and the privacy web page each get their own layout and ids.
     */
    public static AuthPageConfig buildAuthPageConfig(){
           return new AuthPageConfig.Builder()
                .setAuthActivityLayoutId(R.layout.nog_sdk_ct_account_auth_activity_dynamic)
                .setAuthActivityViewIds(
                        R.id.ct_account_nav_goback,
                        R.id.ct_account_desensphone,
                        R.id.ct_account_brand_view,
                        R.id.ct_account_login_btn,
                        R.id.ct_account_login_loading,
                        R.id.ct_account_login_text,
                        R.id.ct_account_other_login_way,
                        R.id.ct_auth_privacy_checkbox,
                        R.id.ct_auth_privacy_text_dynamic
                )
                .setPrivacyDialogLayoutId(R.layout.nog_sdk_ct_account_privacy_dialog_dynamic)
                .setPrivacyDialogViewIds(
                        R.id.ct_account_dialog_privacy_dynamic,
                        R.id.ct_account_dialog_cancel,
                        R.id.ct_account_dialog_confirm
                )
                .setWebviewActivityLayoutId(R.layout.nog_sdk_ct_account_privacy_webview_activity)
                .setWebviewActivityViewIds(
                        R.id.ct_account_webview_goback,
                        R.id.ct_account_progressbar_gradient,
                        R.id.ct_account_webview
                )
                .build();

    }

}
