/*
 * Checks which home the launcher reaches. Each test starts from the seed server, then either
 * launches as a guest or first stores the translator's login. It runs the main looper until server
 * content shows on screen.
 */
package net.obtator.yytx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: from the launcher a guest reaches the user home, a stored translator the translator home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void seed() {
        AppHarness.freshServer();
    }

    @Test
    public void guestReachesUserHomeWithServerContent() throws Exception {
        final Activity home = AppHarness.launch(UserMenuActivity.class);
        AppHarness.waitUntil(() -> AppHarness.texts(home.getWindow().getDecorView()).contains("欢迎使用翻译服务"));
        assertTrue(AppHarness.texts(home.getWindow().getDecorView()).contains("主页"));
    }

    @Test
    public void storedTranslatorReachesTranslatorHome() throws Exception {
        // The translator is stored before the launch so that the splash finds him in the session.
        AppHarness.storeTranslator();
        final Activity home = AppHarness.launch(TranslatorMenuActivity.class);
        AppHarness.waitUntil(() -> AppHarness.texts(home.getWindow().getDecorView()).contains("内容为空"));
        assertTrue(AppHarness.texts(home.getWindow().getDecorView()).contains("实时接单"));
    }
}
