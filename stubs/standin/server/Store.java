// Part of the stand-in for the game SDK's server and Tap's API (see StandInServer): the
// in-memory store every answer is computed from. Callers hold the store's lock.
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class Account {
        int uid;
        String username;
        /** Lower-case hex MD5 of the password; null for accounts that have none. */
        String passwordMd5;
        /** The password a tourist account was given, sent back to the app once. */
        String touristPassword = "";
        String nickname;
        String phone = "";
        String avatarUrl = "";
        long regTime;
        int guestTag;
        /** 0 no real-name data, 1 minor, 2 adult. */
        int verifyStatus;
        String realName = "";
        String idCard = "";
        String uniqueCode;
        String channelId = "";
        String deviceId = "";
        String wxOpenId = "";
        String wxUnionId = "";
        String wxNickname = "";
        String wxHeadImageUrl = "";
        String carrierToken = "";
        int validCount;
    }

    static final class Session {
        String accessToken;
        String servToken;
        int uid;
        int gameId;
        long loginTime;
    }

    static final class SmsCode {
        String phone;
        String type;
        String code;
        long sentAt;
        long expiresAt;
    }

    static final class WeChatUser {
        String openId;
        String unionId;
        String nickname;
        String headImageUrl = "";
        int sex;
    }

    static final class Order {
        String oid;
        int uid;
        String gameId;
        String gameOrderId;
        String productId;
        String subject;
        String content;
        String extra;
        String serverId;
        String roleId;
        String currencyType;
        /** Label of the way of paying, as the order list shows it. */
        String payType;
        int orderFee;
        int realFee;
        /** 0 unpaid, 1 paid, 2 refunded. */
        int status;
        long createTime;
        long payTime;
    }

    static final class RankEntry {
        int uid;
        String name;
        String avatar;
        long score;
        long time;
    }

    static final class Archive {
        String dataId;
        String dataText;
        long updateTime;
    }

    static final class PlayTime {
        String day;
        long seconds;
        long lastPing;
    }

    static final class TapUser {
        String userId;
        String name;
        String avatar;
        int gender;
        String taptapUserId;
    }

    static final class TapToken {
        String kid;
        String accessToken;
        String macKey;
        String userId;
    }

    final SecureRandom random = new SecureRandom();

    int nextUid = 10001;
    int nextTouristNumber = 1;
    int nextOrderNumber = 1;
    int nextTapUser = 1;

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Issued SMS codes by phone and type ("phone|type"). */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Last SMS code issued for each phone, whatever its type, for tests. */
    final Map<String, SmsCode> lastSmsByPhone = new HashMap<>();
    /** Picture codes by uuid. */
    final Map<String, String> pictureCodes = new HashMap<>();
    /** WeChat authorization codes not yet exchanged. */
    final Map<String, WeChatUser> weChatCodes = new HashMap<>();
    /** Carriers' one-click tokens known to belong to a phone number. */
    final Map<String, String> carrierPhones = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Rankings by "gid|type", entries by uid. */
    final Map<String, Map<Integer, RankEntry>> rankings = new HashMap<>();
    /** Archives by "gid|uid|dataId". */
    final Map<String, Archive> archives = new HashMap<>();
    final Map<Integer, PlayTime> playTimes = new HashMap<>();
    /** Uploaded events by uid. */
    final Map<Integer, List<String>> events = new HashMap<>();
    /** Install counts by "gameId|major.minor". */
    final Map<String, Integer> installCounts = new HashMap<>();
    final List<String> crashReports = new ArrayList<>();

    /** Tap users by the TapTap sign-in's kid. */
    final Map<String, TapUser> tapUsersBySignIn = new HashMap<>();
    final Map<String, TapUser> tapUsers = new HashMap<>();
    final Map<String, TapToken> tapTokensByKid = new HashMap<>();
    final Map<String, TapToken> tapTokensByAccess = new HashMap<>();
    /** User notices waiting for each Tap user. */
    final Map<String, Integer> tapUserNotices = new HashMap<>();
    /** Records sent to Tap's log collector: each a log store's name and the record's fields. */
    final List<Map<String, String>> tapTrackRecords = new ArrayList<>();

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomLetters(int n) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    Account newAccount(String username, String channelId, String deviceId) {
        Account account = new Account();
        account.uid = nextUid++;
        account.username = username;
        account.nickname = username;
        account.regTime = System.currentTimeMillis();
        account.uniqueCode = randomHex(8);
        account.channelId = channelId == null ? "" : channelId;
        account.deviceId = deviceId == null ? "" : deviceId;
        accounts.put(account.uid, account);
        return account;
    }

    Account accountByUsername(String username) {
        for (Account account : accounts.values()) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (!account.phone.isEmpty() && account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    Account touristOfDevice(String deviceId) {
        for (Account account : accounts.values()) {
            if (account.guestTag == 1 && !deviceId.isEmpty() && account.deviceId.equals(deviceId)) {
                return account;
            }
        }
        return null;
    }

    Account accountByWeChat(String unionId, String openId) {
        for (Account account : accounts.values()) {
            if (!unionId.isEmpty() && account.wxUnionId.equals(unionId)) {
                return account;
            }
            if (unionId.isEmpty() && !openId.isEmpty() && account.wxOpenId.equals(openId)) {
                return account;
            }
        }
        return null;
    }

    Account accountByCarrierToken(String token) {
        for (Account account : accounts.values()) {
            if (account.carrierToken.equals(token)) {
                return account;
            }
        }
        return null;
    }

    Session newSession(Account account, int gameId) {
        Session session = new Session();
        session.accessToken = randomHex(16);
        session.servToken = randomHex(16);
        session.uid = account.uid;
        session.gameId = gameId;
        session.loginTime = System.currentTimeMillis();
        sessions.put(session.accessToken, session);
        return session;
    }
}
