package net.obtator.yytx.accounts;

import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.AppHarness.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.AccountBindActivity;
import net.obtator.yytx.ui.translator.TranslatorCenterActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.user.LoginBindActivity;
import net.obtator.yytx.ui.user.UserCenterActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Third-party account binding and the account binding screen. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends AccountScreens {
    @Test
    public void signInCallbackBindsUidToPhoneAccount() throws Exception {
        // The extras are those a sign-in callback brings: the login type and the third-party uid.
        Intent callback = new Intent(RuntimeEnvironment.getApplication(), LoginBindActivity.class)
                .putExtra("loginType", "qq").putExtra("uid", "QQ-7781");
        final Activity bind = Robolectric.buildActivity(LoginBindActivity.class, callback).setup().get();
        tap(bind, R.id.btn_bind);
        // With nothing typed, the phone check fails first and its toast shows at once, with no
        // request sent.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        wrongThenRightPassword(bind, R.id.et_input_tel, R.id.et_input_pwd, R.id.btn_bind, "13800000001", "wrong1");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // freshServer put the data back to its seed, so the first bind is the one just made. Type,
        // uid and user id are joined so that one assertion compares them.
        JSONObject b = BackendServer.db().binds.get(0);
        assertEquals("qq QQ-7781 " + BackendServer.user("13800000001").getString("id"),
                b.getString("type") + " " + b.getString("uid") + " " + b.getString("userId"));
    }

    @Test
    public void accountBindScreenShowsPhoneFromUserAndTranslatorCentres() throws Exception {
        AppHarness.storeUser();
        Activity bind = fromCentre(UserMenuActivity.class, UserCenterActivity.class, R.id.activity_user_center_bind_layout, AccountBindActivity.class);
        assertEquals("13800000001", text(bind, R.id.activity_account_bind_mobile_txt));

        // The user is cleared so that only the translator is in the session for the second launch.
        Session.setUser(null);
        AppHarness.storeTranslator();
        bind = fromCentre(TranslatorMenuActivity.class, TranslatorCenterActivity.class, R.id.activity_user_center_bind_layout, AccountBindActivity.class);
        assertEquals("13900000001", text(bind, R.id.activity_account_bind_mobile_txt));
        // Lets the answers still pending arrive before the test ends.
        AppHarness.settle(200);
    }
}
