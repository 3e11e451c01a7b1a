/*
 * Shows a QR code for paying rechargeInfo and keeps it current until payment succeeds or the
 * dialog closes. initView requests the first code. Each complete reply from recharge decodes the
 * Base64 image, stores the order id, restarts a five-minute countdown that fetches a fresh code
 * when it ends, restarts a three-second poll timer, and checks the order at once. Every status
 * answer goes to an OrderStatusCallback, which restarts the poll while the order is unpaid or
 * failed and closes the dialog on success. rechargeInfo must be set before the view is created.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.PayType;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.NOGUtils;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.PromptView;

import dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper;

public class QrCodeDialog extends BaseDialogFragment {

    public View aliQrView;
    public View wxQrView;
    public ImageView qrImage;
    public TextView priceText;
    public TextView countdownText;
    /**
     * Must be set before the view is built, since initView reads its orderFee and every request
     * sends it.
     */
    public RechargeInfo rechargeInfo;
    /**
     * The overlay shown by OrderStatusCallback while the order is unpaid; a manual refresh hides
     * it once a new code arrives.
     */
    public GradientTextView refreshView,promptView,bgView;

    public PromptView qrPromptView;

    /**
     * Replaced by each complete reply; while empty, neither the poll timer nor the request itself
     * checks the order.
     */
    public String orderId;

    public int getLayoutId() {
        return R.layout.nog_sdk_qr_code_dialog_layout;
    }

    /**
     * Runs 300000 ms (5 * 60 * 1000) with a tick each second; when it ends the text is cleared and
     * a new code is fetched with startNow false, so the overlay is left as it is.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownText != null) countdownText.setText(NOGUtils.getGapTime(millisUntilFinished) + "后刷新");
        }

        @Override
        public void onFinish() {
            if (countdownText != null) countdownText.setText("");
            requestQrCode(false);
        }
    };


    // Polls the order status once it runs out
    public CountDownTimer orderStatusTimer = new CountDownTimer(1000 * 3, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Without an order id the timer ends without a check, and nothing here restarts it.
            if(!TextUtils.isEmpty(orderId)) {
                NumberOneGameSDK.defaultSDK().checkOrderStatus(orderId,true, new OrderStatusCallback(QrCodeDialog.this));
            }
        }
    };


    public void initView(View parentView, Bundle savedInstanceState) {
        countdownText=parentView.findViewById(R.id.ls_sdk_qr_code_countdown);
        qrImage=parentView.findViewById(R.id.ls_sdk_qr_code_img);
        priceText=parentView.findViewById(R.id.ls_sdk_tv_recharge_price);
        qrPromptView=parentView.findViewById(R.id.ls_sdk_recharge_qr_promptview);
        aliQrView=parentView.findViewById(R.id.nog_qr_ail);
        wxQrView=parentView.findViewById(R.id.nog_qr_wx);
        // Each channel's QR hint is visible only while its switch in NORREDORManage is on.
        aliQrView.setVisibility(NORREDORManage.getInstance().aliQRSwitch()?View.VISIBLE:View.GONE);
        wxQrView.setVisibility(NORREDORManage.getInstance().wxQRSwitch()?View.VISIBLE:View.GONE);

        refreshView=parentView.findViewById(R.id.qr_tv_refresh);
        promptView=parentView.findViewById(R.id.qr_tv_prompt);
        bgView=parentView.findViewById(R.id.qr_bg);

        parentView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        if(priceText!=null) priceText.setText(NOGUtils.changeF2Y(rechargeInfo.orderFee));

        refreshView.setOnClickListener(this::onRefreshClick);
        // Passing false leaves the overlay's visibility as the layout sets it.
        requestQrCode(false);
        NorreDorHelper.reportActivityShow("1019","10190");
    }

    private void onRefreshClick(View view) {
        this.requestQrCode(true);
    }

    private void onCloseClick(View view) {
        this.dismissAllowingStateLoss();
    }




    @Override
    public void listenerBackKey() {
        this.dismissAllowingStateLoss();
    }

    public final void requestQrCode(boolean startNow) {
        NumberOneGameSDK.defaultSDK().recharge(getActivity(), rechargeInfo, PayType.QR_CODE, (status, message, data) -> {
            if (status == NOGEnumerate.NOG_SDK_RECHARGE_INFO_COMPLETE) {
                String qrcodeBase64 = data.image;
                // Stored before the image check, so a reply without an image still changes the
                // order that polling follows.
                orderId=data.oid;
                if (TextUtils.isEmpty(qrcodeBase64)) {
                    if(qrPromptView!=null) qrPromptView.show("二维码错误");
                    NorreDorHelper.reportActivityShow("1019","10192");
                    return;
                }
                // If the decoded bytes are not an image, decodeByteArray returns null and the view
                // is left with no image.
                byte[] bytes = Base64.decode(qrcodeBase64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                qrImage.setImageBitmap(bitmap);
                NorreDorHelper.reportActivityShow("1019","10191");
                // A manual refresh hides the refresh overlay again
                if(startNow&&countdownText!=null) {
                    bgView.setVisibility(View.INVISIBLE);
                    refreshView.setVisibility(View.INVISIBLE);
                    promptView.setVisibility(View.INVISIBLE);
                }
                // Calling cancel then start makes each timer run its full length again from this
                // reply: 300 seconds for the countdown, 3 seconds for the poll.
                if(countdownTimer!=null) {countdownTimer.cancel();countdownTimer.start();}
                if(orderStatusTimer!=null) {orderStatusTimer.cancel();orderStatusTimer.start();}

                if(!TextUtils.isEmpty(orderId)) {
                    // This immediate check runs alongside the poll just started, so two answers
                    // can each restart the poll timer.
                    NumberOneGameSDK.defaultSDK().checkOrderStatus(orderId,true, new OrderStatusCallback(this));
                }
            } else if (status == NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT || status == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS || status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
                // Concatenation turns a null message into the text null, so show always gets a
                // string.
                message="" + message;
                if(qrPromptView!=null) qrPromptView.show(message);
                NorreDorHelper.reportActivityShow("1019","10192");
                NorreDorHelper.logError("获取聚合二维码:  "+message);
            }
        });
    }


    /**
     * Stops and drops both timers so no refresh or poll runs after the dialog is gone, not even
     * when a request still in flight answers later.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (orderStatusTimer != null) {
            orderStatusTimer.cancel();
            orderStatusTimer = null;
        }
        // Reported on every dismissal, whether by the close button, the back key or a payment
        // success.
        NorreDorHelper.reportActivityShow("1020","10200");
    }
}
