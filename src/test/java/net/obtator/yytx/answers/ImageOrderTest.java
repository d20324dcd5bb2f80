/*
 * Plays the translator's side of image-translation orders in Robolectric, while the user's side is
 * driven straight over HTTP with the token that seed obtains. Each test creates orders with
 * postImageOrder and may move them on through snatched and the user and translator helpers. It
 * then opens screens from home or the drawer's my-answers and history lists and checks both the
 * screen texts and the order record read from BackendServer. Screens load their data
 * asynchronously, so checks wait for a known text or toast before asserting. has, findType and
 * pick search the decor view tree, so drawer items and dialog rows can be found by their text.
 */
package net.obtator.yytx.answers;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.find;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.huierm.util.JsonUtil;
import com.huierm.util.Md5;
import com.tencent.qcloud.avcontrollers.QavsdkControl;

import io.techery.properratingbar.ProperRatingBar;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;
import net.obtator.yytx.ui.translator.TranslatorComplaintsActivity;
import net.obtator.yytx.ui.translator.TranslatorImageAcceptSnatchActivity;
import net.obtator.yytx.ui.translator.TranslatorImageQuestionDetailSubmitActivity;
import net.obtator.yytx.ui.translator.TranslatorImageQuestionWaitConfirmActivity;
import net.obtator.yytx.ui.translator.TranslatorImprovePriceActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.translator.TranslatorMyAnswerActivity;
import net.obtator.yytx.ui.translator.TranslatorMyAnswerHistoryActivity;
import net.obtator.yytx.ui.translator.TranslatorQuestionDetailClosedActivity;
import net.obtator.yytx.ui.translator.TranslatorQuestionDetailEvaluateActivity;
import net.obtator.yytx.ui.translator.TranslatorServiceOverActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The translator's image orders: home, snatch, answer, higher price, review, appeal, closed, my answers. */
@RunWith(RobolectricTestRunner.class)
public class ImageOrderTest {
    /**
     * The bytes posted as the question's photo and written into the gallery folder as the
     * translator's answer.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);
    /**
     * The user's secret key from seed's login; user and postImageOrder send it as token.
     */
    String userToken;

    @Before
    public void seed() throws Exception {
        // Each test gets a fresh server and a stored translator, then the seeded user 13800000001
        // logs in over HTTP to give a token for acting as the user.
        AppHarness.freshServer();
        AppHarness.storeTranslator();
        userToken = AppHarness.post("yytx/user/login.json", "loginId", "13800000001", "password", Md5.getMd5("123456"))
                .getJSONObject("datas").getJSONObject("user").getString("secretKey");
    }

    @After
    public void forgetTranslator() {
        // Session is static state, so clearing the translator here keeps this test's translator
        // out of the next test.
        Session.clearInterprete();
    }

