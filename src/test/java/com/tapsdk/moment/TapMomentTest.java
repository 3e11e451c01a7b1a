/*
 * Runs the moment module end to end inside Robolectric, against servers started once for the
 * class. Each page test starts a session on an activity and opens the moment dialog, either
 * through TapMoment.open or through MomentLauncher.showFromBundle. It then plays the web page's
 * part through MomentPage: posting handler messages, waiting for replies, and checking the views,
 * intents, callbacks and scripts the app produces. The last two tests call the HTTP client and the
 * notice manager directly against the session's server, and one of them redirects an API host
 * through a system property.
 */
package com.tapsdk.moment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;

import com.tapsdk.TapSession;
import com.tapsdk.bootstrap.TapBootstrapImpl;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tapsdk.moment.tracking.GuidManager;
import com.tapsdk.moment.view.FilePicker;
import com.velrinor.sdk.tap.TapConstants;

import org.cocos2dx.javascript.TestServers;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * TapSDK moment jobs: the moment screen opened for the game's client id (home page, deep entry,
 * publishing local files), its events reaching the game's callback, the page's native handlers,
 * and the unread-notice count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = TapSession.OWN_SANDBOX)
public class TapMomentTest {

    /**
     * The URL the dialog loads for a plain open; deep entries append ?to= and a Base64 route to
     * it.
     */
    private static final String HOME = "https://tds-moment.taptap.com/" + TapConstants.CLIENT_ID + "/";

    @BeforeClass
    public static void servers() {
        TestServers.start();
    }

    @Test
    public void openShowsTheClientsPageAndEventsReachTheCallback() throws Exception {
        Activity activity = TapSession.activity();
        TapSession.start(activity);
        List<String> events = new ArrayList<>();
        // Each event is stored as "code message" in arrival order, so a single string comparison
        // checks both order and content.
        TapMoment.setCallback((code, msg) -> events.add(code + " " + msg));

        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        MomentPage page = MomentPage.open();
        assertEquals(HOME, page.loadedUrl());
        // ORIENTATION_PORTRAIT is expected to show up as the activity's requested orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Closing with state 1 is expected to report a publish before the disappear event, making
        // three events in all.
        page.post("closeMoment", new JSONObject().put("state", 1));
        TapSession.idleUntil(() -> events.size() == 3);
        assertEquals("[1 appear.moment.taptap.action, 3 publish_success.moment.taptap.action,"
                + " 2 disappear.moment.taptap.action]", events.toString());
        // The fragment leaves the manager once the dialog has closed.
        assertNull(activity.getFragmentManager().findFragmentByTag("MomentDialogFragment"));
    }

