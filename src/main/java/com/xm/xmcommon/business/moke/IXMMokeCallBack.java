package com.xm.xmcommon.business.moke;

/**
 * Callback a module registers with XMServiceManager to hear the common module's moke events.
 */
public interface IXMMokeCallBack {
}
