// Stand-in for TapCommon's IscException: the checked failure of a cross-component service call.
package com.tds.common.isc;

public class IscException extends Exception {

    public IscException(String message) {
        super(message);
    }

    public IscException(String message, Throwable cause) {
        super(message, cause);
    }
}
