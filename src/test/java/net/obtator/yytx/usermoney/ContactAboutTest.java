/*
 * Drives the drawer's contact, about and version-update screens of the user app against the stub
 * backend, and checks both the screens and what the server stored. Each test starts from the
 * logged-in user home that UserScreens builds on a fresh server. The version test changes the
 * server's seed before opening the drawer, so only that test sees a newer version.
 */
package net.obtator.yytx.usermoney;

import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.type;
import static net.obtator.yytx.AppHarness.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.AboutUsActivity;
import net.obtator.yytx.ui.user.ContactActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Contact (feedback and the phone), about, and the version check with its download, all from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ContactAboutTest extends UserScreens {

    /**
     * Shared by the two contact tests: opens the drawer section and starts the contact screen the
     * app asked for.
     */
    static Activity contact() throws Exception {
        drawer(home(), "联系客服");
        return AppHarness.follow(ContactActivity.class);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Activity contact = contact();
        type(contact, R.id.et_input_reedback, "希望增加西班牙语");
        // The counter shows the typed length against a limit of 200; "希望增加西班牙语" is 8 characters,
        // so it reads "8/200".
        assertTrue(texts(contact).contains("8/200"));
        tap(contact, R.id.btn_contact_feedback);
        waitToast("反馈成功");
        // A sent feedback closes the screen, and the server keeps it as its first feedback with
        // the sender's role.
        assertTrue(contact.isFinishing());
        JSONObject f = BackendServer.db().feedbacks.get(0);
        assertEquals("希望增加西班牙语", f.getString("content"));
        assertEquals("user", f.getString("role"));
    }

    @Test
    public void emptyFeedbackAndThePhone() throws Exception {
        Activity contact = contact();
        tap(contact, R.id.btn_contact_feedback);
        // An empty input is turned away with a toast, and the empty feedback list at the end shows
        // nothing reached the server.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        tap(contact, R.id.btn_contact_tel);
        // The phone button asks first; the call intent read next is started only after the
        // dialog's confirm.
        clickDialog("确定");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5550100", dial.getData().toString());
        assertTrue(BackendServer.db().feedbacks.isEmpty());
    }

    @Test
    public void aboutAndNoOfferWithoutNewerVersion() throws Exception {
        UserMenuActivity home = home();
        drawer(home, "版本更新");
        // settle gives the version request time to answer; with the unchanged seed no dialog may
        // exist afterwards.
        AppHarness.settle(300);
        assertNull(ShadowDialog.getLatestDialog());
        drawer(home, "关于我们");
        // The about screen lists the version number as 1.0.
        assertTrue(texts(AppHarness.follow(AboutUsActivity.class)).contains("版本号：1.0"));
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        UserMenuActivity home = home();
        byte[] apk = "PK-new-version".getBytes("UTF-8");
        // The seed and the file store are changed together inside one block synchronized on the db
        // object.
        synchronized (BackendServer.db()) {
            // The seed's version becomes 1.1, above the 1.0 the about screen shows, with its model
            // field set to 2; this is what makes the check offer an update.
            BackendServer.db().seed.getJSONObject("version").put("model", 2).put("version", "1.1");
            BackendServer.db().files.put("yytx.apk", apk);
        }
        drawer(home, "版本更新");
        // The offer comes after a network answer, so the test waits for a dialog instead of
        // checking at once.
        AppHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(offer.getWindow().getDecorView()).contains("有新版本啦"));
        clickDialog("确定");
        // Confirming starts the download, and the install intent appears only after that, hence
        // the wait.
        AppHarness.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names the downloaded file, whose bytes must equal what the server
        // stored as yytx.apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
