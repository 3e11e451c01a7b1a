package com.tapsdk.bootstrap.signin.fragment;

/**
 * The behavior of initiating the sign-in activity, which relies on the dispatch startup
 * of the <code>Fragment</code> container.
 */
public interface FragmentCallback {

    /**
     * Asks the hosted handler to begin sign-in.
     */
    void dispatchStart();

    /**
     * Releases the hosted handler. Called from the fragment's onDestroy.
     */
    void dispatchDestroy();
}
