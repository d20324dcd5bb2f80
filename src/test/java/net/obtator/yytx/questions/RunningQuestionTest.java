/*
 * Tests the running detail screen after the translator has snatched a question and asked for 5
 * more, giving a reason. seed does every server step over HTTP in order: post, snatch, price
 * update, then service status 2. open checks the list row's label and the detail's request text.
 * The two tests tap agree or refuse and read the order back from the stub.
 */
package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.questions.QuestionSteps.list;
import static net.obtator.yytx.questions.QuestionSteps.order;
import static net.obtator.yytx.questions.QuestionSteps.photo;
import static net.obtator.yytx.questions.QuestionSteps.shows;
import static net.obtator.yytx.questions.QuestionSteps.translator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailRunningActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** A question in progress: the translator asks for a higher price, the user agrees or refuses. */
@RunWith(RobolectricTestRunner.class)
public class RunningQuestionTest extends QuestionSteps {
    private String id;

    @Before
    public void seed() throws Exception {
        AppHarness.storeUser();
        id = order(1, "合同", photo("contract.png"));
        translator("insingle.json", null, "orderId", id);
        // The extra is sent as "5" and shown below as 5.0 yuan together with the reason.
        translator("updateprice.json", null, "orderId", id, "extramoney", "5", "feeback", "字迹潦草");
        // Service status 2 is what the list row shows as 等待调价.
        translator("changeservicestatus.json", null, "orderId", id, "servicestatus", "2");
    }

    private static MyQuestionDetailRunningActivity open() throws Exception {
        MyQuestionActivity mine = QuestionSteps.myQuestions(QuestionSteps.home());
        assertTrue(AppHarness.texts(list(mine).getAdapter().getView(0, null, list(mine))).contains("等待调价"));
        list(mine).performItemClick(null, 0, 0);
        final MyQuestionDetailRunningActivity running = QuestionSteps.next(MyQuestionDetailRunningActivity.class);
        AppHarness.waitUntil(() -> shows(running, "翻译申请调价，请确认"));
        // The reason and the amount appear as one text separated by a line break.
        assertTrue(shows(running, "调价原因：字迹潦草\n需加价：5.0元"));
        return running;
    }

    @Test
    public void userAgreesToThePriceRaise() throws Exception {
        final MyQuestionDetailRunningActivity running = open();
        tap(running, R.id.activity_question_detail_running_agree_btn);
        AppHarness.waitUntil(() -> shows(running, "已同意调价，等待翻译作答"));
        JSONObject o = BackendServer.order(id);
        // Agreeing sets service status 3 and feedback status 2, and keeps the extra of 5.0.
        assertEquals("3 2 5.0", o.getString("serviceStatus") + " " + o.getInt("feebackStatus") + " " + o.getDouble("extraMoney"));
    }

    @Test
    public void userRefusesThePriceRaise() throws Exception {
        MyQuestionDetailRunningActivity running = open();
        tap(running, R.id.activity_question_detail_running_refuse_btn);
        // Refusing closes the screen once the server has replied.
        AppHarness.waitUntil(running::isFinishing);
        JSONObject o = BackendServer.order(id);
        // Refusing returns service status to 0, sets feedback status 3 and clears the extra money
        // to 0.0.
        assertEquals("0 3 0.0", o.getString("serviceStatus") + " " + o.getInt("feebackStatus") + " " + o.getDouble("extraMoney"));
    }
}
