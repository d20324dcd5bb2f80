/*
 * Builds a closed appointment entirely over HTTP and then checks how two screens show it. The user
 * posts a category 2 question scheduled three hours ahead, the translator snatches it, and the
 * user cancels it. The history list is reached through home and my questions; its single row opens
 * the closed detail, whose translator row leads to the teacher profile. The cancel screen is
 * instead built directly from an intent carrying the order id.
 */
package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.questions.QuestionSteps.list;
import static net.obtator.yytx.questions.QuestionSteps.order;
import static net.obtator.yytx.questions.QuestionSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huierm.util.DateUtil;

import java.util.List;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailClosedActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailOrderCancelActivity;
import net.obtator.yytx.ui.user.MyQuestionHistoryActivity;
import net.obtator.yytx.ui.user.TeacherDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Closed questions: an appointment the translator had taken and the user called off. */
@RunWith(RobolectricTestRunner.class)
public class ClosedQuestionTest extends QuestionSteps {
    @Test
    public void closedAndCancelledAppointmentShowTheirState() throws Exception {
        AppHarness.storeUser();
        // Three hours ahead in milliseconds: 3 × 3600 × 1000 = 10,800,000 ms added to now; the
        // same value later gives the expected appointment time text.
        long at = System.currentTimeMillis() + 3 * 3600 * 1000;
        String id = order(new JSONObject().put("category", 2).put("title", "商务会谈").put("scheduleTime", at));
        QuestionSteps.translator("insingle.json", null, "orderId", id);
        // Cancelled after the snatch, so the history list below is expected to hold exactly this
        // one order; the empty reason is sent as it is.
        QuestionSteps.user("cancelorder.json", "id", id, "reason", "");

        MyQuestionActivity mine = QuestionSteps.myQuestions(QuestionSteps.home());
        click(mine, "历史翻译");
        final MyQuestionHistoryActivity history = AppHarness.follow(MyQuestionHistoryActivity.class);
        // The list view may not exist yet, hence the null check before counting its rows.
        AppHarness.waitUntil(() -> list(history) != null && list(history).getCount() == 1);
        list(history).performItemClick(null, 0, 0);
        final MyQuestionDetailClosedActivity closed = AppHarness.follow(MyQuestionDetailClosedActivity.class);
        AppHarness.waitUntil(() -> shows(closed, "李老师"));
        assertTrue(AppHarness.texts(closed.getWindow().getDecorView()).containsAll(List.of("商务会谈", "订单关闭", "预约同声翻译", "旅游")));
        tap(closed, R.id.activity_question_detail_closed_translator_layout);
        // The profile screen receives the translator's server-side id as its "id" extra.
        assertEquals(BackendServer.interpreter("13900000001").getString("id"), AppHarness.follow(TeacherDetailsActivity.class).getIntent().getStringExtra("id"));

        // Opened by intent rather than by navigation, so the screen has to load the order from the
        // id extra alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionDetailOrderCancelActivity.class).putExtra("id", id);
        final MyQuestionDetailOrderCancelActivity cancel = Robolectric.buildActivity(MyQuestionDetailOrderCancelActivity.class, intent).setup().get();
        AppHarness.waitUntil(() -> shows(cancel, "李老师"));
        // The expected time is formatted by the same helper with the same pattern and the same at,
        // so minutes match exactly.
        assertTrue(AppHarness.texts(cancel.getWindow().getDecorView()).containsAll(List.of("取消预约", "商务会谈", "预约成功",
                "预约时间：" + DateUtil.getStringByFormat(at, "yyyy-MM-dd HH:mm"))));
    }
}
