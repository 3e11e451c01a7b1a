/*
 * Listener for the user center page being shown and hidden, each callback taking an exception.
 */
package com.tapsdk.bootstrap.account;

import com.tapsdk.bootstrap.e.TapException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户中心相关的监听器
 * 提供针对用户中心页显示隐藏的监听
 */
public interface UserCenterListener {

    /**
     * 用户中心显示时回调
     */
    void onShow(TapException exception);

    /**
     * 用户中心关闭时回调
     */
    void onHide(TapException exception);

    /**
     * Source retention means the compiler discards this marker.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface UserCenterMarker {}
}
