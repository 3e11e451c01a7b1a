/*
 * Calls the SDK's account methods directly, without dialogs, against the test server: account
 * register and login, local checks, SMS login, the picture-code round, registration lookup and
 * token login. Each step uses a fresh Answers and awaits it; NORREDORManage's stored uid and phone
 * show what the SDK kept after a success or dropped after a failure. All tests share one server
 * and SDK, so each uses its own names and phone numbers.
 */
package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account, phone and token logins and the verification codes, through the SDK's own calls. */
@RunWith(RobolectricTestRunner.class)
public class NogAccountJobsTest {

    @BeforeClass
    public static void startServer() {
        // The server is started before the first SDK call of the class.
        Nog.server();
    }

    @Test
    public void accountRegisterThenLogin() {
        Nog.Answers<UserInfo> reg = new Nog.Answers<>();
        Nog.sdk().accountRegister("player01", "secret1", "secret1", reg);
        assertEquals(reg.await().toString(), NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, reg.last().type);

        Nog.Answers<UserInfo> login = new Nog.Answers<>();
        Nog.sdk().accountLogin("player01", "secret1", login);
        assertEquals(login.await().toString(), NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, login.last().type);
        // After login the stored uid must be the one the server gave that account.
        assertEquals(Nog.server().uidOf("player01"), NORREDORManage.getInstance().getUid());

        Nog.Answers<UserInfo> wrong = new Nog.Answers<>();
        Nog.sdk().accountLogin("player01", "secret2", wrong);
        assertEquals(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, wrong.await().type);
        // A failed login leaves uid 0, so the earlier session is gone as well.
        assertEquals(0, NORREDORManage.getInstance().getUid());

        Nog.Answers<UserInfo> empty = new Nog.Answers<>();
        Nog.sdk().accountRegister("player02", "", "secret1", empty);
        // An empty password is refused during the call, before the mismatched confirmation is
        // considered, so last() is read without waiting.
        assertEquals("账号密码不能为空", empty.last().message);
    }

    @Test
    public void checkAccountAndPassword() {
        // Both checks return a message string, compared here as literals: a leading digit fails an
        // account name, and three characters fail the 6 to 20 length rule.
        assertEquals("账号校验通过", Nog.sdk().checkAccount("abc123"));
        assertEquals("首字母不能是数字", Nog.sdk().checkAccount("1abcdef"));
        assertEquals("密码校验通过", Nog.sdk().checkPassword("pass1x"));
        assertEquals("长度为6-20个字符", Nog.sdk().checkPassword("abc"));
    }

    @Test
    public void phoneLoginWithSmsCode() {
        String phone = "13800000001";
        Nog.Answers<String> sms = new Nog.Answers<>();
        // The first code for a number needs no picture code, so the uuid and picture answer are
        // empty.
        Nog.sdk().phoneVerificationCode(phone, "login", "", "", sms);
        assertEquals(sms.await().toString(), NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, sms.last().type);

        Nog.Answers<UserInfo> bad = new Nog.Answers<>();
        Nog.sdk().phoneLogin(phone, "000000x", bad);
        assertEquals(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, bad.await().type);

        Nog.Answers<UserInfo> login = new Nog.Answers<>();
        // The server reports the code it sent to this number, which the login must then accept.
        Nog.sdk().phoneLogin(phone, Nog.server().smsCode(phone), login);
        assertEquals(login.await().toString(), NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, login.last().type);
        // Only the last four digits are checked against the stored phone.
        assertTrue(NORREDORManage.getInstance().getPhone().endsWith("0001"));
    }

    /** A second code within a minute needs the picture code first. */
    @Test
    public void verificationCodesWithPictureRound() throws Exception {
        String phone = "13800000002";
        Nog.Answers<String> first = new Nog.Answers<>();
        Nog.sdk().phoneVerificationCode(phone, "login", "", "", first);
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, first.await().type);
        Nog.Answers<String> again = new Nog.Answers<>();
        // A second request for the same number right after the first answers LOGIN_GO_GRAPH_CODE
        // instead of success.
        Nog.sdk().phoneVerificationCode(phone, "login", "", "", again);
        assertEquals(NOGEnumerate.LOGIN_GO_GRAPH_CODE, again.await().type);

        Nog.Answers<String> picture = new Nog.Answers<>();
        Nog.sdk().pictureVerificationCode("login", picture);
        assertEquals(picture.await().toString(), NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, picture.last().type);
        // The picture answer's data is a JSON string; its uuid is the key the server uses for that
        // picture's code.
        String uuid = new JSONObject(picture.last().data).getString("uuid");
        Nog.Answers<String> withPicture = new Nog.Answers<>();
        Nog.sdk().phoneVerificationCode(phone, "login", uuid, Nog.server().pictureCode(uuid), withPicture);
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, withPicture.await().type);

        Nog.Answers<String> empty = new Nog.Answers<>();
        // An empty phone is refused during the call.
        Nog.sdk().phoneVerificationCode("", "login", "", "", empty);
        assertEquals("手机号不能为空", empty.last().message);
        Nog.Answers<String> oneArg = new Nog.Answers<>();
        // The one-argument form also fetches a picture code.
        Nog.sdk().pictureVerificationCode(oneArg);
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, oneArg.await().type);
    }

    @Test
    public void userRegisterInfo() throws Exception {
        Nog.Answers<String> info = new Nog.Answers<>();
        Nog.sdk().getUserRegisterInfo("13800000003", info);
        assertEquals(info.await().toString(), NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, info.last().type);
        // A number that never registered reports isRegister false.
        assertFalse(new JSONObject(info.last().data).getBoolean("isRegister"));
    }

    /** The stored session logs in again; without one the call is refused. */
    @Test
    public void tokenLogin() {
        Nog.Answers<UserInfo> tourist = new Nog.Answers<>();
        Nog.sdk().touristsLogin(tourist);
        assertEquals(tourist.await().toString(), NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, tourist.last().type);
        // The tourist login leaves a stored session with a positive uid for tokenLogin to reuse.
        int uid = NORREDORManage.getInstance().getUid();
        assertTrue(uid > 0);

        Nog.Answers<UserInfo> token = new Nog.Answers<>();
        Nog.sdk().tokenLogin(token);
        assertEquals(token.await().toString(), NOGEnumerate.NOG_SDK_TOKEN_LOGIN_SUCCESS, token.last().type);
        assertEquals(uid, NORREDORManage.getInstance().getUid());

        // With the stored user removed there is no session, and tokenLogin refuses during the
        // call.
        NORREDORManage.getInstance().removeUserData();
        Nog.Answers<UserInfo> none = new Nog.Answers<>();
        Nog.sdk().tokenLogin(none);
        assertEquals(NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR, none.last().type);
    }
}
