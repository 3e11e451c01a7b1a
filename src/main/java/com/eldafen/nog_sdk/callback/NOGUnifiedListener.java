package com.eldafen.nog_sdk.callback;

import com.eldafen.nog_sdk.NOGEnumerate;

import java.util.Map;

/**
 * Results arrive in a string-keyed map rather than a typed payload.
 */
public interface NOGUnifiedListener {
    /**
     * @param type       操作类型
     * @param message    处理结果的说明
     * @param data       接口返回的数据，主要用于查询接口时，携带的集合。
     */
    void callback(NOGEnumerate type, String message, Map<String, Object> data);
}
