// Stand-in for the Alipay SDK's internal preference helper (renamed by the obfuscator): string
// values in the app's private shared preferences.
package dralavan.dralavan.nog_sdk_if.nog_sdk_else;

import android.content.Context;
import android.content.SharedPreferences;

import dralavan.dralavan.nog_sdk_if.nog_sdk_case.dralavan_2;

public class nog_sdk_new {

    public static final String PREFS_NAME = "alipay_sdk_prefs";

    public static String nog_sdk_if(dralavan_2 bizContext, Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void dralavan(dralavan_2 bizContext, Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
