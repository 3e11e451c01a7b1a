package com.xm.xmcommon.interfaces;

/**
 * Registered with XMServiceManager to hear the ShuMei device id once it is known.
 */
public interface ISmDeviceIdCallback {
}
