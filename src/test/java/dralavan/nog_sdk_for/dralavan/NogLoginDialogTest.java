/*
 * Drives login(Activity, …) as a player does: it waits for each dialog fragment by tag, fills its
 * fields, clicks with Nog.click, and reads answers, prompt texts and stored user data. Before each
 * test the cached loginDialog is cleared and the stored user removed, so every test starts at the
 * login screen with nobody logged in. Nog.idle(1300) advances the clock between two clicks on one
 * button.
 */
package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.view.View;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.LoginParameter;
import com.eldafen.nog_sdk.bean.gameuse.LoginType;
import com.eldafen.nog_sdk.util.NORREDORManage;
import com.eldafen.nog_sdk.util.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velrinor.wonderisland.wxapi.WXEntryActivity;

import org.cocos2dx.javascript.AppActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.LoginDialogFragment;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RegisterDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.TouristsLoginTipsDialog;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.PrivacyPolicyDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** login(Activity, …): the login dialog and its screens, as a player uses them. */
@RunWith(RobolectricTestRunner.class)
public class NogLoginDialogTest {

    private Activity activity;

    @BeforeClass
    public static void startServer() {
        Nog.server();
    }

    @Before
    public void freshProcess() {
        // Each test stands for a new start of the app: no login dialog built, nobody logged in.
        Nog.sdk().loginDialog = null;
        NORREDORManage.getInstance().removeUserData();
        // A new activity per test keeps fragments from earlier tests out of the tag lookups.
        activity = Nog.activity();
    }

    @Test
    public void accountScreenAndRegister() {
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        // The account button switches the dialog to its account screen, which must become visible.
        Nog.click(dialog, R.id.ls_sdk_account_login);
        assertEquals(View.VISIBLE, dialog.accountLoginView.getVisibility());

        Nog.click(dialog, R.id.ls_sdk_register_btn);
        RegisterDialog register = Nog.shown(activity, "RegisterDialog");
        register.accountEdit.setText("player11");
        register.passwordEdit.setText("secret11");
        register.confirmPasswordEdit.setText("secret12");
        // Mismatched passwords give a prompt and no answer.
        Nog.click(register, R.id.ls_sdk_register_btn);
        assertEquals("两次输入密码不相同", register.promptView.toastText.getText().toString());
        register.confirmPasswordEdit.setText("secret11");
        Nog.idle(1300);
        Nog.click(register, R.id.ls_sdk_register_btn);
        // A register from the dialog answers twice, register success then account login success,
        // in that order.
        Nog.until(() -> answers.size() >= 2);
        assertEquals(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, answers.all.get(0).type);
        assertEquals(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, answers.all.get(1).type);
        assertEquals(Nog.server().uidOf("player11"), NORREDORManage.getInstance().getUid());
    }

