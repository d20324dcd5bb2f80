/*
 * Drives the translator login from the chooser and the two-step registration under Robolectric,
 * against the BackendServer that AppHarness starts. Each test builds its first activity directly
 * and taps views. It then moves on with AppHarness.follow, which starts the intent the last screen
 * asked for. Robolectric does not return a chooser's result on its own, so answer hands it back.
 * Checks read toasts, Session, shared preferences and the server's own records. For that reason
 * every network step is followed by waitUntil or settle before anything is asserted.
 */
package net.obtator.yytx.accounts;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.huierm.util.Md5;
import com.huierm.util.SharedUtil;
import com.tencent.qcloud.model.MySelfInfo;

import java.io.File;
import java.io.FileOutputStream;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.map.FindTeacherMapActivity;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.ui.translator.TranslatorLoginActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.translator.TranslatorRegisterStepOneActivity;
import net.obtator.yytx.ui.translator.TranslatorRegisterStepTwoActivity;
import net.obtator.yytx.ui.user.AgreementActivity;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.view.recruit.RecruitActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Translator login from the chooser, and registration in two steps. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorAccountTest extends AccountScreens {
    /**
     * The happy path starts at the chooser and ends on the translator menu. Along the way it
     * checks that the login left its traces in the session, the IM identity and the preferences.
     */
    @Test
    public void translatorLogsInFromChooserAndReachesHome() throws Exception {
        // Built directly, so no splash runs. The activity the chooser starts is taken from the
        // application's queue by follow.
        Activity choose = Robolectric.buildActivity(LoginChooseActivity.class).setup().get();
        tap(choose, R.id.activity_login_choose_translator_btn);
        final Activity login = AppHarness.follow(TranslatorLoginActivity.class);
        // The inherited helper gets the phone field, password field and login button by id, plus
        // the seed number and a wrong password. Once it returns, the login has gone through.
        wrongThenRightPassword(login, R.id.et_input_tel, R.id.et_input_pwd, R.id.btn_login, "13900000001", "000000");
        // A successful login must also have finished the chooser that opened the login screen.
        assertTrue(choose.isFinishing());
        AppHarness.follow(TranslatorMenuActivity.class);
        // Once the cache is cleared, getInterpreter has to come back from what Session stored. The
        // check is on secretKey, a String, which that stored copy keeps.
        Session.clearInterprete();
        assertEquals(BackendServer.interpreter("13900000001").getString("secretKey"), Session.getInterpreter().getSecretKey());
        // The IM identity is the prefix yytxt followed by the phone number. For 13900000001 that
        // gives yytxt13900000001.
        assertEquals("yytxt13900000001", MySelfInfo.getInstance().getId());
        // The preference holds the MD5 hex of the plain password 123456, never the plain text.
        assertEquals(Md5.getMd5("123456"), SharedUtil.getDefaultSharedPreferences(login).getString("translator_password", null));
    }

    /**
     * Registers a new translator, with every field chosen through the real chooser screens. It
     * then logs that translator in and finds him on a user's map.
     */
    @Test
    public void translatorRegistersInTwoStepsThenLogsIn() throws Exception {
        // Written before the screens open, so that the gallery already lists card.png when it is
        // shown.
        File photo = galleryPhoto();
        tap(Robolectric.buildActivity(TranslatorLoginActivity.class).setup().get(), R.id.btn_login_register);
        Activity one = AppHarness.follow(TranslatorRegisterStepOneActivity.class);
        type(one, R.id.activity_translator_register_one_real_name_edt, "赵译");
        type(one, R.id.activity_translator_register_one_nick_name_edt, "赵老师");
        type(one, R.id.activity_translator_register_one_card_id_edt, "11010519491231002X");
        type(one, R.id.activity_translator_register_one_email_edt, "zhao@example.com");
        sheet(one, R.id.llyt_choose_sex, "女");
        sheet(one, R.id.llyt_choose_translate_type, "身份证");
        sheet(one, R.id.activity_translator_register_one_level_layout, "专业");
        tap(one, R.id.activity_translator_register_one_language_type_layout);
        final Activity languages = AppHarness.follow(ChooseLanguageTypeActivity.class);
        // The language list is loaded over the network, so this waits for rows. It first checks
        // that the view exists, because findViewById can still return null.
        AppHarness.waitUntil(() -> languages.findViewById(R.id.list_view) != null
                && ((ListView) languages.findViewById(R.id.list_view)).getCount() > 0);
        ((ListView) languages.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        answer(one, languages);
        tap(one, R.id.activity_translator_register_one_industry_layout);
        Activity industry = AppHarness.follow(RecruitActivity.class);
        ListView industries = (ListView) industry.findViewById(R.id.activity_recruit_list);
        // Position 3 of the industry list ends up as industryName 医疗 in the record.
        industries.performItemClick(null, 3, 3);
        answer(one, industry);
        sheet(one, R.id.iv_add_photo, "相册");
        Activity gallery = AppHarness.follow(PhotoSelectActivity.class);
        // The gallery is searched for a TextView showing the file name, then confirmed with 确定.
        click(gallery.getWindow().getDecorView(), photo.getName());
        click(gallery.getWindow().getDecorView(), "确定");
        // Gives the photo pick time to finish before step one is submitted. The record's photo
        // field must not be empty afterwards.
        AppHarness.settle(100);
        tap(one, R.id.btn_goto_next_step);

        final Activity two = AppHarness.follow(TranslatorRegisterStepTwoActivity.class);
        tap(two, R.id.activity_register_agreement_txt);
        Activity agreement = AppHarness.follow(AgreementActivity.class);
        WebView web = (WebView) agreement.findViewById(R.id.activity_agreement_web);
        // The agreement link loads a bundled asset. The URL is compared with the asset name
        // exactly as it is spelled.
        assertEquals("file:///android_asset/translator_aggrement.html", shadowOf(web).getLastLoadedUrl());
        // 13900000002 belongs to a seeded translator, so the code request must be refused with
        // 该手机号已注册.
        type(two, R.id.et_input_tel, "13900000002");
        tap(two, R.id.activity_register_validate_btn);
        AppHarness.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(two, R.id.et_input_tel, "13900000009");
        tap(two, R.id.activity_register_validate_btn);
        // The server keeps the code it would have texted. Once that code exists, the request has
        // arrived, and the test types the same code back.
        AppHarness.waitUntil(() -> BackendServer.smsCode("13900000009") != null);
        type(two, R.id.et_input_validate_code, BackendServer.smsCode("13900000009"));
        type(two, R.id.et_input_username, "zhaoyi");
        type(two, R.id.et_input_pwd, "reg12345");
        type(two, R.id.et_input_pwd_confirm, "reg12345");
        // With the box unchecked, the refusal toast is asserted at once with no waiting, so the
        // check happens before any request is sent.
        tap(two, R.id.btn_sumbit);
        assertEquals("请勾选同意服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) two.findViewById(R.id.cb_agreement)).setChecked(true);
        tap(two, R.id.btn_sumbit);
        // The screen finishes only after the server accepted the registration. The success toast
        // is read after that point.
        AppHarness.waitUntil(() -> two.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        JSONObject t = BackendServer.interpreter("13900000009");
        // All picks joined with spaces into one string. For example, language position 1 gives 日语,
        // industry position 3 gives 医疗, and level 专业 gives 3.
        assertEquals("赵译 赵老师 女 日语 医疗 3 身份证", t.getString("realName") + " " + t.getString("nickName") + " " + t.getString("sex")
                + " " + t.getString("languageNames") + " " + t.getString("industryName") + " " + t.getInt("level") + " " + t.getString("credentialsType"));
        assertTrue(t.getString("photo").length() > 0);
        // After registering, the login screen is the next started activity. The new account must
        // log in with the password reg12345.
        final Activity login = AppHarness.follow(TranslatorLoginActivity.class);
        type(login, R.id.et_input_tel, "13900000009");
        type(login, R.id.et_input_pwd, "reg12345");
        tap(login, R.id.btn_login);
        AppHarness.waitUntil(() -> login.isFinishing());
        AppHarness.follow(TranslatorMenuActivity.class);

        // he has no avatar yet: a user's map search that finds him still lists him
        FindTeacherMapActivity map = Robolectric.buildActivity(FindTeacherMapActivity.class).setup().get();
        // Lets the map screen's startup requests answer before any filter is tapped.
        AppHarness.settle(100);
        tap(map, R.id.common_translator_filter_professional_radbtn);
        tap(map, R.id.btn_search);
        final ListView found = (ListView) map.findViewById(R.id.list_view);
        // FindTest finds only 李老师 among the seeded translators with this filter. So the second row
        // is the translator registered above at level 专业.
        AppHarness.waitUntil(() -> found.getCount() == 2);
        // Builds each row's view through the adapter, including the row for a translator with no
        // avatar. The test fails if binding either row throws.
        for (int i = 0; i < 2; i++) found.getAdapter().getView(i, null, found);
    }

    /**
     * Step one validates on the device. With only the real name filled, the next step is refused
     * because the nickname is empty.
     */
    @Test
    public void registrationStepOneChecksFields() throws Exception {
        tap(Robolectric.buildActivity(TranslatorLoginActivity.class).setup().get(), R.id.btn_login_register);
        Activity one = AppHarness.follow(TranslatorRegisterStepOneActivity.class);
        type(one, R.id.activity_translator_register_one_real_name_edt, "赵译");
        tap(one, R.id.btn_goto_next_step);
        // Asserted without waiting, so the check runs before any request.
        assertEquals("昵称为空", ShadowToast.getTextOfLatestToast());
        // Lets any answer still pending land in this test rather than in the next one.
        AppHarness.settle(100);
    }

    /** Picks an item of the action sheet that the view opens. */
    private static void sheet(Activity a, int id, String item) {
        // The tap opens the sheet as a dialog. The latest dialog is therefore the sheet to click
        // in.
        tap(a, id);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** Hands the chooser's result back to the screen that started it. */
    private static void answer(Activity host, Activity chooser) {
        // The chooser must have set its result and finished itself when its row was clicked.
        assertTrue(chooser.isFinishing());
        // The chooser's own intent stands for the request, together with the result code and data
        // it set.
        shadowOf(host).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** One image in the gallery folder that the GalleryFinal stand-in offers. */
    private static File galleryPhoto() throws Exception {
        // The DCIM folder of Robolectric's external storage, where the gallery screen looks for
        // images.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File f = new File(dir, "card.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8×8 PNG, enough for the gallery to list the file and for the form to send it.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
