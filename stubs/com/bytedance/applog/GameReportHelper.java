// Stand-in for the AppLog analytics SDK (com.bytedance.applog): game events, recorded by the
// AppLog stand-in.
package com.bytedance.applog;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.record("purchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " number=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register method=" + method + " success=" + isSuccess);
    }
}
