/*
 * Parses one order's JSON text into public fields with no validation. Each key is read with an opt
 * getter, so a key that is absent or has the wrong type gives the type's default instead of an
 * error.
 */
package com.eldafen.nog_sdk.bean;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One order as the server reports it (/sdk/api/order/{oid} and each item of /sdk/api/order/page).
 * Fees are in fen; status 0 unpaid, 1 paid, 2 refunded.
 */
public class CheckOrderStatusBean {
    public int status;
    public String oid;
    public String gameOrderId;
    public String productId;
    public String subject;
    /** The pay channel's label, such as "微信支付" or "支付宝支付". */
    public String payType;
    public int realFee;
    public int orderFee;
    /** Milliseconds since the epoch; 0 while unpaid. */
    public long payTime;

    /**
     * Missing keys give "" and 0. Text that is not a JSON object is logged and gives null.
     */
    public static CheckOrderStatusBean transformCheckOrderStatusBean(String json) {
        try {
            JSONObject object = new JSONObject(json);
            CheckOrderStatusBean bean = new CheckOrderStatusBean();
            // optInt also accepts a number written as a string, so "status":"1" reads as 1.
            bean.status = object.optInt("status");
            bean.oid = object.optString("oid");
            bean.gameOrderId = object.optString("gameOrderId");
            bean.productId = object.optString("productId");
            bean.subject = object.optString("subject");
            bean.payType = object.optString("payType");
            bean.realFee = object.optInt("realFee");
            bean.orderFee = object.optInt("orderFee");
            bean.payTime = object.optLong("payTime");
            return bean;
        } catch (JSONException | NullPointerException e) {
            NorreDorHelper.logError("订单信息解析失败:  " + e);
            return null;
        }
    }
}
