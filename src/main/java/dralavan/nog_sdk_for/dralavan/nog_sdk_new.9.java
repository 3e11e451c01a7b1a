package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.PayConfigInfo;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.dialog.RemindDialog;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import java.util.ArrayList;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_final;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_return;

public class nog_sdk_new extends NumberOneGameSDK {

    public RemindDialog nog_sdk_byte = null;
    public VerifyRemindDialog nog_sdk_case = null;
    public boolean nog_sdk_char = false;
    public RemindDialog nog_sdk_else = null;
    public VerifyRemindDialog nog_sdk_goto = null;
    public nog_sdk_return nog_sdk_long = null;
    public Application dralavan_4;
    public ArrayList<NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg>> nog_sdk_for_3;

    /**
     * Notifies the single listener that verification was skipped, then asks every registered
     * listener to exit. A null msg becomes a new AntiAddictionMsg, so those listeners never
     * receive null.
     */
    public static void dralavan(nog_sdk_new sdk, NOGCallbackListener listener, AntiAddictionMsg msg) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS, "暂不认证", null);
        }
        if (sdk.nog_sdk_for_3 != null && sdk.nog_sdk_for_3.size() != 0) {
            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener1 : sdk.nog_sdk_for_3) {
                listener1.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "立即退出",
                        msg == null ? new AntiAddictionMsg() : msg);
            }
        }
    }

    private void dralavan(Activity activity, RechargeInfo rechargeInfo, NOGCallbackListener listener,
                                NOGEnumerate ecode, String msg, PayConfigInfo result) {
        if (ecode == NOGEnumerate.NOG_SDK_RECHARGE_INFO_CONFIG) {
            int status = NORREDORManage.getInstance().verifyStatus();
            // Statuses 1 and 2 open recharge at once. Any other status runs verification first,
            // and recharge opens only on success, verifying or nonage. Other outcomes end with no
            // callback to listener.
            if (status == 1 || status == 2) {
                dralavan(activity, rechargeInfo, listener);
            } else {
                dralavan(activity, true, (enumerate, info, data) -> {
                    AntiAddictionMsg msgBody = (AntiAddictionMsg) data;
                    if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS
                            || enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING
                            || enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
                        dralavan(activity, rechargeInfo, listener);
                    }
                });
            }
        } else if (ecode == NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT) {
            // Only the prompt code is forwarded. Any other ecode is ignored without a callback.
            if (listener != null) {
                listener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, msg, null);
            }
        }
    }

    /**
     * Every callback from the recharge dialog is reported as NOG_SDK_RECHARGE_BACK_INFO with the
     * product info, whatever enumerate it carried. A null listener just drops it.
     */
    public final void dralavan(final Activity activity, RechargeInfo rechargeInfo, final NOGCallbackListener<ProductInfo> listener) {
        final nog_sdk_final rechargeCentreDialog = new nog_sdk_final(rechargeInfo);
        rechargeCentreDialog.addLsCallbackListener((NOGValueCallbackListener<ProductInfo>) (enumerate, info) -> {
            if (listener != null) {
                listener.callback(NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO, "充值成功,后端查询订单状态", info);
            }
        });
        rechargeCentreDialog.showDialog(activity.getFragmentManager(), "RechargeCentreDialog");
    }

    /**
     * 实名认证回调消息处理
     */
    private void dralavan(AntiAddictionMsg msg) {
        // With no logged-in uid the message is dropped, so no status is saved and no listener is
        // notified.
        if (NORREDORManage.getInstance().getUid() <= 0) {
            return;
        }
        // 保存实名认证状态
        int status = dralavan.nog_sdk_for.dralavan.nog_sdk_this.nog_sdk_int.dralavan(msg);
        // The stored status is written only when it changes, and clearing nog_sdk_char lets the
        // prompt show again for the new status.
        if (status != NORREDORManage.getInstance().verifyStatus()) {
            NORREDORManage.getInstance().saveVerifyStatus(status);
            this.nog_sdk_char = false;
        }

        // 防沉迷信息返回后直接通知游戏
        //防沉迷提示类型，
        //1:在线时间超时；
        //2：在线时间正常；
        //3：禁止未成年用户上线时段；
        //4：禁止未认证用户上线时段
        if("2".equals(msg.getOverTime())){
            if (this.nog_sdk_for_3 != null && this.nog_sdk_for_3.size() != 0) {
                for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : this.nog_sdk_for_3) {
                    listener.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL, "在线时间正常", msg);
                }
            }
            // nog_sdk_char makes the prompt show once per verify status, because it is cleared
            // only when a new status is saved above. Listeners are notified even when
            // anti-addiction is off.
            if (NORREDORManage.getInstance().isAntiAddiction() && !this.nog_sdk_char) {
                this.nog_sdk_char = true;
                Activity activity = nog_sdk_if.dralavan();
                // instanceof is false for null, so nothing is shown when no current activity is
                // returned.
                if (activity instanceof Activity) {
                    if (1 == status) {
                        // Dialogs are not stacked: if the forced dialog or the verification dialog
                        // is already showing, this prompt is skipped.
                        if (this.nog_sdk_else != null && this.nog_sdk_else.isVisible()
                                || (this.nog_sdk_long != null && this.nog_sdk_long.isVisible())) {
                            return;
                        }
                        // Created once and reused; its type is set only here.
                        if (this.nog_sdk_byte == null) {
                            this.nog_sdk_byte = new RemindDialog();
                            this.nog_sdk_byte.dralavan = RemindDialog.RemindType.PROMPT;
                        }
                        this.nog_sdk_byte.showDialog(activity.getFragmentManager(), "RemindDialog");
                        // Sent only when the prompt is actually shown.
                        dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1012", "10120");
                    } else if (status == 0) {
                        // Status 0 shows nothing if the forced verify reminder or the verification
                        // dialog is visible.
                        if (this.nog_sdk_case != null && this.nog_sdk_case.isVisible()
                                || (this.nog_sdk_long != null && this.nog_sdk_long.isVisible())) {
                            return;
                        }
                        dralavan(msg, activity);
                    }
                }
            }
        }else{
            if("1".equals(msg.getOverTime())){
                if (this.nog_sdk_for_3 != null && this.nog_sdk_for_3.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : this.nog_sdk_for_3) {
                        listener.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_OVERTIME, "在线时间超时", msg);
                    }
                }
            }else if("3".equals(msg.getOverTime())){
                if (this.nog_sdk_for_3 != null && this.nog_sdk_for_3.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : this.nog_sdk_for_3) {
                        listener.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_MINORS, "禁止未成年用户上线时段", msg);
                    }
                }
            }else if("4".equals(msg.getOverTime())) {
                if (this.nog_sdk_for_3 != null && this.nog_sdk_for_3.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : this.nog_sdk_for_3) {
                        listener.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_UNAUTHORIZED, "禁\u2f4c未认证\u2f64户上线时段", msg);
                    }
                }
            }
            // Unlike the "2" branch there is no once-only flag, so each message shows the dialog
            // again unless it is already visible.
            if (NORREDORManage.getInstance().isAntiAddiction()) {
                Activity activity = nog_sdk_if.dralavan();
                if (activity instanceof Activity) {
                    if (1 == status) {
                        if (this.nog_sdk_else != null && this.nog_sdk_else.isVisible()
                                || (this.nog_sdk_long != null && this.nog_sdk_long.isVisible())) {
                            return;
                        }
                        // Type and callback are fixed when the dialog is first created. Later
                        // messages reuse them, and the callback keeps the msg captured on that
                        // first call.
                        if (this.nog_sdk_else == null) {
                            this.nog_sdk_else = new RemindDialog();
                            this.nog_sdk_else.dralavan = "3".equals(msg.getOverTime())?RemindDialog.RemindType.FORCE_MINORS:RemindDialog.RemindType.FORCE_OVERTIME;
                            this.nog_sdk_else.nog_sdk_if = () -> nog_sdk_if(msg);
                        }
                        this.nog_sdk_else.showDialog(activity.getFragmentManager(), "RemindDialog");
                    } else {
                        // Every status other than 1 lands here, including 2, which the recharge
                        // path treats as verified.
                        if (this.nog_sdk_goto != null && this.nog_sdk_goto.isVisible()
                                || (this.nog_sdk_long != null && this.nog_sdk_long.isVisible())) {
                            return;
                        }
                        if (this.nog_sdk_goto == null) {
                            this.nog_sdk_goto = new VerifyRemindDialog();
                            this.nog_sdk_goto.dralavan_4 = "根据国家相关政策法规,需实名认证后可进行游戏";
                            this.nog_sdk_goto.nog_sdk_int = VerifyRemindDialog.RemindType.FORCE;
                            this.nog_sdk_goto.nog_sdk_new = new VerifyRemindDialog.dralavan_2() {

                                @Override
                                public void nog_sdk_for() {
                                    // The verification dialog is a single reused instance; this
                                    // guard stops a second show while it is up.
                                    if (nog_sdk_new.this.nog_sdk_long != null && nog_sdk_new.this.nog_sdk_long.isVisible()) {
                                        return;
                                    }
                                    if (nog_sdk_new.this.nog_sdk_long == null) {
                                        nog_sdk_new.this.nog_sdk_long = new nog_sdk_return();
                                    }
                                    nog_sdk_new.this.nog_sdk_long.addLsCallbackListener((NOGValueCallbackListener<AntiAddictionMsg>) (enumerate, info) -> {
                                        dralavan(activity, enumerate, info);
                                    });
                                    nog_sdk_new.this.nog_sdk_long.showDialog(activity.getFragmentManager(), "VerifiedDialog");
                                }

                                @Override
                                public void nog_sdk_if() {
                                    if (nog_sdk_new.this.nog_sdk_for_3 != null && nog_sdk_new.this.nog_sdk_for_3.size() != 0) {
                                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : nog_sdk_new.this.nog_sdk_for_3) {
                                            listener.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "暂不认证", msg);
                                        }
                                    }
                                }

                                private void dralavan(Activity activity, NOGEnumerate enumerate, AntiAddictionMsg msg) {
                                    if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
                                        if (nog_sdk_new.this.nog_sdk_for_3 != null && nog_sdk_new.this.nog_sdk_for_3.size() != 0) {
                                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : nog_sdk_new.this.nog_sdk_for_3) {
                                                listener.callback(enumerate, "认证成功", msg);
                                            }
                                        }
                                    } else if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
                                        if (nog_sdk_new.this.nog_sdk_for_3 != null && nog_sdk_new.this.nog_sdk_for_3.size() != 0) {
                                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : nog_sdk_new.this.nog_sdk_for_3) {
                                                listener.callback(enumerate, "实名认证中", msg);
                                            }
                                        }
                                    } else if (enumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
                                        if (nog_sdk_new.this.nog_sdk_for_3 != null && nog_sdk_new.this.nog_sdk_for_3.size() != 0) {
                                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> listener : nog_sdk_new.this.nog_sdk_for_3) {
                                                listener.callback(enumerate, "未成年", msg);
                                            }
                                        }
                                    } else if (enumerate == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS) {
                                        // A skipped verification brings the forced reminder back
                                        // if it was closed, so play stays blocked until
                                        // verification.
                                        if (nog_sdk_new.this.nog_sdk_goto != null && !nog_sdk_new.this.nog_sdk_goto.isVisible()) {
                                            nog_sdk_new.this.nog_sdk_goto.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
                                        }
                                    }
                                }
                            };
                        }
                        this.nog_sdk_goto.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
                    }
                }
            }
            // Sent for every non-"2" message, even when anti-addiction is off or no activity
            // exists: "101220" for "3", otherwise "101210".
            dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1012", "3".equals(msg.getOverTime())?"101220":"101210");
        }
    }
}
