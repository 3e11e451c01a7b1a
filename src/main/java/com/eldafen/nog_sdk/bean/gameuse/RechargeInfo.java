package com.eldafen.nog_sdk.bean.gameuse;

import java.io.Serializable;

/**
 * desc: 普通充值信息
 */
public class RechargeInfo implements Serializable {
    // 商品标题
    public String subject;
    // 商品描述
    public String content;
    // 货币类型 如人民币
    public String currencyType = "CNY";
    // 订单在游戏的唯一编号
    public String gameOrderId;
    // 订单支付的金额
    public int orderFee;
    // 游戏服务编号
    public int serverId;
    // 游戏角色ID
    public int roleId;
    //业务拓展参数
    public String extra;
    //支付方式，如 wx_pay：微信支付
    public String payType;
    // 商品编号
    public String productId;

}
