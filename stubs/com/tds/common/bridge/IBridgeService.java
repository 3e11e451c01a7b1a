// Stand-in for TapCommon's engine bridge: marks an interface the engine bridge may call.
package com.tds.common.bridge;

public interface IBridgeService {
}
