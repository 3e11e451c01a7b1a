/*
 * Robolectric tests of two SDK features. The first logs in, opens the float ball over an
 * AppActivity and uses its popup menu to open the account info and recharge record dialogs, then
 * checks half-hiding after a delay and closing. The second feeds an exception to the default
 * uncaught-exception handler, runs the CrashService it starts and checks the report that reaches
 * the test server.
 */
package com.eldafen.nog_sdk;

import static com.eldafen.nog_sdk.NogKit.login;
import static com.eldafen.nog_sdk.NogKit.sdk;
import static com.eldafen.nog_sdk.NogKit.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.service.CrashService;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.AccountInfoDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RechargeRecordDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_catch.FloatMenuView;
import dralavan.nog_sdk_for.dralavan.nog_sdk_catch.FloatWindowManager;
import standin.server.StandInServer;

/**
 * The game SDK's float ball with its menu, and its crash report.
 */
@RunWith(RobolectricTestRunner.class)
public class NogFloatCrashTest {

    @BeforeClass
    public static void servers() {
        TestServers.start();
    }

    @Test
    public void floatBallMenuOpensAccountInfoAndRechargeRecords() {
        int uid = login();
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A null activity leaves no FloatWindowManager instance.
        sdk().openFloat(null);
        assertNull(FloatWindowManager.instance);
        sdk().openFloat(activity);
        FloatWindowManager manager = FloatWindowManager.getInstance();
        FloatMenuView ball = manager.floatMenuView;
        assertNotNull(ball.getParent());

        ball.performClick();
        assertTrue(manager.popupWindow.isShowing());
        // Fragment dialogs show only after the main looper runs, hence the idle before looking
        // them up by tag; choosing a menu item also dismisses and clears the popup.
        manager.popupWindow.getContentView().findViewById(R.id.ll_custom_account_info).performClick();
        ShadowLooper.idleMainLooper();
        AccountInfoDialog info = (AccountInfoDialog) activity.getFragmentManager().findFragmentByTag("AccountInfoDialog");
        TextView uidView = info.getView().findViewById(R.id.ls_sdk_account_info_uid);
        assertEquals(String.valueOf(uid), uidView.getText().toString());
        assertNull(manager.popupWindow);

        ball.performClick();
        manager.popupWindow.getContentView().findViewById(R.id.ll_custom_recharge_record).performClick();
        ShadowLooper.idleMainLooper();
        RechargeRecordDialog records = (RechargeRecordDialog) activity.getFragmentManager().findFragmentByTag("RechargeRecordDialog");
        // The records dialog loads asynchronously; the test waits for the look-more button to be
        // disabled, and a user with no recharges then sees the empty view.
        idleUntil(() -> !records.lookMoreButton.isEnabled());
        assertEquals(View.VISIBLE, records.noDataView.getVisibility());

        // Advancing the looper by HALF_HIDE_DELAY half-hides the ball, and a configuration change
        // brings it back.
        ShadowLooper.idleMainLooper(FloatMenuView.HALF_HIDE_DELAY, TimeUnit.MILLISECONDS);
        assertTrue(ball.halfHidden);
        sdk().onConfigurationChanged(new Configuration());
        assertFalse(ball.halfHidden);
        // closeFloat detaches the ball and clears the static instance.
        sdk().closeFloat();
        assertNull(ball.getParent());
        assertNull(FloatWindowManager.instance);
    }

    @Test
    public void uncaughtExceptionIsReportedByCrashService() {
        StandInServer server = TestServers.start();
        // Reports are counted first so that the one from this crash is the first new entry, at
        // index reports.
        int reports = server.crashReports().size();
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler ends by handing on to the previous one (Bugly's), which ends the process:
        // keep this JVM alive.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so the rest of the test runs as before. Only exit is
        // turned into a SecurityException, which is caught below, and the previous manager is
        // restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("nog10 crash"));
        } catch (SecurityException e) {
            assertTrue(e.getMessage().startsWith("exit"));
        } finally {
            System.setSecurityManager(previous);
        }
        // Robolectric records started services without running them, so the test builds
        // CrashService from that intent and starts it by hand.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CrashService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(CrashService.class, intent).create().startCommand(0, 1);
        idleUntil(() -> server.crashReports().size() > reports);
        String report = server.crashReports().get(reports);
        // The reason is the Throwable's toString form, class name then message, and the report
        // carries a sign field.
        assertTrue(report, report.contains("\"exceptionReason\":\"java.lang.IllegalStateException: nog10 crash\""));
        assertTrue(report, report.contains("\"sign\""));
    }
}
