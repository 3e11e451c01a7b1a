/*
 * Exercises TapBootstrapImpl directly, in the sandbox of its own named by OWN_SANDBOX, against
 * servers started once per class. Each test builds its own activity and instance with TapSession
 * and logs in. It then checks what reaches listeners, callbacks and the "account" shared
 * preferences. Some tests make a package appear installed through the shadow package manager, so
 * login goes out as an activity for result and the test feeds back the answer.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tapsdk.TapSession;
import com.tapsdk.bootstrap.account.AccountManager;
import com.tapsdk.bootstrap.account.UserCenterListener;
import com.tapsdk.bootstrap.account.event.LoginEvent;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tapsdk.bootstrap.e.TapException;
import com.tapsdk.bootstrap.g.Result;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.tds.common.entities.AccessToken;
import com.tds.common.localize.LocalizeManager;

import org.cocos2dx.javascript.TestServers;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * TapSDK bootstrap jobs as TapChannel drives them (SdkFacade forwards each call to a
 * TapBootstrapImpl): init with session restore and token refresh, TapTap login, token and profile,
 * logout, test qualification, language, login config and init state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = TapSession.OWN_SANDBOX)
public class TapAccountTest {

    @BeforeClass
    public static void servers() {
        // Started once per class; TapSession.start calls it again before each init.
        TestServers.start();
    }

    @Test
    public void initRestoresTheStoredSessionThenRefreshesIt() throws Exception {
        Activity activity = TapSession.activity();
        // The first instance logs in and stores a token; that token's JSON is the baseline the
        // restart is compared with.
        TapBootstrapImpl first = TapSession.start(activity);
        String stored = TapSession.login(first, activity).token.toJSON();

        List<Result<AccessToken>> events = new ArrayList<>();
        // Subscribed before the restart, so the first event seen is the one restored from storage;
        // errors from the subject are ignored.
        AccountManager.getInstance().getTokenSubject().subscribe(events::add, e -> { });
        TapBootstrapImpl restarted = TapSession.start(activity);
        // Waits until the restarted instance holds a token different from the stored one, meaning
        // the refresh has replaced it.
        TapSession.idleUntil(() -> !restarted.getAccessToken().toJSON().equals(stored));

        LoginEvent<?> restored = (LoginEvent<?>) events.get(0);
        // The first event comes from storage, not the network, and carries the stored token
        // unchanged.
        assertFalse(restored.fromNetwork);
        assertEquals(stored, ((AccessToken) restored.data).toJSON());
        String refreshed = restarted.getAccessToken().toJSON();
        // "stored_tds_token" now holds the refreshed token; "" is only the default used if the key
        // is absent.
        assertEquals(refreshed, activity.getSharedPreferences("account", 0).getString("stored_tds_token", ""));
        // The refreshed token is accepted by the profile call.
        assertTrue(new TapSession.Answer<UserProfile>().fetch(restarted::fetchProfile).value != null);

        // A config without the client secret stops init: the SDK stays uninitialized.
        TapBootstrapImpl unset = new TapBootstrapImpl();
        unset.init(activity, TapSession.config(activity, 1, ""));
        // After 300 ms of looper time, initialized is still false.
        TapSession.idle(300);
        assertFalse(unset.initialized);
    }

    @Test
    public void tapTapLoginAnswersSuccessCancelOrError() throws Exception {
        Activity activity = TapSession.activity();
        TapBootstrapImpl tap = TapSession.start(activity);
        TapSession.Logins logins = TapSession.login(tap, activity);
        // No package is installed yet, so login succeeds without any activity result being fed
        // back.
        assertEquals("[success]", logins.events.toString());
        JSONObject token = new JSONObject(logins.token.toJSON());
        assertEquals("mac", token.getString("token_type"));
        assertEquals("hmac-sha-1", token.getString("mac_algorithm"));

        // With the TapTap app installed, the app asks the user: closing it is a cancel, any other
        // failed answer an authorization error.
        installApp(activity, "com.taptap");
        assertEquals("[cancel]", TapSession.login(tap, activity, Activity.RESULT_CANCELED).events.toString());
        // RESULT_FIRST_USER is 1 in Android, which is the 1 at the end of the description.
        assertEquals("[error:{\"code\":36870,\"error_description\":\"TapTap authorization failed: 1\"}]",
                TapSession.login(tap, activity, Activity.RESULT_FIRST_USER).events.toString());
        // With no listener added, a closed authorization is dropped.
        TapBootstrapImpl unheard = TapSession.start(activity);
        unheard.login(activity, "public_profile");
        TapSession.idle(100);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Nothing is asserted; this passes as long as handling the cancel with no listener throws
        // nothing.
        TapSession.idle(100);

        // Logging in before init is refused.
        TapSession.Logins early = new TapSession.Logins();
        TapBootstrapImpl notStarted = new TapBootstrapImpl();
        notStarted.addAuthListener(early);
        notStarted.login(activity, "public_profile");
        // Refused synchronously: events is read without any idling.
        assertEquals("[error:{\"code\":80001,\"error_description\":\"TapSdk not initialized yet\"}]", early.events.toString());
    }

    @Test
    public void currentTokenProfileAndUserDetail() throws Exception {
        Activity activity = TapSession.activity();
        TapBootstrapImpl tap = TapSession.start(activity);
        AccessToken token = TapSession.login(tap, activity).token;
        // getAccessToken returns the same token that login handed the listener.
        assertEquals(token.toJSON(), tap.getAccessToken().toJSON());

        UserProfile profile = new TapSession.Answer<UserProfile>().fetch(tap::fetchProfile).value;
        assertTrue(profile.name.startsWith("TapUser"));
        assertFalse(profile.guest);
        UserDetail detail = new TapSession.Answer<UserDetail>().fetch(tap::fetchUserDetail).value;
        // Profile and detail describe the same user, and that user's center entries enable moment.
        assertEquals(profile.userId, detail.userId);
        assertTrue(detail.userCenterEntries.momentEnabled);

        // Without a session the server refuses the profile.
        tap.logout();
        // Only failure is set here, with code 1 and the server's message.
        TapException refused = new TapSession.Answer<UserProfile>().fetch(tap::fetchProfile).failure;
        assertEquals(1, refused.code);
        assertEquals("authorization is missing or invalid", refused.description);
    }

    @Test
    public void logoutTellsTheUserStatusListener() {
        Activity activity = TapSession.activity();
        TapBootstrapImpl tap = TapSession.start(activity);
        TapSession.login(tap, activity);
        List<String> status = new ArrayList<>();
        tap.setUserCenterListener(new UserCenterListener() {
            @Override
            public void onShow(TapException e) {
                status.add("show:" + e.toJson());
            }

            @Override
            public void onHide(TapException e) {
                status.add("hide:" + e);
            }
        });

        tap.logout();
        // Logout sends two user-center callbacks, onShow with a code-0 exception and then onHide
        // with null; this waits for both.
        TapSession.idleUntil(() -> status.size() == 2);
        assertEquals("[show:{\"code\":0,\"error_description\":\"\"}, hide:null]", status.toString());
        assertNull(tap.getAccessToken());
        // The stored token is gone: the key is either empty or absent.
        assertEquals("", activity.getSharedPreferences("account", 0).getString("stored_tds_token", ""));
    }

    @Test
    public void qualificationLanguageLoginConfigAndInitState() throws Exception {
        Activity activity = TapSession.activity();
        TapBootstrapImpl tap = new TapBootstrapImpl();
        // A new, uninitialized instance reports no login.
        assertFalse(tap.isLoggedIn());
        tap = TapSession.start(activity);
        assertTrue(tap.initialized);

        TapSession.login(tap, activity);
        assertTrue(tap.isLoggedIn());
        String userId = new TapSession.Answer<UserProfile>().fetch(tap::fetchProfile).value.userId;
        // The user is not a test user until the server lists the profile's userId under
        // "tap.testUsers".
        assertEquals(Boolean.FALSE, new TapSession.Answer<Boolean>().fetch(tap::checkTestQualification).value);
        TapSession.server().setSetting("tap.testUsers", userId);
        assertEquals(Boolean.TRUE, new TapSession.Answer<Boolean>().fetch(tap::checkTestQualification).value);
        tap.logout();
        assertFalse(tap.isLoggedIn());
        // After logout the check fails with code 80000 instead of answering.
        assertEquals(80000, new TapSession.Answer<Boolean>().fetch(tap::checkTestQualification).failure.code);

        // Language 2 gives the English string and 1 the Chinese one; the test sets 0 at the end
        // and checks no string for it.
        tap.setPreferredLanguage(2);
        assertEquals("Log out", LocalizeManager.getLocalizeStore("TapSDK").getStringValue("logout_confirm"));
        tap.setPreferredLanguage(1);
        assertEquals("退出", LocalizeManager.getLocalizeStore("TapSDK").getStringValue("logout_confirm"));
        tap.setPreferredLanguage(0);

        // The overseas login config signs in through TapTap's overseas app; null changes nothing.
        LoginSdkConfig overseas = new LoginSdkConfig();
        overseas.regionType = RegionType.IO;
        SdkFacade.setLoginConfig(overseas);
        // Passing null leaves the overseas config in place, which the package of the started
        // intent then shows.
        SdkFacade.setLoginConfig(null);
        // Only the overseas app is installed, so the login must go there.
        installApp(activity, "com.taptap.global");
        tap.login(activity, "public_profile");
        TapSession.idle(200);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.taptap.global", asked.getPackage());
        // The config is set through a static call on SdkFacade; resetting it keeps the overseas
        // region from reaching later tests in this sandbox.
        SdkFacade.setLoginConfig(new LoginSdkConfig());
    }

    static void installApp(Activity activity, String packageName) {
        // A PackageInfo holding only the package name is enough for the shadow to list the package
        // as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
