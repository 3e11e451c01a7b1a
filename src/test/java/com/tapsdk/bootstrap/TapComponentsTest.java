/*
 * Covers the user center dialog, the components loaded at init, host failover with its probe
 * records, and the JSON bridge, in the sandbox of its own with servers started once per class.
 * Tests find dialogs by fragment tag on the activity's FragmentManager and click views by id,
 * idling the looper after each step. The host test points host lookups at "tap.host.*" system
 * properties and clears them in finally.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tapsdk.TapSession;
import com.tapsdk.bootstrap.account.AccountManager;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.account.model.UserProfile;
import com.tapsdk.bootstrap.bridge.BootstrapBridgeImpl;
import com.tapsdk.bootstrap.h.HostEventListener;
import com.tapsdk.bootstrap.h.HostManager;
import com.tapsdk.bootstrap.presenter.UserCenterPresenter;
import com.tapsdk.moment.TapMoment;
import com.tds.common.isc.IscServiceManager;
import com.velrinor.sdk.tap.TapConstants;

import org.cocos2dx.javascript.TestServers;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.StandInServer;

/**
 * The user center, the optional component loader and the engine bridge service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = TapSession.OWN_SANDBOX)
public class TapComponentsTest {

    @BeforeClass
    public static void servers() {
        TestServers.start();
    }

    @Test
    public void userCenterShowsTheUserOpensMomentAndLogsOut() {
        Activity activity = TapSession.activity();
        FragmentManager fragments = activity.getFragmentManager();
        // A fresh, uninitialized instance: showUserCenter must add no fragment.
        new TapBootstrapImpl().showUserCenter(activity);
        TapSession.idle(100);
        assertNull("nothing before init", fragments.findFragmentByTag("UserCenter"));

        TapBootstrapImpl tap = TapSession.start(activity);
        TapSession.login(tap, activity);
        String name = new TapSession.Answer<UserProfile>().fetch(tap::fetchProfile).value.name;
        // Opens the center and waits until it shows the profile's name.
        View center = showUserCenter(tap, activity, name);
        RecyclerView entries = center.findViewById(R.id.tdsComponentsRecyclerView);
        // Exactly one component entry is expected: moment.
        TapSession.idleUntil(() -> entries.getChildCount() == 1);
        View moment = entries.getChildAt(0);
        assertEquals("TapTap Moments", ((TextView) moment.findViewById(R.id.componentNameTextView)).getText().toString());
        // Clicking the entry opens MomentDialogFragment and closes the user center.
        moment.performClick();
        TapSession.idle(200);
        assertNotNull(fragments.findFragmentByTag("MomentDialogFragment"));
        assertNull(fragments.findFragmentByTag("UserCenter"));

        center = showUserCenter(tap, activity, name);
        // The logout icon first asks through TDSLogoutAlertDialog; only its positive button logs
        // out and closes the center.
        center.findViewById(R.id.logoutImageView).performClick();
        TapSession.idle(100);
        View alert = ((DialogFragment) fragments.findFragmentByTag("TDSLogoutAlertDialog")).getView();
        assertEquals("Log out", ((TextView) alert.findViewById(R.id.tv_alert_positive)).getText().toString());
        alert.findViewById(R.id.tv_alert_positive).performClick();
        TapSession.idle(100);
        assertNull(tap.getAccessToken());
        assertNull(fragments.findFragmentByTag("UserCenter"));
    }

    @Test
    public void aClosedUserCenterNoLongerTakesTheUser() {
        Activity activity = TapSession.activity();
        TapBootstrapImpl tap = TapSession.start(activity);
        TapSession.login(tap, activity);
        UserCenterPresenter.UserCenterView view = new UserCenterPresenter.UserCenterView() {
            @Override
            public void onUserLoaded(UserDetail info) {
            }

            @Override
            public void onLoadFailed() {
            }
        };
        UserCenterPresenter closed = new UserCenterPresenter(view);
        closed.attach();
        closed.destroy();
        UserCenterPresenter open = new UserCenterPresenter(view);
        open.attach();
        // Waiting until the open presenter has its user gives any load started for the closed one
        // time to finish too.
        TapSession.idleUntil(() -> open.getUser() != null);
        assertNull(closed.getUser());
    }

    private static View showUserCenter(TapBootstrapImpl tap, Activity activity, String name) {
        tap.showUserCenter(activity);
        TapSession.idle(100);
        // The center is found by its fragment tag, so it must have been added before the 100 ms
        // idle ends.
        View view = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("UserCenter")).getView();
        TextView user = view.findViewById(R.id.userNameTextView);
        // contentEquals is used because getText returns a CharSequence; waiting on it also waits
        // for the profile to load.
        TapSession.idleUntil(() -> name.contentEquals(user.getText()));
        return view;
    }

    @Test
    public void initLoadsMomentAndSkipsAbsentComponents() throws Exception {
        Activity activity = TapSession.activity();
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("com.tapsdk.friends.loader", true);
        metaData.putBoolean("com.tapsdk.friends.ui.loader", true);
        metaData.putBoolean("com.tapsdk.tapdb.loader", true);
        // Set to false first, so the assertTrue after start shows that init set it.
        TapMoment.isCN = false;
        TapBootstrapImpl tap = TapSession.start(activity);

        assertTrue(TapMoment.isCN);
        // Moment is opened by name through the IscServiceManager service, not through TapMoment
        // directly.
        IscServiceManager.service("TapMoment").method("open").call(TapMoment.ORIENTATION_PORTRAIT);
        TapSession.idle(200);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("MomentDialogFragment"));
        // Friends and TapDB are not in the app: each login still reaches the listener.
        assertEquals("[success]", TapSession.login(tap, activity).events.toString());
        // A second login shows the skipped components do not break later logins either.
        assertEquals("[success]", TapSession.login(tap, activity).events.toString());
    }

    @Test
    public void overseasCallsFailOverToWorkingHostsAndProbeThePrimaries() throws Exception {
        StandInServer server = TapSession.server();
        List<String> primaries = new ArrayList<>();
        // Each ServerSocket(0) takes a free port and closes at the end of the try, so the address
        // refuses connections.
        for (int i = 0; i < 3; i++) {
            try (ServerSocket closed = new ServerSocket(0)) {
                primaries.add("http://127.0.0.1:" + closed.getLocalPort());
            }
            // Primary hosts 0 to 2 point at those closed ports; backups and the log collector
            // point at the server.
            System.setProperty("tap.host.primary" + i + ".service.example", primaries.get(i));
        }
        System.setProperty("tap.host.backup0.service.example", server.tapBaseUrl());
        System.setProperty("tap.host.backup1.service.example", server.tapBaseUrl());
        System.setProperty("tap.host.tds.log-collector.example", server.tapBaseUrl());
        try {
            // Logging out first leaves start no stored session, so login has to go to the network.
            AccountManager.getInstance().logout();
            Activity activity = TapSession.activity();
            // Region 2 makes the calls go through the hosts these properties name.
            TapBootstrapImpl tap = TapSession.start(activity, TapSession.config(activity, 2, TapConstants.CLIENT_SECRET));
            List<String> logins = new ArrayList<>();
            // Logs in again after each failure, up to five attempts, stopping at the first
            // success.
            while (!logins.contains("success") && logins.size() < 5) {
                logins.addAll(TapSession.login(tap, activity).events);
            }
            // Each primary host refuses once and drops in rank; then a backup host answers.
            String refused = "error:{\"code\":36869,\"error_description\":\"\"}";
            // Three refusals and then success: each primary fails once before a backup answers.
            assertEquals(Arrays.asList(refused, refused, refused, "success"), logins);
            assertNotNull(new TapSession.Answer<UserProfile>().fetch(tap::fetchProfile).value);
            // A call to a primary host that fails late lowers that host, not the one now in use.
            HostManager.HostInfo inUse = HostManager.getInstance().selectHost();
            // Reports a late failure on primary 0's URL after a backup was chosen; selectHost must
            // still give the same HostInfo object.
            new HostEventListener().callFailed(primaries.get(0) + "/api/v1/user/info", new IOException());
            assertSame(inUse, HostManager.getInstance().selectHost());

            // The first network login probed each primary host once, as one session.
            TapSession.idleUntil(() -> server.tapTrackRecords().size() == 3);
            Set<String> hosts = new HashSet<>();
            for (Map<String, String> record : server.tapTrackRecords()) {
                assertEquals("sdk-network", record.get("logstore"));
                assertEquals("9999", record.get("http_code"));
                // Every record shares the first record's session_id.
                assertEquals(server.tapTrackRecords().get(0).get("session_id"), record.get("session_id"));
                hosts.add(record.get("host"));
            }
            // The probed hosts are exactly the three primaries.
            assertEquals(new HashSet<>(primaries), hosts);
        } finally {
            // Clears every property set above, even when an assertion failed.
            for (String host : new String[]{"primary0", "primary1", "primary2", "backup0", "backup1"}) {
                System.clearProperty("tap.host." + host + ".service.example");
            }
            System.clearProperty("tap.host.tds.log-collector.example");
        }
    }

    @Test
    public void bridgeAnswersInItsJsonForms() throws Exception {
        Activity activity = TapSession.activity();
        BootstrapBridgeImpl bridge = new BootstrapBridgeImpl();
        // initWithConfig takes its config as a JSON string holding clientID, clientSecret and
        // isCN.
        bridge.initWithConfig(activity, new JSONObject().put("clientID", TapConstants.CLIENT_ID)
                .put("clientSecret", TapConstants.CLIENT_SECRET).put("isCN", true).toString());
        TapSession.idle(300);

        List<String> answers = new ArrayList<>();
        bridge.registerLoginResultListener(answers::add);
        bridge.login(activity, 0, new String[]{"public_profile"});
        // The login answer is JSON with code 0, and its "wrapper" holds the token.
        TapSession.idleUntil(() -> answers.size() == 1);
        JSONObject login = new JSONObject(answers.get(0));
        assertEquals(0, login.getInt("loginCallbackCode"));
        bridge.getCurrentToken(answers::add);
        // getCurrentToken answers with the same wrapper string login gave.
        assertEquals(login.getString("wrapper"), answers.get(1));
        bridge.openUserCenter(activity);
        TapSession.idle(100);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("UserCenter"));

        JSONObject user = new JSONObject(next(answers, bridge::getUser));
        assertEquals(0, user.getInt("getUserInfoCode"));
        assertTrue(new JSONObject(user.getString("wrapper")).getString("name").startsWith("TapUser"));
        JSONObject detail = new JSONObject(next(answers, bridge::getUserDetails));
        assertEquals(0, detail.getInt("getUserDetailInfoCode"));
        assertTrue(new JSONObject(detail.getString("wrapper")).has("user_center_entries"));
        JSONObject qualification = new JSONObject(next(answers, bridge::getTestQualification));
        // Code 0 and an empty error: the user is not a test user, and nothing failed.
        assertEquals(0, qualification.getInt("userTestQualification"));
        assertEquals("", qualification.getString("error"));

        List<String> status = new ArrayList<>();
        bridge.registerUserStatusChangedListener(status::add);
        bridge.logout();
        TapSession.idleUntil(() -> status.size() == 2);
        // Logout sends two status messages: code 1 wrapping the exception's JSON, then code 2 with
        // an empty wrapper.
        assertEquals("[{\"wrapper\":\"{\\\"code\\\":0,\\\"error_description\\\":\\\"\\\"}\",\"userStatusCallbackCode\":1},"
                + " {\"wrapper\":\"\",\"userStatusCallbackCode\":2}]", status.toString());
        bridge.getCurrentToken(answers::add);
        // After logout the token answer is an empty string.
        assertEquals("", answers.get(answers.size() - 1));
        JSONObject refused = new JSONObject(next(answers, bridge::getUser));
        // With no session, getUser answers with code 1.
        assertEquals(1, refused.getInt("getUserInfoCode"));
    }

    /** Calls the bridge method and waits for its one answer. */
    private static String next(List<String> answers, java.util.function.Consumer<com.tds.common.bridge.BridgeCallback> call) {
        // Index of the answer to wait for, so answers already in the list from earlier calls are
        // skipped.
        int before = answers.size();
        // The method reference answers::add is adapted to a BridgeCallback that appends each
        // answer.
        call.accept(answers::add);
        TapSession.idleUntil(() -> answers.size() > before);
        return answers.get(before);
    }
}
