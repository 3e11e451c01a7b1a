package com.eldafen.nog_sdk.callback;

import com.eldafen.nog_sdk.NOGEnumerate;

/**
 * Two channels in one listener: callback carries T data and listener carries K data, each tagged
 * with the operation type.
 */
public interface NOGMultiCallbackListener<T, K> {
    /**
     * @param type       操作类型
     * @param statusCode 状态码
     * @param data       成功时返回的数据
     */
    void callback(NOGEnumerate type, String statusCode, T data);
    /**
     * @param type       操作类型
     * @param statusCode 状态码
     * @param data       成功时返回的数据
     */
    void listener(NOGEnumerate type, String statusCode, K data);
}
