/*
 * An immutable bundle of the three CarrierConfig objects, one for each carrier; the constructor
 * checks nothing, so any of them may be null.
 */
package norredor.internal.core.autologin.impl;

/**
 * The three carriers' keys a session fetches numbers with.
 */
public class PreGetNumberHelper {
    public final CarrierConfig cmccConfig;
    public final CarrierConfig unicomConfig;
    public final CarrierConfig telecomConfig;

    public PreGetNumberHelper(CarrierConfig cmccConfig, CarrierConfig unicomConfig, CarrierConfig telecomConfig) {
        this.cmccConfig = cmccConfig;
        this.unicomConfig = unicomConfig;
        this.telecomConfig = telecomConfig;
    }
}
