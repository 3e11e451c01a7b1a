package com.xm.xmcommon.interfaces;

/**
 * Registered with XMServiceManager to supply extra data for the log module's events.
 */
public interface IXMLogDataProvider {
}
