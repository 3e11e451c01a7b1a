/*
 * A Runnable for AuthTaskManager.handle that issues one quick-login config request and hands the
 * answer to the manager's handle or fail, so waiting listeners hear either outcome.
 */
package norredor.internal.core.autologin.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.autologin.bean.AutoLoginConfig;

/**
 * Asks the SDK server for the carriers' keys (/sdk/api/config/provider/{gid}/2) and reports the
 * answer to the task manager.
 */
public class ConfigLoadTask implements Runnable {
    public final AuthTaskManager taskManager;

    public ConfigLoadTask(AuthTaskManager taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void run() {
        NumberOneGameSDK.defaultSDK().getQuickLoginConfig((type, message, config) -> {
            // A success that comes without a config counts as a failure, so handle never receives
            // null.
            if (type == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS && config != null) {
                taskManager.handle((AutoLoginConfig) config);
            } else {
                taskManager.fail();
            }
        });
    }
}
