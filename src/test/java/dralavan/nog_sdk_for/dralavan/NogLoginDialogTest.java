package dralavan.nog_sdk_for.dralavan;

import android.app.Activity;
import android.view.View;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dralavan.nog_sdk_for.dralavan.nog_sdk_break.LoginDialogFragment;
import dralavan.nog_sdk_for.dralavan.nog_sdk_break.RegisterDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        Nog.sdk().nog_sdk_int_2 = null;
        NORREDORManage.getInstance().removeUserData();
        activity = Nog.activity();
    }

    @Test
    public void accountScreenAndRegister() {
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        Nog.click(dialog, R.id.ls_sdk_account_login);
        assertEquals(View.VISIBLE, dialog.accountLoginView.getVisibility());

        Nog.click(dialog, R.id.ls_sdk_register_btn);
        RegisterDialog register = Nog.shown(activity, "RegisterDialog");
        register.accountEdit.setText("player11");
        register.passwordEdit.setText("secret11");
        register.confirmPasswordEdit.setText("secret12");
        Nog.click(register, R.id.ls_sdk_register_btn);
        assertEquals("两次输入密码不相同", register.promptView.toastText.getText().toString());
        register.confirmPasswordEdit.setText("secret11");
        Nog.idle(1300);
        Nog.click(register, R.id.ls_sdk_register_btn);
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

        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        Nog.click(dialog, R.id.ls_sdk_account_login);
        dialog.accountLoginView.accountEdit.setText("player12");
        Nog.click(dialog.accountLoginView.loginButton);
        assertEquals("密码不能为空", dialog.accountLoginView.prompt.toastText.getText().toString());
        dialog.accountLoginView.passwordEdit.setText("secret12");
        Nog.idle(1300);
        Nog.click(dialog.accountLoginView.loginButton);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, answers.last().type);
        assertEquals("账号登陆成功", answers.last().message);
    }

    @Test
    public void phoneScreen() {
        String phone = "13800000021";
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        dialog.loginView.phoneLoginView.phoneEditText.setText(phone);
        Nog.click(dialog, R.id.ls_sdk_get_verify);
        Nog.until(() -> Nog.server().smsCode(phone) != null);
        dialog.loginView.phoneLoginView.verifyCodeEditText.setText(Nog.server().smsCode(phone));
        Nog.click(dialog.loginView.phoneLoginView.loginButton);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, answers.last().type);
        assertTrue(NORREDORManage.getInstance().getUid() > 0);
    }

    @Test
    public void touristScreen() {
        Nog.Answers<UserInfo> answers = new Nog.Answers<>();
        Nog.sdk().login(activity, answers);
        LoginDialogFragment dialog = Nog.shown(activity, "LoginRegisterDialog");
        Nog.click(dialog, R.id.ls_sdk_visitor_login);
        assertEquals(answers.await().toString(), NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, answers.last().type);
        assertTrue(answers.last().data.username.startsWith("yk"));
    }
}
