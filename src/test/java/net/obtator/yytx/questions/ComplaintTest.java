/*
 * Tests the complaint screen reached from a finished question that the user marked unsatisfied;
 * confirmedRecipe with status 7 leaves the question with two answer photos. The first test submits
 * typed text and checks the stored service status and reason. It then hands the complaint screen's
 * result back to the finish screen and checks that the complaint button there is disabled. The
 * second test lets the translator appeal first, checks that empty text is refused, and checks that
 * a reason picked from the dialog is stored.
 */
package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.questions.QuestionSteps.back;
import static net.obtator.yytx.questions.QuestionSteps.order;
import static net.obtator.yytx.questions.QuestionSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.EditText;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.MyQuestionDetailComplaintsActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailFinishActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Complaining about an unsatisfying answer. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest extends QuestionSteps {
    private String id;

    @Before
    public void seed() throws Exception {
        // Status 7 makes the finish screen offer complaints; the returned id is used to read the
        // order back.
        id = QuestionSteps.confirmedRecipe("7");
    }

    /**
     * fromFinished waits for the recipe title and the translator's name, both of which come from
     * confirmedRecipe's order.
     */
    private static MyQuestionDetailComplaintsActivity complain(MyQuestionDetailFinishActivity finish) throws Exception {
        return QuestionSteps.fromFinished(finish, R.id.activity_question_detail_finish_complaints_btn, MyQuestionDetailComplaintsActivity.class);
    }

    @Test
    public void userComplainsAboutTheAnswer() throws Exception {
        final MyQuestionDetailFinishActivity finish = QuestionSteps.finishedFromHistory();
        MyQuestionDetailComplaintsActivity complaint = complain(finish);
        // Both answer photos uploaded by answer are listed again on the complaint screen.
        assertEquals(2, ((AdapterView<?>) complaint.findViewById(R.id.lv_photo)).getAdapter().getCount());
        ((EditText) complaint.findViewById(R.id.edt_content)).setText("译文漏了一段");
        tap(complaint, R.id.activity_question_detail_finish_submit_btn);
        // Awaited because the screen finishes on the server's reply, not on the tap itself.
        AppHarness.waitUntil(complaint::isFinishing);
        assertEquals("申诉成功", ShadowToast.getTextOfLatestToast());
        JSONObject o = BackendServer.order(id);
        // Service status becomes 11 and the typed text is stored as userReason.
        assertEquals("11 译文漏了一段", o.getString("serviceStatus") + " " + o.getString("userReason"));

        // The child's result is passed to the finish screen by hand, which then reloads and shows
        // that a complaint was made.
        back(finish, complaint);
        AppHarness.waitUntil(() -> shows(finish, "您已经申诉"));
        assertTrue(!finish.findViewById(R.id.activity_question_detail_finish_complaints_btn).isEnabled());
    }

    @Test
    public void complaintNeedsTextAndFollowsTheTranslatorsAppeal() throws Exception {
        // The translator's appeal plus service status 12 are set before the screen opens; the
        // complaint then ends at 13 instead of 11.
        QuestionSteps.translator("appeal.json", null, "orderId", id, "content", "用户原图模糊");
        QuestionSteps.translator("changeservicestatus.json", null, "orderId", id, "servicestatus", "12");
        MyQuestionDetailComplaintsActivity complaint = complain(QuestionSteps.finishedFromHistory());
        tap(complaint, R.id.activity_question_detail_finish_submit_btn);
        // Empty text is refused before any request, so the toast is there at once without waiting.
        assertEquals("反馈内容为空", ShadowToast.getTextOfLatestToast());
        tap(complaint, R.id.activity_question_detail_finish_evaluate_layout);
        // settle lets the reason dialog open before clickDialog looks for the preset text.
        AppHarness.settle(50);
        clickDialog("错误太多，未能解决我的问题！");
        tap(complaint, R.id.activity_question_detail_finish_submit_btn);
        AppHarness.waitUntil(complaint::isFinishing);
        JSONObject o = BackendServer.order(id);
        assertEquals("13 错误太多，未能解决我的问题！", o.getString("serviceStatus") + " " + o.getString("userReason"));
    }
}
