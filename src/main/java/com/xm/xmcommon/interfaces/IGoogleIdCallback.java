package com.xm.xmcommon.interfaces;

/**
 * Registered with XMServiceManager to hear the Google advertising id once it is known.
 */
public interface IGoogleIdCallback {
}
