/*
 * Shows one recharge order and starts payment in the chosen way. The owner sets the public fields
 * activity, rechargeInfo, weChatInstalled and host. payType starts as Alipay and changes through
 * setPayType. WeChat and Alipay payments go through the SDK's recharge call, with results routed
 * back to show prompts. QR-code payment, help and the pay-type switch open dialogs or views on the
 * enclosing recharge dialog, reached through host.
 */
package com.eldafen.nog_sdk.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.QrCodeDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RechargeCentreDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.PayResultCallback;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.AgreementDialogFragment;

public class RechargeView extends FrameLayout implements View.OnClickListener {

    /**
     * The code casts this owner to RechargeCentreDialog.CentreHost and uses its outer field. A
     * null host makes help, QR payment, pay-type switching and prompts do nothing.
     */
    public Host host;
    public RechargeInfo rechargeInfo;
    public TextView gameNameText;
    public TextView priceText;
    public TextView payTypeText;
    public PayType payType = PayType.ALIPAY;

    public Activity activity;

    /**
     * Read only when WeChat is selected. False, the default, shows an install prompt instead of
     * paying.
     */
    public boolean weChatInstalled;

    public RechargeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RechargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RechargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        View view = View.inflate(context, R.layout.nog_sdk_recharge_view_layout, this);
        gameNameText = view.findViewById(R.id.ls_sdk_tv_recharge_game_name);
        priceText = view.findViewById(R.id.ls_sdk_tv_recharge_price);
        payTypeText = view.findViewById(R.id.ls_sdk_recharge_pay_type_name);

        view.findViewById(R.id.ls_sdk_gtv_recharge_button).setOnClickListener(this);
        //帮助中心跳转
        view.findViewById(R.id.ls_sdk_recharge_feedback).setOnClickListener(this);
        //切换支付方式
        view.findViewById(R.id.ls_sdk_recharge_updata_pay).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ls_sdk_recharge_feedback){//帮助中心
            if (host != null) {
                // Every branch assumes host is a RechargeCentreDialog.CentreHost and reaches the fragment
                // manager and prompt view through its enclosing instance. Any other Host
                // implementation throws ClassCastException.
                RechargeCentreDialog.CentreHost hostImpl = (RechargeCentreDialog.CentreHost) host;
                AgreementDialogFragment agreementDialog = new AgreementDialogFragment();
                agreementDialog.title = "帮助中心";
                agreementDialog.showDialog(hostImpl.outer.getFragmentManager(), "AgreementCenterDialog");
            }
        }
        else if (v.getId() == R.id.ls_sdk_gtv_recharge_button){//充值按钮
            // A pay type other than these three matches no branch, and the tap does nothing.
            if (payType == PayType.WE_CHAT){
                if (weChatInstalled){
                    NumberOneGameSDK.defaultSDK().recharge(activity, rechargeInfo, PayType.WE_CHAT, (n,t,p) -> this.onWeChatResult(n, t, p));
                }else {
                    if (host != null){
                        PromptView promptView = ((RechargeCentreDialog.CentreHost) host).outer.promptView;
                        if (promptView != null) {
                            promptView.show("请先安装微信");
                        }
                    }
                }
            }else if (payType == PayType.ALIPAY){
                NumberOneGameSDK.defaultSDK().recharge(activity, rechargeInfo, PayType.ALIPAY, (n,t,p) -> this.onAlipayResult(n,t,p));
            }else if (payType == PayType.QR_CODE){//二维码
                if (host != null) {
                    RechargeCentreDialog.CentreHost hostImpl = (RechargeCentreDialog.CentreHost) host;
                    QrCodeDialog qrCodeDialog = new QrCodeDialog();
                    // The QR dialog takes the recharge info of the enclosing dialog, not this
                    // view's rechargeInfo field. It reports its result through a PayResultCallback
                    // bound to the host.
                    qrCodeDialog.rechargeInfo = hostImpl.outer.rechargeInfo;
                    qrCodeDialog.addLsCallbackListener(new PayResultCallback(hostImpl));
                    qrCodeDialog.showDialog(hostImpl.outer.getFragmentManager(), "QRCodeDialog");
                }
            }

        }else if (v.getId() == R.id.ls_sdk_recharge_updata_pay){
            if (host != null){
                ((RechargeCentreDialog.CentreHost) host).outer.showView(2);
            }
        }
    }

    /**
     * Only the three prompt-style result types show their message in the enclosing dialog's prompt
     * view; any other type is not handled here.
     */
    private void onWeChatResult(NOGEnumerate type, String message, ProductInfo productInfo) {
        if (type == NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT || type == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS || type == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING){
            if (host != null){
                PromptView promptView = ((RechargeCentreDialog.CentreHost) host).outer.promptView;
                if (promptView != null) {
                    promptView.show(message);
                }
            }
        }
    }

    /**
     * Filters the Alipay path the same way as onWeChatResult: prompt-style types display the
     * message text in the shared prompt view.
     */
    private void onAlipayResult(NOGEnumerate type,String message, ProductInfo productInfo) {
        if (type == NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT || type == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS || type == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING){
            if (host != null){
                PromptView promptView = ((RechargeCentreDialog.CentreHost) host).outer.promptView;
                if (promptView != null) {
                    promptView.show(message);
                }
            }
        }
    }

    /**
     * Stores the type and relabels the pay-type text. A type other than the three listed keeps the
     * previous label while payType still changes.
     */
    public void setPayType(PayType payType){
        this.payType = payType;
        if (payType == PayType.WE_CHAT){
            payTypeText.setText("微信");
        }else if (payType == PayType.ALIPAY){
            payTypeText.setText("支付宝");
        }else if (payType == PayType.QR_CODE){
            payTypeText.setText("二维码");
        }
    }

    public PayType getPayType() {
        return payType;
    }

    /**
     * Declares no methods; code in this class treats any instance as a
     * RechargeCentreDialog.CentreHost.
     */
    public interface Host{
    }
}
