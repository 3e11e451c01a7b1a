/*
 * Covers WeChat sign-in and binding, and phone binding, both as direct SDK calls and through
 * BindPhoneDialog and GraphCodeDialog. WeChat itself never runs: either the package is missing, so
 * the calls answer NO_INSTALL_WECHAT at once, or the test gives the SDK a code from
 * issueWeChatCode with the state the SDK expects. Bind tests log in a fresh account first with
 * Nog.newAccount(), so there is a logged-in user to bind to.
 */
package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.WXOpenInfo;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.cocos2dx.javascript.MyApplication;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.xm.xmcommon.XMConfig;

import java.util.ArrayList;
import java.util.List;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.BindPhoneDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.GraphCodeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat sign-in and binding, and binding a phone: the calls and the bind dialog. */
@RunWith(RobolectricTestRunner.class)
public class NogBindJobsTest {

    @BeforeClass
    public static void startServer() {
        Nog.server();
    }

    /** Without WeChat on the phone the requests answer at once; with it they go to WeChat. */
    @Test
    public void weChatRequests() {
        Nog.Answers<String> answers = new Nog.Answers<>();
        // All three calls answer during the call, so the size is checked without waiting.
        Nog.sdk().unionRequest(true, answers);
        Nog.sdk().unionRequest(false, false, answers);
        Nog.sdk().weChatLogin("my-state", answers);
        assertEquals(3, answers.size());
        for (Nog.Answer<String> answer : answers.all) {
            assertEquals(NOGEnumerate.NOG_SDK_NO_INSTALL_WECHAT, answer.type);
        }
        // With the package present, the same requests add no answer and the count stays 3.
        Nog.installWeChat();
        Nog.sdk().unionRequest(true, answers);
        Nog.sdk().weChatLogin("my-state", answers);
        assertEquals(3, answers.size());
    }

