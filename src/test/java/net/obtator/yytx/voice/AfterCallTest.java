/*
 * Covers the end of a voice-call order for both sides, on one phone that holds the user and
 * translator sessions together. The setup posts an order through VoiceSteps, moves it through
 * service statuses 14 and then 5, and sets the duration to 12 minutes, all over HTTP with the
 * user's token. One test has the user approve, then checks the money that moved and the
 * translator's review. The other has the user disapprove and the translator appeal. Screens are
 * reached by clicking the first row of a list screen and opening the screen that click starts.
 */
package net.obtator.yytx.voice;

import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.voice.VoiceSteps.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import io.techery.properratingbar.ProperRatingBar;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.translator.TranslatorComplaintsActivity;
import net.obtator.yytx.ui.translator.TranslatorMyAnswerActivity;
import net.obtator.yytx.ui.translator.TranslatorMyAnswerHistoryActivity;
import net.obtator.yytx.ui.translator.TranslatorQuestionDetailEvaluateActivity;
import net.obtator.yytx.ui.translator.TranslatorVoiceServiceOverActivity;
import net.obtator.yytx.ui.translator.TranslatorVoiceServiceOverWaitConfirmActivity;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyVoiceServiceConfirmActivity;
import net.obtator.yytx.ui.user.MyVoiceServiceFinishActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** After the call: the user confirms, money moves; the translator waits, then sees the end, reviews or appeals. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest extends VoiceSteps {
    /**
     * The order built in callOver, read back from the server by both tests.
     */
    private String id;

    @Before
    public void callOver() throws Exception {
        AppHarness.storeUser();
        AppHarness.storeTranslator();
        id = order(3, 0, true);
        String userToken = Session.getUser().getSecretKey();
        // The statuses are sent in this order, 14 and then 5, and the screens below expect the
        // state reached after both.
        AppHarness.post("yytx/user/changeservicestatus.json", "token", userToken, "id", id, "status", "14");
        AppHarness.post("yytx/user/changeservicestatus.json", "token", userToken, "id", id, "status", "5");
        // The duration of 12 is what the waiting screen later shows as 12 minutes and what the
        // money below is worked from.
        AppHarness.post("yytx/user/adjustduration.json", "token", userToken, "id", id, "duration", "12");
    }

    @Test
    public void satisfiedUserPaysAndTranslatorReviews() throws Exception {
        // The translator's answer list opens the waiting-for-confirmation screen for this order.
        clickFirst(Robolectric.buildActivity(TranslatorMyAnswerActivity.class).setup().get());
        final TranslatorVoiceServiceOverWaitConfirmActivity waiting = open(TranslatorVoiceServiceOverWaitConfirmActivity.class);
        AppHarness.waitUntil(() -> text(waiting, R.id.tv_question_price).equals("价格：12分钟"));

        clickFirst(Robolectric.buildActivity(MyQuestionActivity.class).setup().get());
        final MyVoiceServiceConfirmActivity confirm = open(MyVoiceServiceConfirmActivity.class);
        // The translator's name appearing marks the confirmation screen as loaded before its
        // button is pressed.
        AppHarness.waitUntil(() -> text(confirm, R.id.tv_user_name).equals("李老师"));
        confirm.findViewById(R.id.activity_question_detail_running_good_btn).performClick();
        final MyVoiceServiceFinishActivity end = open(MyVoiceServiceFinishActivity.class);
        AppHarness.waitUntil(() -> text(end, R.id.tv_question_detail_wait_status).equals("订单结束"));
        // The user pays 24.0 for the 12 minutes, which is 2.0 a minute.
        assertEquals("24.0元", text(end, R.id.activity_question_detail_finish_money_txt));
        JSONObject order = BackendServer.order(id);
        // Approval leaves order status 3 and service status 6 on the server.
        assertEquals(3, order.getInt("orderStatus"));
        assertEquals("6", order.getString("serviceStatus"));
        assertEquals(476.0, BackendServer.user("13800000001").getDouble("account"), 0.001);
        assertEquals(314.4, BackendServer.interpreter("13900000001").getDouble("account"), 0.001);

        clickFirst(Robolectric.buildActivity(TranslatorMyAnswerHistoryActivity.class).setup().get());
        final TranslatorVoiceServiceOverActivity over = open(TranslatorVoiceServiceOverActivity.class);
        AppHarness.waitUntil(() -> text(over, R.id.tv_question_status).equals("订单结束"));
        // The translator's view shows 14.4, which is 60 percent of the 24.0 the user paid.
        assertEquals("14.4元", text(over, R.id.activity_question_detail_finish_money_txt));
        over.findViewById(R.id.btn_evaluate).performClick();
        TranslatorQuestionDetailEvaluateActivity review = AppHarness.follow(TranslatorQuestionDetailEvaluateActivity.class);
        ((EditText) review.findViewById(R.id.edt_content)).setText("沟通顺畅");
        ((ProperRatingBar) review.findViewById(R.id.ratbar_evalutate)).setRating(4);
        review.findViewById(R.id.activity_question_detail_finish_submit_btn).performClick();
        // Submitting the review moves the service status to 9; the wait covers the request's round
        // trip.
        AppHarness.waitUntil(() -> "9".equals(BackendServer.order(id).getString("serviceStatus")));
    }

    @Test
    public void unsatisfiedUserAndTranslatorAppeals() throws Exception {
        clickFirst(Robolectric.buildActivity(MyQuestionActivity.class).setup().get());
        final MyVoiceServiceConfirmActivity confirm = open(MyVoiceServiceConfirmActivity.class);
        AppHarness.waitUntil(() -> text(confirm, R.id.tv_user_name).equals("李老师"));
        // The bad button ends the service with status 7, which is read right after the finish
        // screen opens.
        confirm.findViewById(R.id.activity_question_detail_running_bad_btn).performClick();
        open(MyVoiceServiceFinishActivity.class);
        assertEquals("7", BackendServer.order(id).getString("serviceStatus"));

        clickFirst(Robolectric.buildActivity(TranslatorMyAnswerHistoryActivity.class).setup().get());
        final TranslatorVoiceServiceOverActivity over = open(TranslatorVoiceServiceOverActivity.class);
        // The unsatisfied text appears once the history screen has loaded the disapproved order.
        AppHarness.waitUntil(() -> text(over, R.id.tv_unsatisfied_content).equals("此次服务结束，再接再厉哦！"));
        over.findViewById(R.id.btn_complate).performClick();
        TranslatorComplaintsActivity appeal = AppHarness.follow(TranslatorComplaintsActivity.class);
        ((EditText) appeal.findViewById(R.id.edt_content)).setText("通话中已解决客户的问题");
        appeal.findViewById(R.id.activity_question_detail_finish_submit_btn).performClick();
        // The appeal sets service status 12 and stores the text as the translator's reason.
        AppHarness.waitUntil(() -> "12".equals(BackendServer.order(id).getString("serviceStatus")));
        assertEquals("通话中已解决客户的问题", BackendServer.order(id).getString("interpreterReason"));
    }
}
