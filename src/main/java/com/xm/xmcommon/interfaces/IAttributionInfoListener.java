package com.xm.xmcommon.interfaces;

/**
 * Registered with XMServiceManager to follow changes of the install attribution info.
 */
public interface IAttributionInfoListener {
}
