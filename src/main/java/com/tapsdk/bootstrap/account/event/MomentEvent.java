package com.tapsdk.bootstrap.account.event;

/**
 * 点击 TapTap 动态入口触发的事件
 */
public class MomentEvent extends AccountEvent {

}
