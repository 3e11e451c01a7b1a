package com.eldafen.nog_sdk;

/**
 * Renaming a constant changes its name(), and inserting or reordering changes its ordinal().
 * Either breaks any code that stores or compares those values. Add new values after the last
 * member of their flow group, or at the end, so that earlier ordinals stay fixed.
 */
public enum NOGEnumerate {
    /**
     * nog 同意隐私政策
     */
    AGREE_PRIVACY_POLICY,
    /**
     * nog 拒绝隐私政策
     */
    REFUSE_PRIVACY_POLICY,
    /**
     * nog 获取隐私政策成功
     */
    GET_PRIVACY_POLICY_SUCCESS,
    /**
     * nog 获取隐私政策为空
     */
    GET_PRIVACY_POLICY_EMPTY,
    /**
     * nog 获取隐私政策失败
     */
    GET_PRIVACY_POLICY_ERROR,
    /**
     * nog 登陆页 切换账号
     */
    LOGGIN_IN_SWITCH_ACCOUNT,
    /**
     * nog 登陆页 前往注册
     */
    LOGIN_GO_REGISTER,
    /**
     * nog 登陆页 前往登陆
     */
    LOGIN_GO_LOGIN,
    /**
     * nog 登陆页 前往图形验证码
     */
    LOGIN_GO_GRAPH_CODE,
    /**
     * nog 注册页 《用户协议》
     */
    REGISTER_USER_PROTOCOL,
    /**
     * nog 注册页 《隐私政策》
     */
    REGISTER_PRIVACY_POLICY,
    /**
     * nog 注册页 返回
     */
    REGISTER_BACK,
    /**
     * nog 注册页 已有账号请返回登陆
     */
    REGISTER_LOGIN_PROMPT_INFO_TEXT,
    /**
     * nog 点击返回
     */
    NOG_SDK_CLICK_BACK,
    /**
     * nog 点击关闭
     */
    NOG_SDK_CLICK_CLOSE,
    /**
     * nog 点击前往账号登陆
     */
    NOG_SDK_CLICK_ACCOUNT_LOGIN,
    /**
     * nog 工具 扫码支付 支付成功
     */
    NOG_SDK_QR_PAY_SUCCESS,
    NOG_SDK_PHONE_SUCCESS,
    /**
     * nog 登陆页 关闭
     */
    NOG_SDK_CLOSE_LOGIN,
    /**
     * nog 登陆页 注册
     */
    NOG_LOGIN_PAGE_REGISTER,
    /**
     * nog 账号登陆 登陆成功
     */
    NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS,
    /**
     * nog 账号登陆 登陆失败
     */
    NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE,
    /**
     * nog 登陆成功
     */
    NOG_SDK_LOGGIN_IN_SUCCESS,
    /**
     * nog 输入手机号获取验证码登陆 登陆成功
     */
    NOG_SDK_PHONE_LONGIN_SUCCESS,
    /**
     * nog 输入手机号获取验证码登陆 登陆失败
     */
    NOG_SDK_PHONE_LONGIN_ERROR,
    /**
     * nog 输入手机号获取验证码登陆 注册成功
     */
    NOG_SDK_PHONE_REGISTER_SUCCESS,
    /**
     * nog 账号注册登陆 注册成功
     */
    NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS,
    /**
     * nog 账号注册登陆 注册失败
     */
    NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR,
    /**
     * nog 游客登陆 登陆成功
     */
    NOG_SDK_VISITOR_LOGIN_SUCCESS,
    /**
     * nog 游客登陆 登陆失败
     */
    NOG_SDK_VISITOR_LOGIN_ERROR,
    /**
     * nog 登出成功
     */
    NOG_SDK_LOGOUT_SUCCESS,
    /**
     * nog token登陆成功
     */
    NOG_SDK_TOKEN_LOGIN_SUCCESS,
    /**
     * nog token登陆失败
     */
    NOG_SDK_TOKEN_LOGIN_ERROR,
    /**
     * nog 本机号码快捷登陆成功
     */
    NOG_SDK_QUICK_KEY_LOGIN_SUCCESS,
    /**
     * nog 本机号码快捷登陆失败
     */
    NOG_SDK_QUICK_KEY_LOGIN_ERROR,
    /**
     * nog 本机号码快捷登陆其他
     */
    NOG_SDK_QUICK_KEY_LOGIN_OTHER,
    /**
     * nog 本机号码快捷登陆 页面点击
     */
    NOG_SDK_QUICK_KEY_LOGIN_VIEW_CLICK,
    /**
     * nog 充值页面_退出充值
     */
    NOG_SDK_RECHARGE_BACK_INFO,
    /**
     * nog 充值页面_退出弹窗
     */
    NOG_SDK_RECHARGE_INFO_PROMPT,
    /**
     * nog 充值页面_退出弹窗_继续充值
     */
    NOG_SDK_RECHARGE_INFO_CONFIG,
    /**
     * nog 充值页面_退出弹窗_退出充值
     */
    NOG_SDK_RECHARGE_INFO_COMPLETE,
    /**
     * nog 订单状态_支付成功
     */
    NOG_SDK_CHECK_ORDER_STATUS_SUCCESS,
    /**
     * nog 订单状态_支付失败
     */
    NOG_SDK_CHECK_ORDER_STATUS_FAILED,
    /**
     * nog 订单状态_未支付
     */
    NOG_SDK_CHECK_ORDER_STATUS_UNPAID,
    /**
     * nog 订单状态_退款成功
     */
    NOG_SDK_CHECK_ORDER_STATUS_REFUND,
    /**
     * nog 退出游戏_确定
     */
    NOG_SDK_EXIT_GAME_SURE,
    /**
     * nog 退出游戏_取消
     */
    NOG_SDK_EXIT_GAME_CANCLE,
    /**
     * nog 实名 未成年
     */
    NOG_SDK_VERIFY_STATUS_NONAGE,
    /**
     * nog 实名 未认证
     */
    NOG_SDK_NO_VERIFY_STATUS,
    /**
     * nog 实名 认证成功
     */
    NOG_SDK_VERIFY_STATUS_SUCCESS,
    /**
     * nog 实名 认证失败
     */
    NOG_SDK_VERIFY_STATUS_FAILED,
    /**
     * nog 实名 认证中
     */
    NOG_SDK_VERIFY_STATUS_VERIFYING,
    /**
     * nog 获取 oaid 标志
     */
    NOG_SDK_GET_OAID_FLAG,
    /**
     * nog 微信未安装
     */
    NOG_SDK_NO_INSTALL_WECHAT,
    /**
     * nog 微信登陆成功
     */
    NOG_SDK_WECHAT_LOGIN_SUCCESS,
    /**
     * nog 微信登陆失败
     */
    NOG_SDK_WECHAT_LOGIN_FAILED,
    /**
     * nog 微信绑定成功
     */
    NOG_SDK_WECHAT_BIND_SUCCESS,
    /**
     * nog 微信绑定失败
     */
    NOG_SDK_WECHAT_BIND_FAILED,
    /**
     * nog 绑定手机成功
     */
    NOG_SDK_BIND_PHONE_SUCCESS,
    /**
     * nog 绑定手机失败
     */
    NOG_SDK_BIND_PHONE_FAILED,
    /**
     * nog 防沉迷 防沉迷时间结束
     */
    NOG_SDK_ANTI_ADDICTION_OVERTIME,
    /**
     * nog 防沉迷 正常状态
     */
    NOG_SDK_ANTI_ADDICTION_NORMAL,
    /**
     * nog 防沉迷 未成年人状态
     */
    NOG_SDK_ANTI_ADDICTION_MINORS,
    /**
     * nog 防沉迷 防沉迷未授权
     */
    NOG_SDK_ANTI_ADDICTION_UNAUTHORIZED,
    /**
     * nog api 网络请求 成功
     */
    NOG_SDK_API_REQUEST_SUCCESS,
    /**
     * nog api 网络请求 失败
     */
    NOG_SDK_API_REQUEST_ERROR,
    /**
     * nog 去绑定手机号
     */
    NOG_GO_BIND_PHONE,
    /**
     * nog 非绑定账号登陆进游戏
     */
    NOG_NO_BIND_INTO_GAME,

}
