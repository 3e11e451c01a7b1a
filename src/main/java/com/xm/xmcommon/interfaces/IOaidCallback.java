package com.xm.xmcommon.interfaces;

/**
 * Registered with XMServiceManager to hear the device's OAID once it is known.
 */
public interface IOaidCallback {
}
