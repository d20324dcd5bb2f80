package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;
import android.widget.AdapterView;

import com.huierm.util.Md5;

import java.io.File;
import java.io.FileOutputStream;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.YxtxApplication;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailFinishActivity;
import net.obtator.yytx.ui.user.MyQuestionHistoryActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Base of the question tests (seed server, state put back) and their steps: the user's home, orders and translator moves over HTTP. */
abstract class QuestionSteps {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Before
    public void fresh() {
        // Every test starts against a newly seeded server.
        AppHarness.freshServer();
    }

    @After
    public void forget() {
        // The session and the benefit field are static, so they would outlive this test's screens
        // and leak into the next test.
        restore();
    }

    /** A small PNG in the gallery folder the GalleryFinal stand-in offers. */
    static File photo(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The folder may already exist. Each call rewrites the file under the same name with the
        // same bytes.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return f;
    }

    /** Forgets the process-wide state the user's screens leave behind (after each test). */
    static void restore() {
        Session.clearUser();
        YxtxApplication.benifit = null;
    }

    /** The stored user's home, reached from the launcher. */
    static UserMenuActivity home() throws Exception {
        AppHarness.storeUser();
        return AppHarness.launch(UserMenuActivity.class);
    }

    /** "我的" in the home's top bar opens the user's questions; waits for the list (loaded on create and on resume). */
    static MyQuestionActivity myQuestions(UserMenuActivity home) throws Exception {
        click(home, "我的");
        final MyQuestionActivity list = AppHarness.follow(MyQuestionActivity.class);
        // && binds tighter than ||: this waits for either a non-empty list or the empty-content
        // hint.
        AppHarness.waitUntil(() -> list(list) != null && list(list).getCount() > 0 || shows(list, "内容为空"));
        // The list loads again on resume. The pause lets that second load land so the rows don't
        // change under the caller.
        AppHarness.settle(200);
        return list;
    }

    /** Follows the screen that a network answer opens, once it has opened one. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        // The detail screen is started from a network callback, so it may not have started yet
        // when the click returns.
        AppHarness.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHarness.follow(type);
    }

    static AdapterView<?> list(Activity a) {
        return (AdapterView<?>) a.findViewById(R.id.list_view);
    }

    /** Posts a question as the stored user's phone (photos as "file" parts); the new order's id. */
    static String order(int category, String title, File... photos) throws Exception {
        return order(new JSONObject().put("category", category).put("title", title), photos);
    }

    /** Posts the question (English, 10 minutes, level 1 unless the JSON gives one); the new order's id. */
    static String order(JSONObject o, File... photos) throws Exception {
        // The level is kept if the caller gave one, otherwise it is 1. The other fields are always
        // overwritten, and the caller's JSON object is changed in place.
        o.put("level", o.optInt("level", 1)).put("languageId", "1").put("description", "请翻译" + o.optString("title")).put("duration", 10);
        // Reads Session.getUser(), so a user must be stored before this call.
        return send("yytx/user/postorder.json", photos, "token", Session.getUser().getSecretKey(), "orderJson", o.toString())
                .getJSONObject("datas").getString("id");
    }

    /** A call of the translator 13900000001's phone. */
    static JSONObject translator(String path, File[] files, String... kv) throws Exception {
        // Logs in again on every call, so each request carries a current token.
        String token = AppHarness.post("fanyi/interpreter/login.json", "loginId", "13900000001",
                "password", Md5.getMd5("123456")).getJSONObject("datas").getString("secretKey");
        // The token goes first, then the caller's pairs. kv must hold an even count of key, value.
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return check(send("fanyi/interpreter/" + path, files, all));
    }

    /** The user is satisfied with the answer and confirms it, as from his phone: the order ends. */
    static void confirm(String id, String status) throws Exception {
        // The satisfaction status is set before the order is finished.
        user("changeservicestatus.json", "id", id, "status", status);
        user("finishorder.json", "id", id, "duration", "10");
    }

    /** From my questions, the history's first row opens the finished question. */
    static MyQuestionDetailFinishActivity finishedFromHistory() throws Exception {
        MyQuestionActivity mine = myQuestions(home());
        click(mine, "历史翻译");
        final MyQuestionHistoryActivity history = AppHarness.follow(MyQuestionHistoryActivity.class);
        // Only the first history row is opened, so the finished question must be the newest one
        // there.
        AppHarness.waitUntil(() -> list(history) != null && list(history).getCount() > 0);
        list(history).performItemClick(null, 0, 0);
        final MyQuestionDetailFinishActivity finish = AppHarness.follow(MyQuestionDetailFinishActivity.class);
        AppHarness.waitUntil(() -> shows(finish, "图片翻译") && shows(finish, "李老师"));
        return finish;
    }

    /** The stored user's recipe question, answered and confirmed (6 satisfied, 7 not); its id. */
    static String confirmedRecipe(String status) throws Exception {
        // order() needs the stored user's session.
        AppHarness.storeUser();
        String id = order(1, "菜谱", photo("recipe.png"));
        answer(id);
        confirm(id, status);
        return id;
    }

    /** Clicks the finished question's button; the screen it opens, once that shows the question and its translator. */
    static <T extends Activity> T fromFinished(Activity finish, int button, Class<T> type) throws Exception {
        tap(finish, button);
        final T screen = AppHarness.follow(type);
        AppHarness.waitUntil(() -> shows(screen, "菜谱") && shows(screen, "李老师"));
        return screen;
    }

    /** A call of the stored user's phone. */
    static JSONObject user(String path, String... kv) throws Exception {
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = Session.getUser().getSecretKey();
        System.arraycopy(kv, 0, all, 2, kv.length);
        return check(AppHarness.post("yytx/user/" + path, all));
    }

    /** The translator snatches the order and uploads his answer photos: the order waits for the user's confirmation. */
    static void answer(String id) throws Exception {
        translator("insingle.json", null, "orderId", id);
        translator("filepath.json", new File[]{photo("answer1.png"), photo("answer2.png")}, "orderId", id);
        // Status 5 comes after the snatch and the upload: the answer waits for the user's
        // confirmation.
        translator("changeservicestatus.json", null, "orderId", id, "servicestatus", "5");
    }

    private static JSONObject check(JSONObject reply) throws Exception {
        // A non-zero code fails the test with the whole reply as the message.
        if (reply.getInt("code") != 0) throw new AssertionError(reply.toString());
        return reply;
    }

    private static JSONObject send(String path, File[] files, String... kv) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // An odd-length kv throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) body.addFormDataPart(kv[i], kv[i + 1]);
        // A dummy part keeps the body from being empty when kv is empty too. OkHttp refuses to
        // build a multipart body with no parts.
        if (files == null || files.length == 0) body.addFormDataPart("_", "");
        else for (File f : files) body.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("image/png"), f));
        Request request = new Request.Builder().url(AppHarness.server() + path).post(body.build()).build();
        // A reply that isn't JSON throws JSONException here.
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    static boolean dialogShows(String text) {
        return AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** Hands the finished child's result to the caller, as the system does. */
    static void back(Activity caller, Activity child) {
        // The child's own intent stands in for the request. The caller's result handler receives
        // the child's result code and data.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static boolean shows(Activity a, String text) {
        return AppHarness.texts(a.getWindow().getDecorView()).contains(text);
    }
}
