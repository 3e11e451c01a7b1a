package com.tapsdk.bootstrap.signin.fragment;

import android.content.Intent;

/**
 * The lifecycle is: start() once it is set on the fragment, activity results forwarded while
 * attached, and cleanup() when the fragment is destroyed.
 */
public interface ResultHandler {

    /**
     * Clean up resources.
     */
    void cleanup();

    /**
     * Forwarded from the <code>onActivityResult</code> of the hosting <code>Fragment</code>.
     *
     * @param requestCode request code passed to <code>startActivityForResult</code>
     * @param resultCode result code returned by the started activity
     * @param data result data returned by the started activity
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Initiating a sign-in operation after preparation has been completed.
     */
    void start();
}
