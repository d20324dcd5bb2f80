/*
 * Drives the forgotten-password and change-password screens of both account kinds through
 * Robolectric, then checks the outcome by posting logins straight to the backend. Each test taps
 * its way to the screen and moves on to the activity the last one started. reset and change fill
 * in the SMS code that BackendServer recorded for the number, so no code is guessed. loginCode
 * sends the password MD5-hashed and returns the reply's code, which these tests expect to be 1 for
 * a refused password and 0 for an accepted one.
 */
package net.obtator.yytx.accounts;

import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.huierm.util.Md5;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.common.ForgetActivity;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.ui.common.ModifyPwdActivity;
import net.obtator.yytx.ui.translator.TranslatorCenterActivity;
import net.obtator.yytx.ui.translator.TranslatorLoginActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.user.LoginActivity;
import net.obtator.yytx.ui.user.UserCenterActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Forgotten password and change password with an SMS code, user and translator. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountScreens {
    @Test
    public void userResetsForgottenPasswordThenOnlyNewOneLogsIn() throws Exception {
        // Tapping the user button on the chooser is what starts LoginActivity, which follow then
        // picks up.
        Robolectric.buildActivity(LoginChooseActivity.class).setup().get()
                .findViewById(R.id.activity_login_choose_user_btn).performClick();
        Activity login = AppHarness.follow(LoginActivity.class);
        tap(login, R.id.activity_login_forget_txt);
        final Activity forget = AppHarness.follow(ForgetActivity.class);
        reset(forget, "13800000001", "abc12345");
        // The reset reply is handled asynchronously, so waiting for the forget screen to finish
        // makes sure the toast read next is the reply's success message.
        AppHarness.waitUntil(() -> forget.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Once the reset finishes, the login screen is back and is followed again so the login can
        // be retried there.
        final Activity again = AppHarness.follow(LoginActivity.class);
        type(again, R.id.activity_login_tel_edt, "13800000001");
        // The seeded password 123456 must now be refused; waiting for that toast before retyping
        // keeps the two login requests from overlapping.
        type(again, R.id.activity_login_pwd_edt, "123456");
        tap(again, R.id.activity_login_btn);
        AppHarness.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(again, R.id.activity_login_pwd_edt, "abc12345");
        tap(again, R.id.activity_login_btn);
        // A successful login finishes the login screen and opens the user home.
        AppHarness.waitUntil(() -> again.isFinishing());
        AppHarness.follow(UserMenuActivity.class);
    }

    @Test
    public void translatorResetsForgottenPassword() throws Exception {
        Activity login = Robolectric.buildActivity(TranslatorLoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_pwd);
        final Activity forget = AppHarness.follow(ForgetActivity.class);
        reset(forget, "13900000002", "xyz98765");
        AppHarness.waitUntil(() -> forget.isFinishing());
        // Finishing the forget screen leaves the translator login on top again.
        AppHarness.follow(TranslatorLoginActivity.class);
        // Checked over HTTP rather than through the screen: the old password is refused (1) and
        // only the new one is accepted (0).
        assertEquals(1, loginCode("fanyi/interpreter/login.json", "13900000002", "123456"));
        assertEquals(0, loginCode("fanyi/interpreter/login.json", "13900000002", "xyz98765"));
    }

    @Test
    public void forgetShowsServerMessagesAndChecksFields() throws Exception {
        Activity login = Robolectric.buildActivity(TranslatorLoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_pwd);
        final Activity forget = AppHarness.follow(ForgetActivity.class);
        type(forget, R.id.et_input_tel, "13800000001");
        tap(forget, R.id.activity_forget_pwd_validate_btn);
        // Reached from the translator login, the user's number 13800000001 draws the server's
        // not-registered message as a toast.
        AppHarness.waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        tap(forget, R.id.btn_sumbit);
        // With no password typed, submit is refused locally without a request, so the toast is
        // read at once with no wait.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_input_tel, "13900000001");
        tap(forget, R.id.activity_forget_pwd_validate_btn);
        // A translator number is accepted, and the validate button turning unclickable marks that
        // the code was requested.
        AppHarness.waitUntil(() -> !forget.findViewById(R.id.activity_forget_pwd_validate_btn).isClickable());
        type(forget, R.id.et_input_validate_code, "1");
        type(forget, R.id.et_input_pwd, "abc12345");
        type(forget, R.id.et_input_pwd_confirm, "abc12345");
        tap(forget, R.id.btn_sumbit);
        // The test expects the server to refuse code 1 and the screen to stay open.
        AppHarness.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void userChangesPasswordFromUserCentre() throws Exception {
        // storeUser puts a logged-in user in place so the user centre and its modify screen can
        // open.
        AppHarness.storeUser();
        final Activity modify = fromCentre(UserMenuActivity.class, UserCenterActivity.class, R.id.activity_user_center_modify_layout, ModifyPwdActivity.class);
        change(modify, "13800000001", "123456", "new54321");
        AppHarness.waitUntil(() -> modify.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, loginCode("yytx/user/login.json", "13800000001", "123456"));
        assertEquals(0, loginCode("yytx/user/login.json", "13800000001", "new54321"));
    }

    @Test
    public void translatorChangesPasswordFromCentreAndWrongOldOneShowsMessage() throws Exception {
        AppHarness.storeTranslator();
        final Activity modify = fromCentre(TranslatorMenuActivity.class, TranslatorCenterActivity.class, R.id.activity_user_center_modify_layout, ModifyPwdActivity.class);
        // With a wrong old password, the server's message is shown and the screen stays open with
        // the other fields still filled.
        change(modify, "13900000001", "999999", "new54321");
        AppHarness.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password is corrected; the SMS code and new password typed by change are
        // submitted again.
        type(modify, R.id.et_input_old_pwd, "123456");
        tap(modify, R.id.activity_modify_pwd_submit_btn);
        AppHarness.waitUntil(() -> modify.isFinishing());
        assertEquals(0, loginCode("fanyi/interpreter/login.json", "13900000001", "new54321"));
    }

    /** Asks for the SMS code (read from the server stand-in) and submits the new password. */
    private static void reset(Activity forget, String mobile, String pwd) throws Exception {
        // Precondition: forget is the ForgetActivity on screen. The validate button becoming
        // unclickable is taken as the sign that the code request went out, after which
        // BackendServer.smsCode returns the code recorded for this number. The caller waits for
        // the outcome.
        type(forget, R.id.et_input_tel, mobile);
        tap(forget, R.id.activity_forget_pwd_validate_btn);
        AppHarness.waitUntil(() -> !forget.findViewById(R.id.activity_forget_pwd_validate_btn).isClickable());
        type(forget, R.id.et_input_validate_code, BackendServer.smsCode(mobile));
        type(forget, R.id.et_input_pwd, pwd);
        type(forget, R.id.et_input_pwd_confirm, pwd);
        tap(forget, R.id.btn_sumbit);
    }

    private static void change(Activity modify, String mobile, String old, String pwd) throws Exception {
        // First checks that the screen shows the logged-in number, since the code is sent for that
        // account.
        assertEquals(mobile, text(modify, R.id.activity_modify_pwd_account_txt));
        tap(modify, R.id.activity_modify_pwd_validate_btn);
        // Unlike reset, this waits until BackendServer holds a code for the number rather than on
        // the button state.
        AppHarness.waitUntil(() -> BackendServer.smsCode(mobile) != null);
        type(modify, R.id.et_input_validate_code, BackendServer.smsCode(mobile));
        type(modify, R.id.et_input_old_pwd, old);
        type(modify, R.id.et_input_new_pwd, pwd);
        type(modify, R.id.et_input_new_pwd_confirm, pwd);
        tap(modify, R.id.activity_modify_pwd_submit_btn);
    }

    private static int loginCode(String path, String mobile, String pwd) throws Exception {
        // Posts a login straight to the given endpoint, bypassing the UI, and returns the reply's
        // code field.
        return AppHarness.post(path, "loginId", mobile, "password", Md5.getMd5(pwd)).getInt("code");
    }
}
