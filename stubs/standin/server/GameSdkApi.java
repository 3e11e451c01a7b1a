// Part of the stand-in for the game SDK's server (see StandInServer): the /sdk/** paths the SDK
// calls. Each answer is {code, message, data} (code 0 = done), computed from the request and the
// store. A caller is known by its access token: header "accessToken" (or parameter "token" /
// "accessToken"), and a numeric "uid" header or parameter sent with it must be its account.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import standin.server.StandInServer.Answer;
import standin.server.StandInServer.Call;
import standin.server.Store.Account;
import standin.server.Store.Order;
import standin.server.Store.Session;

final class GameSdkApi {

    /** A refused request: its code and message go back in the answer. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Store store;
    private final Settings settings;

    GameSdkApi(Store store, Settings settings) {
        this.store = store;
        this.settings = settings;
    }

    Answer handle(Call c) {
        String path = c.path;
        if (path.equals("/sdk/api/log")) {
            // The crash reporter reads a plain JSON answer.
            store.crashReports.add(c.body);
            JsonObject body = new JsonObject();
            body.addProperty("code", 0);
            body.addProperty("message", "ok");
            body.addProperty("data", String.valueOf(store.crashReports.size()));
            return Answer.json(200, body.toString());
        }
        if (path.startsWith("/sdk/page/")) {
            return page(c, path.substring("/sdk/page/".length()));
        }
        if (path.equals("/sdk/pay/page") || path.equals("/sdk/pay/h5page")) {
            return payPage(c);
        }
        Object data;
        String message = "success";
        try {
            Reply reply = route(c);
            if (reply == null) {
                return null;
            }
            data = reply.data;
            message = reply.message;
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), "");
        }
        return envelope(0, message, data);
    }

    private static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    private static Reply ok(String message, Object data) {
        return new Reply(message, data);
    }

    private Answer envelope(int code, String message, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        if (data instanceof JsonElement) {
            body.add("data", (JsonElement) data);
        } else {
            body.addProperty("data", data == null ? "" : String.valueOf(data));
        }
        return Answer.encoded(body.toString());
    }

    private Reply route(Call c) {
        String p = c.path;
        switch (p) {
            case "/sdk/api/pwdLogin":
                return pwdLogin(c);
            case "/sdk/api/pwdRegister":
                return register(c, plain(c.param("password")), plain(c.param("confirmPassword")), false);
            case "/api/deviceRegister":
                return register(c, c.param("password"), c.param("confirmPassword"), true);
            case "/sdk/api/phoneLogin":
            case "/api/phoneLogin":
                return phoneLogin(c);
            case "/sdk/api/sendCaptcha":
                return sendCaptcha(c);
            case "/sdk/api/imgCaptcha":
                return imgCaptcha();
            case "/sdk/api/checkLogin":
                return checkLogin(c);
            case "/sdk/api/visitor/auto/register":
                return touristLogin(c);
            case "/sdk/api/oneClickLogin":
                return oneClickLogin(c);
            case "/sdk/api/wxOpenId":
                return weChatOpenId(c);
            case "/sdk/api/unionLogin":
                return unionLogin(c);
            case "/sdk/api/unionBinding":
                return unionBinding(c);
            case "/sdk/api/bindPhone":
                return bindPhone(c);
            case "/sdk/api/logout":
                return logout(c);
            case "/sdk/api/gameLogin":
                return gameLogin(c);
            case "/sdk/api/baseVerifyIdCard":
                return verifyIdCard(c);
            case "/sdk/api/ping":
                return ping(c);
            case "/sdk/api/stop/ping":
                return stopPing(c);
            case "/sdk/api/config/system/conf":
                return systemConf(c);
            case "/sdk/api/config":
                return globalConfig(c);
            case "/sdk/api/config/getCurrencyConfigByGameIdAndTable":
                return tableConfig(c, false);
            case "/sdk/api/config/getFilterConfigByGameIdAndTable":
                return tableConfig(c, true);
            case "/sdk/api/order/page":
                return orderPage(c);
            case "/sdk/api/event/e0":
            case "/sdk/api/event/e1":
            case "/sdk/api/event/batch/e0":
            case "/sdk/api/event/batch/e1":
                return event(c);
            case "/sdk/api/game/version":
                return "PUT".equals(c.method) ? installCount(c) : gameVersion(c);
            case "/sdk/api/rankingList/rankingSave":
                return rankingSave(c);
            case "/sdk/api/rankingList/rankingList":
                return rankingList(c);
            case "/sdk/api/rankingList/getRank":
                return getRank(c);
            case "/sdk/api/dataArchiving/addOrUpdateDataArchiving":
                return saveArchive(c);
            case "/sdk/api/validUser":
                return validUser(c);
            case "/sdk/api/privacy/protocol":
                return privacyProtocol(c);
            case "/sdk/api/recharge/ali":
                return recharge(c, "ali");
            case "/sdk/api/recharge/wx":
                return recharge(c, "wx");
            case "/sdk/api/pay/getQrImage":
                return recharge(c, "qr");
            case "/sdk/api/game/preOrder":
                return recharge(c, "h5");
            case "/sdk/server/game/pay/h5":
                return h5Pay(c);
            default:
                break;
        }
        String[] s = p.substring(1).split("/");
        if (p.startsWith("/sdk/api/order/") && s.length == 4) {
            return order(c, s[3]);
        }
        if (p.startsWith("/sdk/api/config/getPayConfigByGameId/") && s.length == 5) {
            return payConfig();
        }
        if (p.startsWith("/sdk/api/config/provider/") && s.length == 6) {
            return providerConfig();
        }
        if (p.startsWith("/sdk/api/config/") && s.length == 4) {
            return agreementConfig(c);
        }
        if (p.startsWith("/sdk/api/getUserRegisterInfo/") && s.length == 4) {
            return userRegisterInfo(s[3]);
        }
        if (p.startsWith("/sdk/api/dataArchiving/getDataArchivingByDataId/") && s.length == 7) {
            return readArchive(c, s[4], s[5], s[6]);
        }
        return null;
    }

    // ---- accounts and sign-in ----------------------------------------------------------------

    private Reply pwdLogin(Call c) {
        String username = c.param("username");
        String password = plain(c.param("password"));
        if (username.isEmpty() || password.isEmpty()) {
            throw new ApiError(1001, "账号密码不能为空");
        }
        Account account = store.accountByUsername(username);
        if (account == null || account.passwordMd5 == null || !account.passwordMd5.equals(md5(password))) {
            throw new ApiError(1003, "账号或密码错误");
        }
        Session session = store.newSession(account, gameId(c));
        return ok("登录成功", user(account, session, false));
    }

    /** Registers with plain passwords, or with MD5 hex ones (the device-register form). */
    private Reply register(Call c, String password, String confirm, boolean md5Given) {
        String username = c.param("username");
        if (username.isEmpty() || password.isEmpty() || confirm.isEmpty()) {
            throw new ApiError(1001, "账号密码不能为空");
        }
        String hash = md5Given ? password.toLowerCase(Locale.ROOT) : md5(password);
        String confirmHash = md5Given ? confirm.toLowerCase(Locale.ROOT) : md5(confirm);
        if (!hash.equals(confirmHash)) {
            throw new ApiError(1015, "两次密码需一致");
        }
        if (store.accountByUsername(username) != null) {
            throw new ApiError(1002, "账号已存在");
        }
        Account account = store.newAccount(username, c.param("channelId"), c.param("deviceId"));
        account.passwordMd5 = hash;
        Session session = store.newSession(account, gameId(c));
        return ok("注册成功", user(account, session, true));
    }

