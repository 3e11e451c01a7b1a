// Stand-in for the GDT user-action SDK (com.qq.gdt.action), which no public registry serves; a
// plain ad-attribution stand-in: instead of uploading, actions are kept (readable through
// actions()) and logged, and only after init with a user action set id.
package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GDTAction {
    private static volatile String userActionSetId;
    private static final List<String> ACTIONS = Collections.synchronizedList(new ArrayList<>());

    private GDTAction() {
    }

    /**
     * This stub ignores context and appSecretKey and only keeps the action set id, which decides
     * whether actions are recorded.
     */
    public static void init(Context context, String actionSetId, String appSecretKey) {
        userActionSetId = actionSetId;
    }

    public static void logAction(String actionType) {
        record(actionType);
    }

    /** The actions recorded since init, oldest first. */
    public static List<String> actions() {
        synchronized (ACTIONS) {
            return new ArrayList<>(ACTIONS);
        }
    }

    static void record(String action) {
        if (TextUtils.isEmpty(userActionSetId)) {
            return;
        }
        ACTIONS.add(action);
        Log.i("GDTAction", userActionSetId + " " + action);
    }
}
