// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (engine sources, not on a registry): an
// Activity without a GL surface; the "GL thread" is the main thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the thread that owns the script engine, after the current work there.
     */
    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x queues the task on its GL surface view's render thread; this posts it to the
        // main thread instead.
        glHandler.post(runnable);
    }
}
