package net.obtator.yytx.questions;

import static net.obtator.yytx.questions.QuestionSteps.back;
import static net.obtator.yytx.questions.QuestionSteps.order;
import static net.obtator.yytx.questions.QuestionSteps.photo;
import static net.obtator.yytx.questions.QuestionSteps.shows;
import static net.obtator.yytx.questions.QuestionSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.MyQuestionDetailEvaluateActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailFinishActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Db;

/** Reviewing the translator of a finished question, and the translator's review of the user. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    private String id;

    @Before
    public void seed() throws Exception {
        AppHarness.freshServer();
        AppHarness.storeUser();
        id = order(1, "菜谱", photo("recipe.png"));
        QuestionSteps.answer(id);
        QuestionSteps.confirm(id, "6");
    }

    @After
    public void restore() {
        QuestionSteps.restore();
    }

    private static MyQuestionDetailEvaluateActivity evaluate(MyQuestionDetailFinishActivity finish) throws Exception {
        tap(finish, R.id.activity_question_detail_finish_submit_btn);
        final MyQuestionDetailEvaluateActivity evaluate = AppHarness.follow(MyQuestionDetailEvaluateActivity.class);
        AppHarness.waitUntil(() -> shows(evaluate, "菜谱") && shows(evaluate, "李老师"));
        return evaluate;
    }

    private static JSONObject review(int type) {
        Db db = BackendServer.db();
        synchronized (db) {
            for (JSONObject e : db.evaluates) if (e.optInt("type") == type) return e;
        }
        return null;
    }

    @Test
    public void userReviewsAfterTheTranslator() throws Exception {
        QuestionSteps.translator("postservice.json", null, "orderId", id, "score", "5", "content", "用户描述清楚");
        QuestionSteps.translator("changeservicestatus.json", null, "orderId", id, "servicestatus", "9");
        final MyQuestionDetailFinishActivity finish = QuestionSteps.finishedFromHistory();
        AppHarness.waitUntil(() -> shows(finish, "用户描述清楚"));

        MyQuestionDetailEvaluateActivity evaluate = evaluate(finish);
        ((ViewGroup) evaluate.findViewById(R.id.ratbar_evalutate)).getChildAt(3).performClick();
        ((EditText) evaluate.findViewById(R.id.edt_content)).setText("翻译又快又准");
        tap(evaluate, R.id.activity_question_detail_finish_submit_btn);
        AppHarness.waitUntil(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4 翻译又快又准", review(0).getInt("score") + " " + review(0).getString("detail"));
        assertEquals("10", BackendServer.order(id).getString("serviceStatus"));

        back(finish, evaluate);
        AppHarness.waitUntil(() -> shows(finish, "您已经评价"));
        assertTrue(shows(finish, "用户描述清楚"));
    }

    @Test
    public void reviewNeedsTextAndStars() throws Exception {
        MyQuestionDetailEvaluateActivity evaluate = evaluate(QuestionSteps.finishedFromHistory());
        tap(evaluate, R.id.activity_question_detail_finish_submit_btn);
        assertEquals("评价内容为空", ShadowToast.getTextOfLatestToast());
        tap(evaluate, R.id.activity_question_detail_finish_evaluate_layout);
        AppHarness.settle(50);
        QuestionSteps.clickInDialog("完美的一次合作，下次一定指定服务！");
        tap(evaluate, R.id.activity_question_detail_finish_submit_btn);
        AppHarness.waitUntil(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewGroup) evaluate.findViewById(R.id.ratbar_evalutate)).getChildAt(4).performClick();
        tap(evaluate, R.id.activity_question_detail_finish_submit_btn);
        AppHarness.waitUntil(evaluate::isFinishing);
        assertEquals("5 完美的一次合作，下次一定指定服务！", review(0).getInt("score") + " " + review(0).getString("detail"));
        assertEquals("8", BackendServer.order(id).getString("serviceStatus"));
    }
}
