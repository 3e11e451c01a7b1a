/*
 * Delivers the current login access token to a TokenCallback. When TapAccountProxy reports the
 * account SDK as available, it first requests that SDK's token, refreshed if asked. Only after
 * that request calls back does it read the token from the TapLogin service. Otherwise it reads
 * that token at once.
 */
package com.tapsdk.moment;

import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.reactor.exceptions.FlowException;

public class AccessTokenProvider {


    public void fetchAccessToken(boolean needRefresh, final TokenCallback callback) {

        if (TapAccountProxy.isTapSdkAvailable()) {
            loginThenFetch(needRefresh, callback);
        } else {
            fetchCurrentToken(callback);
        }
    }

    public void loginThenFetch(boolean refresh, final TokenCallback callback) {
        TapAccountProxy.getCurrentTapToken(refresh, new TapAccountProxy.TapCallback() {
            @Override
            public void onResult(final int ret, final String data) {
                // ret and data are not inspected, so the token read runs whatever the account
                // request returned.
                fetchCurrentToken(callback);
            }
        });
    }

    public void fetchCurrentToken(TokenCallback callback) {
        try {
            String result = (String) IscServiceManager.service("TapLogin")
                    .method("currentAccessToken")
                    .call();
            callback.onSuccess(result);
        } catch (IscException e) {
            e.printStackTrace();
            // Any IscException from the service call reaches the caller as code 9999 with the
            // service's message.
            callback.onError(new FlowException(9999, e.getMessage()));
        }
    }
    public interface TokenCallback {
        void onSuccess(String  accessToken);

        void onError(FlowException exception);

    }
}
