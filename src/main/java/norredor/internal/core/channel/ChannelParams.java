/*
 * A mutable bag of strings with no checks; every field starts null except currency, which is "CNY"
 * until overwritten.
 */
package norredor.internal.core.channel;

/**
 * Values a ChannelListener reports: the channel's keys, then the order or the registered user.
 * Numbers are kept as text, as the order data arrives.
 */
public class ChannelParams {
    public String userActionSetId;
    public String appSecretKey;
    public String orderId;
    public String productId;
    public String productName;
    public String price;
    public String currency = "CNY";
    public String amount;
    public String quantity;
    public String userId;
}
