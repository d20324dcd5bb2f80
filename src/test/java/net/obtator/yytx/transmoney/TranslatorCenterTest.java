/*
 * Exercises the translator's profile screen against the stub server. Setup resets the server,
 * stores a translator session and writes four small PNGs into the external storage's DCIM folder,
 * so the gallery picker has files to show. openCenter() goes from the home to the profile screen
 * once the nickname has loaded, and editMode() switches it to editing through the title action.
 * One test edits birthday, language, industry, level, nickname and certificates, checks each
 * stored field, then changes the avatar; the other checks the refusals for birthday, email and
 * certificate count.
 */
package net.obtator.yytx.transmoney;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.AppHarness.titleAction;
import static net.obtator.yytx.AppHarness.toast;
import static net.obtator.yytx.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.huierm.util.DateUtil;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.translator.TranslatorCenterActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.view.recruit.RecruitActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The translator centre from the home's header: profile, languages, industry, certificates, avatar. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorCenterTest {
    @Before
    public void seed() throws Exception {
        AppHarness.freshServer();
        AppHarness.storeTranslator();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        for (String name : new String[] {"a.png", "b.png", "c.png", "d.png"}) {
            // 8x8 ARGB images keep the files tiny while still decoding as valid PNGs.
            Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(dcim, name))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private TranslatorCenterActivity openCenter() throws Exception {
        final TranslatorMenuActivity home = AppHarness.launch(TranslatorMenuActivity.class);
        // The name must show and the home list must finish loading before the avatar is tapped.
        AppHarness.waitUntil(() -> text(home, R.id.tv_name).equals("李老师") && Ui.homeListLoaded());
        tap(home, R.id.profile_image);
        final TranslatorCenterActivity center = AppHarness.follow(TranslatorCenterActivity.class);
        AppHarness.waitUntil(() -> text(center, R.id.activity_user_center_nick_name_edt).equals("李老师"));
        return center;
    }

    /** Opens the gallery stand-in the screen asked for and confirms the given photos. */
    private static void pickPhotos(String... names) {
        PhotoSelectActivity gallery = AppHarness.follow(PhotoSelectActivity.class);
        for (String name : names) click(gallery, name);
        click(gallery, "确定");
    }

    private static void editMode(TranslatorCenterActivity center) {
        titleAction(center);
    }

    @Test
    public void editProfileWithCertificatesAndAvatar() throws Exception {
        final TranslatorCenterActivity center = openCenter();
        assertEquals("专业", text(center, R.id.activity_user_center_level_txt));
        assertEquals("13900000001", text(center, R.id.activity_user_center_account_txt));
        editMode(center);

        tap(center, R.id.activity_user_center_birthday_txt);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May and the field shows 1990-05-01.
        findDatePicker((ViewGroup) picker.getWindow().getDecorView()).updateDate(1990, 4, 1);
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("1990-05-01", text(center, R.id.activity_user_center_birthday_txt));

        tap(center, R.id.activity_user_center_language_txt);
        final ChooseLanguageTypeActivity languages = AppHarness.follow(ChooseLanguageTypeActivity.class);
        AppHarness.waitUntil(() -> languages.findViewById(R.id.list_view) != null
                && ((ListView) languages.findViewById(R.id.list_view)).getCount() > 0);
        // Loads more languages before picking; row 1 is stored below with language id 2.
        AppHarness.pullUpAtTheEnd(languages);
        ListView list = (ListView) languages.findViewById(R.id.list_view);
        list.performItemClick(null, 1, 1);
        // The chooser's result intent is delivered by hand, since it carries the picked language
        // back to the profile.
        shadowOf(center).receiveResult(languages.getIntent(), shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        assertEquals("日语", text(center, R.id.activity_user_center_language_txt));

        tap(center, R.id.activity_user_center_industry_txt);
        RecruitActivity industries = AppHarness.follow(RecruitActivity.class);
        ListView industryList = (ListView) industries.findViewById(R.id.activity_recruit_list);
        // Industry row 5 is stored with id 5.
        industryList.performItemClick(null, 5, 5);
        shadowOf(center).receiveResult(industries.getIntent(), shadowOf(industries).getResultCode(), shadowOf(industries).getResultIntent());
        assertEquals("科技", text(center, R.id.activity_user_center_industry_txt));

        tap(center, R.id.activity_user_center_level_1_txt);
        clickDialog("普通");
        type(center, R.id.activity_user_center_nick_name_edt, "小李");
        tap(center, R.id.iv_add_photo);
        clickDialog("相册");
        // The two picked photos become the certificates; the stored list has two entries.
        pickPhotos("a.png", "b.png");

        tap(center, R.id.activity_translator_center_submit_layout);
        AppHarness.waitUntil(() -> toast("提交成功"));
        JSONObject me = BackendServer.interpreter("13900000001");
        assertEquals("日语", me.getString("languageNames"));
        assertEquals("2", me.getString("languageIds"));
        assertEquals("5", me.getString("industryId"));
        assertEquals("科技", me.getString("industryName"));
        // The level picked in the dialog is stored as 2, and the profile shows it after the
        // submit.
        assertEquals(2, me.getInt("level"));
        assertEquals("小李", me.getString("nickName"));
        assertEquals(2, me.getString("certs").split(",").length);
        // The birthday is stored as milliseconds and formatted back to compare with the picked
        // date.
        assertEquals("1990-05-01", DateUtil.getStringByFormat(me.getLong("birthday"), "yyyy-MM-dd"));
        // The photo strip is refilled with the two stored certificates.
        AppHarness.waitUntil(() -> ((AdapterView<?>) center.findViewById(R.id.lv_photo)).getAdapter().getCount() == 2);
        assertEquals("普通", text(center, R.id.activity_user_center_level_txt));

        // Tapping the avatar opens the gallery directly, without a source dialog; the avatar is
        // saved on its own, with its own toast, apart from the profile submit.
        tap(center, R.id.profile_image);
        pickPhotos("c.png");
        AppHarness.waitUntil(() -> toast("修改成功"));
        // The stored avatar name ends with the picked file's name.
        assertTrue(BackendServer.interpreter("13900000001").getString("avatar").endsWith("_c.png"));
    }

    /**
     * Depth-first search of the dialog's view tree; it returns the first DatePicker found or null,
     * and a null would make updateDate throw at the call site.
     */
    private static DatePicker findDatePicker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof DatePicker) return (DatePicker) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                DatePicker found = findDatePicker((ViewGroup) group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void profileChecks() throws Exception {
        final TranslatorCenterActivity center = openCenter();
        editMode(center);
        // Submitting right after entering edit mode is refused first for the empty birthday.
        tap(center, R.id.activity_translator_center_submit_layout);
        assertTrue(toast("出生日期不能为空"));
        // Typed straight into the birthday field instead of going through the picker.
        type(center, R.id.activity_user_center_birthday_txt, "1990-05-01");
        tap(center, R.id.activity_translator_center_submit_layout); // no language picked in this edit: the languages stay
        AppHarness.waitUntil(() -> toast("提交成功") && !ShadowDialog.getLatestDialog().isShowing());
        // The six language ids seeded on the server are all kept.
        assertEquals("1,2,3,4,5,6", BackendServer.interpreter("13900000001").getString("languageIds"));
        // An email without a domain is refused; the seeded email is still stored at the end.
        type(center, R.id.activity_user_center_email_edt, "li@");
        tap(center, R.id.activity_translator_center_submit_layout);
        assertTrue(toast("邮箱不正确"));
        type(center, R.id.activity_user_center_email_edt, "");
        tap(center, R.id.iv_add_photo);
        clickDialog("相册");
        pickPhotos("a.png", "b.png", "c.png");
        tap(center, R.id.iv_add_photo);
        // A camera photo on top of the three gallery photos puts the count over the limit of
        // three.
        clickDialog("拍照");
        AppHarness.settle(50);
        tap(center, R.id.activity_translator_center_submit_layout);
        assertTrue(toast("最多上传三张图片"));
        // The seeded email is unchanged, so none of the refused submits reached the server.
        assertEquals("li@example.com", BackendServer.interpreter("13900000001").getString("email"));
    }
}
