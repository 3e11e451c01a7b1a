package dralavan.nog_sdk_for.dralavan.nog_sdk_void.dralavan.nog_sdk_if;

/**
 * Plain holder for an H5 payment's return URL, result code and memo.
 */
public class H5PayResult {

    public String returnUrl;

    public String resultCode;

    public String memo;

    /** H5 pre-order (NetUtils.h5PrePay): cashier page URL, order id and WeChat H5 pay URL. */
    public String pageUrl;

    public String oid;

    public String mwebUrl;

}
