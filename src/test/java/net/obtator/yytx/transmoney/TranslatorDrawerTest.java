/*
 * Tests the translator home's side drawer items against a fresh stub server. seed stores the
 * translator, launches the home and waits until the name is shown and the home list has loaded, so
 * every test starts from a settled screen. drawer opens the menu and clicks an item by its label.
 * The tests read the translators' notice, submit feedback and check what the stub stored. They
 * also check that the version item offers an update only once the stub's version data is raised,
 * ending in an install intent for the downloaded apk.
 */
package net.obtator.yytx.transmoney;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.AppHarness.toast;
import static net.obtator.yytx.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.user.AboutUsActivity;
import net.obtator.yytx.ui.user.ContactActivity;
import net.obtator.yytx.ui.user.NotificationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The translator drawer's notifications, feedback, about and version check. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorDrawerTest {
    /**
     * The launched home, shared by drawer and the tests.
     */
    private TranslatorMenuActivity home;

    @Before
    public void seed() throws Exception {
        AppHarness.freshServer();
        AppHarness.storeTranslator();
        home = AppHarness.launch(TranslatorMenuActivity.class);
        // Both conditions must hold before the drawer is used.
        AppHarness.waitUntil(() -> text(home, R.id.tv_name).equals("李老师") && Ui.homeListLoaded());
    }

    private void drawer(String item) {
        // The drawer opens by clicking the ☰ text; the item is then clicked by its label.
        click(home, "☰");
        click(home, item);
    }

    @Test
    public void notificationsForTranslators() throws Exception {
        drawer("通知消息");
        final NotificationActivity notes = AppHarness.follow(NotificationActivity.class);
        AppHarness.waitUntil(() -> AppHarness.texts(notes.getWindow().getDecorView()).contains("译员须知"));
        assertTrue(AppHarness.texts(notes.findViewById(R.id.list_view)).contains("抢单后请在规定时间内作答，超时订单将自动关闭。"));
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        drawer("联系客服");
        final ContactActivity contact = AppHarness.follow(ContactActivity.class);
        tap(contact, R.id.btn_contact_feedback);
        // Empty input is refused with a toast before any request is sent.
        assertTrue(toast("请输入反馈内容"));
        type(contact, R.id.et_input_reedback, "提现到账太慢");
        // The counter shows typed characters out of 200: the six characters typed give 6/200.
        assertEquals("6/200", text(contact, R.id.activity_contact_num_txt));
        tap(contact, R.id.btn_contact_feedback);
        AppHarness.waitUntil(contact::isFinishing);
        assertTrue(toast("反馈成功"));
        JSONObject f = BackendServer.db().feedbacks.get(0);
        // Feedback sent from the translator's home is stored with the role interpreter.
        assertEquals("interpreter", f.getString("role"));
        assertEquals("提现到账太慢", f.getString("content"));
    }

    @Test
    public void aboutAndVersionCheck() throws Exception {
        drawer("关于我们");
        AboutUsActivity about = AppHarness.follow(AboutUsActivity.class);
        assertEquals("版本号：1.0", text(about, R.id.activity_about_us_version_txt));

        drawer("版本更新");
        // settle gives the check time to answer; with the seeded version data no dialog appears.
        AppHarness.settle(500);
        assertNull(ShadowDialog.getLatestDialog());
        // The seeded version entry is raised to 1.1 with model 2, and an apk body is served under
        // yytx.apk, so the next check offers a download.
        BackendServer.db().seed.getJSONObject("version").put("model", 2).put("version", "1.1");
        BackendServer.db().files.put("yytx.apk", new byte[] {'P', 'K', 3, 4});
        drawer("版本更新");
        AppHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("有新版本啦"));
        clickDialog("确定");
        // A one-element array lets the lambda keep the intent it finds, since
        // getNextStartedActivity removes it from the queue.
        final Intent[] install = new Intent[1];
        AppHarness.waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The install intent carries the package-archive MIME type and a path ending in .apk.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith(".apk"));
    }
}
