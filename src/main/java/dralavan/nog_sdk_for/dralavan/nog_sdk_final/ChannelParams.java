/*
 * Mutable values carried into each ChannelSdk call; JuLiangSdk.init fills appId, channel, version
 * and versionCode in place, and SdkHelper.handleOrder fills either the plain or the gdt-prefixed
 * purchase fields.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_final;

public class ChannelParams {
    //app版本号
    public int versionCode = 0;

    //注册上报的方式,为空时上报device
    public String source = "";

    //巨量id
    public String appId = "";

    //巨量渠道id
    public String channel = "";

    /**
     * JuLiangSdk.purchase sends a blank value as an empty string; handleOrder copies the order's
     * productId into both this field and productCode.
     */
    public String productId = "";

    //产品标题
    public String subject = "";

    //产品id
    public String productCode = "";

    //数量
    public String quantity = "";

    //支付类型
    public String payType = "";

    //是否已付费
    public boolean paid;

    //支付金额
    public String amount = "";

    public String unusedText1 = "";

    public String unusedText2 = "";

    //app版本号
    public String version;

    //广点通产品id
    public String gdtProductId = "";

    //广点通产品标题
    public String gdtSubject = "";

    //广点通产品code
    public String gdtProductCode = "";

    //广点通数量
    public String gdtQuantity = "";

    //广点通支付类型
    public String gdtPayType = "";

    //广点通币种
    public String currency = "CNY";

    //广点通支付金额
    public String gdtAmount = "";

}
