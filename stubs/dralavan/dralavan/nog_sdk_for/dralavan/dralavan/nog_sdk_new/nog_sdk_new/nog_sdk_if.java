// Stand-in for the Alipay SDK's internal statistics record singleton (renamed by the obfuscator):
// the one record and the storage it was opened on.
package dralavan.dralavan.nog_sdk_for.dralavan.dralavan.nog_sdk_new.nog_sdk_new;

import android.content.SharedPreferences;

public class nog_sdk_if extends dralavan_2 {

    public static nog_sdk_if dralavan_4;

    public static SharedPreferences nog_sdk_if_3;
}
