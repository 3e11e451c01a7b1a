/*
 * A mutable holder for one AuthnHelper, null until assigned.
 */
package norredor.internal.core.autologin.impl;

import com.cmic.sso.sdk.auth.AuthnHelper;

/**
 * China Mobile's login client of the session, once one is made.
 */
public class CmccState {
    public AuthnHelper authnHelper;
}
