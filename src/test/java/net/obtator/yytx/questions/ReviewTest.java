/*
 * Tests the review screen for a finished question that the user marked satisfied, via
 * confirmedRecipe with status 6. In one test the translator reviews the user first and sets
 * service status 9; the user's own review then ends at 10, and the finish screen shows both
 * reviews. In the other test the user reviews alone, after the text check and the star check each
 * refuse one submit, and the order ends at 8. review reads the stored evaluation of a given type
 * straight from the stub's db to check its score and text.
 */
package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.questions.QuestionSteps.back;
import static net.obtator.yytx.questions.QuestionSteps.order;
import static net.obtator.yytx.questions.QuestionSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.MyQuestionDetailEvaluateActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailFinishActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Db;

/** Reviewing the translator of a finished question, and the translator's review of the user. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends QuestionSteps {
    private String id;

    @Before
    public void seed() throws Exception {
        id = QuestionSteps.confirmedRecipe("6");
    }

    /**
     * On a satisfied order, the finish screen's submit button opens the review screen.
     */
    private static MyQuestionDetailEvaluateActivity evaluate(MyQuestionDetailFinishActivity finish) throws Exception {
        return QuestionSteps.fromFinished(finish, R.id.activity_question_detail_finish_submit_btn, MyQuestionDetailEvaluateActivity.class);
    }

    /**
     * Returns the first stored evaluation whose type matches, or null when none does; the scan
     * holds the db lock while it reads the list.
     */
    private static JSONObject review(int type) {
        Db db = BackendServer.db();
        synchronized (db) {
            for (JSONObject e : db.evaluates) if (e.optInt("type") == type) return e;
        }
        return null;
    }

    @Test
    public void userReviewsAfterTheTranslator() throws Exception {
        // The translator's review of the user, with score 5, is posted before the user opens
        // anything.
        QuestionSteps.translator("postservice.json", null, "orderId", id, "score", "5", "content", "用户描述清楚");
        QuestionSteps.translator("changeservicestatus.json", null, "orderId", id, "servicestatus", "9");
        final MyQuestionDetailFinishActivity finish = QuestionSteps.finishedFromHistory();
        // Waits for the translator's comment to appear on the finish screen.
        AppHarness.waitUntil(() -> shows(finish, "用户描述清楚"));

        MyQuestionDetailEvaluateActivity evaluate = evaluate(finish);
        ((ViewGroup) evaluate.findViewById(R.id.ratbar_evalutate)).getChildAt(3).performClick();
        ((EditText) evaluate.findViewById(R.id.edt_content)).setText("翻译又快又准");
        // The rating bar's child at index 3, clicked above, is the fourth star.
        tap(evaluate, R.id.activity_question_detail_finish_submit_btn);
        AppHarness.waitUntil(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Type 0 holds the user's review; child index 3 was stored as score 4, so stars count from
        // one.
        assertEquals("4 翻译又快又准", review(0).getInt("score") + " " + review(0).getString("detail"));
        // Starting from 9 after the translator's review, the user's review moves the order to 10.
        assertEquals("10", BackendServer.order(id).getString("serviceStatus"));

        // The child's result is passed back by hand so that the finish screen reloads and shows
        // the review done.
        back(finish, evaluate);
        AppHarness.waitUntil(() -> shows(finish, "您已经评价"));
        assertTrue(shows(finish, "用户描述清楚"));
    }

    @Test
    public void reviewNeedsTextAndStars() throws Exception {
        MyQuestionDetailEvaluateActivity evaluate = evaluate(QuestionSteps.finishedFromHistory());
        tap(evaluate, R.id.activity_question_detail_finish_submit_btn);
        // Empty text is refused first, before the stars are checked.
        assertEquals("评价内容为空", ShadowToast.getTextOfLatestToast());
        tap(evaluate, R.id.activity_question_detail_finish_evaluate_layout);
        AppHarness.settle(50);
        clickDialog("完美的一次合作，下次一定指定服务！");
        tap(evaluate, R.id.activity_question_detail_finish_submit_btn);
        // With text taken from the preset dialog but no star chosen, the next refusal asks for a
        // rating.
        AppHarness.waitUntil(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewGroup) evaluate.findViewById(R.id.ratbar_evalutate)).getChildAt(4).performClick();
        tap(evaluate, R.id.activity_question_detail_finish_submit_btn);
        AppHarness.waitUntil(evaluate::isFinishing);
        // Child index 4 gives score 5, and the preset text is stored as the detail.
        assertEquals("5 完美的一次合作，下次一定指定服务！", review(0).getInt("score") + " " + review(0).getString("detail"));
        // Without a translator review, the user's review alone leaves the order at 8.
        assertEquals("8", BackendServer.order(id).getString("serviceStatus"));
    }
}
