package net.obtator.yytx.usermoney;

import static net.obtator.yytx.AppHarness.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.huierm.util.Md5;

import java.util.List;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.YxtxApplication;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Base of this area's tests: the seed server, the logged-in user's home. */
abstract class UserScreens {
    /**
     * Each test starts from a freshly seeded server.
     */
    @Before
    public void seed() {
        AppHarness.freshServer();
    }

    @After
    public void forget() {
        // Drains pending main-thread work before the static field is cleared.
        idle();
        // A static field; clearing it stops one test's value from reaching the next.
        YxtxApplication.benifit = null;
    }

    /** The seed user logged in, at the user home with its profile loaded. */
    static UserMenuActivity home() throws Exception {
        AppHarness.storeUser();
        final UserMenuActivity home = AppHarness.launch(UserMenuActivity.class);
        final TextView rank = (TextView) home.findViewById(R.id.example_custom_header_rank_txt);
        // The rank arrives from the network, so seeing it means the profile has loaded.
        AppHarness.waitUntil(() -> "铁牌用户".equals(rank.getText().toString()));
        return home;
    }

    /** Opens the drawer of the home and clicks its section with this title. */
    static void drawer(Activity home, String title) {
        // "☰" is the text of the button that opens the drawer.
        click(home, "☰");
        click(home, title);
    }

    /** Waits for the app to start the screen (after a network answer), then starts it as AppHarness.follow does. */
    static <T extends Activity> T await(Class<T> type) throws Exception {
        // peek leaves the intent in place, so follow can still take it.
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
