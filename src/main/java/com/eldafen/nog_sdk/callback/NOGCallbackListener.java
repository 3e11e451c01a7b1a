package com.eldafen.nog_sdk.callback;

import com.eldafen.nog_sdk.NOGEnumerate;

/**
 * Generic result callback. Its javadoc describes data as the success payload.
 */
public interface NOGCallbackListener<T> {
    /**
     * @param type       操作类型
     * @param statusCode 状态码
     * @param data       成功时返回的数据
     */
    void callback(NOGEnumerate type, String statusCode, T data);
}
