// Stand-in for TapCommon's TapAccountProvider: how other Tap components read the current account.
package com.tds.common.entities;

import com.tds.common.reactor.Observable;

import java.util.Map;

public interface TapAccountProvider {

    AccessToken getAccessToken();

    Observable<Map<String, String>> getUserInfo();
}
