// Part of the stand-in for Tap's API server (see StandInServer): the /api/v1/** and notice paths
// the Tap code calls, and the log collector's /logstores/{logstore}/track. Answers are plain JSON {success, now, data}. A TapTap sign-in is exchanged
// for an API token (kid, access_token, mac_key...); later calls are known by their
// "Authorization: MAC id=..,ts=..,nonce=..,mac=.." header, checked against the token's mac_key.
package standin.server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.server.StandInServer.Answer;
import standin.server.StandInServer.Call;
import standin.server.Store.TapToken;
import standin.server.Store.TapUser;

final class TapApi {

    private final Store store;
    private final Settings settings;

    TapApi(Store store, Settings settings) {
        this.store = store;
        this.settings = settings;
    }

    Answer handle(Call c) {
        if (c.path.startsWith("/logstores/") && c.path.endsWith("/track")) {
            return track(c);
        }
        switch (c.path) {
            case "/api/v1/authorization/taptap":
                return authorize(c);
            case "/api/v1/token":
                return refresh(c);
            case "/api/v1/user/info":
                return user(c, false);
            case "/api/v1/user/detail":
                return user(c, true);
            case "/api/v1/user/test-qualification":
                return qualification(c);
            case "/api/v1/network":
                return ok(new JsonObject());
            case "/api/feed/v6/reminder-with-user":
                return notices(c);
            default:
                return null;
        }
    }

    /** Exchanges a TapTap sign-in token for an API token of the Tap user it stands for. */
    private Answer authorize(Call c) {
        String signInKid = c.param("kid");
        if (signInKid.isEmpty() || c.param("mac_key").isEmpty()) {
            return error(400, "invalid_request", "kid and mac_key are required");
        }
        TapUser user = store.tapUsersBySignIn.get(signInKid);
        if (user == null) {
            int n = store.nextTapUser++;
            user = new TapUser();
            user.userId = String.valueOf(100000 + n);
            user.name = settings.get("tap.userName", c.base, "TapUser") + n;
            user.avatar = settings.get("tap.avatarUrl", c.base, "");
            user.taptapUserId = "tt" + (500000 + n);
            store.tapUsersBySignIn.put(signInKid, user);
            store.tapUsers.put(user.userId, user);
        }
        return ok(tokenJson(issue(user.userId)));
    }

    /** refresh_token grant: the live access token is replaced by a new one. */
    private Answer refresh(Call c) {
        if (!"refresh_token".equals(c.param("grant_type"))) {
            return error(400, "invalid_request", "unsupported grant_type");
        }
        TapToken old = store.tapTokensByAccess.get(c.param("token"));
        if (old == null) {
            return error(401, "access_denied", "token is invalid or expired");
        }
        store.tapTokensByAccess.remove(old.accessToken);
        store.tapTokensByKid.remove(old.kid);
        return ok(tokenJson(issue(old.userId)));
    }

    private Answer user(Call c, boolean detail) {
        TapToken token = authorized(c);
        if (token == null) {
            return error(401, "access_denied", "authorization is missing or invalid");
        }
        TapUser user = store.tapUsers.get(token.userId);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.userId);
        data.addProperty("name", user.name);
        data.addProperty("avatar", user.avatar);
        data.addProperty("is_guest", false);
        data.addProperty("gender", user.gender);
        data.addProperty("taptap_user_id", user.taptapUserId);
        if (detail) {
            JsonObject entries = new JsonObject();
            entries.addProperty("is_moment_enabled", settings.getBoolean("tap.momentEnabled"));
            data.add("user_center_entries", entries);
        }
        return ok(data);
    }

    /** Tap's log collector: stores the record sent to /logstores/{logstore}/track. */
    private Answer track(Call c) {
        Map<String, String> record = new LinkedHashMap<>(c.params);
        record.put("logstore", c.path.substring("/logstores/".length(), c.path.length() - "/track".length()));
        store.tapTrackRecords.add(record);
        return ok(new JsonObject());
    }

    /** A user is qualified for the game's tests when the setting tap.testUsers lists its user_id. */
    private Answer qualification(Call c) {
        TapToken token = authorized(c);
        if (token == null) {
            return error(401, "access_denied", "authorization is missing or invalid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("qualified", Arrays.asList(settings.get("tap.testUsers", c.base, "").split(",")).contains(token.userId));
        return ok(data);
    }

    private Answer notices(Call c) {
        TapToken token = authorized(c);
        if (token == null) {
            return error(401, "access_denied", "authorization is missing or invalid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("appNoticeNum", settings.getInt("tap.appNoticeNum", 0));
        data.addProperty("userNoticeNum", store.tapUserNotices.getOrDefault(token.userId, 0));
        return ok(data);
    }

    private TapToken issue(String userId) {
        TapToken token = new TapToken();
        token.kid = store.randomHex(16);
        token.accessToken = store.randomHex(20);
        token.macKey = store.randomHex(20);
        token.userId = userId;
        store.tapTokensByKid.put(token.kid, token);
        store.tapTokensByAccess.put(token.accessToken, token);
        return token;
    }

    private static JsonObject tokenJson(TapToken token) {
        JsonObject json = new JsonObject();
        json.addProperty("kid", token.kid);
        json.addProperty("access_token", token.accessToken);
        json.addProperty("token_type", "mac");
        json.addProperty("mac_key", token.macKey);
        json.addProperty("mac_algorithm", "hmac-sha-1");
        return json;
    }

    /**
     * The token named by the MAC header's id, if its mac is HmacSHA1(mac_key) of
     * "ts\nnonce\nMETHOD\npath?query\nhost\nport\n\n" (path as sent or decoded; port as sent,
     * 443 or 80).
     */
    private TapToken authorized(Call c) {
        String header = c.header("Authorization");
        if (!header.startsWith("MAC ")) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : header.substring(4).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        TapToken token = store.tapTokensByKid.get(fields.get("id"));
        String mac = fields.get("mac");
        if (token == null || mac == null) {
            return null;
        }
        String host = c.header("Host");
        String port = "80";
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            port = host.substring(colon + 1);
            host = host.substring(0, colon);
        }
        String decoded = URLDecoder.decode(c.rawPathAndQuery, StandardCharsets.UTF_8);
        for (String uri : new String[]{c.rawPathAndQuery, decoded}) {
            for (String p : new String[]{port, "443", "80"}) {
                String text = fields.get("ts") + "\n" + fields.get("nonce") + "\n" + c.method + "\n" + uri + "\n"
                        + host + "\n" + p + "\n\n";
                if (mac.equals(hmacSha1(text, token.macKey))) {
                    return token;
                }
            }
        }
        return null;
    }

    private static String hmacSha1(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Answer ok(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("now", System.currentTimeMillis() / 1000);
        body.add("data", data);
        return Answer.json(200, body.toString());
    }

    private static Answer error(int status, String error, String description) {
        JsonObject data = new JsonObject();
        data.addProperty("code", status);
        data.addProperty("error", error);
        data.addProperty("error_description", description);
        data.addProperty("msg", description);
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("now", System.currentTimeMillis() / 1000);
        body.add("data", data);
        return Answer.json(status, body.toString());
    }
}
