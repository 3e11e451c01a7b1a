/*
 * Declares the calls a host can make into the bootstrap SDK through the bridge service registered
 * as "TapBootstrapService". Each method carries its bridge name in @BridgeMethod, and its other
 * arguments are matched to incoming parameters by their @BridgeParam keys. No method returns a
 * value: results and events go back through a BridgeCallback, which the listener-registration
 * methods hand on for later events.
 */
package com.tapsdk.bootstrap.bridge;

import android.app.Activity;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

@BridgeService("TapBootstrapService")
public interface BootstrapBridge extends IBridgeService {

    /**
     * isRegionCN picks the region type; the implementation maps true to 1 and false to 2.
     */
    @BridgeMethod("init")
    void init(Activity activity, @BridgeParam("clientID")String clientID, @BridgeParam("regionType")boolean isRegionCN);

    @BridgeMethod("initWithConfig")
    void initWithConfig(Activity activity, @BridgeParam("initWithConfig") String config);

    @BridgeMethod("getTestQualification")
    void getTestQualification(BridgeCallback callback);

    @BridgeMethod("registerLoginResultListener")
    void registerLoginResultListener(BridgeCallback callback);

    @BridgeMethod("registerUserStatusChangedListener")
    void registerUserStatusChangedListener(BridgeCallback callback);

    @BridgeMethod("login")
    void login(Activity activity, @BridgeParam("login")int provider, @BridgeParam(value = "permissions", arrayClz = String.class) String[] permissions);

    @BridgeMethod("bind")
    void bind(Activity activity, @BridgeParam("bind")int provider, @BridgeParam(value = "permissions", arrayClz = String.class) String[] permissions);

    @BridgeMethod("getUser")
    void getUser(BridgeCallback callback);

    @BridgeMethod("getUserDetails")
    void getUserDetails(BridgeCallback callback);

    @BridgeMethod("getCurrentToken")
    void getCurrentToken(BridgeCallback callback);

    /**
     * Takes no callback, so the host gets no confirmation that logout finished.
     */
    @BridgeMethod("logout")
    void logout();

    @BridgeMethod("openUserCenter")
    void openUserCenter(Activity activity);

    @BridgeMethod("setPreferredLanguage")
    void setPreferredLanguage(@BridgeParam("preferredLanguage")int language);
}
