/*
 * The second step of session init, run after the carrier keys are loaded. It fills the
 * AuthSession's three CarrierConfig fields, starts China Telecom's CtAuth when a telecom app id
 * exists, sets the initialized flag and only then tells the init listener. On error it changes
 * nothing on the session.
 */
package norredor.internal.core.autologin.impl;

import android.text.TextUtils;

import cn.com.chinatelecom.account.sdk.CtAuth;

import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;
import com.eldafen.nog_sdk.autologin.business.callback.OnAutoLoginConfigListener;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginInitListener;

/**
 * Finishes a session's init once the carriers' keys are loaded: stores them, starts the carrier
 * clients that have keys and tells the init listener.
 */
public class AuthConfigListener implements OnAutoLoginConfigListener {
    public final AuthSession session;
    public final AvoidPwdLoginInitListener initListener;

    public AuthConfigListener(AuthSession session, AvoidPwdLoginInitListener initListener) {
        this.session = session;
        this.initListener = initListener;
    }

    @Override
    public void onSuccess(AutoLoginConfig config) {
        // China Mobile is the one carrier here built with an app key.
        session.cmccConfig = new CarrierConfig(config.getCmicAppId(), config.getCmicAppSecret(), config.getCmicAppKey());
        // Unicom and Telecom have no app key, so theirs is null.
        session.unicomConfig = new CarrierConfig(config.getUnicomAppId(), config.getUnicomAppSecret(), null);
        // All three configs are built even when their ids are empty, so after a success none of
        // these fields is null.
        session.telecomConfig = new CarrierConfig(config.getCtAppId(), config.getCtAppSecret(), null);
        // CtAuth init uses session.context, so the context must be set on the session before the
        // keys arrive.
        if (!TextUtils.isEmpty(config.getCtAppId())) {
            CtAuth.getInstance().init(session.context, config.getCtAppId(), config.getCtAppSecret());
        }
        // Set only after the configs and CtAuth are in place, so a thread that sees the flag true
        // finds a ready session; on error it stays false.
        session.initialized.set(true);
        if (initListener != null) {
            initListener.onInitSuccess();
        }
    }

    @Override
    public void onError() {
        if (initListener != null) {
            // The session stays uninitialized, and the listener gets a fixed message instead of
            // any detail of the failure.
            initListener.onInitError("初始化失败");
        }
    }
}
