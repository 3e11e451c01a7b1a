/*
 * Holds the result of a recharge order or a payment QR code response. It is built either directly
 * through the constructors or by parsing a JSON response string. A JSONException while parsing is
 * logged through NorreDorHelper and not rethrown. The caller then gets the object with whatever
 * fields were filled before the error, and the rest stay null or 0.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {

    public String oid;

    public String image;

    public String gameOrderId; //商户订单

    public int realFee;

    public int orderFee;

    public int code;

    public ProductInfo() {
    }

    /**
     * 解析充值信息
     */
    public static ProductInfo transformOrderInfo(String responseJson) {
        // The instance is created before parsing, so a parse failure still returns an object
        // rather than null.
        ProductInfo info = new ProductInfo();
        try {
            JSONObject obj = new JSONObject(responseJson);
            // The response must hold an "order" object. A missing one throws JSONException, and the
            // defaults are returned.
            JSONObject data = obj.getJSONObject("order");
            // optString and optInt give "" and 0 for absent keys, so an order object that lacks
            // some keys is read without error and fills those defaults.
            info.oid = data.optString("oid");
            info.gameOrderId = data.optString("gameOrderId");
            info.orderFee = data.optInt("orderFee");
            info.realFee = data.optInt("realFee");
        } catch (JSONException e) {
            NorreDorHelper.logError("try 充值信息解析失败:  " + e.toString());
        }
        return info;
    }

    /**
     * 解析聚合支付二维码信息
     */
    public static ProductInfo transformPayImage(String responseJson) {
        ProductInfo info = new ProductInfo();
        try {
            // Unlike transformOrderInfo, oid and the image are read from the top level of the
            // response, not from a nested "order" object.
            JSONObject data = new JSONObject(responseJson);
            info.oid = data.optString("oid");
            info.image = data.optString("imge");
        } catch (JSONException e) {
            NorreDorHelper.logError("try 聚合支付二维码解析失败:  " + e.toString());
        }
        return info;
    }


    public ProductInfo(String oid, String gameOrderId, int realFee, int orderFee) {
        this.oid = oid;
        this.gameOrderId = gameOrderId;
        this.realFee = realFee;
        this.orderFee = orderFee;
    }

    public ProductInfo(String oid, String image) {
        this.oid = oid;
        this.image = image;
    }

    /**
     * 解析充值信息
     */
    public static ProductInfo transformOrderInfo(String responseJson, int ret) {
        ProductInfo info = new ProductInfo();
        try {
            JSONObject obj = new JSONObject(responseJson);
            JSONObject data = obj.getJSONObject("order");
            info.oid = data.optString("oid");
            info.gameOrderId = data.optString("gameOrderId");
            info.orderFee = data.optInt("orderFee");
            info.realFee = data.optInt("realFee");
            // code is set only after every read above succeeds; when the "order" object is
            // missing, the exception skips this line and code stays 0 instead of ret.
            info.code = ret;
        } catch (JSONException e) {
            NorreDorHelper.logError("try 充值信息解析失败:  " + e.toString());
        }
        return info;
    }
}
