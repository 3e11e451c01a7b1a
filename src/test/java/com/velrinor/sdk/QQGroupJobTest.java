/*
 * Checks the game's joinQQGroup call on a phone that refuses unresolved activities, first without
 * the QQ app and then with its package installed.
 */
package com.velrinor.sdk;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** joinQQGroup through invokeBySdk: the QQ app's group page, or 401 without QQ. */
@RunWith(RobolectricTestRunner.class)
public class QQGroupJobTest {

    @Test
    public void joinQQGroup() throws Exception {
        Game game = new Game();
        Phone.strict();
        // Without the app, a key passed as JSON answers 401, while a bare key that is not JSON
        // answers 10.
        assertEquals("{\"code\":401}", game.call(1, "invokeBySdk", "qq", "joinQQGroup", "{\"key\":\"k7\"}", "1"));
        assertEquals("{\"code\":10}", game.call(2, "invokeBySdk", "qq", "joinQQGroup", "k7", "2"));

        Phone.install("com.tencent.mobileqq", null, "mqqopensdkapi");
        // Once the package is installed, an empty first argument still reaches the handler, and
        // the started URI ends with the percent-encoded &k=k7.
        assertEquals("{\"code\":0}", game.call(3, "invokeBySdk", "", "joinQQGroup", "{\"key\":\"k7\"}", "3"));
        Intent page = shadowOf(Phone.app()).getNextStartedActivity();
        assertTrue(page.getDataString(), page.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(page.getDataString().endsWith("%26k%3Dk7"));
    }
}
