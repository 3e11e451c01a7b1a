// Stand-in for the Alipay SDK's internal statistics storage opener (renamed by the obfuscator):
// the private shared preferences file named by the record key.
package dralavan.dralavan.nog_sdk_for.dralavan.dralavan.nog_sdk_new;

import android.content.Context;
import android.content.SharedPreferences;

public class nog_sdk_if {

    public static SharedPreferences dralavan(Context context, String recordKey) {
        return context.getApplicationContext().getSharedPreferences(recordKey, Context.MODE_PRIVATE);
    }
}
