package com.xm.xmcommon.interfaces;

/**
 * Registered with XMServiceManager to hear the install attribution info once it is known.
 */
public interface IAttributionInfoCallback {
}
