// Stand-in for the Alipay SDK's internal Base64 helper (renamed by the obfuscator).
package dralavan.dralavan.nog_sdk_if.nog_sdk_int;

import android.util.Base64;

public class dralavan_2 {

    public static byte[] dralavan(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
