// Stand-in for the Alipay SDK's internal error statistics (renamed by the obfuscator): records an
// error of a business context as a log line.
package dralavan.dralavan.nog_sdk_if.dralavan.nog_sdk_new;

import android.util.Log;

public class nog_sdk_if {

    public static void dralavan(dralavan.dralavan.nog_sdk_if.nog_sdk_case.dralavan_2 context, String type,
                                String subType, Throwable error) {
        Log.w("StatisticsError", type + "|" + subType, error);
    }
}
