package net.obtator.yytx.usermoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huierm.util.Md5;

import java.util.List;
import java.util.concurrent.Callable;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.YxtxApplication;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of this area's tests: the seed server, the logged-in user's home, and clicking by text. */
abstract class UserScreens {
    @Before
    public void seed() {
        AppHarness.freshServer();
    }

    @After
    public void forget() {
        idle();
        YxtxApplication.benifit = null;
    }

    /** The seed user logged in, at the user home with its profile loaded. */
    static UserMenuActivity home() throws Exception {
        AppHarness.storeUser();
        final UserMenuActivity home = AppHarness.launch(UserMenuActivity.class);
        final TextView rank = (TextView) home.findViewById(R.id.example_custom_header_rank_txt);
        AppHarness.waitUntil(() -> "铁牌用户".equals(rank.getText().toString()));
        return home;
    }

    /** Opens the drawer of the home and clicks its section with this title. */
    static void drawer(Activity home, String title) {
        click(home, "☰");
        tap(find(home.getWindow().getDecorView(), title, true));
    }

    /** Waits for the app to start the screen (after a network answer), then starts it as AppHarness.follow does. */
    static <T extends Activity> T await(Class<T> type) throws Exception {
        AppHarness.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHarness.follow(type);
    }

    /** The seed user's token, from a login over HTTP (as the user's own phone). */
    static String userToken() throws Exception {
        return AppHarness.post("yytx/user/login.json", "loginId", "13800000001", "password", Md5.getMd5("123456"))
                .getJSONObject("datas").getJSONObject("user").getString("secretKey");
    }

    static List<String> texts(Activity a) {
        return AppHarness.texts(a.getWindow().getDecorView());
    }

    /** Clicks the visible view under root whose text is exactly this. */
    static void click(View root, String text) {
        View v = find(root, text, false);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + AppHarness.texts(root));
        tap(v);
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, letting the main looper run before and after (ButterKnife takes one click per looper turn). */
    static void tap(View v) {
        idle();
        v.performClick();
        idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Clicks the (first) action on the right of the screen's TitleBar. */
    static void titleAction(Activity a) {
        tap(((ViewGroup) ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(0));
    }

    /** Clicks a button of the latest dialog. */
    static void clickDialog(String text) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), text);
    }

    /** The view whose text is this, among the visible ones (or all: the closed drawer's rows are not visible). */
    private static View find(View v, String text, boolean all) {
        if (!all && v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, all);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits for this toast text. */
    static void toast(final String text) throws Exception {
        AppHarness.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
