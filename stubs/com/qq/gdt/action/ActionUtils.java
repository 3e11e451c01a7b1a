// Stand-in for the GDT user-action SDK (com.qq.gdt.action): purchase and register actions,
// recorded by the GDTAction stand-in.
package com.qq.gdt.action;

public final class ActionUtils {

    private ActionUtils() {
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean success) {
        GDTAction.record("PURCHASE type=" + contentType + " name=" + contentName + " id=" + contentId
                + " number=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " value=" + value + " success=" + success);
    }

    public static void onRegister(String method, boolean success) {
        GDTAction.record("REGISTER method=" + method + " success=" + success);
    }
}
