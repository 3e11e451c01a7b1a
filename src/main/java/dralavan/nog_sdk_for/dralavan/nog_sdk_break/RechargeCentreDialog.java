/*
 * Runs a recharge dialog whose five screens share one layout and are switched only through
 * showView, which also records the current screen in showViewType for save and restore. The
 * RechargeView form reports back through a CentreHost, either asking for the payment type list or
 * handing over a paid order. Two broadcasts drive the rest: one opens the unfinished-order screen,
 * and the other starts a loop of queryOrderDelayed and queryOrder that polls the order status
 * until it succeeds or hits the retry limit. showPaySuccess stores a paid order in paidOrder, and
 * the back key and the back-to-game button report it to callbackListener before the dialog closes.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.view.GradientLinearlayout;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.eldafen.nog_sdk.view.PromptView;
import com.eldafen.nog_sdk.view.RechargeView;
import com.velrinor.wonderisland.PermissionConstants;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

/**
 * 充值中心单独页面
 */
public class RechargeCentreDialog extends BaseDialogFragment
        implements View.OnClickListener {

    //充值信息
    public RechargeInfo rechargeInfo;
    //支付成功的订单信息
    public OrderInfo paidOrder;
    //返回按钮、关闭按钮
    public View backView, closeView;
    //充值View
    public RechargeView rechargeView;
    //头部显示title View
    public TextView titleView;
    //支付方式显示的线性布局、支付成功的线性布局
    public LinearLayout payTypeLayout, successLayout;
    //微信、支付宝、扫码 支付方式
    public LinearLayout wechatItem, alipayItem, qrCodeItem;
    //支付成功 充值金额View
    public TextView successPriceText;
    //支付方式选中图标：支付宝、微信、扫码
    public ImageView alipaySelectIcon, wechatSelectIcon, qrCodeSelectIcon;
    //是否安装了微信
    public boolean weChatInstalled;
    //订单未完成View
    public RelativeLayout undoneLayout;
    //微信、支付宝继续完成支付 layout
    public GradientLinearlayout wechatCancelLayout, aliCancelLayout;
    //返回充值界面
    public GradientTextView backPayView;
    //显示充值提示的View
    public PromptView promptView;
    //查询订单失败之后的提示
    public TextView cancelPayText;
    //充值状态广播
    public RechargeStateReceiver rechargeReceiver;
    //当前显示的界面类型
    public int showViewType = 1;
    //订单查询接口重试次数
    public int queryCount;

    /**
     * A fragment with a non-default constructor is flagged by lint. After recreation, rechargeInfo
     * comes back through onSaveInstanceState instead.
     */
    public RechargeCentreDialog() {
    }

    /**
     * Used when the dialog is opened in code with its recharge info. That info then feeds the
     * RechargeView and is resent unchanged by the continue-payment buttons.
     */
    @SuppressLint("ValidFragment")
    public RechargeCentreDialog(RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_recharge_center_layout;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // After recreation, the recharge info and screen type come from the saved state rather
        // than the constructor argument.
        if (savedInstanceState != null) {
            // Both keys are written together in onSaveInstanceState, so a restored dialog reopens
            // on the screen it last showed rather than on the form.
            this.rechargeInfo = (RechargeInfo) savedInstanceState.getSerializable("recharge_info");
            this.showViewType = savedInstanceState.getInt("show_view_type");
        }
        titleView = (TextView) contentView.findViewById(R.id.ls_sdk_recharge_view_title);
        backView = contentView.findViewById(R.id.ls_sdk_btn_back);
        // The back arrow always returns to the form, and showView makes it visible only on the
        // payment type screen.
        backView.setOnClickListener(this::onBackClick);
        closeView = contentView.findViewById(R.id.ls_sdk_btn_close);
        closeView.setOnClickListener(this::onCloseClick);
        if (titleView != null) {
            // showView resets the title to this same text on every screen except 2.
            titleView.setText("充值中心");
        }
        rechargeView = (RechargeView) contentView.findViewById(R.id.ls_sdk_recharge_view);
        payTypeLayout = (LinearLayout) contentView.findViewById(R.id.ls_sdk_recharge_center_pay_type);

        alipaySelectIcon = (ImageView) contentView.findViewById(R.id.ls_sdk_recharge_center_alipay);
        wechatSelectIcon = (ImageView) contentView.findViewById(R.id.ls_sdk_recharge_center_wechat);
        qrCodeSelectIcon = (ImageView) contentView.findViewById(R.id.ls_sdk_recharge_center_qr_code);

        wechatItem = (LinearLayout) contentView.findViewById(R.id.ls_sdk_recharge_center_wechat_click);
        // The three payment items and the buttons wired below all share this dialog's onClick,
        // which tells them apart by view id.
        wechatItem.setOnClickListener(this);
        alipayItem = (LinearLayout) contentView.findViewById(R.id.ls_sdk_recharge_center_alipay_click);
        alipayItem.setOnClickListener(this);
        qrCodeItem = (LinearLayout) contentView.findViewById(R.id.ls_sdk_recharge_center_qr_code_click);
        qrCodeItem.setOnClickListener(this);
        successLayout = (LinearLayout) contentView.findViewById(R.id.ls_sdk_recharge_success);
        successPriceText = (TextView) contentView.findViewById(R.id.ls_sdk_recharge_price);
        View backGameView = contentView.findViewById(R.id.ls_sdk_gtv_back_game);
        // Only its click matters afterwards, so this view is not kept in a field.
        backGameView.setOnClickListener(this);

        undoneLayout = (RelativeLayout) contentView.findViewById(R.id.ls_sdk_recharge_center_undone);
        wechatCancelLayout = (GradientLinearlayout) contentView.findViewById(R.id.ls_sdk_recharge_center_cancle_pay_wechat);
        aliCancelLayout = (GradientLinearlayout) contentView.findViewById(R.id.ls_sdk_recharge_center_cancle_pay_ail);
        backPayView = (GradientTextView) contentView.findViewById(R.id.nog_back_pay_view);
        cancelPayText = (TextView) contentView.findViewById(R.id.ls_sdk_recharge_center_cancle_pay_text);
        aliCancelLayout.setOnClickListener(this);
        wechatCancelLayout.setOnClickListener(this);
        // The back-to-recharge button is made visible only on screen 5.
        backPayView.setOnClickListener(this);

        promptView = (PromptView) contentView.findViewById(R.id.ls_sdk_recharge_center_promptview);
        // This runs after the payment items and selection icons are bound above, because it sets
        // their visibility and icons.
        setupRechargeView(contentView);

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the ones RechargeStateReceiver compares in onReceive,
        // since a broadcast with any other action is not delivered.
        intentFilter.addAction("RECHARGE_SUCCESS_VIEW");
        intentFilter.addAction("UNDONE_RECHARGE_VIEW");
        rechargeReceiver = new RechargeStateReceiver();
        // From API 33 a runtime receiver must declare whether it is exported. Not exported limits
        // it to broadcasts sent from inside this app; before 33 the app's own signature permission
        // does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The receiver is registered on the application context, so it outlives the fragment's
            // activity reference. It must be unregistered in onDestroy.
            getActivity().getApplicationContext().registerReceiver(rechargeReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            // A null scheduler means onReceive runs on the main thread, which lets it change views
            // directly.
            getActivity().getApplicationContext().registerReceiver(rechargeReceiver, intentFilter,
                    PermissionConstants.Permissions.sdkBroadcastPermission, null);
        }

        //显示默认的界面
        showView(showViewType);

        //打开充值中心
        NorreDorHelper.reportActivityShow("1017", "10170");
    }

    @Override
    public void listenerBackKey() {
        // On the success screen with a known order, the order is reported and the dialog closes,
        // but only if a callback listener is set. Without a listener, the key falls through to the
        // exit dialog.
        if (successLayout.getVisibility() == View.VISIBLE && paidOrder != null) {
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO, new ProductInfo(paidOrder.oid,
                        paidOrder.gameOrderId, paidOrder.realFee, paidOrder.orderFee));
                dismissAllowingStateLoss();
                return;
            }
        }
        // The back key returns from the payment type list to the recharge form only when the
        // toolbar's left button is shown. Every other screen asks for confirmation before exiting.
        if (payTypeLayout.getVisibility() == View.VISIBLE && toolbarLeftIsShow()) {
            // From the payment list, the back key does the same as the back arrow and keeps the
            // current selection.
            showView(1);
        } else {
            // A new exit dialog is created on each press, and it reaches this dialog only through
            // a RechargeCentreParent wrapper.
            ExitRechargeDialog exitDialog = new ExitRechargeDialog();
            exitDialog.parentDialog = new RechargeCentreParent(this);
            exitDialog.showDialog(getFragmentManager(), "ExitRechargeDialog");
        }
    }

    private void onBackClick(View view) {
        // Returns to the form without touching the payment selection.
        showView(1);
    }

    private void onCloseClick(View view) {
        // Closing from the success screen dismisses the dialog without sending
        // NOG_SDK_RECHARGE_BACK_INFO. Only the back key and the back-to-game button report the
        // order.
        if (successLayout.getVisibility() == View.VISIBLE) {
            dismissAllowingStateLoss();
        } else {
            ExitRechargeDialog exitDialog = new ExitRechargeDialog();
            exitDialog.parentDialog = new RechargeCentreParent(this);
            exitDialog.showDialog(getFragmentManager(), "ExitRechargeDialog");
        }
    }

    /**
     * Gives RechargeView the activity, the recharge info and the WeChat flag, fills in its subject
     * and price labels, then shows the enabled payment items and preselects one.
     */
    public void setupRechargeView(View contentView) {
        try {
            // weChatInstalled is kept in a field because showView(4) checks it again for the
            // WeChat continue button.
            weChatInstalled = NOGUtils.isWeixinAvailable(contentView.getContext().getApplicationContext());
            if (rechargeView != null) {
                //设置充值信息
                rechargeView.activity = getActivity();
                rechargeView.rechargeInfo = rechargeInfo;
                rechargeView.weChatInstalled = weChatInstalled;
                // With no recharge info, the labels keep their layout text, but the view still
                // receives a null rechargeInfo.
                if (rechargeInfo != null) {
                    if (rechargeView.gameNameText != null) {
                        rechargeView.gameNameText.setText(TextUtils.isEmpty(rechargeInfo.subject) ? "" : rechargeInfo.subject);
                    }
                    if (rechargeView.priceText != null) {
                        rechargeView.priceText.setText(NOGUtils.changeF2Y(rechargeInfo.orderFee));
                    }
                }

                // The switches are read once, when the dialog is set up, while showView(4) reads
                // the WeChat and Alipay switches again each time it runs.
                boolean alipaySwitch = NORREDORManage.getInstance().aliSwitch();
                boolean wxSwitch = NORREDORManage.getInstance().wxSwitch();
                boolean qrSwitch = NORREDORManage.getInstance().qrPaySwitch();
                wechatItem.setVisibility(wxSwitch ? View.VISIBLE : View.GONE);
                alipayItem.setVisibility(alipaySwitch ? View.VISIBLE : View.GONE);
                qrCodeItem.setVisibility(qrSwitch ? View.VISIBLE : View.GONE);
                // The saved type (1, 2 or 3) is used only if its switch is on. Otherwise the first
                // enabled method is chosen in the order Alipay, WeChat, scan code. If all three
                // are off, no method is selected.
                if (NORREDORManage.getInstance().payType() == 1 && alipaySwitch) {
                    alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
                    wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    // setPayType keeps RechargeView's chosen method in step with the icons shown
                    // on the payment list.
                    rechargeView.setPayType(PayType.ALIPAY);
                } else if (NORREDORManage.getInstance().payType() == 2 && wxSwitch) {
                    alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
                    qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    rechargeView.setPayType(PayType.WE_CHAT);
                } else if (NORREDORManage.getInstance().payType() == 3 && qrSwitch) {
                    alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
                    rechargeView.setPayType(PayType.QR_CODE);
                } else if (alipaySwitch) {
                    alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
                    wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    rechargeView.setPayType(PayType.ALIPAY);
                } else if (wxSwitch) {
                    alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
                    qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    rechargeView.setPayType(PayType.WE_CHAT);
                } else if (qrSwitch) {
                    alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
                    qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
                    rechargeView.setPayType(PayType.QR_CODE);
                }
            }
        } catch (Exception e) {
            // An exception ends the setup at the step that threw. It is printed and not rethrown,
            // so the dialog still opens.
            e.printStackTrace();
        }
        // The order listener is set outside the try block, so it is attached even when the setup
        // above throws.
        rechargeView.host = new CentreHost() {
            @Override
            public void onOrderSuccess(OrderInfo orderInfo) {
                // This uses the same static method as a successful status query, so both paths
                // store paidOrder and update the remembered payment type.
                RechargeCentreDialog.showPaySuccess(RechargeCentreDialog.this, orderInfo);
            }

            @Override
            public void showTypeLayout() {
                // Screen 2 also shows the back arrow and changes the page title.
                RechargeCentreDialog.this.showView(2);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Choosing a method updates the three selection icons, passes the type to the recharge
        // view, and goes back to the recharge form.
        if (v.getId() == R.id.ls_sdk_recharge_center_alipay_click) {
            alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
            wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            rechargeView.setPayType(PayType.ALIPAY);
            showView(1);
        } else if (v.getId() == R.id.ls_sdk_recharge_center_wechat_click) {
            alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
            qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            rechargeView.setPayType(PayType.WE_CHAT);
            showView(1);
        } else if (v.getId() == R.id.ls_sdk_recharge_center_qr_code_click) {
            alipaySelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            wechatSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_no_select);
            qrCodeSelectIcon.setImageResource(R.mipmap.nog_sdk_icon_select);
            rechargeView.setPayType(PayType.QR_CODE);
            showView(1);
        } else if (v.getId() == R.id.ls_sdk_gtv_back_game) {
            // The order is reported only if one was stored, but the dialog closes in every case.
            if (callbackListener != null && paidOrder != null)
                callbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO, new ProductInfo(paidOrder.oid,
                        paidOrder.gameOrderId, paidOrder.realFee, paidOrder.orderFee));
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.ls_sdk_recharge_center_cancle_pay_ail) {
            // Continuing an unfinished order starts a new recharge with the same RechargeInfo and
            // a fixed payment type.
            NumberOneGameSDK.defaultSDK().recharge(getActivity(), rechargeInfo, PayType.ALIPAY, this::onAlipayPayResult);
        } else if (v.getId() == R.id.ls_sdk_recharge_center_cancle_pay_wechat) {
            // No screen changes happen here, because this page only shows prompt messages from the
            // result, for WeChat as for Alipay.
            NumberOneGameSDK.defaultSDK().recharge(getActivity(), rechargeInfo, PayType.WE_CHAT, this::onWechatPayResult);
        } else if (v.getId() == R.id.nog_back_pay_view && undoneLayout.getVisibility() == View.VISIBLE) {
            undoneLayout.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);
        }
    }

    private void onAlipayPayResult(NOGEnumerate type, String message, ProductInfo data) {
        // Only prompt and verification results are shown here. Every other result type is ignored
        // by this page.
        if (type == NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT || type == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS ||
                type == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
            // Prompt messages appear in this dialog's promptView, and the dialog neither closes
            // nor switches screens.
            if (promptView != null) promptView.show(message);
        }
    }

    /**
     * Same filter and action as onAlipayPayResult, so results of any other type, along with their
     * data, are dropped.
     */
    private void onWechatPayResult(NOGEnumerate type, String message, ProductInfo data) {
        if (type == NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT || type == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS ||
                type == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
            if (promptView != null) promptView.show(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering goes through the application context that initView registered on. The null
        // check covers a dialog whose initView never reached registration.
        if (rechargeReceiver != null)
            getActivity().getApplicationContext().unregisterReceiver(rechargeReceiver);
        //关闭充值中心
        NorreDorHelper.reportActivityShow("1021", "10210");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The recharge info must stay Serializable for this bundle entry.
        if (outState == null) {
            return;
        }
        // These entries are read back at the start of initView whenever savedInstanceState is not
        // null.
        outState.putSerializable("recharge_info", rechargeInfo);
        outState.putInt("show_view_type", showViewType);
    }

    //查询订单结果
    private void queryOrder(final String outTradeNo) {
        // Each call counts one attempt before checking the limit. A success broadcast resets the
        // counter to 0, so at most three status checks run per broadcast. The fourth call shows
        // view 5 and stops the loading spinner without querying.
        this.queryCount++;
        // The counter is an instance field shared by every pending retry, and only the receiver
        // resets it.
        if (queryCount > 3) {
            showView(5);
            NOGLoading.getInstance().stopLoading();
            return;
        }
        // The next attempt is scheduled only from inside this callback, so each broadcast starts
        // one chain of attempts.
        NumberOneGameSDK.defaultSDK().checkOrderStatus(outTradeNo, false, new NOGCallbackListener() {
            @Override
            public void callback(NOGEnumerate type, String message, Object data) {
                // orderInfo is used only by the success branch and by the error log.
                final OrderInfo orderInfo = (OrderInfo) data;
                // Trace after a success broadcast: wait 500 ms, query 1 unpaid, wait 2000 ms,
                // query 2 unpaid, wait 2000 ms, query 3 unpaid, wait 0 ms, then a count of 4 ends
                // the loop on screen 5.
                if (type == NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_UNPAID) {
                    //未支付，继续查询，查询到3次的时候，间隔是0
                    queryOrderDelayed(outTradeNo, queryCount == 3 ? 0 : 2000);
                } else if (type == NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_SUCCESS) {
                    // Only this branch and the retry limit stop the spinner. Unpaid, refund and
                    // failed results leave it up for the next attempt.
                    NOGLoading.getInstance().stopLoading();
                    showPaySuccess(RechargeCentreDialog.this, orderInfo);
                } else if (type == NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_REFUND) {
                    //支付异常(退款中）
                    queryOrderDelayed(outTradeNo, queryCount == 3 ? 0 : 2000);
                } else if (type == NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED) {
                    // A failed status check is retried on the same schedule as an unpaid order,
                    // and the message and data are logged.
                    queryOrderDelayed(outTradeNo, queryCount == 3 ? 0 : 2000);
                    NorreDorHelper.logError("查询订单状态错误: message: " + message + "   data: " + orderInfo);
                }
            }
        });
    }

    //延时查询订单结果
    public final void queryOrderDelayed(final String outTradeNo, long delayMillis) {
        // Only the first call of a chain opens the spinner, on the current activity.
        if (!NOGLoading.getInstance().isShow()) {
            NOGLoading.getInstance().showLoading(getActivity(), 0);
        }
        // The delayed query runs on the prompt view's handler. The loading spinner is shown only
        // if not already visible, so repeated retries do not open a second one.
        promptView.postDelayed(() -> queryOrder(outTradeNo), delayMillis);
    }

    //支付成功，显示成功界面并保存支付方式
    public static void showPaySuccess(final RechargeCentreDialog centerDialog, final OrderInfo orderInfo) {
        // The order is stored before view 3 is shown, so that the back key and the back-to-game
        // button can report it.
        centerDialog.paidOrder = orderInfo;
        centerDialog.showView(3);
        // The success screen shows realFee, while the form showed orderFee earlier.
        centerDialog.successPriceText.setText("本次充值金额为" + NOGUtils.changeF2Y(orderInfo.realFee));
        // The remembered payment type changes only for these four payType strings. Any other value
        // leaves the previous choice in place.
        if ("微信支付".equals(orderInfo.payType)) {
            // The saved type is what setupRechargeView compares against 1, 2 and 3 the next time
            // the dialog is set up.
            NORREDORManage.getInstance().savePayType(PayType.WE_CHAT.getType());
        } else if ("支付宝支付".equals(orderInfo.payType)) {
            NORREDORManage.getInstance().savePayType(PayType.ALIPAY.getType());
        } else if ("阿里扫码".equals(orderInfo.payType) ||
                "微信扫码".equals(orderInfo.payType)) {
            // Both scan-code variants save the single QR_CODE type.
            NORREDORManage.getInstance().savePayType(PayType.QR_CODE.getType());
        }
    }


    //切换显示的界面
    public final void showView(int viewType) {
        // This does nothing, and does not record viewType, if any of the four main layouts is
        // missing. Otherwise it hides every layout and the back button, resets the title, and then
        // shows only the one for viewType: 1 recharge form, 2 payment type list with back button,
        // 3 success, 4 unfinished order with continue-payment buttons, 5 status query gave up.
        if (successLayout == null || rechargeView == null || undoneLayout == null || payTypeLayout == null)
            return;
        // The type is recorded before anything is shown so that onSaveInstanceState can restore
        // the same screen after recreation.
        this.showViewType = viewType;
        // Everything is hidden first so that only one screen is visible afterwards. A viewType
        // outside 1 to 5 leaves all four layouts hidden.
        successLayout.setVisibility(View.GONE);
        rechargeView.setVisibility(View.GONE);
        payTypeLayout.setVisibility(View.GONE);
        undoneLayout.setVisibility(View.GONE);
        if (backView != null) {
            backView.setVisibility(View.GONE);
        }
        if (titleView != null) {
            titleView.setText("充值中心");
        }
        // Screen 1 shows only the form, with the back arrow hidden and the default title.
        if (viewType == 1) {
            rechargeView.setVisibility(View.VISIBLE);
        } else if (viewType == 2) {
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }
            payTypeLayout.setVisibility(View.VISIBLE);
            if (titleView != null) {
                // Screen 2 is the only screen with a different title.
                titleView.setText("选择支付方式");
            }
        } else if (viewType == 3) {
            // Screen 3 relies on showPaySuccess having just set paidOrder and successPriceText.
            successLayout.setVisibility(View.VISIBLE);
        } else if (viewType == 4) {
            undoneLayout.setVisibility(View.VISIBLE);
            // Screen 4 hides the back-to-recharge button, which leaves the continue buttons and
            // closing as the ways out.
            backPayView.setVisibility(View.GONE);
            // The WeChat continue button needs both an installed WeChat app and the WeChat switch.
            // The Alipay button needs only its switch.
            wechatCancelLayout.setVisibility(weChatInstalled && NORREDORManage.getInstance().wxSwitch() ? View.VISIBLE : View.GONE);
            // The Alipay continue button depends on its switch alone, because no install check is
            // made for Alipay.
            aliCancelLayout.setVisibility(NORREDORManage.getInstance().aliSwitch() ? View.VISIBLE : View.GONE);
        } else if (viewType == 5) {
            //查询订单失败之后回调到的界面
            undoneLayout.setVisibility(View.VISIBLE);
            // Screen 5 reuses the unfinished-order layout but swaps the continue buttons for the
            // back-to-recharge button and sets a new message.
            wechatCancelLayout.setVisibility(View.GONE);
            aliCancelLayout.setVisibility(View.GONE);
            backPayView.setVisibility(View.VISIBLE);
            cancelPayText.setText("若已完成支付，请稍后留意到帐情况。\n      若未完成支付，请返回充值。");
        }
    }

    /**
     * RechargeView's host: the recharge form reaches this dialog through outer, and reports a paid
     * order or asks for the pay-type list through the two methods.
     */
    public abstract class CentreHost implements RechargeView.Host {
        /**
         * Lets code that holds only the host reach the enclosing dialog.
         */
        public final RechargeCentreDialog outer = RechargeCentreDialog.this;

        /**
         * The instance built in setupRechargeView passes the order on to showPaySuccess.
         */
        public abstract void onOrderSuccess(OrderInfo orderInfo);

        /**
         * The instance built in setupRechargeView answers by switching to screen 2.
         */
        public abstract void showTypeLayout();
    }

    /**
     * Registered in initView and unregistered in onDestroy. onReceive turns the two actions into
     * either a screen change or the start of a status poll.
     */
    public class RechargeStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("UNDONE_RECHARGE_VIEW".equals(action)) {
                // Screen 4 is shown directly, with no status query and no change to the retry
                // counter.
                RechargeCentreDialog.this.showView(4);
            } else if ("RECHARGE_SUCCESS_VIEW".equals(action)) {
                // A missing extra yields a null oid, which is still passed on to the query.
                final String oid = intent.getStringExtra("order_status_oid");
                // The retry counter is reset here, and the first query waits 500 ms. The extra
                // "order_status_oid" is passed through as the trade number.
                queryCount = 0;
                // This first wait of 500 ms is shorter than the 2000 ms gap between later retries.
                RechargeCentreDialog.this.queryOrderDelayed(oid, 500);
            }
        }
    }

}
