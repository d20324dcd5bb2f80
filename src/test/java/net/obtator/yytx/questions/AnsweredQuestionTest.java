/*
 * Drives the user's screens for a question whose translator has already uploaded two answer photos
 * and set it to await confirmation, then checks both the UI and the backend stub's stored order
 * and accounts. Each test starts on a fresh server from the inherited setup. seed then posts a
 * category 1 question with one photo and runs the translator's answer steps over HTTP. open walks
 * from home through my questions to the first row's running detail, and finished waits for the
 * screen that the confirmation opens. The satisfied path checks that the money is settled; the
 * unsatisfied path first checks the balance rule, then the complaint option.
 */
package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.questions.QuestionSteps.list;
import static net.obtator.yytx.questions.QuestionSteps.order;
import static net.obtator.yytx.questions.QuestionSteps.photo;
import static net.obtator.yytx.questions.QuestionSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailFinishActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailRunningActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** An answered question: the answer photos, confirmed satisfied or unsatisfied, the money settled. */
@RunWith(RobolectricTestRunner.class)
public class AnsweredQuestionTest extends QuestionSteps {
    /**
     * Id of the order that seed posts, read back from the backend stub in the assertions.
     */
    private String id;

    @Before
    public void seed() throws Exception {
        AppHarness.storeUser();
        id = order(1, "说明书", photo("manual.png"));
        // Must follow order: the translator snatches this id, uploads two answer photos and sets
        // service status 5, which is what makes the list row read 等待确认.
        QuestionSteps.answer(id);
    }

    /**
     * The seeded order is the only one, so row 0 is this question; the row view is built straight
     * from the adapter to check its label before the click.
     */
    private static MyQuestionDetailRunningActivity open() throws Exception {
        MyQuestionActivity mine = QuestionSteps.myQuestions(QuestionSteps.home());
        assertTrue(AppHarness.texts(list(mine).getAdapter().getView(0, null, list(mine))).contains("等待确认"));
        list(mine).performItemClick(null, 0, 0);
        // next waits until the click's network reply has started an activity, because the detail
        // screen only opens once that reply arrives.
        final MyQuestionDetailRunningActivity running = QuestionSteps.next(MyQuestionDetailRunningActivity.class);
        AppHarness.waitUntil(() -> shows(running, "翻译已作答，请查看译文并确认"));
        return running;
    }

    /**
     * Waits for both the order-ended text and the translator's name, so assertions run only on a
     * loaded screen.
     */
    private static MyQuestionDetailFinishActivity finished() throws Exception {
        final MyQuestionDetailFinishActivity finish = QuestionSteps.next(MyQuestionDetailFinishActivity.class);
        AppHarness.waitUntil(() -> shows(finish, "订单结束") && shows(finish, "李老师"));
        return finish;
    }

    @Test
    public void satisfiedAnswerSettlesTheMoney() throws Exception {
        MyQuestionDetailRunningActivity running = open();
        // The label counts the two uploaded answer photos, and the preview opened from it starts
        // at the first of two.
        click(running, "译文：2张（点击查看）");
        assertTrue(shows(AppHarness.follow(NetPhotoPreviewActivity.class), "1/2"));
        tap(running, R.id.activity_question_detail_running_good_btn);
        MyQuestionDetailFinishActivity finish = finished();
        // Checked after finished has returned, so the submit reply has arrived and its toast is
        // the latest one.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(running.isFinishing());
        assertTrue(shows(finish, "翻译暂未评价"));
        // A satisfied order keeps its submit button visible, which is the one that leads on to the
        // review screen.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.activity_question_detail_finish_submit_btn).getVisibility());
        AdapterView<?> answers = (AdapterView<?>) finish.findViewById(R.id.lv_photo);
        assertEquals(2, answers.getAdapter().getCount());
        answers.performItemClick(null, 0, 0);
        assertTrue(shows(AppHarness.follow(NetPhotoPreviewActivity.class), "1/2"));

        JSONObject o = BackendServer.order(id);
        // Order status and service status are joined in one string so that a failure shows both
        // values.
        assertEquals("3 6", o.getInt("orderStatus") + " " + o.getString("serviceStatus"));
        assertEquals(490.0, BackendServer.user("13800000001").getDouble("account"), 0.001);
        assertEquals(306.0, BackendServer.interpreter("13900000001").getDouble("account"), 0.001);
    }

    @Test
    public void unsatisfiedAnswerNeedsTheBalanceAndOffersComplaint() throws Exception {
        // Locked on the stub's db while the seeded account is set to zero, so that the bad
        // button's first tap meets an empty balance.
        synchronized (BackendServer.db()) {
            BackendServer.user("13800000001").put("account", 0.0);
        }
        final MyQuestionDetailRunningActivity running = open();
        tap(running, R.id.activity_question_detail_running_bad_btn);
        // Awaited because the refusal arrives with a network reply; order status stays at 2, so
        // nothing is settled.
        AppHarness.waitUntil(() -> "余额不足,请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, BackendServer.order(id).getInt("orderStatus"));

        // Refilling the balance to 500 lets the second tap go through on the same screen without
        // reopening it.
        synchronized (BackendServer.db()) {
            BackendServer.user("13800000001").put("account", 500.0);
        }
        tap(running, R.id.activity_question_detail_running_bad_btn);
        MyQuestionDetailFinishActivity finish = finished();
        assertTrue(shows(finish, "此次服务结束，很抱歉答案没让您满意！"));
        assertEquals(View.VISIBLE, finish.findViewById(R.id.activity_question_detail_finish_complaints_btn).getVisibility());
        // An unsatisfied order shows the complaint button and hides submit, the opposite of the
        // satisfied case.
        assertEquals(View.GONE, finish.findViewById(R.id.activity_question_detail_finish_submit_btn).getVisibility());
        assertEquals("3 7", BackendServer.order(id).getInt("orderStatus") + " " + BackendServer.order(id).getString("serviceStatus"));
    }
}