    @Test
    public void deepEntryAndPublishingLocalFiles() throws Exception {
        Activity activity = TapSession.activity();
        TapSession.start(activity);
        // A MOMENT entry with an id leads to the moment editor route, which is carried
        // Base64-encoded after ?to= on the home URL.
        MomentPage page = show(EntryType.MOMENT.value, "{\"id\":\"42\"}", null);
        String url = page.loadedUrl();
        assertTrue(url, url.startsWith(HOME + "?to="));
        // The route is decoded so its scheme, path and query can be checked as text; openId holds
        // the id in URL-safe Base64.
        String to = MomentUtils.base64Decode(url.substring((HOME + "?to=").length()));
        assertTrue(to, to.startsWith("itkMoments://forum/moment-editor?"));
        assertTrue(to, to.contains("from=sdk") && to.contains("openId=" + MomentUtils.base64UrlEncode("42")));
        // Closing between shows keeps a single MomentDialogFragment under the tag MomentPage looks
        // up.
        close(page);
        // Malformed params still open the moment home page.
        page = show(EntryType.MOMENT.value, "{bad", null);
        assertEquals(HOME, page.loadedUrl());
        close(page);

        // Known bytes in the app's files directory, so the chunk and the served stream can be
        // compared byte for byte.
        byte[] image = "PNG-image-bytes".getBytes(StandardCharsets.UTF_8);
        File file = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        JSONObject picked = new JSONObject().put("id", "1").put("path", file.getPath()).put("mime", "image/png");
        // A COMMON entry passes the picked files as JSON under data; each file has an id, a local
        // path and a MIME type.
        page = show(EntryType.COMMON.value, null, new JSONObject().put("files", new JSONArray().put(picked)).toString());
        // getMomentConfig lists each file under a URL built from FilePicker.FILE_URL_PREFIX and
        // the file's id, together with the file's size.
        JSONObject shared = ((JSONObject) page.call("getMomentConfig", null)).getJSONArray("files").getJSONObject(0);
        assertEquals(FilePicker.FILE_URL_PREFIX + "1", shared.getString("url"));
        assertEquals(image.length, shared.getLong("size"));
        // Offset 4 and limit 5 of "PNG-image-bytes" select bytes 4 to 8, which spell "image"; the
        // chunk comes back as Base64 without line breaks.
        JSONObject chunk = (JSONObject) page.call("getFileData", new JSONObject().put("id", "1").put("offset", 4).put("limit", 5));
        assertEquals("image", new String(Base64.decode(chunk.getString("data"), Base64.NO_WRAP), StandardCharsets.UTF_8));
        // The web view client answers a request for the prefixed URL with the file's stream and
        // its recorded MIME type.
        WebResourceResponse served = shadowOf(page.web).getWebViewClient().shouldInterceptRequest(page.web, shared.getString("url"));
        assertEquals("image/png", served.getMimeType());
        try (InputStream in = served.getData()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    /**
     * Dismisses the dialog directly, then waits until the fragment is gone, so the next show
     * starts with no dialog open.
     */
    private static void close(MomentPage page) {
        page.dialog.dismiss();
        TapSession.idleUntil(() -> page.activity.getFragmentManager().findFragmentByTag("MomentDialogFragment") == null);
    }

    /**
     * Builds the bundle showFromBundle reads: a fixed type and client id, the entry's show_type,
     * and params and data as given, either of which may be null.
     */
    private static MomentPage show(int showType, String params, String files) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "moment");
        bundle.putString("client_id", TapConstants.CLIENT_ID);
        bundle.putInt("show_type", showType);
        bundle.putString("params", params);
        bundle.putString("data", files);
        MomentLauncher.showFromBundle(bundle);
        return MomentPage.open();
    }

    @Test
    public void pageGetsTheTokenAndLogsInByTap() throws Exception {
        Activity activity = TapSession.activity();
        TapBootstrapImpl tap = TapSession.start(activity);
        // Logging out first makes the page's first getAccessToken fail with the empty-token error.
        tap.logout();
        List<String> events = new ArrayList<>();
        TapMoment.setCallback((code, msg) -> events.add(code + " " + msg));
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        MomentPage page = MomentPage.open();

        assertEquals("{\"err\":\"failed\",\"msg\":\"empty access token\"}", page.call("getAccessToken", null));
        // loginByTap answers with the token JSON as a string; the same login also reaches the
        // game's callback as event 6.
        String token = (String) page.call("loginByTap", null);
        assertEquals("mac", new JSONObject(token).getString("token_type"));
        assertTrue(events.toString(), events.contains("6 login_success.moment.taptap.action"));
        // After the login, getAccessToken returns exactly the string loginByTap gave.
        assertEquals(token, page.call("getAccessToken", null));
        TapSession.idle(600);
        // A second login request while a token is held is refused.
        assertEquals("{\"err\":\"accessToken not empty\"}", page.call("loginByTap", null));
    }

