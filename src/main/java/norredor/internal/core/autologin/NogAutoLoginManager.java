/*
 * Drives one-tap, password-free login through carrier authorization SDKs, sharing one AuthSession
 * held by a lazily created AuthEnvironment on a singleton manager. init stores the application
 * context in the session and registers an AuthConfigListener with AuthTaskManager. It then either
 * dispatches the loaded config result or starts a single ConfigLoadTask, and finally initializes
 * SdkInitializer with a SessionListener. preGetNumber, login and checkStatus read
 * session.initialized and choose an OperatorAuth through getOperatorAuth(null); a null result is
 * reported as an unknown carrier. finishAuthActivities closes the authorization screens of each
 * carrier whose CMCC, Unicom or Telecom state is present in the session.
 */
package norredor.internal.core.autologin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.sdk.CtAuth;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.eldafen.nog_sdk.autologin.bean.AuthLoginThemeConfig;
import com.eldafen.nog_sdk.autologin.business.callback.OnAutoLoginConfigListener;
import com.eldafen.nog_sdk.autologin.business.ui.UnicomLoginAuthActivity;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginInitListener;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginListener;
import com.eldafen.nog_sdk.autologin.listener.AvoidPwdLoginStatusCallBack;
import com.eldafen.nog_sdk.autologin.listener.PreGetNumberListener;

import java.util.concurrent.ConcurrentHashMap;

import norredor.internal.core.SdkInitializer;
import norredor.internal.core.autologin.impl.PreGetNumberCallback;
import norredor.internal.core.autologin.impl.OperatorAuth;
import norredor.internal.core.autologin.impl.CmccState;
import norredor.internal.core.autologin.impl.AuthEnvironment;
import norredor.internal.core.autologin.impl.ThemeConfigHolder;
import norredor.internal.core.autologin.impl.AuthTaskManager;
import norredor.internal.core.autologin.impl.AuthConfigListener;
import norredor.internal.core.autologin.impl.SessionListener;
import norredor.internal.core.autologin.impl.PreGetNumberHelper;
import norredor.internal.core.autologin.impl.AuthSession;
import norredor.internal.core.autologin.impl.ConfigLoadTask;

/**
 * NOGSDK管理类
 */
public class NogAutoLoginManager {
    /**
     * Shared instance created by getInstance; the second null check inside the class lock keeps
     * two threads that both saw null from each creating a manager.
     */
    public static NogAutoLoginManager instance;
    public AuthEnvironment environment;
    public boolean debugEnabled = false;