    private Reply touristLogin(Call c) {
        String deviceId = c.param("deviceId").isEmpty() ? c.param("android") : c.param("deviceId");
        Account account = store.touristOfDevice(deviceId);
        boolean created = false;
        if (account == null) {
            String username;
            do {
                username = "yk" + (100000 + store.nextTouristNumber++);
            } while (store.accountByUsername(username) != null);
            account = store.newAccount(username, c.param("channelId"), deviceId);
            account.guestTag = 1;
            account.touristPassword = store.randomLetters(8);
            account.passwordMd5 = md5(account.touristPassword);
            created = true;
        }
        Session session = store.newSession(account, gameId(c));
        return ok("游客登录成功", user(account, session, created));
    }

    private Reply phoneLogin(Call c) {
        String phone = plain(c.param("phone"));
        String code = c.param("code");
        if (phone.isEmpty() || code.isEmpty()) {
            throw new ApiError(1001, "手机号和验证码不能为空");
        }
        useSmsCode(phone, "login", code);
        Account account = store.accountByPhone(phone);
        boolean created = false;
        if (account == null) {
            String username = store.accountByUsername(phone) == null ? phone : "m" + phone + store.nextUid;
            account = store.newAccount(username, c.param("channelId"), c.param("deviceId"));
            account.phone = phone;
            created = true;
        }
        Session session = store.newSession(account, gameId(c));
        return ok("手机号登录成功", user(account, session, created));
    }

