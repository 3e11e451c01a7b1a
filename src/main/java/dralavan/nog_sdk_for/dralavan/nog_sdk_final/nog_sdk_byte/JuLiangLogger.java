/*
 * Routes each AppLog library log message to NorreDorHelper.logInfo with a "juliang:" prefix; the
 * throwable is ignored.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_final.nog_sdk_byte;

import com.bytedance.applog.ILogger;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public final class JuLiangLogger implements ILogger {
    public void log(String s, Throwable throwable) {
        NorreDorHelper.logInfo("juliang:"+s);

    }
}