    @Test
    public void accountScreenLogin() {
        Nog.Answers<UserInfo> reg = new Nog.Answers<>();
        Nog.sdk().accountRegister("player12", "secret12", "secret12", reg);
        reg.await();
        NORREDORManage.getInstance().removeUserData();
        // A dialog closed unused: the next login's answer goes to the next listener.
        Nog.Answers<UserInfo> closed = new Nog.Answers<>();
        // The closed dialog uses its own activity; idling lets the dismissal finish before the
        // next login.
        Nog.sdk().login(Nog.activity(), closed);
        Nog.sdk().loginDialog.dismiss();
        Nog.idle(100);

        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        Nog.click(dialog, R.id.ls_sdk_account_login);
        dialog.accountLoginView.accountEdit.setText("player12");
        Nog.click(dialog.accountLoginView.loginButton);
        // With only an account name, the login button gives a prompt instead of a request.
        assertEquals("密码不能为空", dialog.accountLoginView.prompt.toastText.getText().toString());
        dialog.accountLoginView.passwordEdit.setText("secret12");
        Nog.idle(1300);
        Nog.click(dialog.accountLoginView.loginButton);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, answers.last().type);
        assertEquals("账号登陆成功", answers.last().message);
        // The closed dialog's listener got nothing, so the answer reached only the newest
        // listener.
        assertEquals(0, closed.size());
    }

    @Test
    public void phoneScreen() {
        String phone = "13800000021";
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        dialog.loginView.phoneLoginView.phoneEditText.setText(phone);
        Nog.click(dialog, R.id.ls_sdk_get_verify);
        // Get verify sends an SMS; the wait lasts until the server holds a code for the number.
        Nog.until(() -> Nog.server().smsCode(phone) != null);
        Nog.click(dialog.loginView.phoneLoginView.loginButton);
        // Clicking login with no code gives a prompt rather than a failed answer.
        assertEquals("验证码不能为空", dialog.loginView.promptView.toastText.getText().toString());
        dialog.loginView.phoneLoginView.verifyCodeEditText.setText(Nog.server().smsCode(phone));
        Nog.click(dialog.loginView.phoneLoginView.loginButton);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, answers.last().type);
        assertTrue(NORREDORManage.getInstance().getUid() > 0);
    }

    /** Tourist login from the dialog, then the tips dialog: enter without binding, or bind. */
    @Test
    public void touristScreenAndTips() {
        // The time is reset to 0 before each showing of the tips dialog, here and before
        // showTouristsTips below.
        SPUtils.getInstance().putLong("PWD_NOT_SAVE_TIME", 0);
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        Nog.click(dialog, R.id.ls_sdk_visitor_login);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, answers.last().type);
        String username = answers.last().data.username;
        assertTrue(username.startsWith("yk"));

        TouristsLoginTipsDialog tips = Nog.shown(activity, "TouristsBindTipsDialog");
        assertEquals(username, tips.accountText.getText().toString());
        // The tips show the tourist's username and the password stored for it.
        assertEquals(NORREDORManage.getInstance().getTouristsPwd(), tips.pwdText.getText().toString());
        List<NOGEnumerate> clicked = new ArrayList<>();
        tips.addLsCallbackListener((type, data) -> clicked.add(type));
        Nog.click(tips, R.id.tvTouristsNoBindIntoGame);
        assertEquals(Arrays.asList(NOGEnumerate.NOG_NO_BIND_INTO_GAME), clicked);

        SPUtils.getInstance().putLong("PWD_NOT_SAVE_TIME", 0);
        // The tips can also be shown directly; its go-bind button opens BindPhoneDialog.
        TouristsLoginTipsDialog.showTouristsTips(activity, username, "pwd");
        Nog.idle(100);
        Nog.click(Nog.shown(activity, "TouristsBindTipsDialog"), R.id.tvTouristsGoBindPhone);
        Nog.shown(activity, "BindPhoneDialog");
    }

    /** A stored session logs in again through the "logging in" dialog; switching account opens the login dialog. */
    @Test
    public void storedSession() {
        Nog.Answers<UserInfo> tourist = new Nog.Answers<>();
        Nog.sdk().touristsLogin(tourist);
        tourist.await();

        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        // With a stored session, login shows NowLoginDialog and answers LOGGIN_IN_SUCCESS for the
        // same user without any input.
        Nog.shown(activity, "NowLoginDialog");
        assertEquals(NOGEnumerate.NOG_SDK_LOGGIN_IN_SUCCESS, answers.await().type);
        assertEquals(tourist.last().data.username, answers.last().data.username);

        Nog.sdk().login(activity, answers);
        Nog.idle(200);
        // The button on the second NowLoginDialog switches account: the login dialog opens and the
        // stored uid drops to 0.
        Nog.click(Nog.shown(activity, "NowLoginDialog"), R.id.ls_sdk_now_login_btn);
        Nog.shown(activity, "LoginRegisterDialog");
        assertEquals(0, NORREDORManage.getInstance().getUid());
    }

    /** WeChat from the dialog: the request goes out, WeChat's answer comes back through WXEntryActivity. */
    @Test
    public void weChatScreen() {
        Nog.installWeChat();
        Robolectric.buildActivity(AppActivity.class).setup();
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        // The WECHAT login type is passed, so the dialog offers the WeChat button clicked next.
        Nog.sdk().login(activity, new LoginParameter(LoginType.WECHAT), answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        Nog.click(dialog, R.id.ls_sdk_wechat_login);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = Nog.server().issueWeChatCode("openid-21", "unionid-21", "WeChatPlayer");
        resp.state = "nog_wechat_sdk_with_ui_login";
        // WXEntryActivity gets the answer directly; the SDK's with-UI login state routes it to the
        // SDK, which signs in with the server's code and stores the nickname.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_WECHAT_LOGIN_SUCCESS, answers.last().type);
        assertEquals("微信登录成功", answers.last().message);
        assertEquals("WeChatPlayer", NORREDORManage.getInstance().getWechatNickName());
    }

    /** Privacy policy: shown until agreed, then answered at once; the user can open it again and refuse. */
    @Test
    public void privacyPolicyDialog() {
        // Clearing the agreement and the stored content makes the dialog show and report that the
        // policy was fetched.
        SPUtils.getInstance().put("key_agree", false);
        SPUtils.getInstance().put("privacy_content", "");
        Nog.Answers<String> answers = new Nog.Answers<>();
        Nog.sdk().showPrivacyPolicyDialog(activity, false, answers);
        assertEquals(NOGEnumerate.GET_PRIVACY_POLICY_SUCCESS, answers.await().type);
        Nog.click(Nog.shown(activity, "PrivacyPolicyDialog"), R.id.tvPrivacyAgree);
        assertEquals(NOGEnumerate.AGREE_PRIVACY_POLICY, answers.last().type);

        Nog.Answers<String> again = new Nog.Answers<>();
        Nog.sdk().showPrivacyPolicyDialog(activity, false, again);
        // Once agreed, a call with false answers during the call with that message and shows
        // nothing.
        assertEquals("已经同意过隐私协议", again.last().message);

        // A policy given as markup with a link is shown as markup.
        String markup = "<p>Read the <a href='http://127.0.0.1/terms'>terms</a>.</p>";
        // The markup uses single quotes, so it fits inside the JSON string without escaping.
        SPUtils.getInstance().put("privacy_content", "{\"content\":\"" + markup + "\"}");
        Nog.Answers<String> byUser = new Nog.Answers<>();
        // With true the dialog opens again despite the earlier agreement, and the stored markup is
        // loaded into its web view.
        Nog.sdk().showPrivacyPolicyDialog(activity, true, byUser);
        Nog.idle(100);
        PrivacyPolicyDialog policy = Nog.shown(activity, "PrivacyPolicyDialog");
        assertEquals(markup, shadowOf(policy.webView).getLastLoadData().data);
        Nog.click(policy, R.id.tvPrivacyRefuse);
        assertEquals(NOGEnumerate.REFUSE_PRIVACY_POLICY, byUser.await().type);
    }
}
