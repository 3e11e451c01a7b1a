// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge (a native call into the
// script engine in the real engine): hands each script string to the listener that plays the
// engine's part (the start command prints it).
package org.cocos2dx.lib;

import java.util.function.Consumer;

public class Cocos2dxJavascriptJavaBridge {

    private static volatile Consumer<String> listener;

    /**
     * Cocos2d-x's bridge has no listener hook; there, evalString is a native call into the script
     * engine.
     */
    public static void setListener(Consumer<String> newListener) {
        listener = newListener;
    }

    /**
     * Returns 1 when a listener took the string, 0 when nobody listens.
     */
    public static int evalString(String value) {
        Consumer<String> current = listener;
        if (current == null) {
            return 0;
        }
        current.accept(value);
        return 1;
    }
}
