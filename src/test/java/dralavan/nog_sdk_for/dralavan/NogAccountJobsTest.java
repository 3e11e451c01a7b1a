package dralavan.nog_sdk_for.dralavan;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.util.NORREDORManage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NogAccountJobsTest {

    @BeforeClass
    public static void startServer() {
        Nog.server();
    }

    @Test
    public void accountRegisterThenLogin() {
        Nog.Answers<UserInfo> reg = new Nog.Answers<>();
        Nog.sdk().accountRegister("player01", "secret1", "secret1", reg);
        Nog.Answer<UserInfo> r = reg.await();
        assertEquals(r.toString(), NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, r.type);

        Nog.Answers<UserInfo> login = new Nog.Answers<>();
        Nog.sdk().accountLogin("player01", "secret1", login);
        Nog.Answer<UserInfo> a = login.await();
        assertEquals(a.toString(), NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, a.type);
        assertEquals(Nog.server().uidOf("player01"), NORREDORManage.getInstance().getUid());
    }
}
