package com.eldafen.nog_sdk.callback;

import com.eldafen.nog_sdk.NOGEnumerate;

/**
 * valueCallback does nothing by default, so implementers only need to override callback.
 */
public interface NOGValueCallbackListener<T>{

    /**
     * @param type       操作类型
     * @param data       成功时返回的数据
     */
    void callback(NOGEnumerate type, T data);

    /**
     * @param type       操作类型
     * @param data       返回的数据
     */
    default void valueCallback(NOGEnumerate type, String data){

    }
}
