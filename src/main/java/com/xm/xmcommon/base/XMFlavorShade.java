/*
 * Eagerly created holder of one flavour string shared across the module. volatile lets any thread
 * that reads it later see the value set at preInit.
 */
package com.xm.xmcommon.base;

/**
 * The build flavour, which decides the service hosts: "a" internal, "b" internal (overseas in
 * release), "c" and "e" external, "d" external (overseas in release). Set from the app's
 * XMConfig at preInit; null until then.
 */
public class XMFlavorShade {

    private static final XMFlavorShade INSTANCE = new XMFlavorShade();

    private volatile String sdkType;

    public static XMFlavorShade getInstance() {
        return INSTANCE;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }
}
