// Stand-in for the Alipay SDK's internal global context holder (renamed by the obfuscator); the
// SDK's init stores the context here.
package dralavan.dralavan.nog_sdk_if.nog_sdk_char;

import android.content.Context;

public class dralavan_2 {

    public static Context nog_sdk_byte;
}
