// Stand-in for the Alipay SDK's internal statistics record type (renamed by the obfuscator).
package dralavan.dralavan.nog_sdk_for.dralavan.dralavan.nog_sdk_new.nog_sdk_new;

public abstract class dralavan_2 {
}
