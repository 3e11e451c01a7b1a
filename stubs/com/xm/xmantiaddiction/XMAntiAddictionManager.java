// Stand-in for the XM anti-addiction SDK (outside SDK, no published artifact). It checks real
// names and identity-card numbers itself and applies the play-time rules locally:
// - an 18-character card number must carry a valid birth date and ISO 7064 MOD 11-2 check
//   character, and the name 2 to 30 Chinese characters (or "·"); otherwise verification fails;
// - under 18 at the birth date is a minor, who may play only on Friday, Saturday and Sunday
//   from 20:00 to 21:00;
// - an unverified user may play 60 minutes per session;
// - adults play without limit.
// XM knows only the app and the device, so a verification belongs to the device and lives for the
// process; onLogout ends the play session.
package com.xm.xmantiaddiction;

import android.os.Handler;
import android.os.Looper;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;

import java.util.Calendar;

public class XMAntiAddictionManager {

    static final String STATUS_UNVERIFIED = "1";
    static final String STATUS_FAILED = "5";
    static final String STATUS_MINOR = "3";
    static final String STATUS_ADULT = "4";

    static final String OVER_TIME_USED_UP = "1";
    static final String OVER_TIME_NORMAL = "2";
    static final String OVER_TIME_MINOR_CLOSED = "3";

    static final long GUEST_SECONDS = 60 * 60;
    static final long CHECK_PERIOD_MILLIS = 60 * 1000;

    private static final XMAntiAddictionManager INSTANCE = new XMAntiAddictionManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String status = STATUS_UNVERIFIED;
    private long sessionStart;
    private IAntiAddictionCallback sessionCallback;
    private String lastReported;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            report(false);
            handler.postDelayed(this, CHECK_PERIOD_MILLIS);
        }
    };

    public static XMAntiAddictionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Verifies name and card number and answers at once with the resulting state.
     */
    public void realNameAuthentication(String name, String idCard, IRealNameAuthenticationCallback callback) {
        String result;
        if (!isValidName(name) || birthDate(idCard) == null) {
            result = STATUS_FAILED;
        } else {
            result = isAdult(birthDate(idCard), Calendar.getInstance()) ? STATUS_ADULT : STATUS_MINOR;
        }
        synchronized (this) {
            if (!STATUS_FAILED.equals(result)) {
                status = result;
            }
        }
        if (callback != null) {
            AntiAddictionMsg msg = currentMsg();
            msg.setStatus(result);
            callback.onSuccess(msg);
        }
    }

    /**
     * Starts a play session: the callback hears the state on the main thread at once and again
     * whenever it changes (checked every minute) until onLogout.
     */
    public void onLogin(IAntiAddictionCallback callback) {
        synchronized (this) {
            sessionCallback = callback;
            sessionStart = System.currentTimeMillis();
            lastReported = null;
        }
        handler.removeCallbacks(check);
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(true);
                handler.postDelayed(check, CHECK_PERIOD_MILLIS);
            }
        });
    }

    /**
     * Ends the play session; the verification stays.
     */
    public void onLogout() {
        handler.removeCallbacks(check);
        synchronized (this) {
            sessionCallback = null;
            sessionStart = 0;
            lastReported = null;
        }
    }

    private void report(boolean always) {
        IAntiAddictionCallback callback;
        AntiAddictionMsg msg = currentMsg();
        synchronized (this) {
            callback = sessionCallback;
            String key = msg.getStatus() + "/" + msg.getOverTime();
            if (callback == null || (!always && key.equals(lastReported))) {
                return;
            }
            lastReported = key;
        }
        callback.onAntiAddictionMsg(msg);
    }

    private synchronized AntiAddictionMsg currentMsg() {
        long online = sessionStart > 0 ? (System.currentTimeMillis() - sessionStart) / 1000 : 0;
        AntiAddictionMsg msg = new AntiAddictionMsg();
        msg.setStatus(status);
        msg.setOnlineTime(online);
        if (STATUS_ADULT.equals(status)) {
            msg.setOverTime(OVER_TIME_NORMAL);
        } else if (STATUS_MINOR.equals(status)) {
            msg.setOverTime(isMinorPlayTime(Calendar.getInstance()) ? OVER_TIME_NORMAL : OVER_TIME_MINOR_CLOSED);
        } else {
            msg.setOverTime(online < GUEST_SECONDS ? OVER_TIME_NORMAL : OVER_TIME_USED_UP);
        }
        return msg;
    }

    static boolean isMinorPlayTime(Calendar now) {
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean openDay = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        return openDay && now.get(Calendar.HOUR_OF_DAY) == 20;
    }

    static boolean isValidName(String name) {
        if (name == null) {
            return false;
        }
        String trimmed = name.trim();
        return trimmed.length() >= 2 && trimmed.length() <= 30 && trimmed.matches("[\\u4e00-\\u9fa5·]+");
    }

    /**
     * The birth date of a valid 18-character card number, or null.
     */
    static Calendar birthDate(String idCard) {
        if (idCard == null || !idCard.trim().toUpperCase().matches("\\d{17}[\\dX]")) {
            return null;
        }
        String id = idCard.trim().toUpperCase();
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if (checks[sum % 11] != id.charAt(17)) {
            return null;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        birth.setLenient(false);
        birth.clear();
        try {
            birth.set(year, month - 1, day);
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return null;
        }
        return birth;
    }

    static boolean isAdult(Calendar birth, Calendar now) {
        Calendar eighteenth = (Calendar) birth.clone();
        eighteenth.add(Calendar.YEAR, 18);
        return !now.before(eighteenth);
    }
}
