/*
 * Places image questions through the put-question screen and checks what reaches the stub server.
 * open() starts from the user home and waits until the per-minute price and the starting-minutes
 * hint have loaded; choose() drives one chooser screen and returns to the form. The tests then
 * fill fields, attach gallery photos and submit. One test follows a full submission down to the
 * stored order and the uploaded file bytes; the other two check the refusals for missing fields
 * and for a balance too small for the chosen type, where no order may be stored.
 */
package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.find;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.questions.QuestionSteps.back;
import static net.obtator.yytx.questions.QuestionSteps.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.AccountActivity;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.ui.user.ChooseTranslatorTypeActivity;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.PutQuestionActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;
import net.obtator.yytx.view.recruit.RecruitActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Put an image question from the user home: choices, photos from the gallery, the order on the server. */
@RunWith(RobolectricTestRunner.class)
public class PutQuestionTest extends QuestionSteps {
    /**
     * Each call launches a new home, so a second call in one test gives a form with none of the
     * earlier choices.
     */
    private static PutQuestionActivity open() throws Exception {
        UserMenuActivity home = QuestionSteps.home();
        tap(home, R.id.llyt_need_translate);
        final PutQuestionActivity put = AppHarness.follow(PutQuestionActivity.class);
        AppHarness.waitUntil(() -> QuestionSteps.shows(put, "2.0元/分钟")
                && "起步价格：10分钟".equals(((EditText) put.findViewById(R.id.tv_question_start_price)).getHint().toString()));
        return put;
    }

    /** Clicks the row, picks the item in the chooser it opens and hands the choice back. */
    private static void choose(Activity put, int row, Class<? extends Activity> chooser, final int item) throws Exception {
        tap(put, row);
        final Activity c = AppHarness.follow(chooser);
        // The industry chooser keeps its list under a different view id than the language and
        // translator-type choosers.
        final int id = c instanceof RecruitActivity ? R.id.activity_recruit_list : R.id.list_view;
        // Waits until the list holds more than item rows, so the clicked position exists.
        AppHarness.waitUntil(() -> c.findViewById(id) != null && ((AdapterView<?>) c.findViewById(id)).getCount() > item);
        ((AdapterView<?>) c.findViewById(id)).performItemClick(null, item, item);
        back(put, c);
    }

