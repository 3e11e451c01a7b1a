/*
 * Copies an order's game-facing fields from a CheckOrderStatusBean; productId and subject are not
 * carried over.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import com.eldafen.nog_sdk.bean.CheckOrderStatusBean;

/**
 * An order as the game sees it. Fees are in fen; status 0 unpaid, 1 paid, 2 refunded.
 */
public class OrderInfo {
    public String oid;
    public String gameOrderId;
    public int realFee;
    public int orderFee;
    /** The pay channel's label, such as "微信支付". */
    public String payType;
    /** Milliseconds since the epoch; 0 while unpaid. */
    public long payTime;
    public int status;

    /** A null bean gives an empty OrderInfo. */
    public static OrderInfo orderInfo(CheckOrderStatusBean bean) {
        OrderInfo info = new OrderInfo();
        // With null, the fresh object keeps its defaults: null strings and zero numbers, which
        // reads as status 0.
        if (bean == null) {
            return info;
        }
        info.oid = bean.oid;
        info.gameOrderId = bean.gameOrderId;
        info.realFee = bean.realFee;
        info.orderFee = bean.orderFee;
        info.payType = bean.payType;
        info.payTime = bean.payTime;
        info.status = bean.status;
        return info;
    }
}
