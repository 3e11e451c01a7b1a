// Stand-in for the Alipay SDK's internal business-context class (renamed by the obfuscator);
// NorreDorHelper only passes it along to the error statistics.
package dralavan.dralavan.nog_sdk_if.nog_sdk_case;

public class dralavan_2 {
}