    /** The user's phone posts an image question (level 1, Japanese) with one photo; its id. */
    String postImageOrder(String title) throws Exception {
        // languageId 2 is shown as 日语 on the closed screen in orderCancelledByTheUserShowsClosed.
        String json = new JSONObject().put("category", 1).put("level", 1).put("languageId", "2")
                .put("title", title).put("description", "请翻译这张菜单").toString();
        String boundary = "----yytx";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Builds multipart/form-data by hand: token and orderJson as text parts, then the file
        // part, whose bytes follow its headers. Every part opens with -- plus the boundary, and
        // the body ends with -- boundary --.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + userToken + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"orderJson\"\r\n\r\n" + json + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"menu.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        body.write(PNG);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        // Setting doOutput and writing to getOutputStream makes HttpURLConnection send a POST to
        // the user's postorder endpoint.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server() + "yytx/user/postorder.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toByteArray());
        }
        // The \A delimiter makes Scanner read the whole reply as one token; the returned value is
        // datas.id.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getJSONObject("datas").getString("id");
        }
    }

    static JSONObject order(String id) throws Exception {
        // Parses a new JSONObject from the record's text, so assertions see the order as it stood
        // at this call.
        return new JSONObject(BackendServer.order(id).toString());
    }

    /** Whether all these texts are on the screen (drawer included). */
    static boolean has(Activity a, String... texts) {
        // Searches the whole decor view, drawer included. Any missing text gives false, and an
        // empty list of texts gives true.
        for (String t : texts) if (find(decor(a), t) == null) return false;
        return true;
    }

    static void waitText(final Activity a, final String text) throws Exception {
        AppHarness.waitUntil(() -> has(a, text));
    }

    static void clickItem(ListView list, int position) {
        // performItemClick needs a row view, so one is built from the adapter with no recycled
        // view; the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    JSONObject user(String path, String... kv) throws Exception {
        return AppHarness.post("yytx/user/" + path, with("token", userToken, kv));
    }

    static JSONObject translator(String path, String... kv) throws Exception {
        // The key is read from Session on each call, so requests go as whichever translator
        // Session holds at that moment.
        return AppHarness.post("fanyi/interpreter/" + path, with("token", Session.getInterpreter().getSecretKey(), kv));
    }

    static String[] with(String k, String v, String... kv) {
        // copyOf pads the pair with nulls up to kv.length + 2, and arraycopy fills the tail. For
        // example, with("token", "t", "id", "7") gives token, t, id, 7. kv is expected to
        // alternate key and value.
        String[] all = Arrays.copyOf(new String[]{k, v}, kv.length + 2);
        System.arraycopy(kv, 0, all, 2, kv.length);
        return all;
    }

    /** Picks the row with this text in the action sheet that is showing. */
    static void pick(String text) {
        // Uses the latest dialog and the first ListView in it, and matches rows by equals against
        // the adapter's items, so the items must be equal strings; the click passes no view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = (ListView) findType(sheet, ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no row matches.
        throw new AssertionError("no " + text);
    }

    static View findType(View view, Class<?> type) {
        // Depth-first, checking the parent before its children; returns the first match, or null
        // if none matches.
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findType(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** An image order the translator has snatched, as his phone does it. */
    String snatched(String title) throws Exception {
        String id = postImageOrder(title);
        // Snatches as the stored translator over HTTP and sets service status 0, the state that
        // the my-answers list labels 进行中 in the tests using it.
        translator("insingle.json", "orderId", id);
        translator("changeservicestatus.json", "orderId", id, "servicestatus", "0");
        return id;
    }

    /** Home, then drawer "我的回答", once the list shows this label. */
    TranslatorMyAnswerActivity myAnswers(String label) throws Exception {
        // Opens the drawer entry by its text; waiting for label confirms the list has loaded,
        // including 内容为空 when it is empty.
        click(decor(home()), "我的回答");
        TranslatorMyAnswerActivity answers = AppHarness.follow(TranslatorMyAnswerActivity.class);
        waitText(answers, label);
        return answers;
    }

    /** Clicks the row of the list on the screen and starts the screen it asks for. */
    static <T extends Activity> T open(Activity a, int position, Class<T> screen) {
        // The list is found by the id list_view, which home, my answers and history all use here.
        clickItem((ListView) a.findViewById(R.id.list_view), position);
        return AppHarness.follow(screen);
    }

    <T extends Activity> T fromMyAnswers(Class<T> screen, String label) throws Exception {
        return open(myAnswers(label), 0, screen);
    }

    /** My answers, then "历史翻译", then the first finished order. */
    TranslatorServiceOverActivity fromHistory() throws Exception {
        // The in-progress list is expected to be empty once the order is finished, so its empty
        // text is the wait condition before going to history.
        click(decor(myAnswers("内容为空")), "历史翻译");
        TranslatorMyAnswerHistoryActivity history = AppHarness.follow(TranslatorMyAnswerHistoryActivity.class);
        waitText(history, "订单结束");
        return open(history, 0, TranslatorServiceOverActivity.class);
    }

    /** The user confirms (6 satisfied, 7 not) and the order ends. */
    void userConfirms(String id, String status) throws Exception {
        // Status 6 or 7 is posted first, then finishorder; the order then shows 订单结束 in history.
        user("changeservicestatus.json", "id", id, "status", status);
        user("finishorder.json", "id", id);
    }

    TranslatorMenuActivity home() throws Exception {
        // The count taken before launch is the base that the wait below adds two to.
        int toasts = ShadowToast.shownToastCount();
        TranslatorMenuActivity home = AppHarness.launch(TranslatorMenuActivity.class);
        // its order list loads on creation and on resume, each answer toasting: both are in
        AppHarness.waitUntil(() -> has(home, "李老师") && ShadowToast.shownToastCount() >= toasts + 2);
        return home;
    }

    @Test
    public void homeShowsDrawerAndNewUserOrderThenLogsOut() throws Exception {
        TranslatorMenuActivity home = home();
        waitText(home, "内容为空");
        // New orders appear on home only after the refresh button is tapped.
        assertTrue(home.findViewById(R.id.fb_refresh).isShown());
        postImageOrder("餐厅菜单");
        tap(home.findViewById(R.id.fb_refresh));
        waitText(home, "餐厅菜单");
        // The translator's chat identity is signed in as yytxt followed by the mobile.
        assertTrue(QavsdkControl.getInstance().isSignedIn("yytxt13900000001"));
        assertTrue(has(home, "账户：¥300.0", "专业", "实时接单", "我的回答", "注销登录", "等待抢单", "图片翻译", "小明", "价格：10分钟"));
        postImageOrder("火车票");
        tap(home.findViewById(R.id.fb_refresh));
        waitText(home, "火车票");
        // Two posted orders give two rows.
        assertEquals(2, ((ListView) home.findViewById(R.id.list_view)).getAdapter().getCount());

        click(decor(home), "注销登录");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHarness.follow(LoginChooseActivity.class);
        assertTrue(home.isFinishing());
        assertNull(Session.getInterpreter().getSecretKey());
    }

    @Test
    public void secondTranslatorIsRefusedWithServerMessage() throws Exception {
        String id = postImageOrder("餐厅菜单");
        // The first translator's key is kept before Session switches to 13900000002, so the first
        // translator can still snatch over HTTP.
        String first = Session.getInterpreter().getSecretKey();
        JSONObject reply = AppHarness.post("fanyi/interpreter/login.json", "loginId", "13900000002", "password", Md5.getMd5("123456"));
        Session.setInterpreter(JsonUtil.fromJson(reply.getString("datas"), Interpreter.class));
        TranslatorMenuActivity home = AppHarness.launch(TranslatorMenuActivity.class);
        waitText(home, "餐厅菜单");
        clickItem((ListView) home.findViewById(R.id.list_view), 0);
        TranslatorImageAcceptSnatchActivity snatch = AppHarness.follow(TranslatorImageAcceptSnatchActivity.class);
        waitText(snatch, "请翻译这张菜单");
        // The first translator takes the order while the second's snatch screen is open, so the
        // second's tap reaches an order that is already taken.
        AppHarness.post("fanyi/interpreter/insingle.json", "token", first, "orderId", id);
        tap(snatch.findViewById(R.id.btn_snatch));
        waitToast("订单已被抢");
        // No dialog is left showing after the refusal, and the order still belongs to the first
        // translator.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(BackendServer.interpreter("13900000001").getString("id"), order(id).getString("interpreterId"));
    }

    @Test
    public void answerWithGalleryPhotosThenWaitForTheUser() throws Exception {
        // answer.png is written into DCIM on external storage so the gallery screen lists it.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dcim, "answer.png"))) {
            out.write(PNG);
        }
        String id = snatched("餐厅菜单");
        TranslatorImageQuestionDetailSubmitActivity submit = fromMyAnswers(TranslatorImageQuestionDetailSubmitActivity.class, "进行中");
        waitText(submit, "请翻译这张菜单");
        tap(submit.findViewById(R.id.iv_add_photo));
        // 相册 (album) in the action sheet opens the gallery picker.
        pick("相册");
        PhotoSelectActivity gallery = AppHarness.follow(PhotoSelectActivity.class);
        ((CheckBox) find(decor(gallery), "answer.png")).setChecked(true);
        click(decor(gallery), "确定");
        assertEquals(1, ((AdapterView<?>) submit.findViewById(R.id.lv_photo)).getAdapter().getCount());
        tap(submit.findViewById(R.id.btn_submit));
        waitToast("回答成功");
        TranslatorImageQuestionWaitConfirmActivity wait = AppHarness.follow(TranslatorImageQuestionWaitConfirmActivity.class);
        waitText(wait, "等待确认");
        JSONObject o = order(id);
        // A submitted answer sets service status 5 and stores the uploaded file's path.
        assertEquals("5", o.getString("serviceStatus"));
        assertTrue(o.getString("resultPath").endsWith("answer.png"));
        assertEquals(1, ((AdapterView<?>) wait.findViewById(R.id.lv_photo)).getAdapter().getCount());
    }

    @Test
    public void emptyAnswerAndEmptyPriceReasonAreRefused() throws Exception {
        String id = snatched("餐厅菜单");
        TranslatorImageQuestionDetailSubmitActivity submit = fromMyAnswers(TranslatorImageQuestionDetailSubmitActivity.class, "进行中");
        waitText(submit, "请翻译这张菜单");
        // Both refusals happen before any request, so the toasts are read without waiting and the
        // order stays at status 0 with an empty result path.
        tap(submit.findViewById(R.id.btn_submit));
        assertEquals("翻译照片为空", ShadowToast.getTextOfLatestToast());
        click(decor(submit), "调整价格");
        TranslatorImprovePriceActivity improve = AppHarness.follow(TranslatorImprovePriceActivity.class);
        tap(improve.findViewById(R.id.btn_improve_price));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order(id).getString("serviceStatus"));
        assertEquals("", order(id).getString("resultPath"));
    }

    @Test
    public void higherPriceIsSeenByTheUser() throws Exception {
        String id = snatched("餐厅菜单");
        TranslatorImageQuestionDetailSubmitActivity submit = fromMyAnswers(TranslatorImageQuestionDetailSubmitActivity.class, "进行中");
        waitText(submit, "价格：10分钟");
        click(decor(submit), "调整价格");
        TranslatorImprovePriceActivity improve = AppHarness.follow(TranslatorImprovePriceActivity.class);
        AppHarness.waitUntil(() -> text(improve, R.id.tv_differ_price).equals("相比+5分钟"));
        tap(improve.findViewById(R.id.llyt_choose_price));
        pick("20分钟");
        AppHarness.waitUntil(() -> text(improve, R.id.tv_differ_price).equals("相比+15分钟"));
        ((TextView) improve.findViewById(R.id.et_improve_content)).setText("菜单有两页");
        tap(improve.findViewById(R.id.btn_improve_price));
        waitToast("反馈成功");
        assertTrue(improve.isFinishing());
        // Robolectric does not hand a finished screen's result back by itself, so RESULT_OK is
        // delivered to submit by hand; the test then expects submit's price line to change.
        shadowOf(submit).receiveResult(new Intent(submit, TranslatorImprovePriceActivity.class), Activity.RESULT_OK, null);
        waitText(submit, "价格：10分钟 +  9分钟");
        // Read through the user's userorder call: status 2, an extra of 15.0, and the reason under
        // the key feeback.
        JSONObject seen = user("userorder.json", "id", id).getJSONObject("datas");
        assertEquals("2", seen.getString("serviceStatus"));
        assertEquals(15.0, seen.getDouble("extraMoney"), 0.001);
        assertEquals("菜单有两页", seen.getString("feeback"));
    }

    @Test
    public void serviceOverShowsUsersReviewAndTranslatorReviewsBack() throws Exception {
        String id = snatched("餐厅菜单");
        // Moves the order through answered (5), satisfied (6) and finished, then adds the user's
        // 5-star review and status 8.
        translator("changeservicestatus.json", "orderId", id, "servicestatus", "5");
        userConfirms(id, "6");
        user("postservice.json", "orderId", id, "score", "5", "content", "翻得很好");
        user("changeservicestatus.json", "id", id, "status", "8");
        TranslatorServiceOverActivity over = fromHistory();
        waitText(over, "翻得很好");
        assertEquals(5, ((ProperRatingBar) over.findViewById(R.id.rb_satisfied_star)).getRating());
        tap(over.findViewById(R.id.btn_evaluate));
        TranslatorQuestionDetailEvaluateActivity evaluate = AppHarness.follow(TranslatorQuestionDetailEvaluateActivity.class);
        waitText(evaluate, "请翻译这张菜单");
        // Tapping the fourth child of the rating bar gives 4 stars, which the server then holds as
        // the user's star.
        tap(((ViewGroup) evaluate.findViewById(R.id.ratbar_evalutate)).getChildAt(3));
        tap(evaluate.findViewById(R.id.activity_question_detail_finish_evaluate_layout));
        pick("合作愉快，期待下次为你服务！");
        tap(evaluate.findViewById(R.id.activity_question_detail_finish_submit_btn));
        waitToast("评价成功");
        // Submitting the review sets status 10.
        assertEquals("10", order(id).getString("serviceStatus"));
        assertEquals(4, BackendServer.user("13800000001").getInt("star"));
    }

    @Test
    public void unsatisfiedOrderIsAppealed() throws Exception {
        String id = snatched("餐厅菜单");
        translator("changeservicestatus.json", "orderId", id, "servicestatus", "5");
        // Status 7 marks the user unsatisfied; the finished screen then shows the encouragement
        // line and an appeal button.
        userConfirms(id, "7");
        TranslatorServiceOverActivity over = fromHistory();
        waitText(over, "此次服务结束，再接再厉哦！");
        tap(over.findViewById(R.id.btn_complate));
        TranslatorComplaintsActivity appeal = AppHarness.follow(TranslatorComplaintsActivity.class);
        waitText(appeal, "小明");
        ((TextView) appeal.findViewById(R.id.edt_content)).setText("答案已按原文翻译");
        tap(appeal.findViewById(R.id.activity_question_detail_finish_submit_btn));
        waitToast("申诉成功");
        JSONObject o = order(id);
        // An appeal sets status 12 and stores the reason as interpreterReason.
        assertEquals("12", o.getString("serviceStatus"));
        assertEquals("答案已按原文翻译", o.getString("interpreterReason"));
    }

    @Test
    public void orderCancelledByTheUserShowsClosed() throws Exception {
        String id = snatched("餐厅菜单");
        // The user cancels the snatched order over HTTP, and my answers then labels it 订单关闭.
        user("cancelorder.json", "id", id, "reason", "不需要了");
        TranslatorQuestionDetailClosedActivity closed = fromMyAnswers(TranslatorQuestionDetailClosedActivity.class, "订单关闭");
        waitText(closed, "订单关闭");
        assertTrue(has(closed, "餐厅菜单", "请翻译这张菜单", "日语"));
    }

    @Test
    public void myAnswersLabelStatesAndHistoryListsFinished() throws Exception {
        // Three orders: 名片 finished and satisfied, 合同 with a price update at status 2, and 菜单
        // answered at status 5.
        String done = snatched("名片");
        translator("changeservicestatus.json", "orderId", done, "servicestatus", "5");
        userConfirms(done, "6");
        String raised = snatched("合同");
        translator("updateprice.json", "orderId", raised, "feeback", "很长", "extramoney", "10");
        translator("changeservicestatus.json", "orderId", raised, "servicestatus", "2");
        String answered = snatched("菜单");
        translator("changeservicestatus.json", "orderId", answered, "servicestatus", "5");
        TranslatorMyAnswerActivity answers = myAnswers("等待确认");
        assertTrue(has(answers, "菜单", "合同", "等待调价"));
        // The finished order is missing from my answers and listed under history instead.
        assertNull(find(decor(answers), "名片"));
        // The test expects the last-snatched order in row 0 and the raised one in row 1.
        waitText(open(answers, 0, TranslatorImageQuestionWaitConfirmActivity.class), "等待确认");
        waitText(open(answers, 1, TranslatorImageQuestionDetailSubmitActivity.class), "价格：10分钟 +  6分钟");
        click(decor(answers), "历史翻译");
        TranslatorMyAnswerHistoryActivity history = AppHarness.follow(TranslatorMyAnswerHistoryActivity.class);
        waitText(history, "名片");
        assertTrue(has(history, "订单结束"));
    }

    @Test
    public void snatchShowsPhotosAndTakesTheOrder() throws Exception {
        // The order is posted before home is launched, so it is in the first list load.
        String id = postImageOrder("餐厅菜单");
        TranslatorMenuActivity home = home();
        waitText(home, "餐厅菜单");
        clickItem((ListView) home.findViewById(R.id.list_view), 0);
        TranslatorImageAcceptSnatchActivity snatch = AppHarness.follow(TranslatorImageAcceptSnatchActivity.class);
        waitText(snatch, "请翻译这张菜单");
        // The wait count shows 1, and the preview of the single photo shows 1/1.
        assertEquals("1", ((TextView) snatch.findViewById(R.id.tv_question_detail_wait_num)).getText().toString());
        tap(snatch.findViewById(R.id.llyt_question_pictures));
        NetPhotoPreviewActivity preview = AppHarness.follow(NetPhotoPreviewActivity.class);
        assertTrue(has(preview, "1/1"));

        // Snatching from the screen, unlike snatched, is checked to leave order status 2 and
        // service status 0, with this translator as interpreter.
        tap(snatch.findViewById(R.id.btn_snatch));
        waitToast("抢单成功");
        TranslatorImageQuestionDetailSubmitActivity submit = AppHarness.follow(TranslatorImageQuestionDetailSubmitActivity.class);
        waitText(submit, "进行中");
        JSONObject o = order(id);
        assertEquals(Session.getInterpreter().getId(), o.getString("interpreterId"));
        assertEquals(2, o.getInt("orderStatus"));
        assertEquals("0", o.getString("serviceStatus"));
    }
}
