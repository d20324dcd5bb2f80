package net.obtator.yytx.accounts;

import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.type;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.tencent.qcloud.model.MySelfInfo;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Base of this area's tests: the seed server, the sessions put back after each test. */
abstract class AccountScreens {
    /**
     * Every test starts from a fresh seed server, so the fixed phones and the password "123456"
     * hold in each one.
     */
    @Before
    public void seed() {
        AppHarness.freshServer();
    }

    /**
     * Session, the scroll flag and the IM cache are static, so they outlive the activity and are
     * put back here; otherwise one test's login would leak into the next.
     */
    @After
    public void restore() {
        LoginActivity.isScroll = false;
        Session.clearUser();
        Session.clearInterprete();
        MySelfInfo.getInstance().clearCache(null);
    }

    /** Types the phone and a wrong password (refused, the screen stays), then the seed password: the screen closes. */
    static void wrongThenRightPassword(Activity a, int tel, int pwd, int button, String phone, String wrong) throws Exception {
        type(a, tel, phone);
        type(a, pwd, wrong);
        tap(a, button);
        // The refusal comes from the server reply, so wait for its toast; the screen must still be
        // open after a refused login.
        AppHarness.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // "123456" is the seed password of both the seed users and the seed translators.
        type(a, pwd, "123456");
        tap(a, button);
        AppHarness.waitUntil(() -> a.isFinishing());
    }

    /** The home's profile picture opens the centre, whose row opens the screen. */
    static <T extends Activity> T fromCentre(Class<? extends Activity> home, Class<? extends Activity> centre, int row, Class<T> screen) {
        tap(AppHarness.launch(home), R.id.profile_image);
        tap(AppHarness.follow(centre), row);
        return AppHarness.follow(screen);
    }
}
