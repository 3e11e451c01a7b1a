/*
 * Adapts bridge calls to SdkFacade and turns each SDK result into a JSON string for the
 * BridgeCallback. Most replies come from buildResponse, which puts the payload under "wrapper" and
 * a status number under a key naming the operation, so one callback can tell replies apart by key.
 * The numbers overlap across operations (1 means cancel, fail or show), so a caller must read each
 * number together with its key. getCurrentToken and getTestQualification reply in their own
 * formats.
 */
package com.tapsdk.bootstrap.bridge;

import android.app.Activity;

import com.tapsdk.bootstrap.SdkFacade;
import com.tapsdk.bootstrap.ResultCallback;
import com.tapsdk.bootstrap.account.AccountListener;
import com.tapsdk.bootstrap.account.UserCenterListener;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tapsdk.bootstrap.e.TapException;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.utils.BridgeJsonHelper;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BootstrapBridgeImpl implements BootstrapBridge {

    /**
     * Status numbers for the login listener, sent under loginCallbackCode.
     */
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_CANCEL = 1;
    private static final int RESULT_ERROR = 2;

    /**
     * Status numbers for the profile and detail fetches, each sent under its own key.
     */
    private static final int CODE_OK = 0;

    private static final int CODE_FAIL = 1;
    /**
     * User center visibility numbers, sent under userStatusCallbackCode.
     */
    private static final int STATUS_SHOW = 1;
    private static final int STATUS_HIDE = 2;

    private static final String LOGIN_CALLBACK_CODE = "loginCallbackCode";
    private static final String USER_STATUS_CALLBACK_CODE = "userStatusCallbackCode";
    private static final String GET_USER_INFO_CODE = "getUserInfoCode";
    private static final String GET_USER_DETAIL_INFO_CODE = "getUserDetailInfoCode";

    @Override
    public void init(Activity activity, String clientID, boolean isRegionCN) {

        Logger.getCommonLogger().i("TDS SDK init");

        // Region type 1 is used for mainland China and 2 otherwise; this path sets no client
        // secret and no TapDB settings.
        TapConfig tapConfig = new TapConfig.Builder()
                .withAppContext(activity)
                .withClientId(clientID)
                .withRegionType(isRegionCN ? 1 : 2)
                .build();

        SdkFacade.init(activity, tapConfig);

    }

    @Override
    public void initWithConfig(Activity activity, String config) {

        // the config holds the client secret, so it is not written to the log
        Logger.getCommonLogger().i("TDS SDK init config");

        // Expects the keys clientID, clientSecret and isCN plus an optional dbConfig object;
        // org.json optString gives "" for a missing key. Example: {"clientID":"abc","isCN":true}
        // builds region 1 with secret "" and TapDB enabled with a null channel and version.
        try {
            JSONObject configObject = new JSONObject(config);
            JSONObject tapdbConfig = configObject.optJSONObject("dbConfig");
            String channel = tapdbConfig != null ? tapdbConfig.optString("channel") : null;
            String gameVersion = tapdbConfig != null ? tapdbConfig.optString("gameVersion") : null;
            // Without dbConfig TapDB stays enabled; with it, enable defaults to true unless the
            // object sets it.
            boolean enable = tapdbConfig == null || tapdbConfig.optBoolean("enable", true);
            TapDBConfig tapDBConfig = new TapDBConfig();
            tapDBConfig.setEnable(enable);
            tapDBConfig.setChannel(channel);
            tapDBConfig.setGameVersion(gameVersion);

            TapConfig tapConfig = new TapConfig.Builder()
                    .withAppContext(activity)
                    .withClientId(configObject.optString("clientID"))
                    .withClientSecret(configObject.optString("clientSecret"))
                    .withRegionType(configObject.optBoolean("isCN") ? 1 : 2)
                    .withTapDBConfig(tapDBConfig)
                    .build();

            SdkFacade.init(activity, tapConfig);
        } catch (JSONException e) {
            // Malformed JSON is only printed, and SdkFacade.init is not called at all.
            e.printStackTrace();
        }
    }

    @Override
    public void getTestQualification(final BridgeCallback callback) {
        Logger.getCommonLogger().i("TapBootstrap getUserTestQualification");
        // Filled by whichever branch runs; the reply is {"userTestQualification":1,"error":""} for
        // a true result, and 0 with the error JSON on failure.
        final Map<String, Object> result = new HashMap<>(2);
        SdkFacade.checkTestQualification(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                result.put("userTestQualification", value ? 1 : 0);
                result.put("error", "");
                callback.onResult(BridgeJsonHelper.object2JsonString(result));
            }

            @Override
            public void onFailure(TapException e) {
                result.put("userTestQualification", 0);
                result.put("error", e.toJson());
                callback.onResult(BridgeJsonHelper.object2JsonString(result));
            }
        });
    }

    @Override
    public void registerLoginResultListener(final BridgeCallback callback) {

        Logger.getCommonLogger().i("TDS SDK registerTDSSDKLoginResultCallback");
        SdkFacade.addAuthListener(new AccountListener() {
            @Override
            public void onSuccess(AccessToken result) {
                // The reply looks like {"wrapper":"<token JSON>","loginCallbackCode":0}.
                callback.onResult(buildResponse(result.toJSON(), RESULT_SUCCESS, LOGIN_CALLBACK_CODE));
            }

            @Override
            public void onError(TapException e) {
                callback.onResult(buildResponse(e == null ? "" : e.toJson(), RESULT_ERROR, LOGIN_CALLBACK_CODE));
            }

            @Override
            public void onCancel() {
                // A cancelled login reaches callers as code 1, RESULT_CANCEL.
                callback.onResult(buildResponse("", RESULT_CANCEL, LOGIN_CALLBACK_CODE));
            }
        });
    }

    @Override
    public void registerUserStatusChangedListener(final BridgeCallback callback) {


        Logger.getCommonLogger().i("TDS SDK registerTDSSDKUserStatusCallback");

        // Both events use the same key, 1 for show and 2 for hide, with the error JSON or "" as
        // the wrapper.
        SdkFacade.setUserCenterListener(new UserCenterListener() {
            @Override
            public void onShow(TapException e) {
                callback.onResult(buildResponse((e == null ? "" : e.toJson()), STATUS_SHOW, USER_STATUS_CALLBACK_CODE));
            }

            @Override
            public void onHide(TapException e) {
                callback.onResult(buildResponse((e == null ? "" : e.toJson()), STATUS_HIDE, USER_STATUS_CALLBACK_CODE));
            }
        });

    }

    @Override
    public void login(Activity activity, int provider, String[] permissions) {

        Logger.getCommonLogger().i("TDS SDK loginByTapTap");

        SdkFacade.login(activity, provider, permissions);
    }

    @Override
    public void bind(Activity activity, int provider, String[] permissions) {
        Logger.getCommonLogger().i("TDS SDK bindWithTapTap");
    }

    @Override
    public void getUser(final BridgeCallback callback) {

        Logger.getCommonLogger().i("TDS SDK getUserInfo");

        SdkFacade.fetchProfile(new ResultCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                // The reply is the profile JSON under wrapper with getUserInfoCode 0, or the error
                // JSON (or "" for a null error) with 1.
                callback.onResult(buildResponse(userProfile.toJson(), CODE_OK, GET_USER_INFO_CODE));
            }

            @Override
            public void onFailure(TapException e) {
                callback.onResult(buildResponse((e == null ? "" : e.toJson()), CODE_FAIL, GET_USER_INFO_CODE));
            }

        });
    }

    @Override
    public void getUserDetails(final BridgeCallback callback) {

        Logger.getCommonLogger().i("TDS SDK getUserDetailInfo");

        SdkFacade.fetchUserDetail(new ResultCallback<UserDetail>() {
            @Override
            public void onSuccess(UserDetail userInfo) {
                // Same shape as getUser, but under getUserDetailInfoCode.
                callback.onResult(buildResponse(userInfo.toJson(), CODE_OK, GET_USER_DETAIL_INFO_CODE));
            }

            @Override
            public void onFailure(TapException e) {
                callback.onResult(buildResponse(e.toJson(), CODE_FAIL, GET_USER_DETAIL_INFO_CODE));
            }
        });

    }

    @Override
    public void getCurrentToken(BridgeCallback callback) {

        Logger.getCommonLogger().i("TDS SDK getCurrentToken");

        // Sends the raw token JSON rather than a buildResponse object, and an empty string when
        // there is no token.
        callback.onResult(SdkFacade.getAccessToken() != null ? SdkFacade.getAccessToken().toJSON() : "");
    }

    @Override
    public void logout() {
        Logger.getCommonLogger().i("TDS SDK getCurrentToken");
        SdkFacade.logout();
    }

    @Override
    public void openUserCenter(Activity activity) {
        Logger.getCommonLogger().i( "openUserCenter");
        SdkFacade.showUserCenter(activity);
    }

    @Override
    public void setPreferredLanguage(int language) {
        SdkFacade.setPreferredLanguage(language);
    }

    /**
     * Stores wrapper as a string value, so a JSON payload arrives escaped and must be parsed a
     * second time. Example: buildResponse("{\"a\":1}", 0, "getUserInfoCode") gives
     * {"wrapper":"{\"a\":1}","getUserInfoCode":0}; a null wrapper becomes "".
     */
    private String buildResponse(String wrapper, int code, String codeType) {
        if (wrapper == null) {
            wrapper = "";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("wrapper", wrapper);
            object.put(codeType, code);
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and whatever was added so far is still
            // returned.
            e.printStackTrace();
        }
        return object.toString();
    }
}
