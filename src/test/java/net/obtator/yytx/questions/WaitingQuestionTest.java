/*
 * Tests the wait screens of questions that no translator has taken yet. Each test posts its own
 * order over HTTP after the user is stored. openFirst taps the first row of my questions and waits
 * until the language is shown. The tests move the main looper's clock to check the count-down, age
 * an order in the stub past its time limit to see it closed, and open an appointment's wait screen
 * directly by intent. Each cancellation is checked by a stored order status of 4.
 */
package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.questions.QuestionSteps.list;
import static net.obtator.yytx.questions.QuestionSteps.order;
import static net.obtator.yytx.questions.QuestionSteps.photo;
import static net.obtator.yytx.questions.QuestionSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailOrderWaitActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailWaitActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** A question waiting for a translator: details, photos, the count-down, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class WaitingQuestionTest extends QuestionSteps {
    @Before
    public void seed() throws Exception {
        AppHarness.storeUser();
    }

    private static MyQuestionDetailWaitActivity openFirst() throws Exception {
        MyQuestionActivity mine = QuestionSteps.myQuestions(QuestionSteps.home());
        list(mine).performItemClick(null, 0, 0);
        final MyQuestionDetailWaitActivity wait = QuestionSteps.next(MyQuestionDetailWaitActivity.class);
        // order always sends languageId 1, which the screen shows as 英语, so that text marks the
        // details as loaded.
        AppHarness.waitUntil(() -> shows(wait, "英语"));
        return wait;
    }

    @Test
    public void detailsPhotosCountDownAndCancel() throws Exception {
        // Two photos, so the detail shows the count 2 and the preview starts at the first of two.
        String id = order(1, "菜单", photo("menu1.png"), photo("menu2.png"));
        MyQuestionDetailWaitActivity wait = openFirst();
        assertTrue(AppHarness.texts(wait.getWindow().getDecorView()).containsAll(List.of("菜单", "请翻译菜单", "图片翻译", "旅游", "等待抢单", "2")));
        // order sets a 10 minute duration, so just after creation the minute field reads 09.
        assertEquals("09", text(wait, R.id.activity_question_detail_wait_minute_txt));
        // Idling the main looper for 70 seconds runs the count-down's posted ticks: 10 minutes
        // minus 70 s leaves 8 min 50 s, so the field reads 08.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("08", text(wait, R.id.activity_question_detail_wait_minute_txt));
        // The second text shows the same remaining time as minutes and seconds.
        assertTrue(text(wait, R.id.tv_question_detail_wait_minute_txt).startsWith("等待接单: 08:"));

        tap(wait, R.id.img_question_detail_wait_filepath);
        NetPhotoPreviewActivity preview = AppHarness.follow(NetPhotoPreviewActivity.class);
        assertTrue(shows(preview, "1/2"));

        tap(wait, R.id.btn_cancel_service);
        // settle lets the confirm dialog open before clickDialog looks for its button.
        AppHarness.settle(50);
        clickDialog("确定");
        AppHarness.waitUntil(wait::isFinishing);
        assertEquals(4, BackendServer.order(id).getInt("orderStatus"));
    }

    @Test
    public void noTakerInTimeClosesTheScreen() throws Exception {
        // Category 3 with an empty title; only the order's age matters here.
        String id = order(3, "");
        synchronized (BackendServer.db()) {
            // createTime is moved 11 minutes back, past the 10 minute duration that order sets, so
            // the screen finds the wait already over when it opens.
            BackendServer.order(id).put("createTime", System.currentTimeMillis() - 11 * 60 * 1000);
        }
        MyQuestionDetailWaitActivity wait = openFirst();
        AppHarness.settle(50);
        assertTrue(QuestionSteps.dialogShows("由于长时间无人接单,当前订单已经关闭"));
        clickDialog("确定");
        // Confirming the closed-order dialog finishes the screen at once, without waiting.
        assertTrue(wait.isFinishing());
    }

    @Test
    public void appointmentWaitCountsDownToAnHourBeforeAndCancels() throws Exception {
        String id = order(new JSONObject().put("category", 2).put("title", "会议").put("scheduleTime", System.currentTimeMillis() + 3 * 3600 * 1000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionDetailOrderWaitActivity.class).putExtra("id", id);
        final MyQuestionDetailOrderWaitActivity wait = Robolectric.buildActivity(MyQuestionDetailOrderWaitActivity.class, intent).setup().get();
        AppHarness.waitUntil(() -> shows(wait, "会议"));
        assertTrue(AppHarness.texts(wait.getWindow().getDecorView()).containsAll(List.of("预约同声翻译", "等待抢单")));
        // The minute field counts minutes left until one hour before the start, close to 120 from
        // a start three hours away; the pattern accepts 110 to 129.
        assertTrue(text(wait, R.id.activity_question_detail_wait_minute_txt).matches("1[12]\\d"));
        tap(wait, R.id.btn_cancel_service);
        AppHarness.settle(50);
        clickDialog("确定");
        AppHarness.waitUntil(wait::isFinishing);
        assertEquals(4, BackendServer.order(id).getInt("orderStatus"));
    }
}
