// Stand-in for TapCommon's ServerException: a Tap API call the server refused.
package com.tds.common.net.exception;

public class ServerException extends RuntimeException {

    /** The server's error description. */
    public final String message;

    public ServerException(String message) {
        super(message);
        this.message = message;
    }
}
