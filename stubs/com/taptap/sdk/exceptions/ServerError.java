// Stand-in for the TapTap login SDK's ServerError: a request the login side could not complete, with its code.
package com.taptap.sdk.exceptions;

public class ServerError extends Exception {

    public final int serverCode;

    public ServerError(int serverCode, String message) {
        super(message);
        this.serverCode = serverCode;
    }
}
