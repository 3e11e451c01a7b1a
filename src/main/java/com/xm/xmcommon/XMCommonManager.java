/*
 * Lazily created singleton that holds the host application and its XMConfig for the common module.
 * Callers run preInit first, which also copies the flavour into XMFlavorShade, and then init,
 * which builds the host links from the debug flag. Every method holds the instance lock, so
 * preInit, init and the getters never interleave.
 */
package com.xm.xmcommon;

import android.app.Application;
import android.content.Context;

import com.xm.xmcommon.base.XMFlavorShade;
import com.xm.xmcommon.constants.XMDefaultHostLinkConstant;

/**
 * Entry of the common module. preInit keeps the application and the app's config; init then
 * builds the service addresses for the configured flavour.
 */
public class XMCommonManager {

    /**
     * volatile lets the double-checked creation below hand other threads a fully built instance.
     */
    private static volatile XMCommonManager instance;

    private Application application;
    /**
     * Starts as a default config, so getConfig never returns null, even before preInit.
     */
    private XMConfig config = new XMConfig();
    private boolean initialized;

    public static XMCommonManager getInstance() {
        if (instance == null) {
            synchronized (XMCommonManager.class) {
                if (instance == null) {
                    instance = new XMCommonManager();
                }
            }
        }
        return instance;
    }

    public synchronized void preInit(Application application, XMConfig config) {
        this.application = application;
        // A null config keeps the previous one and leaves the flavour untouched.
        if (config != null) {
            this.config = config;
            XMFlavorShade.getInstance().setSdkType(config.getSdkType());
        }
    }

    /**
     * Builds the service URLs; needs preInit first so the flavour is known. Runs once.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        // Uses whatever config preInit left, or the default non-debug config if preInit never ran.
        XMDefaultHostLinkConstant.init(config.isDebug());
        initialized = true;
    }

    /** The application given to preInit, or null before it. */
    public synchronized Context getContext() {
        return application;
    }

    public synchronized XMConfig getConfig() {
        return config;
    }
}
