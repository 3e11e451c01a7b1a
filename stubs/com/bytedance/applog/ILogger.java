// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which the project uses but no
// registry this build reads serves: where AppLog writes its log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