    public static NogAutoLoginManager getInstance() {
        if (instance == null) {
            synchronized (NogAutoLoginManager.class) {
                if (instance == null) {
                    instance = new NogAutoLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化环境
     */
    public void init(Context context, boolean debugEnabled, AvoidPwdLoginInitListener initListener) {
        // Only the application context is kept, so the long-lived session does not hold on to a
        // caller's Activity.
        if (context != null) {
            context = context.getApplicationContext();
        }
        // The debug flag is stored before any check, so it changes even when init then reports an
        // error.
        this.debugEnabled = debugEnabled;
        AuthEnvironment environment = getEnvironment();
        if (context == null) {
            if (initListener != null) {
                initListener.onInitError("初始化失败");
            }
        } else {
            AuthSession session = environment.getSession();
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                if (initListener != null) {
                    initListener.onInitError("初始化失败");
                }
            } else if (session.initialized.get()) {
                if (initListener != null) {
                    initListener.onInitSuccess();
                }
            } else {
                session.context = applicationContext;
                AuthTaskManager taskManager = AuthTaskManager.getInstance();
                // This listener receives the config load result for this session and reports the
                // outcome to initListener.
                OnAutoLoginConfigListener configListener = new AuthConfigListener(session, initListener);
                if (taskManager.listeners == null) {
                    taskManager.listeners = new ConcurrentHashMap<>();
                }
                // An empty key means the listener cannot be registered, so it gets onError at once
                // and no config load is started.
                String key = AuthTaskManager.keyOf(configListener);
                if (TextUtils.isEmpty(key)) {
                    configListener.onError();
                } else {
                    taskManager.listeners.put(key, configListener);
                    // 已加载则直接分发结果，否则只发起一次加载
                    if (taskManager.loaded.get()) {
                        taskManager.handle(taskManager.result);
                    } else if (!taskManager.loading.get()) {
                        taskManager.handle(new ConfigLoadTask(taskManager));
                        // The loading flag is set after the task is handed over, so later init
                        // calls only register their listener and wait for the shared result.
                        taskManager.loading.set(true);
                    }
                }
                // SDK initialization runs whether or not the listener key was empty.
                SdkInitializer.getInstance().initialize(session.context, new SessionListener(session));
            }
        }
    }

    /**
     * 获取环境
     *
     * @return environment
     */
    public final AuthEnvironment getEnvironment() {
        if (environment == null) {
            environment = new AuthEnvironment();
        }
        return environment;
    }

    /**
     * UI配置
     *
     * @param authLoginThemeConfig 主题
     */
    public void setThemeConfig(AuthLoginThemeConfig authLoginThemeConfig) {
        getEnvironment().getSession();
        // The theme goes to the ThemeConfigHolder singleton, not to the session, and no
        // initialized check is made, so it can be set before init.
        ThemeConfigHolder.getInstance().themeConfig = authLoginThemeConfig;
    }

    /**
     * @param preGetNumberListener listener
     */
    public void preGetNumber(PreGetNumberListener preGetNumberListener) {
        AuthSession session = getEnvironment().getSession();
        // Before init completes, the listener receives "初始化失败"; with a null listener the call does
        // nothing.
        if (!session.initialized.get()) {
            if (preGetNumberListener != null) {
                preGetNumberListener.onPreGetNumberError("初始化失败");
            }
        } else {
            OperatorAuth operatorAuth = session.getOperatorAuth(null);
            if (operatorAuth == null) {
                if (preGetNumberListener != null) {
                    preGetNumberListener.onPreGetNumberError("未知运营商类型");
                }
            } else {
                // The helper is built once per session from the three carrier configs and reused
                // by later calls.
                if (session.preGetNumberHelper == null) {
                    session.preGetNumberHelper = new PreGetNumberHelper(session.cmccConfig, session.unicomConfig,
                            session.telecomConfig);
                }
                // The callback is attached before the request starts, so the result of this
                // request reaches this listener.
                operatorAuth.setPreGetNumberCallback(new PreGetNumberCallback(session, operatorAuth, preGetNumberListener));
                operatorAuth.preGetNumber(true);
            }
        }
    }

    /**
     * 一键登录
     *
     * @param activity      activity
     * @param isFinsh       是否finish
     * @param loginListener listener
     */
    public void login(Activity activity, boolean isFinsh, AvoidPwdLoginListener loginListener) {
        AuthSession session = getEnvironment().getSession();
        // 只处理第一次登录请求
        if (!session.loginStarted) {
            // The flag is set before the checks, so even a request that fails with an error blocks
            // later login calls on the same session.
            session.loginStarted = true;
            session.loginListener = loginListener;
            if (!session.initialized.get()) {
                // Code "1002" is used both for a missing init and for an unknown carrier type, so
                // only the message tells them apart.
                session.notifyError(session.getOperatorType(), "1002", "初始化失败");
            } else {
                OperatorAuth operatorAuth = session.getOperatorAuth(null);
                if (operatorAuth == null) {
                    session.notifyError(session.getOperatorType(), "1002", "未知运营商类型");
                } else {
                    operatorAuth.login(activity, isFinsh);
                }
            }
        }
    }

    /**
     * 关闭授权页面
     */
    public void finishAuthActivities() {
        AuthSession session = getEnvironment().getSession();
        CmccState cmccState = session.cmccState;
        if (cmccState != null) {
            // The CMCC screen is closed only when both the state and its AuthnHelper exist.
            AuthnHelper authnHelper = cmccState.authnHelper;
            if (authnHelper != null) {
                authnHelper.quitAuthActivity();
            }
        }
        if (session.unicomState != null) {
            // The Unicom screen is found through the activity's static instance and is finished
            // only if it exists and is not already finishing.
            Activity uniInstance = UnicomLoginAuthActivity.getUniInstance();
            if (uniInstance != null && !uniInstance.isFinishing()) {
                uniInstance.finish();
            }
        }
        if (session.telecomState != null) {
            // Both the full and the mini Telecom authorization screens are closed; an exception
            // from CtAuth is printed instead of reaching the caller.
            try {
                CtAuth.getInstance().finishAuthActivity();
                CtAuth.getInstance().finishMiniAuthActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测当前状态但是否可进行免输入登录
     *
     * @param avoidPwdLoginStatusCallBack
     */
    public void checkStatus(AvoidPwdLoginStatusCallBack avoidPwdLoginStatusCallBack) {
        AuthSession session = getEnvironment().getSession();
        // With a null callback nothing is checked or reported.
        if (avoidPwdLoginStatusCallBack != null) {
            boolean initialized = session.initialized.get();
            OperatorAuth operatorAuth = session.getOperatorAuth(null);
            // The second flag is true only when a carrier auth exists and its number is ready; the
            // operator type is reported even when not initialized.
            avoidPwdLoginStatusCallBack.callBack(initialized, operatorAuth != null && operatorAuth.isNumberReady(),
                    session.getOperatorType());
        }
    }
}
