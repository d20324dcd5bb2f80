/*
 * Exercises user login, automatic re-login and logout for both account kinds with Robolectric,
 * checking the results in Session, on screen and in BackendServer's records. Login starts from the
 * drawer's logout entry, which offers a log-in prompt when no account is stored. The re-login test
 * counts the server's loginNum to tell whether a request was made. The logout tests confirm the
 * dialog and expect the chooser to open with the session's key and mobile cleared.
 */
package net.obtator.yytx.accounts;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.qcloud.model.MySelfInfo;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.user.LoginActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** User login from the home's drawer, silent re-login, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest extends AccountScreens {
    @Test
    public void userLogsInFromDrawerPromptAndHeaderShowsAccount() throws Exception {
        Activity home = AppHarness.launch(UserMenuActivity.class);
        // No account is stored in this test, so the drawer entry brings up a dialog whose button
        // reads 登陆 (log in).
        click(home.getWindow().getDecorView(), home.getString(R.string.drawer_logout));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登陆");
        Activity choose = AppHarness.follow(LoginChooseActivity.class);
        tap(choose, R.id.activity_login_choose_user_btn);
        Activity login = AppHarness.follow(LoginActivity.class);
        wrongThenRightPassword(login, R.id.activity_login_tel_edt, R.id.activity_login_pwd_edt, R.id.activity_login_btn, "13800000001", "654321");
        // Logging in finishes the chooser as well as opening the user home.
        assertTrue(choose.isFinishing());
        final Activity user = AppHarness.follow(UserMenuActivity.class);
        // The header fills only after the login reply, so the test waits on the rank text before
        // reading the name and balance.
        AppHarness.waitUntil(() -> "铁牌用户".equals(text(user, R.id.example_custom_header_rank_txt)));
        assertEquals("小明", text(user, R.id.example_custom_header_name_txt));
        assertEquals("剩余金额：¥500.0元", text(user, R.id.example_custom_header_account_txt));
        // The session must hold the key the server issued for this number.
        assertEquals(BackendServer.user("13800000001").getString("secretKey"), Session.getUser().getSecretKey());
    }

    @Test
    public void storedUserLogsInSilentlyOnResumeUnlessScrolling() throws Exception {
        AppHarness.storeUser();
        // Session's user is cleared after storing, so the figures seen later must come from a new
        // login request.
        Session.clearUser();
        JSONObject server = BackendServer.user("13800000001");
        int logins = server.getInt("loginNum");
        synchronized (BackendServer.db()) {
            // The balance is raised to 800.0 under the db() monitor; seeing 800.0 on the header
            // then proves the header came from a fresh reply.
            server.put("account", 800.0);
        }
        final Activity home = AppHarness.launch(UserMenuActivity.class);
        AppHarness.waitUntil(() -> "剩余金额：¥800.0元".equals(text(home, R.id.example_custom_header_account_txt)));
        // Exactly one login was made, and the chat identity was set to yytxu followed by the
        // mobile.
        assertEquals(logins + 1, server.getInt("loginNum"));
        assertEquals("yytxu13800000001", MySelfInfo.getInstance().getId());

        // With LoginActivity's static isScroll flag set, a second launch must make no login, so
        // loginNum is unchanged after the app settles.
        LoginActivity.isScroll = true;
        AppHarness.launch(UserMenuActivity.class);
        AppHarness.settle(1000);
        assertEquals(logins + 1, server.getInt("loginNum"));
    }

    @Test
    public void logoutFromUserHomeClearsUserAndOpensChooser() throws Exception {
        User stored = AppHarness.storeUser();
        Activity home = AppHarness.launch(UserMenuActivity.class);
        AppHarness.waitUntil(() -> Session.getUser() != stored); // the silent re-login's reply has landed
        click(home.getWindow().getDecorView(), home.getString(R.string.drawer_logout));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHarness.follow(LoginChooseActivity.class);
        assertTrue(home.isFinishing());
        // Logout leaves a user object in Session, but with its key and mobile null.
        assertNull(Session.getUser().getSecretKey());
        assertNull(Session.getUser().getMobile());
    }

    @Test
    public void logoutFromTranslatorHomeClearsTranslatorAndOpensChooser() throws Exception {
        AppHarness.storeTranslator();
        Activity home = AppHarness.launch(TranslatorMenuActivity.class);
        click(home.getWindow().getDecorView(), home.getString(R.string.drawer_logout));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHarness.follow(LoginChooseActivity.class);
        assertTrue(home.isFinishing());
        // The interpreter object likewise stays, with its key and mobile cleared.
        assertNull(Session.getInterpreter().getSecretKey());
        assertNull(Session.getInterpreter().getMobile());
    }
}