    @Test
    public void pageChromeDeviceNetworkLinksAlertCacheAndBinding() throws Exception {
        Activity activity = TapSession.activity();
        TapSession.start(activity);
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        MomentPage page = MomentPage.open();

        // supportHandlers answers with a list of handler names, checked here for getDeviceInfo.
        assertTrue(page.call("supportHandlers", null).toString().contains("\"getDeviceInfo\""));
        page.post("loadComplete", null);
        // post() already idles 100 ms after sending, so the view change can be checked without a
        // further wait.
        assertEquals(View.INVISIBLE, page.view("loading").getVisibility());
        // The close button hides for the given number of milliseconds and then returns; waiting
        // 1100 ms passes the 1000 ms mark.
        page.post("hideCloseButton", new JSONObject().put("duration", 1000));
        assertEquals(View.INVISIBLE, page.view("close").getVisibility());
        TapSession.idle(1100);
        assertEquals(View.VISIBLE, page.view("close").getVisibility());

        // The device's battery state, as the system keeps it.
        activity.getApplicationContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The battery level is reported as a percentage: EXTRA_LEVEL 40 of EXTRA_SCALE 50 gives 40
        // * 100 / 50 = 80, and the charging status is expected as 1.
        JSONObject device = new JSONObject((String) page.call("getDeviceInfo", null));
        assertEquals("TapTap", device.getString("PN"));
        assertEquals(80, device.getInt("BATTERY_LEVEL"));
        assertEquals(1, device.getInt("BATTERY_STATUS"));
        assertEquals("Android", device.getString("PLT"));
        // The network type is compared with MomentUtils.getNetworkType rather than a fixed number,
        // because it depends on the emulated connectivity.
        assertEquals(MomentUtils.getNetworkType(activity), device.getInt("NETWORK_TYPE"));
        // A connectivity broadcast makes the app push networkStateChanged to the page unasked,
        // with the current network type as state.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TapSession.idle(100);
        assertEquals("networkStateChanged", page.lastMessage().getString("handlerName"));
        assertEquals(MomentUtils.getNetworkType(activity), page.lastMessage().getJSONObject("data").getInt("state"));

        String link = "https://www.taptap.com/app/1";
        // openBrowser takes a URI whose to parameter holds the target URL-safe Base64 encoded; the
        // app decodes it and starts an ACTION_VIEW intent for the link.
        page.post("openBrowser", "tapitk://browser/external?to=" + MomentUtils.base64UrlEncode(link));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        page.post("alert", new JSONObject().put("title", "Leave?").put("content", "Your draft is kept.")
                .put("positive", "Leave").put("negative", "Stay"));
        // The alert is shown as a fragment tagged "a"; clicking its positive view answers the
        // alert message with the positive result.
        View alert = activity.getFragmentManager().findFragmentByTag("a").getView();
        alert.findViewById(MomentUtils.getId(activity, "tv_positive")).performClick();
        TapSession.idle(100);
        assertEquals("{\"positive\":\"onPositive\"}", page.lastMessage().get("responseData").toString());

        page.post("clearCache", null);
        // clearCache acts on the web view itself, which its shadow records.
        assertTrue(shadowOf(page.web).wasClearCacheCalled());

        // Without the XD account SDK the binding handlers say so.
        assertEquals("{\"err\":\"no xdsdk\"}", page.call("bindTapAccount", new JSONObject().put("tip", "bind")));
        assertEquals("{\"err\":\"no xdsdk\"}", page.call("getPrivateUserInfo", null));
        // getTapToken's error has its own shape, with error and error_description, unlike the err
        // field of the other handlers; each string is compared exactly.
        assertEquals("{\"error\":\"no xdsdk\",\"error_description\":\"no xdsdk\"}", page.call("getTapToken", null));
        assertEquals("{\"err\":\"no xdSDk\"}", page.call("checkBindTap", new JSONObject()));

        // The dialog's own close view dismisses it, and the fragment is gone after a short idle.
        page.view("close").performClick();
        TapSession.idle(100);
        assertNull(activity.getFragmentManager().findFragmentByTag("MomentDialogFragment"));
    }