    private Reply sendCaptcha(Call c) {
        String phone = plain(c.param("phone"));
        String type = c.param("type").isEmpty() ? "login" : c.param("type");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1001, "请输入正确手机号");
        }
        String uuid = c.param("uuid");
        long now = System.currentTimeMillis();
        if (!uuid.isEmpty()) {
            // A picture code answers once, right or wrong.
            String expected = store.pictureCodes.remove(uuid);
            if (expected == null || !expected.equalsIgnoreCase(c.param("code"))) {
                throw new ApiError(1005, "图形验证码错误");
            }
        } else {
            Store.SmsCode last = store.lastSmsByPhone.get(phone);
            if (last != null && now - last.sentAt < settings.getInt("sms.resendSeconds", 60) * 1000L) {
                throw new ApiError(102, "请输入图形验证码");
            }
        }
        if ("bindPhone".equals(type) && store.accountByPhone(phone) != null) {
            throw new ApiError(1006, "该手机号已绑定其他账号");
        }
        Store.SmsCode sms = new Store.SmsCode();
        sms.phone = phone;
        sms.type = type;
        sms.code = store.randomDigits(6);
        sms.sentAt = now;
        sms.expiresAt = now + settings.getInt("sms.ttlSeconds", 300) * 1000L;
        // The code is kept only in the store for useSmsCode to check; an SMS captcha service would
        // text it to the phone, and here nothing is sent.
        store.smsCodes.put(phone + "|" + type, sms);
        store.lastSmsByPhone.put(phone, sms);
        return ok("验证码已发送", "");
    }

    private void useSmsCode(String phone, String type, String code) {
        Store.SmsCode sms = store.smsCodes.get(phone + "|" + type);
        if (sms == null || sms.expiresAt < System.currentTimeMillis() || !sms.code.equals(code)) {
            throw new ApiError(1004, "验证码错误或已过期");
        }
        store.smsCodes.remove(phone + "|" + type);
    }

    private Reply imgCaptcha() {
        String uuid = store.randomHex(16);
        String code = store.randomLetters(4);
        store.pictureCodes.put(uuid, code);
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        data.addProperty("img", picture(120, 40, code, null));
        return ok("success", data);
    }

    private Reply userRegisterInfo(String phoneSegment) {
        String phone = plain(phoneSegment);
        JsonObject data = new JsonObject();
        data.addProperty("phone", maskPhone(phone));
        data.addProperty("isRegister", store.accountByPhone(phone) != null);
        return ok("success", data);
    }

    private Reply checkLogin(Call c) {
        Session session = session(c);
        session.loginTime = System.currentTimeMillis();
        return ok("检查token成功", user(store.accounts.get(session.uid), session, false));
    }

    private Reply logout(Call c) {
        Session session = session(c);
        store.sessions.remove(session.accessToken);
        return ok("登出成功", "");
    }

    private Reply gameLogin(Call c) {
        Session parent = session(c);
        Account account = store.accounts.get(parent.uid);
        String uniqueCode = c.param("uniqueCode");
        if (!uniqueCode.isEmpty() && !uniqueCode.equals(account.uniqueCode)) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        Session session = store.newSession(account, c.intParam("gameId", 0));
        return ok("子游戏登录成功", user(account, session, false));
    }

    private Reply oneClickLogin(Call c) {
        String token = c.param("token");
        if (token.isEmpty()) {
            throw new ApiError(1001, "一键登录token不能为空");
        }
        // Carrier one-click tokens are looked up in the store instead of being exchanged with a
        // carrier's service for the phone number; a token with no phone becomes an account of its
        // own, keyed by that token.
        String phone = store.carrierPhones.get(token);
        Account account;
        boolean created = false;
        if (phone != null) {
            account = store.accountByPhone(phone);
            if (account == null) {
                account = store.newAccount(store.accountByUsername(phone) == null ? phone : "m" + phone + store.nextUid,
                        c.param("channelId"), c.param("deviceId"));
                account.phone = phone;
                created = true;
            }
        } else {
            account = store.accountByCarrierToken(token);
            if (account == null) {
                account = store.newAccount("ck" + store.nextUid, c.param("channelId"), c.param("deviceId"));
                account.carrierToken = token;
                created = true;
            }
        }
        Session session = store.newSession(account, gameId(c));
        return ok("一键登录成功", user(account, session, created));
    }

    private Reply weChatOpenId(Call c) {
        // An authorization code is taken from the store once and then removed; WeChat login would
        // exchange the code at WeChat's OAuth service for the openid and unionid.
        Store.WeChatUser weChat = store.weChatCodes.remove(c.param("code"));
        if (weChat == null) {
            throw new ApiError(1011, "微信授权码无效");
        }
        JsonObject data = new JsonObject();
        data.addProperty("openid", weChat.openId);
        data.addProperty("unionid", weChat.unionId);
        data.addProperty("nickname", weChat.nickname);
        data.addProperty("sex", weChat.sex);
        data.addProperty("headimgurl", weChat.headImageUrl);
        data.addProperty("province", "");
        data.addProperty("city", "");
        data.addProperty("country", "CN");
        data.add("privilege", new JsonArray());
        return ok("success", data);
    }

    private Reply unionLogin(Call c) {
        String unionId = c.param("unionId");
        String openId = c.param("openId");
        if (unionId.isEmpty() && openId.isEmpty()) {
            throw new ApiError(1001, "微信openId信息为空");
        }
        Account account = store.accountByWeChat(unionId, openId);
        boolean created = false;
        if (account == null) {
            account = store.newAccount("wx" + store.nextUid, c.param("channelId"), c.param("deviceId"));
            account.nickname = c.param("nickname").isEmpty() ? account.username : c.param("nickname");
            created = true;
        }
        bindWeChat(account, c);
        Session session = store.newSession(account, gameId(c));
        return ok("微信登录成功", user(account, session, created));
    }

    private Reply unionBinding(Call c) {
        Session session = session(c);
        Account account = store.accounts.get(session.uid);
        String unionId = c.param("unionId");
        String openId = c.param("openId");
        if (unionId.isEmpty() && openId.isEmpty()) {
            throw new ApiError(1001, "微信openId信息为空");
        }
        Account other = store.accountByWeChat(unionId, openId);
        if (other != null && other != account) {
            throw new ApiError(1012, "该微信已绑定其他账号");
        }
        bindWeChat(account, c);
        return ok("微信绑定成功", user(account, session, false));
    }

    private static void bindWeChat(Account account, Call c) {
        account.wxUnionId = c.param("unionId");
        account.wxOpenId = c.param("openId");
        account.wxNickname = c.param("nickname");
        account.wxHeadImageUrl = c.param("portrait");
    }

    private Reply bindPhone(Call c) {
        Session session = session(c);
        Account account = store.accounts.get(session.uid);
        String phone = plain(c.param("phone"));
        String captcha = c.param("captcha");
        if (phone.isEmpty() || captcha.isEmpty()) {
            throw new ApiError(1001, "手机号和验证码不能为空");
        }
        if (!account.phone.isEmpty()) {
            throw new ApiError(1017, "该账号手机号已经绑定过");
        }
        useSmsCode(phone, "bindPhone", captcha);
        if (store.accountByPhone(phone) != null) {
            throw new ApiError(1006, "该手机号已绑定其他账号");
        }
        account.phone = phone;
        return ok("手机号绑定成功", user(account, session, false));
    }

    private Reply verifyIdCard(Call c) {
        Session session = session(c);
        Account account = store.accounts.get(session.uid);
        String realName = plain(c.param("realName"));
        String idCard = plain(c.param("idCard")).toUpperCase(Locale.ROOT);
        if (realName.isEmpty() || idCard.isEmpty()) {
            throw new ApiError(1001, "请输入姓名和身份证");
        }
        if (account.verifyStatus != 0) {
            throw new ApiError(1008, "该账号已实名认证");
        }
        LocalDate birth = birthDate(idCard);
        if (birth == null) {
            throw new ApiError(1007, "身份证信息有误");
        }
        boolean adult = !birth.plusYears(18).isAfter(LocalDate.now());
        account.verifyStatus = adult ? 2 : 1;
        account.realName = realName;
        account.idCard = idCard;
        return ok("实名认证成功", user(account, session, false));
    }

    /** The birth date of a valid 18-character resident ID number, or null. */
    static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Adds the time since the last ping (if it is recent) to today's play time, then answers
     * outtime 2 (normal), 1 (a minor's daily time is over), 3 (a minor outside the hours minors
     * may play) or 4 (an account without real-name data has used its time).
     */
    private Reply ping(Call c) {
        Session session = session(c);
        Account account = store.accounts.get(session.uid);
        long now = System.currentTimeMillis();
        Store.PlayTime time = playTime(account.uid, now);
        if (time.lastPing > 0 && now - time.lastPing <= 10 * 60 * 1000L) {
            time.seconds += (now - time.lastPing) / 1000;
        }
        time.lastPing = now;
        int outtime = 2;
        if (account.verifyStatus == 1) {
            String[] hours = settings.get("antiAddiction.minorHours").split("-");
            int hour = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).getHour();
            if (hour < Integer.parseInt(hours[0].trim()) || hour >= Integer.parseInt(hours[1].trim())) {
                outtime = 3;
            } else if (time.seconds >= settings.getInt("antiAddiction.minorMinutes", 60) * 60L) {
                outtime = 1;
            }
        } else if (account.verifyStatus == 0
                && time.seconds >= settings.getInt("antiAddiction.guestMinutes", 60) * 60L) {
            outtime = 4;
        }
        JsonObject data = new JsonObject();
        data.addProperty("outtime", outtime);
        data.addProperty("gameTime", time.seconds);
        data.addProperty("cts", now);
        data.addProperty("isTimeOut", outtime != 2);
        return ok("success", data);
    }

    private Reply stopPing(Call c) {
        Session session = session(c);
        long now = System.currentTimeMillis();
        Store.PlayTime time = playTime(session.uid, now);
        if (time.lastPing > 0 && now - time.lastPing <= 10 * 60 * 1000L) {
            time.seconds += (now - time.lastPing) / 1000;
        }
        time.lastPing = 0;
        return ok("success", String.valueOf(time.seconds));
    }

    /** Today's play time of an account (days as the server's clock and zone see them). */
    private Store.PlayTime playTime(int uid, long now) {
        String today = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        Store.PlayTime time = store.playTimes.get(uid);
        if (time == null || !today.equals(time.day)) {
            time = new Store.PlayTime();
            time.day = today;
            store.playTimes.put(uid, time);
        }
        return time;
    }

    private Reply validUser(Call c) {
        Session session = session(c);
        Account account = store.accounts.get(session.uid);
        account.validCount++;
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("gameId", c.param("gameId"));
        data.addProperty("count", account.validCount);
        return ok("success", data);
    }

    private Reply event(Call c) {
        Session session = session(c);
        JsonObject event = new JsonObject();
        for (Map.Entry<String, String> entry : c.params.entrySet()) {
            event.addProperty(entry.getKey(), entry.getValue());
        }
        event.addProperty("path", c.path);
        List<String> list = store.events.computeIfAbsent(session.uid, k -> new ArrayList<>());
        list.add(event.toString());
        return ok("success", String.valueOf(list.size()));
    }

    // ---- configuration -----------------------------------------------------------------------

    private Reply agreementConfig(Call c) {
        JsonArray data = new JsonArray();
        for (String key : new String[]{"privacyAgreement", "userAgreement"}) {
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("value", settings.get("agreement." + key, c.base, ""));
            data.add(item);
        }
        return ok("success", data);
    }

    private Reply systemConf(Call c) {
        JsonObject features = new JsonObject();
        features.addProperty("payment", settings.getBoolean("features.payment"));
        features.addProperty("login", settings.getBoolean("features.login"));
        features.addProperty("realNameAuth", settings.getBoolean("features.realNameAuth"));
        features.addProperty("accountBinding", settings.getBoolean("features.accountBinding"));
        features.addProperty("antiAddiction", settings.get("features.antiAddiction", c.base, ""));
        features.addProperty("realNameAuthType", settings.get("features.realNameAuthType", c.base, "1"));
        features.addProperty("screenTime", settings.getInt("features.screenTime", 60));
        features.addProperty("paymentAndroidAli", settings.get("features.paymentAndroidAli", c.base, "0"));
        features.addProperty("paymentAndroidWx", settings.get("features.paymentAndroidWx", c.base, "0"));
        features.addProperty("wxPayReferer", settings.get("features.wxPayReferer", c.base, ""));
        JsonObject data = new JsonObject();
        data.add("features", features);
        data.addProperty("wxAppid", settings.get("wx.appId", c.base, ""));
        return ok("success", data);
    }

    private Reply payConfig() {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"aliScanWithdrawal", "aliWithdrawal", "wxScanWithdrawal", "wxWithdrawal"}) {
            data.addProperty(key, settings.getInt("pay." + key, 0));
        }
        return ok("success", data);
    }

    private Reply providerConfig() {
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        for (String carrier : new String[]{"move", "unicom", "telecom"}) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"appId", "appSecret", "appKey"}) {
                String value = settings.get("provider." + carrier + "." + key);
                if (value != null) {
                    item.addProperty(key, value);
                }
            }
            data.add(carrier, item);
        }
        return ok("success", data);
    }

    /** fieldNames arrives as a list's text, "[a, b]"; known fields are answered. */
    private Reply globalConfig(Call c) {
        String names = c.param("fieldNames").replace("[", "").replace("]", "");
        JsonObject data = new JsonObject();
        for (String name : names.split(",")) {
            String field = name.trim();
            if (field.isEmpty()) {
                continue;
            }
            String value = settings.get("global." + field, c.base);
            if (value != null) {
                data.addProperty(field, value);
            }
        }
        return ok("success", data);
    }

    /** The table's JSON object; with a filter, the entry it names (or the default one). */
    private Reply tableConfig(Call c, boolean filtered) {
        String table = settings.get("table." + c.param("tableId"), c.base);
        if (table == null) {
            throw new ApiError(1014, "配置不存在");
        }
        JsonObject config = JsonParser.parseString(table).getAsJsonObject();
        if (!filtered) {
            return ok("success", config);
        }
        JsonElement entry = config.get(c.param("filter"));
        if (entry == null) {
            entry = config.get(c.param("default_filter"));
        }
        if (entry == null) {
            throw new ApiError(1014, "配置不存在");
        }
        return ok("success", entry);
    }

    private Reply privacyProtocol(Call c) {
        String ver = settings.get("privacy.ver", c.base, "1");
        JsonObject data = new JsonObject();
        data.addProperty("title", settings.get("privacy.title", c.base, ""));
        data.addProperty("content", settings.get("privacy.content", c.base, ""));
        data.addProperty("ver", ver);
        data.add("tag", JsonParser.parseString(settings.get("privacy.tags", c.base, "[]")));
        data.addProperty("needShow", !ver.equals(c.param("ver")));
        return ok("success", data);
    }

    private Reply gameVersion(Call c) {
        int major = settings.getInt("version.major", 1);
        int minor = settings.getInt("version.minor", 0);
        int askedMajor = c.intParam("majorVersion", 0);
        int askedMinor = c.intParam("minorVersion", 0);
        boolean newer = major > askedMajor || (major == askedMajor && minor > askedMinor);
        JsonObject data = new JsonObject();
        data.addProperty("needUpdate", newer);
        data.addProperty("forceUpdate", newer && settings.getBoolean("version.force"));
        data.addProperty("majorVersion", major);
        data.addProperty("minorVersion", minor);
        data.addProperty("downloadUrl", newer ? settings.get("version.downloadUrl", c.base, "") : "");
        data.addProperty("md5", newer ? settings.get("version.md5", c.base, "") : "");
        data.addProperty("content", newer ? settings.get("version.content", c.base, "") : "");
        return ok("success", data);
    }

    private Reply installCount(Call c) {
        String key = c.param("gameId") + "|" + c.intParam("majorVersion", 0) + "." + c.intParam("minorVersion", 0);
        int count = store.installCounts.merge(key, 1, Integer::sum);
        return ok("success", String.valueOf(count));
    }

    // ---- rankings and archives ---------------------------------------------------------------

    private Reply rankingSave(Call c) {
        Session session = session(c);
        String key = c.param("gid") + "|" + c.param("type");
        Map<Integer, Store.RankEntry> ranking = store.rankings.computeIfAbsent(key, k -> new java.util.HashMap<>());
        long score = c.longParam("score", 0);
        Store.RankEntry entry = ranking.get(session.uid);
        if (entry == null || c.intParam("isCover", 0) == 1 || score > entry.score) {
            entry = new Store.RankEntry();
            entry.uid = session.uid;
            entry.score = score;
            entry.time = System.currentTimeMillis();
            ranking.put(session.uid, entry);
        }
        entry.name = c.param("name");
        entry.avatar = c.param("avatar");
        return ok("success", rankJson(sorted(ranking), entry));
    }

    private Reply rankingList(Call c) {
        Map<Integer, Store.RankEntry> ranking = store.rankings.get(c.param("gid") + "|" + c.param("type"));
        List<Store.RankEntry> list = ranking == null ? new ArrayList<>() : sorted(ranking);
        int page = Math.max(1, c.intParam("page", 1));
        int rows = Math.max(1, c.intParam("rows", 10));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(list.size(), page * rows); i++) {
            items.add(rankJson(list, list.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.addProperty("page", page);
        data.addProperty("rows", rows);
        data.add("list", items);
        return ok("success", data);
    }

    private Reply getRank(Call c) {
        Map<Integer, Store.RankEntry> ranking = store.rankings.get(c.param("gid") + "|" + c.param("type"));
        int uid = c.intParam("uid", 0);
        Store.RankEntry entry = ranking == null ? null : ranking.get(uid);
        if (entry == null) {
            JsonObject data = new JsonObject();
            data.addProperty("rank", 0);
            data.addProperty("uid", uid);
            data.addProperty("score", 0);
            return ok("未上榜", data);
        }
        return ok("success", rankJson(sorted(ranking), entry));
    }

    private static List<Store.RankEntry> sorted(Map<Integer, Store.RankEntry> ranking) {
        List<Store.RankEntry> list = new ArrayList<>(ranking.values());
        list.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.time, b.time));
        return list;
    }

    private static JsonObject rankJson(List<Store.RankEntry> sorted, Store.RankEntry entry) {
        JsonObject item = new JsonObject();
        item.addProperty("rank", sorted.indexOf(entry) + 1);
        item.addProperty("uid", entry.uid);
        item.addProperty("name", entry.name);
        item.addProperty("avatar", entry.avatar);
        item.addProperty("score", entry.score);
        return item;
    }

    private Reply saveArchive(Call c) {
        Session session = session(c);
        String dataId = c.param("dataId");
        if (dataId.isEmpty()) {
            throw new ApiError(1001, "dataId不能为空");
        }
        Store.Archive archive = new Store.Archive();
        archive.dataId = dataId;
        archive.dataText = c.params.containsKey("dataText") ? c.params.get("dataText") : "";
        archive.updateTime = System.currentTimeMillis();
        store.archives.put(c.param("gid") + "|" + session.uid + "|" + dataId, archive);
        return ok("存档成功", String.valueOf(archive.updateTime));
    }

    /** Answers the saved text itself. */
    private Reply readArchive(Call c, String gid, String dataId, String uid) {
        Session session = session(c);
        if (!uid.equals(String.valueOf(session.uid))) {
            throw new ApiError(401, "用户与登录凭证不符");
        }
        Store.Archive archive = store.archives.get(gid + "|" + session.uid + "|" + dataId);
        if (archive == null) {
            throw new ApiError(1013, "存档不存在");
        }
        return ok("success", archive.dataText);
    }

    // ---- orders (billing answers unpaid) -----------------------------------------------------

    private Reply recharge(Call c, String way) {
        Session session = session(c);
        Account account = store.accounts.get(session.uid);
        // On auth type 1 the real name is XM's, checked by the SDK on the device, not here.
        if (settings.getBoolean("features.realNameAuth") && account.verifyStatus == 0
                && !"1".equals(settings.get("features.realNameAuthType", c.base, "1"))) {
            throw new ApiError(1010, "用户未实名认证");
        }
        int fee = c.intParam("orderFee", 0);
        if (fee <= 0) {
            throw new ApiError(1016, "充值金额不能小于等于0");
        }
        if (c.param("subject").isEmpty()) {
            throw new ApiError(1001, "subject 不能为null");
        }
        Order order = new Order();
        order.oid = "NOG" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", store.nextOrderNumber++);
        order.uid = account.uid;
        order.gameId = c.param("gameId");
        order.gameOrderId = c.param("gameOrderId");
        order.productId = c.param("productId");
        order.subject = c.param("subject");
        order.content = c.param("content");
        order.extra = c.param("extra");
        order.serverId = c.param("serverId");
        order.roleId = c.param("roleId");
        order.currencyType = c.param("currencyType");
        order.orderFee = fee;
        order.realFee = fee;
        order.createTime = System.currentTimeMillis();
        String payType = c.param("payType").toLowerCase(Locale.ROOT);
        boolean weChat = payType.contains("wx") || payType.contains("wechat") || payType.contains("weixin");
        switch (way) {
            case "ali":
                order.payType = "支付宝支付";
                break;
            case "wx":
                order.payType = "微信支付";
                break;
            case "qr":
                order.payType = weChat ? "微信扫码" : "阿里扫码";
                break;
            default:
                order.payType = weChat ? "微信支付" : "支付宝支付";
                break;
        }
        store.orders.put(order.oid, order);

        JsonObject data = new JsonObject();
        switch (way) {
            case "ali":
                data.addProperty("content", alipayOrderString(c, order));
                data.add("order", orderJson(order));
                break;
            case "wx":
                data.add("content", weChatPayRequest(c, order));
                data.add("order", orderJson(order));
                break;
            case "qr":
                data.addProperty("oid", order.oid);
                data.addProperty("imge", picture(200, 200, order.oid,
                        String.format(Locale.ROOT, "%s %.2f", order.payType, order.orderFee / 100.0)));
                break;
            default:
                data.addProperty("pageUrl", c.base + "/sdk/pay/page?oid=" + order.oid);
                data.add("order", orderJson(order));
                break;
        }
        return ok("下单成功", data);
    }

    private String alipayOrderString(Call c, Order order) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.oid);
        biz.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", order.orderFee / 100.0));
        biz.addProperty("subject", order.subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", settings.get("alipay.appId", c.base, ""));
        fields.put("biz_content", biz.toString());
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        fields.put("notify_url", c.base + "/sdk/pay/notify");
        fields.put("sign_type", "RSA2");
        fields.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        fields.put("version", "1.0");
        StringBuilder signed = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (signed.length() > 0) {
                signed.append('&');
                query.append('&');
            }
            signed.append(field.getKey()).append('=').append(field.getValue());
            query.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        // The sign is a Base64 SHA-256 digest of the sorted pairs before URL encoding, with no
        // key; Alipay's RSA2 sign type is an RSA signature over SHA-256, made with the merchant's
        // private key.
        return query + "&sign=" + URLEncoder.encode(sha256(signed.toString()), StandardCharsets.UTF_8);
    }

    private JsonObject weChatPayRequest(Call c, Order order) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", settings.get("wx.appId", c.base, ""));
        fields.put("noncestr", store.randomLetters(16));
        fields.put("package", "Sign=WXPay");
        fields.put("partnerid", settings.get("wx.partnerId", c.base, ""));
        // The prepay id is made up here from random hex; in WeChat Pay it comes from WeChat's
        // order API, so WeChat does not know this one.
        fields.put("prepayid", "wx" + store.randomHex(14));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        signed.append("key=").append(settings.get("wx.apiKey", c.base, ""));
        JsonObject content = new JsonObject();
        content.addProperty("appId", fields.get("appid"));
        content.addProperty("partnerId", fields.get("partnerid"));
        content.addProperty("prepayId", fields.get("prepayid"));
        content.addProperty("nonceStr", fields.get("noncestr"));
        content.addProperty("timeStamp", fields.get("timestamp"));
        content.addProperty("packageValue", fields.get("package"));
        content.addProperty("sign", md5(signed.toString()).toUpperCase(Locale.ROOT));
        return content;
    }

    private Reply h5Pay(Call c) {
        Session session = session(c);
        Order order = store.orders.get(c.param("oid"));
        if (order == null || order.uid != session.uid) {
            throw new ApiError(1009, "订单不存在");
        }
        JsonObject content = new JsonObject();
        content.addProperty("mwebUrl", c.base + "/sdk/pay/h5page?oid=" + order.oid + "&payType="
                + URLEncoder.encode(c.param("payType"), StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.add("order", orderJson(order));
        return ok("success", data);
    }

    private Reply order(Call c, String oid) {
        Session session = session(c);
        Order order = store.orders.get(oid);
        if (order == null || order.uid != session.uid) {
            throw new ApiError(1009, "订单不存在");
        }
        return ok("success", orderJson(order));
    }

    /** The caller's orders, newest first, one page (pages count from 1; 0 reads as 1). */
    private Reply orderPage(Call c) {
        Session session = session(c);
        List<Order> mine = new ArrayList<>();
        for (Order order : store.orders.values()) {
            if (order.uid == session.uid) {
                mine.add(0, order);
            }
        }
        int pageNum = Math.max(1, c.intParam("pageNum", 1));
        int pageSize = Math.max(1, c.intParam("pageSize", 10));
        int total = mine.size();
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(total, pageNum * pageSize); i++) {
            list.add(orderJson(mine.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("size", list.size());
        data.addProperty("pageNum", pageNum);
        data.addProperty("pages", pages);
        data.addProperty("pageSize", pageSize);
        data.addProperty("prePage", pageNum > 1 ? pageNum - 1 : 0);
        data.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        data.addProperty("total", total);
        data.add("list", list);
        return ok("success", data);
    }

    private static JsonObject orderJson(Order order) {
        JsonObject json = new JsonObject();
        json.addProperty("oid", order.oid);
        json.addProperty("status", order.status);
        json.addProperty("gameOrderId", order.gameOrderId);
        json.addProperty("productId", order.productId);
        json.addProperty("subject", order.subject);
        json.addProperty("payType", order.payType);
        json.addProperty("orderFee", order.orderFee);
        json.addProperty("realFee", order.realFee);
        json.addProperty("currencyType", order.currencyType);
        json.addProperty("serverId", order.serverId);
        json.addProperty("roleId", order.roleId);
        json.addProperty("extra", order.extra);
        json.addProperty("createTime", order.createTime);
        json.addProperty("payTime", order.payTime);
        return json;
    }

    // ---- pages the SDK's web views open ------------------------------------------------------

    private Answer page(Call c, String name) {
        String text = settings.get("page." + name, c.base);
        if (text == null) {
            return null;
        }
        return Answer.html(200, "<html><head><meta charset=\"utf-8\"></head><body><p>" + escape(text) + "</p></body></html>");
    }

    private Answer payPage(Call c) {
        Order order = store.orders.get(c.param("oid"));
        if (order == null) {
            return Answer.html(404, "<html><body><p>no such order</p></body></html>");
        }
        String state = order.status == 1 ? "paid" : order.status == 2 ? "refunded" : "unpaid";
        return Answer.html(200, "<html><head><meta charset=\"utf-8\"></head><body><p>Order " + escape(order.oid)
                + " (" + escape(order.subject) + ", " + String.format(Locale.ROOT, "%.2f", order.orderFee / 100.0)
                + "): " + state + ".</p><p>This stand-in takes no payment.</p></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The session of the caller's access token; a numeric uid sent with it must be its account. */
    private Session session(Call c) {
        String token = c.header("accessToken");
        if (token.isEmpty()) {
            token = c.param("accessToken");
        }
        if (token.isEmpty()) {
            token = c.param("token");
        }
        Session session = store.sessions.get(token);
        if (session == null || !store.accounts.containsKey(session.uid)) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        for (String uid : new String[]{c.header("uid"), c.param("uid")}) {
            if (uid.matches("\\d+") && !uid.equals(String.valueOf(session.uid))) {
                throw new ApiError(401, "用户与登录凭证不符");
            }
        }
        return session;
    }

    private static int gameId(Call c) {
        String gameId = c.param("gameId").isEmpty() ? c.param("gid") : c.param("gameId");
        try {
            return gameId.isEmpty() ? 0 : Integer.parseInt(gameId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject user(Account a, Session s, boolean registered) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("username", a.username);
        o.addProperty("nickname", a.nickname);
        o.addProperty("phone", maskPhone(a.phone));
        o.addProperty("avatarUrl", a.avatarUrl.isEmpty() ? settings.get("user.avatarUrl", "", "") : a.avatarUrl);
        o.addProperty("regTime", a.regTime);
        o.addProperty("accessToken", s.accessToken);
        o.addProperty("servToken", s.servToken);
        o.addProperty("loginTime", s.loginTime);
        o.addProperty("guestTag", a.guestTag);
        o.addProperty("verifyStatus", a.verifyStatus);
        o.addProperty("payMethod", settings.getInt("user.payMethod", 0));
        o.addProperty("code", String.valueOf(a.uid));
        o.addProperty("bindWeixin", !a.wxOpenId.isEmpty() || !a.wxUnionId.isEmpty());
        o.addProperty("isBindPhone", !a.phone.isEmpty());
        o.addProperty("wxNickname", a.wxNickname);
        o.addProperty("wxHeadimageurl", a.wxHeadImageUrl);
        o.addProperty("uniqueCode", a.uniqueCode);
        o.addProperty("userTag", 0);
        o.addProperty("channelId", a.channelId);
        o.addProperty("userGameId", s.gameId);
        o.addProperty("isRegister", registered);
        o.addProperty("password", a.guestTag == 1 ? a.touristPassword : "");
        return o;
    }

    static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Reverses the SDK's AESCipher.aesEncrypt (hex of the Base64 text of AES/CBC/PKCS5); a value
     * that is not in that form is taken as it is.
     */
    String plain(String value) {
        if (value.isEmpty() || value.length() % 2 != 0 || !value.matches("[0-9A-F]+")) {
            return value;
        }
        try {
            byte[] base64 = new byte[value.length() / 2];
            for (int i = 0; i < base64.length; i++) {
                base64[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] sealed = Base64.getMimeDecoder().decode(base64);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(settings.get("aes.key").getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(settings.get("aes.iv").getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    static String md5(String text) {
        return hex(digest("MD5", text));
    }

    static String sha256(String text) {
        return Base64.getEncoder().encodeToString(digest("SHA-256", text));
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A PNG (Base64) showing the text, for picture codes and payment codes. */
    private String picture(int width, int height, String text, String subText) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF4F1E8));
        g.fillRect(0, 0, width, height);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(store.random.nextInt(0x808080) + 0x404040));
            g.drawLine(store.random.nextInt(width), store.random.nextInt(height),
                    store.random.nextInt(width), store.random.nextInt(height));
        }
        g.setColor(new Color(0x1F2A44));
        if (subText == null) {
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height * 2 / 3));
            int step = width / (text.length() + 1);
            for (int i = 0; i < text.length(); i++) {
                g.drawString(String.valueOf(text.charAt(i)), step / 2 + i * step, height * 3 / 4);
            }
        } else {
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
            g.drawString(text, 8, height / 2 - 8);
            g.drawString(subText, 8, height / 2 + 12);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
