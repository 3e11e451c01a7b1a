// Stand-in for TapCommon's engine bridge: answers of a bridge method, as JSON text.
package com.tds.common.bridge;

public interface BridgeCallback {

    void onResult(String result);
}
