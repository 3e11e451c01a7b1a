/*
 * An immutable set of one carrier's keys; appKey is null for carriers without one, as
 * AuthConfigListener builds Unicom and Telecom.
 */
package norredor.internal.core.autologin.impl;

/**
 * One carrier's app keys for its one-click login service.
 */
public class CarrierConfig {
    public final String appId;
    public final String appSecret;
    public final String appKey;

    public CarrierConfig(String appId, String appSecret, String appKey) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.appKey = appKey;
    }
}
