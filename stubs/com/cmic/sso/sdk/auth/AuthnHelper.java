// Stand-in for China Mobile's one-click login SDK (com.cmic.sso), which no public registry
// serves: only the member the project calls. This stand-in opens no login page of its own, so
// there is never a page to close.
package com.cmic.sso.sdk.auth;

public class AuthnHelper {

    /** Closes the carrier's login page if one is open. */
    public void quitAuthActivity() {
    }
}
