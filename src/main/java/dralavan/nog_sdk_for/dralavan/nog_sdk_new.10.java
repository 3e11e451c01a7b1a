package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.app.Application;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.biz.realauth.bean.AntiAddictionBean;
import com.eldafen.nog_sdk.callback.NOGMultiCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.dialog.RemindDialog;
import com.eldafen.nog_sdk.dialog.VerifyRemindDialog;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.PollingCheck;
import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import java.util.ArrayList;
import java.util.Calendar;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.nog_sdk_return;

public class nog_sdk_new extends NumberOneGameSDK {
    public Application dralavan_4;
    /**
     * The listener list may be null or empty. Every notification checks for both and then sends
     * nothing.
     */
    public ArrayList<NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg>> nog_sdk_for_3;
    public RemindDialog nog_sdk_byte = null;
    public VerifyRemindDialog nog_sdk_case = null;
    public boolean nog_sdk_char = false;
    public RemindDialog nog_sdk_else = null;
    public VerifyRemindDialog nog_sdk_goto = null;
    public nog_sdk_return nog_sdk_long = null;

    /**
     * 开启定时器
     */
    public final void dralavan(boolean isLogin) {
        long mills = NORREDORManage.getInstance().getPollingTimeMills();
        dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.nog_sdk_for pollingHolder = dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.nog_sdk_for
                .dralavan();
        dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.nog_sdk_for.dralavan_2 ls = new dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.nog_sdk_for.dralavan_2() {
            @Override
            public void dralavan() {
                if (NORREDORManage.getInstance().isAntiAddiction()) {
                    Activity activity = nog_sdk_if.dralavan();
                    // instanceof also rejects a null activity, so no dialog is shown without a
                    // foreground activity.
                    if (activity instanceof Activity) {
                        AntiAddictionMsg antiAddictionMsg = new AntiAddictionMsg();
                        int verifyStatus = NORREDORManage.getInstance().verifyStatus();
                        // Maps status 0 to ("1","1"), 1 to ("3","1") and 2 to ("4","2"). Any other
                        // status leaves the message fields unset.
                        switch (verifyStatus) {
                            case 0:
                                antiAddictionMsg.setStatus("1");
                                antiAddictionMsg.setOverTime("1");
                                break;
                            case 1:
                                antiAddictionMsg.setStatus("3");
                                antiAddictionMsg.setOverTime("1");
                                break;
                            case 2:
                                antiAddictionMsg.setStatus("4");
                                antiAddictionMsg.setOverTime("2");
                                break;
                        }
                        // A new dialog is built on every call, with no visibility check, unlike
                        // the cached dialog fields.
                        RemindDialog forceRemindDialog = new RemindDialog();
                        forceRemindDialog.dralavan = RemindDialog.RemindType.FORCE_OVERTIME;
                        forceRemindDialog.nog_sdk_if = () -> notifyOverTime(antiAddictionMsg);
                        forceRemindDialog.showDialog(activity.getFragmentManager(), "RemindDialog");
                    }
                }
            }

            @Override
            public void dralavan(int code, AntiAddictionBean antiAddictionBean) {
                int verifyStatus = NORREDORManage.getInstance().verifyStatus();
                // cts is read as epoch milliseconds.
                long cts = antiAddictionBean.getCts();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(cts);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                boolean showOvertime;
                // Hour comes from the server timestamp in the device's default time zone. Before
                // 21:00 (hour 0 to 20), or on a login check with code 1, the forced dialog uses
                // the minors type; for example 20:59 gives false and 21:00 gives true.
                if ((isLogin && code == 1) || hour < 21) {
                    showOvertime = false;
                } else {
                    showOvertime = true;
                }
                AntiAddictionMsg msg = AntiAddictionBean.antiAddictionBeanToAntiAddictionMsg(antiAddictionBean);
                //在线时间内
                if ("2".equals(msg.getOverTime())) {
                    //上线时长正常
                    if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                            callback.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_NORMAL, "在线时间正常", msg);
                        }
                    }
                    // The prompt is shown only while nog_sdk_char is false and anti-addiction is
                    // switched on.
                    if (NORREDORManage.getInstance().isAntiAddiction() && !nog_sdk_char) {
                        nog_sdk_new.dralavan(nog_sdk_new.this, true);
                        Activity activity = nog_sdk_if.dralavan();
                        if (activity instanceof Activity) {
                            if (1 == verifyStatus) {
                                // The prompt is skipped while the forced dialog or the
                                // verification dialog is showing, so dialogs do not stack.
                                if ((nog_sdk_else == null || !nog_sdk_else.isVisible())
                                        && (nog_sdk_long == null || !nog_sdk_long.isVisible())) {
                                    if (nog_sdk_byte == null) {
                                        nog_sdk_byte = new RemindDialog();
                                        nog_sdk_byte.dralavan = RemindDialog.RemindType.PROMPT;
                                    }
                                    nog_sdk_byte.showDialog(activity.getFragmentManager(), "RemindDialog");
                                    dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1012", "10120");
                                }
                            } else if (0 == verifyStatus) {
                                // For status 0 the same rule applies, but with the verification
                                // prompt and the verification dialog.
                                if ((nog_sdk_case == null || !nog_sdk_case.isVisible())
                                        && (nog_sdk_long == null || !nog_sdk_long.isVisible())) {
                                    nog_sdk_new.this.dralavan(msg, activity);
                                }
                            }
                        }
                    }
                } else {
                    // Values other than 1, 3 and 4 notify no listener, but still go on to the
                    // dialog handling below.
                    if ("1".equals(msg.getOverTime())) {
                        //上线时长超时
                        if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                                callback.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_OVERTIME, "在线时间超时", msg);
                            }
                        }
                    } else if ("3".equals(msg.getOverTime())) {
                        //禁止未成年用户上线时段
                        if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                                callback.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_MINORS, "禁止未成年用户上线时段", msg);
                            }
                        }
                    } else if ("4".equals(msg.getOverTime())) {
                        //禁止未认证用户上线时段
                        if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                            for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                                callback.listener(NOGEnumerate.NOG_SDK_ANTI_ADDICTION_UNAUTHORIZED, "禁\u2f4c未认证\u2f64户上线时段", msg);
                            }
                        }
                    }
                    if (NORREDORManage.getInstance().isAntiAddiction()) {
                        Activity activity = nog_sdk_if.dralavan();
                        if (activity instanceof Activity) {
                            // Status 1 gets the forced exit dialog. Every other status gets the
                            // real-name verification prompt instead.
                            if (1 == verifyStatus) {
                                //强制弹窗
                                if (nog_sdk_else != null && nog_sdk_else.isVisible()) {
                                    //已经弹窗,直接返回
                                    return;
                                }
                                if (nog_sdk_long != null && nog_sdk_long.isVisible()) {
                                    //已经弹窗,直接返回
                                    return;
                                }
                                if (nog_sdk_else == null) {
                                    nog_sdk_else = new RemindDialog();
                                    // The type and the exit callback are set only when the dialog
                                    // is first created. Later ticks reuse them, even if
                                    // showOvertime or msg has changed.
                                    nog_sdk_else.dralavan = showOvertime ? RemindDialog.RemindType.FORCE_OVERTIME : RemindDialog.RemindType.FORCE_MINORS;
                                    nog_sdk_else.nog_sdk_if = () -> notifyExitGame(msg);
                                }
                                nog_sdk_else.showDialog(activity.getFragmentManager(), "RemindDialog");
                            } else {
                                if (nog_sdk_goto != null && nog_sdk_goto.isVisible()) {
                                    //已经弹窗,直接返回
                                    return;
                                }
                                if (nog_sdk_long != null && nog_sdk_long.isVisible()) {
                                    //已经弹窗,直接返回
                                    return;
                                }
                                if (nog_sdk_goto == null) {
                                    nog_sdk_goto = new VerifyRemindDialog();
                                    nog_sdk_goto.dralavan_4 = "根据国家相关政策法规,需实名认证后可进行游戏";
                                    nog_sdk_goto.nog_sdk_int = VerifyRemindDialog.RemindType.FORCE;
                                    // These callbacks capture the msg and activity of the tick
                                    // that first built the dialog.
                                    nog_sdk_goto.nog_sdk_new = new VerifyRemindDialog.dralavan_2() {
                                        @Override
                                        public void nog_sdk_if() {
                                            if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                                                for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                                                    callback.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "暂不认证", msg);
                                                }
                                            }
                                        }

                                        @Override
                                        public void nog_sdk_for() {
                                            if (nog_sdk_long != null && nog_sdk_long.isVisible()) {
                                                //已经弹窗
                                                return;
                                            }
                                            // The verification dialog is built once and reused
                                            // while it is hidden.
                                            if (nog_sdk_long == null) {
                                                nog_sdk_long = new nog_sdk_return();
                                            }
                                            nog_sdk_long.addLsCallbackListener((NOGValueCallbackListener<AntiAddictionMsg>) (status, antiAddictionMsg) -> onVerifyResult(activity, status, antiAddictionMsg));
                                            nog_sdk_long.showDialog(activity.getFragmentManager(), "VerifiedDialog");
                                        }
                                    };
                                }
                                nog_sdk_goto.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
                            }
                        }
                    }
                    // Value 3 reports 101220. Every other value, including 1, 4 and unrecognised
                    // ones, reports 101210.
                    dralavan.dralavan.dralavan.nog_sdk_if.dralavan_2.nog_sdk_int("1012", "3".equals(msg.getOverTime()) ? "101220" : "101210");
                }
            }

            // Statuses other than the four handled here are ignored.
            private void onVerifyResult(Activity activity, NOGEnumerate status, AntiAddictionMsg antiAddictionMsg) {
                if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
                    //认证成功
                    if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                            callback.callback(status, "认证成功", antiAddictionMsg);
                        }
                    }
                } else if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_VERIFYING) {
                    //认证中
                    if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                            callback.callback(status, "实名认证中", antiAddictionMsg);
                        }
                    }
                } else if (status == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
                    //未成年
                    if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                        for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                            callback.callback(status, "未成年", antiAddictionMsg);
                        }
                    }
                } else if (status == NOGEnumerate.NOG_SDK_NO_VERIFY_STATUS) {
                    //未实名认证
                    if (nog_sdk_goto != null && !nog_sdk_goto.isVisible()) {
                        nog_sdk_goto.showDialog(activity.getFragmentManager(), "VerifyRemindDialog");
                    }
                }
            }

            // Tells the listeners that the online time is used up
            private void notifyOverTime(AntiAddictionMsg antiAddictionMsg) {
                if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                        callback.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE, "在线时间超时", antiAddictionMsg);
                    }
                }
            }

            // Tells the listeners to leave the game, with the reason taken from the over-time state
            private void notifyExitGame(AntiAddictionMsg antiAddictionMsg) {
                // The reason text follows the over-time value: 3 means the forbidden minors
                // period, and anything else is reported as time used up.
                if (nog_sdk_for_3 != null && nog_sdk_for_3.size() != 0) {
                    for (NOGMultiCallbackListener<AntiAddictionMsg, AntiAddictionMsg> callback : nog_sdk_for_3) {
                        callback.callback(NOGEnumerate.NOG_SDK_EXIT_GAME_SURE,
                                "3".equals(antiAddictionMsg.getOverTime()) ? "禁止未成年用户上线时段" : "在线时间超时",
                                antiAddictionMsg);
                    }
                }
            }
        };
        // A zero or negative configured interval falls back to one minute; for example 0 gives
        // 60000 ms, while 30000 is kept as is.
        long period = mills <= 0L ? 60000L : mills;
        // The polling instance is created only once and kept on the holder, so calling this method
        // again reuses it.
        if (pollingHolder.dralavan == null) {
            pollingHolder.dralavan = PollingCheck.get();
        }
        // The initial delay is 0, so the first check runs at once and then repeats every period.
        pollingHolder.dralavan.startForMillis(0L, period,
                new dralavan.nog_sdk_for.dralavan.nog_sdk_void.nog_sdk_for.dralavan_2(pollingHolder, ls));
    }
}