    @Test
    public void pagePicksFilesAndSavesImages() throws Exception {
        Activity activity = TapSession.activity();
        TapSession.start(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted the device's GUID is kept on external storage, the same each time.
        GuidManager.INSTANCE.init(activity);
        // Two reads after init give the same GUID: the kept value, not a new one on each call.
        assertEquals(GuidManager.INSTANCE.getGuid(), GuidManager.INSTANCE.getGuid());
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
        MomentPage page = MomentPage.open();

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // An OK result whose data holds one URI reaches the page's callback as a one-element
        // array, while a cancelled chooser hands the callback null.
        assertArrayEquals(new Uri[]{photo}, chooseFile(page, Activity.RESULT_OK, new Intent().setData(photo)));
        assertNull(chooseFile(page, Activity.RESULT_CANCELED, null));

        StandInServer server = TapSession.server();
        // A long click of type 1 carries an image URL; the app shows a sheet fragment tagged "b",
        // and the first entry in its ll_container saves the image.
        page.post("longClick", new JSONObject().put("type", 1).put("data", server.tapBaseUrl() + "/api/v1/network"));
        ViewGroup sheet = activity.getFragmentManager().findFragmentByTag("b").getView()
                .findViewById(MomentUtils.getId(activity, "ll_container"));
        sheet.getChildAt(0).performClick();
        // The outcome reaches the page as a toast message, so the test waits on its handler name
        // rather than for a fixed time.
        TapSession.idleUntil(() -> "toast".equals(page.lastMessage().optString("handlerName")));
        assertEquals("{\"message\":\"Saved\",\"duration\":2000,\"type\":\"success\"}",
                page.lastMessage().get("data").toString());

        // An image the server does not have is reported as not saved.
        page.post("longClick", new JSONObject().put("type", 1).put("data", server.tapBaseUrl() + "/api/v1/no-image"));
        ((ViewGroup) activity.getFragmentManager().findFragmentByTag("b").getView()
                .findViewById(MomentUtils.getId(activity, "ll_container"))).getChildAt(0).performClick();
        // Waits on the fail type, because the earlier success toast stays the last message until
        // the new one arrives.
        TapSession.idleUntil(() -> page.lastMessage().toString().contains("\"fail\""));
        assertEquals("{\"message\":\"Save failed\",\"duration\":2000,\"type\":\"fail\"}",
                page.lastMessage().get("data").toString());
    }

    @Test
    public void httpErrorsCarryTheServersStatus() {
        StandInServer server = TapSession.server();
        // A one-element array lets the anonymous callback hand its result out to the wait below.
        ApiException[] failure = new ApiException[1];
        // The session's server answers this user-info request with 401, and the ApiException
        // carries that HTTP status in code.
        HttpClient.getAsync(server.tapBaseUrl() + "/api/v1/user/info", new HttpClient.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onError(ApiException apiException) {
                failure[0] = apiException;
            }
        });
        TapSession.idleUntil(() -> failure[0] != null);
        assertEquals(401, failure[0].code);
    }

    /** The page's file input: the chooser the dialog starts answers with resultCode and data. */
    private static Uri[] chooseFile(MomentPage page, int resultCode, Intent data) {
        // Starts as a one-element array holding Uri.EMPTY; null afterwards means the callback was
        // given null, and Uri.EMPTY means it was never called.
        Uri[][] chosen = {{Uri.EMPTY}};
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        shadowOf(page.web).getWebChromeClient().onShowFileChooser(page.web, callback, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        ShadowActivity activity = shadowOf(page.activity);
        // The dialog starts a chooser for a result; the GET_CONTENT intent it offers sits in the
        // chooser's EXTRA_INTENT and must carry the accepted type.
        ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // Delivers the result to the activity as if the chooser had returned, and the idle lets it
        // reach the callback stored above.
        activity.receiveResult(chooser.intent, resultCode, data);
        TapSession.idle(100);
        return chosen[0];
    }

    @Test
    public void unreadNoticesAreCountedAtMostOnceAMinute() throws Exception {
        StandInServer server = TapSession.server();
        // Points the API host named by this property at the session's server; the finally block
        // clears it so it does not outlive this test.
        System.setProperty("tap.host.api-cn.example", server.tapBaseUrl());
        try {
            Activity activity = TapSession.activity();
            TapBootstrapImpl tap = TapSession.start(activity);
            // Logging in yields the MAC token as JSON, and its kid and mac_key are copied into the
            // AccessToken that NoticeManager is given.
            JSONObject token = new JSONObject(TapSession.login(tap, activity).token.toJSON());
            AccessToken mac = new AccessToken();
            mac.kid = token.getString("kid");
            mac.macKey = token.getString("mac_key");
            // The user id from the fetched profile says whose notices the server adds.
            String userId = new TapSession.Answer<UserProfile>().fetch(tap::fetchProfile).value.userId;
            server.setSetting("tap.appNoticeNum", "2");
            server.addTapUserNotices(userId, 3);

            List<String> notices = new ArrayList<>();
            NoticeManager notes = NoticeManager.getInstance(new NoticeManager.NoticeListener() {
                @Override
                public void onNotice(String notice) {
                    notices.add(notice);
                }

                @Override
                public void onError(String error) {
                    notices.add("error " + error);
                }
            });
            notes.fetchNotices(TapConstants.CLIENT_ID, mac);
            // The first fetch asks the server and reports a single count.
            TapSession.idleUntil(() -> notices.size() == 1);
            // Within the minute the count is not asked again.
            server.addTapUserNotices(userId, 4);
            // A second fetch within the minute reports at once, with no idle, and gives the same 5
            // even though the server now holds 4 more notices.
            notes.fetchNotices(TapConstants.CLIENT_ID, mac);
            assertEquals("[5, 5]", notices.toString());
        } finally {
            System.clearProperty("tap.host.api-cn.example");
        }
    }
}
