/*
 * Robolectric tests that call the game SDK's data APIs against the test servers, started once per
 * class, and check the Answer each listener receives: its type against OK or ERROR, and its data
 * or message. NogKit.call wraps each callback-style call and returns that Answer; login logs a
 * user in and returns the uid used in requests. Several APIs must fail while NORREDORManage holds
 * no user, so tests clear it with removeUserData before checking.
 */
package com.eldafen.nog_sdk;

import static com.eldafen.nog_sdk.NogKit.call;
import static com.eldafen.nog_sdk.NogKit.login;
import static com.eldafen.nog_sdk.NogKit.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldafen.nog_sdk.NogKit.Answer;
import com.eldafen.nog_sdk.bean.gameuse.BatchComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.BatchNonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.NonComputeEvent;

import com.eldafen.nog_sdk.util.NORREDORManage;

import org.cocos2dx.javascript.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The game SDK's event upload, ranking, data archive and config jobs against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NogDataJobsTest {

    private static final NOGEnumerate OK = NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS;
    private static final NOGEnumerate ERROR = NOGEnumerate.NOG_SDK_API_REQUEST_ERROR;

    @BeforeClass
    public static void servers() {
        TestServers.start();
    }

    @Test
    public void eventUploadsNeedEventAndLogin() {
        ComputeEvent compute = new ComputeEvent();
        compute.eventId = "level_up";
        compute.value = 3;
        // Logging out first makes the upload fail with the not-logged-in message; a null event
        // fails as well.
        NORREDORManage.getInstance().removeUserData();
        Answer<String> answer = call(l -> sdk().computeEventUpload(compute, l));
        assertEquals(ERROR, answer.type);
        assertEquals("查看是否已登录", answer.message);
        assertEquals(ERROR, NogKit.<String>call(l -> sdk().nonComputeEventUpload(null, l)).type);

        login();
        // The expected data rises 1, 2, 3, 4 across the four uploads in this order, one step per
        // upload of any kind, so adding or reordering uploads here changes the expected numbers.
        assertEquals("1", NogKit.<String>call(l -> sdk().computeEventUpload(compute, l)).data);
        NonComputeEvent plain = new NonComputeEvent();
        plain.eventId = "open_shop";
        assertEquals("2", NogKit.<String>call(l -> sdk().nonComputeEventUpload(plain, l)).data);
        BatchComputeEvent batch = new BatchComputeEvent();
        batch.events.add(compute);
        assertEquals("3", NogKit.<String>call(l -> sdk().batchComputeEventUpload(batch, l)).data);
        BatchNonComputeEvent plainBatch = new BatchNonComputeEvent();
        plainBatch.events.add(plain);
        Answer<String> last = call(l -> sdk().batchNonComputeEventUpload(plainBatch, l));
        // Answer.toString is the failure message, so a failed assertion shows the whole answer.
        assertEquals(last.toString(), OK, last.type);
        assertEquals("4", last.data);
    }

    @Test
    public void rankingAddListRank() {
        int uid = login();
        // The entry added for this uid must show up in the list by name and as rank 1.
        Answer<String> added = call(l -> sdk().addRankingList(7, 1, 120, uid, "Ann", "", 0, l));
        assertEquals(added.toString(), OK, added.type);
        Answer<String> list = call(l -> sdk().getRankingList(7, 1, 1, 10, l));
        assertTrue(list.toString(), list.data.contains("\"name\":\"Ann\""));
        Answer<String> rank = call(l -> sdk().getRank(7, uid, 1, l));
        assertTrue(rank.toString(), rank.data.contains("\"rank\":1"));
    }

    @Test
    public void archiveSavedIsReadBack() {
        login();
        // The archive comes back exactly as saved; a slot that was never saved reads as ERROR.
        Answer<String> saved = call(l -> sdk().saveDataArchive(7, "slot1", "{\"level\":5}", l));
        assertEquals(saved.toString(), OK, saved.type);
        Answer<String> read = call(l -> sdk().readDataArchive(7, "slot1", l));
        assertEquals(read.toString(), "{\"level\":5}", read.data);
        assertEquals(ERROR, NogKit.<String>call(l -> sdk().readDataArchive(7, "slot2", l)).type);
    }

    @Test
    public void configs() {
        Answer<String> agreement = call(l -> sdk().norreDorConfig(l));
        // The agreement config answers with the privacy page URL as data and also stores the user
        // agreement URL in NORREDORManage.
        assertEquals(NOGEnumerate.REGISTER_PRIVACY_POLICY, agreement.type);
        assertTrue(agreement.data, agreement.data.endsWith("/sdk/page/privacy"));
        assertTrue(NORREDORManage.getInstance().getUserAgreement().endsWith("/sdk/page/user"));

        Answer<String> global = call(l -> sdk().overallSituationConfig(Arrays.asList("serviceQQ"), 7, l));
        assertTrue(global.toString(), global.data.contains("\"serviceQQ\":\"10000\""));
        Answer<String> table = call(l -> sdk().universalConfig(7, "shop", l));
        assertTrue(table.toString(), table.data.contains("\"price\":600"));
        // Filtering the shop table by vip gives 480, where the plain table holds 600.
        Answer<String> filtered = call(l -> sdk().filterConfig(7, "shop", "vip", "default", l));
        assertTrue(filtered.toString(), filtered.data.contains("\"price\":480"));
        assertEquals(ERROR, NogKit.<String>call(l -> sdk().universalConfig(7, "nothing", l)).type);

        // validUser needs a login: it gives ERROR without one, and after login its data holds that
        // uid.
        NORREDORManage.getInstance().removeUserData();
        assertEquals(ERROR, NogKit.<String>call(l -> sdk().validUser(7, l)).type);
        int uid = login();
        Answer<String> valid = call(l -> sdk().validUser(7, l));
        assertTrue(valid.toString(), valid.data.contains("\"uid\":" + uid));
    }
}