    @Test
    public void imageQuestionWithPhotosReachesServer() throws Exception {
        // Three photos are written first so the gallery can list them; only the first file is
        // kept, for comparing bytes with the upload.
        File one = photo("menu1.png");
        photo("menu2.png");
        photo("menu3.png");
        PutQuestionActivity put = open();
        choose(put, R.id.llyt_choose_translate_type, ChooseTranslatorTypeActivity.class, 1);
        choose(put, R.id.llyt_choose_language_type, ChooseLanguageTypeActivity.class, 0);
        choose(put, R.id.llyt_choose_industry_type, RecruitActivity.class, 1);
        // At this level the remaining-minutes text matches the balance: 500 here, and 15 with a
        // balance of 15.0 in the last test.
        tap(put, R.id.common_translator_filter_tour_radbtn);
        AppHarness.waitUntil(() -> QuestionSteps.shows(put, "剩500分钟"));
        ((EditText) put.findViewById(R.id.et_question_simple_need)).setText("菜单");
        ((EditText) put.findViewById(R.id.et_question_input_need)).setText("请翻译这份菜单");

        tap(put, R.id.iv_add_photo);
        // Gives the source dialog time to appear before its entry is clicked.
        AppHarness.settle(50);
        clickDialog("相册");
        PhotoSelectActivity gallery = AppHarness.follow(PhotoSelectActivity.class);
        // Gallery rows are found by file name and checked directly.
        for (String n : new String[]{"menu1.png", "menu2.png", "menu3.png"}) ((CheckBox) find(gallery.getWindow().getDecorView(), n)).setChecked(true);
        click(gallery, "确定");
        AppHarness.settle(50);
        ViewGroup strip = (ViewGroup) put.findViewById(R.id.lv_photo);
        assertEquals(3, strip.getChildCount());
        // Deleting the middle photo leaves the first and third, which is why the upload below
        // lists exactly those two, in that order.
        strip.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        AppHarness.settle(50);
        assertEquals(2, strip.getChildCount());

        tap(put, R.id.btn_sumbit);
        // A successful submit finishes the form, and the question list screen opens next.
        AppHarness.waitUntil(put::isFinishing);
        assertEquals("问题提交成功", ShadowToast.getTextOfLatestToast());
        AppHarness.follow(MyQuestionActivity.class);
        List<JSONObject> orders = BackendServer.orders();
        // The newest stored order is the one just placed.
        JSONObject o = orders.get(orders.size() - 1);
        assertEquals(1, o.getInt("category"));
        // One joined string reports every field in a single assertion; the language and industry
        // names come from the picked rows, language row 0 and industry row 1.
        assertEquals("菜单 英语 商务 1 10.0", o.getString("title") + " " + o.getString("languageName") + " "
                + o.getString("industryName") + " " + o.getInt("level") + " " + o.getDouble("money"));
        // filePath holds the uploaded URLs, separated by commas.
        String[] urls = o.getString("filePath").split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0].endsWith("menu1.png") && urls[1].endsWith("menu3.png"));
        // Reading the first URL back proves the file content was uploaded, not just its name.
        assertArrayEquals(Files.readAllBytes(one.toPath()), new URL(urls[0]).openStream().readAllBytes());
    }

    @Test
    public void missingChoicesAndLowBalanceAreRefused() throws Exception {
        PutQuestionActivity put = open();
        // Each submit stops at the first failing check, so the toasts come in check order:
        // language, then title, then photos.
        tap(put, R.id.btn_sumbit);
        assertEquals("语种为空", ShadowToast.getTextOfLatestToast());
        choose(put, R.id.llyt_choose_language_type, ChooseLanguageTypeActivity.class, 0);
        choose(put, R.id.llyt_choose_translate_type, ChooseTranslatorTypeActivity.class, 1);
        tap(put, R.id.btn_sumbit);
        assertEquals("标题为空", ShadowToast.getTextOfLatestToast());
        ((EditText) put.findViewById(R.id.et_question_simple_need)).setText("菜单");
        tap(put, R.id.btn_sumbit);
        assertEquals("翻译照片为空", ShadowToast.getTextOfLatestToast());

        // The balance is set before open(), so the new form reads 5.0 when it loads.
        synchronized (BackendServer.db()) {
            BackendServer.user("13800000001").put("account", 5.0);
        }
        final PutQuestionActivity poor = open();
        choose(poor, R.id.llyt_choose_language_type, ChooseLanguageTypeActivity.class, 0);
        tap(poor, R.id.common_translator_filter_professional_radbtn);
        // At the professional level a balance of 5.0 buys 0 minutes, so submitting leads to the
        // recharge dialog rather than an order.
        AppHarness.waitUntil(() -> QuestionSteps.shows(poor, "剩0分钟"));
        tap(poor, R.id.btn_sumbit);
        AppHarness.settle(50);
        clickDialog("立即充值");
        AppHarness.follow(AccountActivity.class);
        // None of the refused submits in this test stored an order.
        assertEquals(0, BackendServer.orders().size());
    }

    @Test
    public void longerTypeIsCheckedAgainstTheBalance() throws Exception {
        // With 15.0 the tour level still shows 15 minutes left, so the refusal below comes from
        // the appointment type, not from the level.
        synchronized (BackendServer.db()) {
            BackendServer.user("13800000001").put("account", 15.0);
        }
        final PutQuestionActivity put = open();
        choose(put, R.id.llyt_choose_language_type, ChooseLanguageTypeActivity.class, 0);
        tap(put, R.id.common_translator_filter_tour_radbtn);
        AppHarness.waitUntil(() -> QuestionSteps.shows(put, "剩15分钟"));
        choose(put, R.id.llyt_choose_translate_type, ChooseTranslatorTypeActivity.class, 2); // appointment: 30 minutes
        // Gives the appointment a service time, so the submit gets as far as the balance check.
        AppHarness.type(put, R.id.tv_choose_service_time, "2099-01-01 10:00");
        tap(put, R.id.btn_sumbit);
        AppHarness.settle(50);
        clickDialog("立即充值");
        AppHarness.follow(AccountActivity.class);
        assertEquals(0, BackendServer.orders().size());
    }
}
