// Stand-in for the Alipay SDK's result-status table (com.alipay.sdk.app.c). The served Alipay
// artifact keeps this table under another, obfuscated name, so the name the project uses is
// supplied here. Codes and texts are Alipay's documented payment result statuses.
package com.alipay.sdk.app;

public enum c {
    SUCCEEDED(9000, "处理成功"),
    PAY_WAITTING(8000, "支付结果确认中"),
    FAILED(4000, "系统繁忙，请稍后再试"),
    DOUBLE_REQUEST(5000, "重复请求"),
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接异常");

    private final int code;
    private final String memo;

    c(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /** The status with this code; FAILED for an unknown code. */
    public static c a(int code) {
        for (c status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return FAILED;
    }

    public int a() {
        return code;
    }

    public String b() {
        return memo;
    }
}
