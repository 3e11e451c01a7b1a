/*
 * Implements CtAutoLoginHandler.AuthConfigHolder as one public, unsynchronized field that starts
 * at 0.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_long.nog_sdk_if;

/**
 * Telecom one-click login settings kept for CtAutoLoginHandler: how long the last pre-login token
 * stays valid, in milliseconds from the moment it was received.
 */
public class CtAuthConfig implements CtAutoLoginHandler.AuthConfigHolder {
    public long tokenRemainingMillis;
}
