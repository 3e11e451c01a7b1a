package dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if;

/**
 * Plain holder for an H5 payment's return URL, result code and memo.
 */
public class H5PayResult {

    public String returnUrl;

    public String resultCode;

    public String memo;

}