    @Test
    public void weChatOpenid() {
        Nog.Answers<WXOpenInfo> answers = new Nog.Answers<>();
        // The server ties this code to openid-31, unionid-31 and Wx31, and the exchange gives back
        // that openid.
        Nog.sdk().getWeChatOpenid(Nog.server().issueWeChatCode("openid-31", "unionid-31", "Wx31"), answers);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, answers.last().type);
        assertEquals("openid-31", answers.last().data.openid);
        Nog.Answers<WXOpenInfo> bad = new Nog.Answers<>();
        // A code the server never issued answers REQUEST_ERROR.
        Nog.sdk().getWeChatOpenid("no-such-code", bad);
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, bad.await().type);
    }

    /** WeChat's answer handed to the SDK without its dialogs: login, bind, and a state not the SDK's. */
    @Test
    public void unionResponseAndUnionLogin() {
        Nog.Answers<UserInfo> login = new Nog.Answers<>();
        // unionResponse returns true for a state of the SDK's own; the no-UI login state signs in
        // directly and stores the WeChat nickname.
        assertTrue(Nog.sdk().unionResponse(Nog.server().issueWeChatCode("openid-32", "unionid-32", "Wx32"),
                "nog_wechat_sdk_no_ui_login", login));
        assertEquals(login.await().toString(), NOGEnumerate.NOG_SDK_WECHAT_LOGIN_SUCCESS, login.last().type);
        assertEquals("Wx32", NORREDORManage.getInstance().getWechatNickName());

        Nog.newAccount();
        Nog.Answers<UserInfo> bind = new Nog.Answers<>();
        // With an account logged in, the false flag makes unionLogin bind this WeChat identity to
        // it.
        Nog.sdk().unionLogin(false, Nog.server().issueWeChatCode("openid-33", "unionid-33", "Wx33"), bind);
        assertEquals(bind.await().toString(), NOGEnumerate.NOG_SDK_WECHAT_BIND_SUCCESS, bind.last().type);
        Nog.Answers<UserInfo> again = new Nog.Answers<>();
        // openid-32 already signed in above, so binding it to the new account fails.
        Nog.sdk().unionLogin(false, Nog.server().issueWeChatCode("openid-32", "unionid-32", "Wx32"), again);
        assertEquals(NOGEnumerate.NOG_SDK_WECHAT_BIND_FAILED, again.await().type);

        // A state that is not the SDK's returns false.
        assertFalse(Nog.sdk().unionResponse("code", "game-state", login));
    }

    @Test
    public void bindPhoneCall() {
        Nog.newAccount();
        String phone = "13800000031";
        Nog.Answers<String> sms = new Nog.Answers<>();
        // The purpose bindPhone asks for a code meant for binding.
        Nog.sdk().phoneVerificationCode(phone, "bindPhone", "", "", sms);
        assertEquals(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, sms.await().type);
        Nog.Answers<UserInfo> empty = new Nog.Answers<>();
        // An empty code is refused during the call.
        Nog.sdk().bindPhone(phone, "", empty);
        assertEquals("验证码不能为空", empty.last().message);
        Nog.Answers<UserInfo> bind = new Nog.Answers<>();
        Nog.sdk().bindPhone(phone, Nog.server().smsCode(phone), bind);
        assertEquals(bind.await().toString(), NOGEnumerate.NOG_SDK_BIND_PHONE_SUCCESS, bind.last().type);
        assertTrue(NORREDORManage.getInstance().getPhone().endsWith("0031"));
    }

    /** The bind dialog: the code (with the picture round when asked), then the bind, answered once. */
    @Test
    public void bindPhoneDialog() {
        Activity activity = Nog.activity();
        Nog.newAccount();
        String phone = "13800000032";
        Nog.Answers<String> first = new Nog.Answers<>();
        // The dialog's own code request is then the second for this number, so it triggers the
        // picture round.
        Nog.sdk().phoneVerificationCode(phone, "bindPhone", "", "", first);
        first.await();
        List<NOGEnumerate> heard = new ArrayList<>();
        NOGUnifiedListener listener = (type, message, data) -> heard.add(type);
        Nog.sdk().bindPhone(activity, listener);
        BindPhoneDialog dialog = Nog.shown(activity, "BindPhoneDialog");
        dialog.phoneEdit.setText(phone);
        Nog.click(dialog, R.id.ls_sdk_get_verify);
        GraphCodeDialog picture = Nog.shown(activity, "GraphCodeDialog");
        // The uuid is set only once the picture arrives from the server, and the code for it is
        // read by uuid.
        Nog.until(() -> picture.uuid != null);
        picture.codeInput.setText(Nog.server().pictureCode(picture.uuid));
        Nog.click(picture, R.id.ls_sdk_graph_code_send);
        // The picture dialog closes once its code is accepted; the SMS code is read after that.
        Nog.until(() -> !picture.isAdded());
        dialog.codeEdit.setText(Nog.server().smsCode(phone));
        Nog.click(dialog, R.id.ls_sdk_login_btn);
        Nog.until(() -> !dialog.isAdded());
        // The extra time lets any late second answer arrive, so the check below proves the bind
        // answers exactly once.
        Nog.idle(200);
        assertEquals(List.of(NOGEnumerate.NOG_SDK_BIND_PHONE_SUCCESS), heard);

        Nog.sdk().bindPhone(activity, listener);
        BindPhoneDialog second = Nog.shown(activity, "BindPhoneDialog");
        // A second dialog with no phone entered shows a prompt instead of sending anything.
        Nog.click(second, R.id.ls_sdk_login_btn);
        assertEquals("手机号不能为空", second.promptView.toastText.getText().toString());
    }

    /** The older bind call answers through initSDK's listener; WeChat binds from the dialog. */
    @Test
    public void bindWeChatInDialog() {
        Activity activity = Nog.activity();
        Nog.installWeChat();
        List<NOGEnumerate> heard = new ArrayList<>();
        // The game id comes from the app's settings and the base URL from the test server, so the
        // SDK talks to that server.
        InitParameter parameter = new InitParameter().setKeGameId(MyApplication.getSetting("nog.gameId"))
                .setBaseUrl(Nog.server().baseUrl()).setWxAppid("wx00000000standin").setXMConfig(new XMConfig());
        Nog.sdk().initSDK(RuntimeEnvironment.getApplication(), parameter, (type, message, data) -> heard.add(type));
        Nog.newAccount();
        // This overload takes no listener; its result goes to the listener given to initSDK above.
        Nog.sdk().bindPhone(activity);
        BindPhoneDialog dialog = Nog.shown(activity, "BindPhoneDialog");
        Nog.click(dialog, R.id.ls_sdk_bind_wechat);
        // The two-argument unionResponse with the with-UI bind state hands WeChat's answer to the
        // open dialog, which binds and closes.
        Nog.sdk().unionResponse(Nog.server().issueWeChatCode("openid-34", "unionid-34", "Wx34"),
                "nog_wechat_sdk_with_ui_bind");
        Nog.until(() -> !dialog.isAdded());
        assertEquals(List.of(NOGEnumerate.NOG_SDK_WECHAT_BIND_SUCCESS), heard);
        assertEquals("Wx34", NORREDORManage.getInstance().getWechatNickName());
    }
}
