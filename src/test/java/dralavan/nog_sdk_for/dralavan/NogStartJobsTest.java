/*
 * Checks the state left by the app's own start and the older initSDK form. initSdkAtStart waits
 * for the asynchronous config fetch, then asserts the base URL, feature flags, privacy texts,
 * polling interval, the SDK factory, the crash handler and the qid format. initSdkWithListener
 * calls initSDK again with a full parameter, then with one that lacks the XM config. It expects
 * the second call to throw NullPointerException after the application has already been stored.
 */
package dralavan.nog_sdk_for.dralavan;

import android.app.Application;

import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.util.AppQidUtil;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.SPUtils;
import com.xm.xmcommon.XMConfig;
import com.xm.xmcommon.constants.XMDefaultHostLinkConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import dralavan.nog_sdk_for.dralavan.nog_sdk_final.SdkFactory;
import dralavan.nog_sdk_for.dralavan.nog_sdk_this.FeatureConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** initSDK (both forms), initCoreSDK and the qid: the app's own start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NogStartJobsTest {

    @BeforeClass
    public static void startServer() {
        Nog.server();
    }

    /** MyApplication's initSDK: settings kept, configs fetched and applied, services started. */
    @Test
    public void initSdkAtStart() {
        NORREDORManage nm = NORREDORManage.getInstance();
        assertEquals(Nog.server().baseUrl(), nm.baseUrl());
        // The configs arrive from the server after start, so the test waits until the real-name
        // flag, the privacy link and the stored privacy text are all present.
        Nog.until(() -> nm.isRealNameAuth() && !nm.getPrivacyAgreement().isEmpty()
                && !SPUtils.getInstance().getString("privacy_content").isEmpty());
        assertTrue(nm.isPayment() && nm.isAntiAddiction() && !nm.isAliH5Pay());
        // The polling interval taken from the config is 60000 ms, one minute.
        assertEquals(60000L, nm.getPollingTimeMills());
        assertEquals("2", nm.getRealAuthType());
        // A config answer without its features keeps the defaults.
        assertEquals("1", FeatureConfig.parse("{\"code\":0}").realNameAuthType);
        assertTrue(nm.getPrivacyAgreement().endsWith("/sdk/page/privacy"));
        assertNotNull(SdkFactory.sdk);
        // Comparing the handler's class name by prefix lets any class under CrashUtils, nested
        // ones included, count as the installed handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith(
                "com.eldafen.nog_sdk.util.CrashUtils"));
        String today = new SimpleDateFormat("yyMMdd").format(new Date());
        // The full qid is the clean qid followed by today's date as six digits in yyMMdd form.
        assertEquals(AppQidUtil.getCleanAppQid() + today, AppQidUtil.getAppQid());
        // The SDK's getAppQid hands out the clean qid, without the date.
        assertEquals(AppQidUtil.getCleanAppQid(), Nog.sdk().getAppQid());
        assertNotNull(XMDefaultHostLinkConstant.openUrl);
    }

    /** The older form keeps the unified listener; a parameter without XM config is refused. */
    @Test
    public void initSdkWithListener() {
        Application app = RuntimeEnvironment.getApplication();
        InitParameter parameter = new InitParameter().setKeGameId("1001")
                .setBaseUrl(Nog.server().baseUrl()).setXMConfig(new XMConfig());
        Nog.sdk().initSDK(app, parameter, (type, message, data) -> { });
        assertNotNull(Nog.sdk().getUnifiedListener());
        assertEquals("1001", NORREDORManage.getInstance().getKeGameId());
        // initCoreSDK is called once only for its side effects; nothing is asserted about it.
        Nog.sdk().initCoreSDK();
        try {
            // A parameter with no XMConfig set makes initSDK throw NullPointerException.
            Nog.sdk().initSDK(app, new InitParameter().setKeGameId("1001"));
            fail();
        } catch (NullPointerException expected) {
            // The application was stored before the exception, so it stays the same object.
            assertSame(app, Nog.sdk().getApplication());
        }
    }
}
