package net.obtator.yytx.voice;

import static net.obtator.yytx.AppHarness.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.tencent.qcloud.avcontrollers.QavsdkControl;
import com.tencent.qcloud.model.CurLiveInfo;
import com.tencent.qcloud.model.MySelfInfo;

import java.util.HashMap;
import java.util.Map;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.user.PutQuestionActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the voice tests (seed server, state put back) and their steps: both phones in one process. */
abstract class VoiceSteps {
    /**
     * IM identities of the two phones, set on MySelfInfo before each phone's call screen runs.
     */
    static final String USER_IM = "yytxu13800000001", TRANSLATOR_IM = "yytxt13900000001";
    /**
     * Start requests from both phones, keyed by class name. A later request for the same screen
     * replaces an earlier one. It is static, so restore() clears it.
     */
    private static final Map<String, Intent> started = new HashMap<>();

    @Before
    public void fresh() {
        AppHarness.freshServer();
    }

    @After
    public void forget() {
        // The call state below is static, so without this the next test would start with this
        // test's login and room.
        restore();
    }

    /** Puts back the process-wide state the call screens and logins change. */
    static void restore() {
        started.clear();
        Session.clearUser();
        Session.clearInterprete();
        MySelfInfo.getInstance().clearCache(null);
        QavsdkControl.getInstance().stopContext();
        CurLiveInfo.setTitle(null);
        CurLiveInfo.setHostID(null);
        CurLiveInfo.setHostName(null);
        CurLiveInfo.setHostAvator(null);
        CurLiveInfo.setChatRoomId(null);
        CurLiveInfo.setOrderId(null);
        CurLiveInfo.setTranslateName(null);
        CurLiveInfo.setTranslateNickName(null);
        CurLiveInfo.setRoomNum(0);
    }

    /** Posts an order as the user's phone would and, when taken, lets the translator's phone snatch it; its id. */
    static String order(int category, long scheduleTime, boolean taken) throws Exception {
        // Needs a stored user, and a stored translator when taken is true.
        String userToken = Session.getUser().getSecretKey();
        // Instant orders (category 3) use orderType 0, all others 2.
        JSONObject o = new JSONObject().put("languageId", "1").put("languageName", "英语").put("category", category).put("level", 2)
                .put("orderType", category == 3 ? 0 : 2).put("duration", 10).put("money", 20.0).put("abroad", 1)
                .put("title", "").put("description", "陪同商务谈判").put("scheduleTime", scheduleTime);
        String id = AppHarness.post("yytx/user/postorder.json", "token", userToken, "orderJson", o.toString()).getJSONObject("datas").getString("id");
        if (taken) {
            String translatorToken = Session.getInterpreter().getSecretKey();
            AppHarness.post("fanyi/interpreter/insingle.json", "token", translatorToken, "orderId", id);
            // Service status "0" is what snatching through the screens leaves, as the instant test
            // asserts.
            AppHarness.post("fanyi/interpreter/changeservicestatus.json", "token", translatorToken, "orderId", id, "servicestatus", "0");
        }
        return id;
    }

    /** The stored user's home, then "need a translator": the order form, once its price is in. */
    static PutQuestionActivity putForm() throws Exception {
        AppHarness.storeUser();
        final UserMenuActivity home = AppHarness.launch(UserMenuActivity.class);
        AppHarness.waitUntil(() -> home.findViewById(R.id.llyt_need_translate) != null);
        home.findViewById(R.id.llyt_need_translate).performClick();
        final PutQuestionActivity put = AppHarness.follow(PutQuestionActivity.class);
        // Returns only after the price has loaded, so a submit made right away carries it.
        AppHarness.waitUntil(() -> text(put, R.id.common_translator_filter_normal_txt).equals("2.0元/分钟"));
        return put;
    }

    /** Clicks the first item of the activity's list once it has one. */
    static void clickFirst(final Activity a) throws Exception {
        AppHarness.waitUntil(() -> {
            ListView list = a.findViewById(R.id.list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
    }

    /** Opens a chooser from the form, picks the item at the position and hands its answer back. */
    static void choose(Activity form, int row, Class<? extends Activity> chooser, int position) throws Exception {
        form.findViewById(row).performClick();
        // Peeked before follow() runs, and kept as the request that the chooser's result answers.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity c = AppHarness.follow(chooser);
        AppHarness.settle(300);
        clickAt(c, position);
        // The form receives the chooser's own result intent, as a real return would deliver it.
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(c).getResultIntent());
    }

    private static void clickAt(final Activity a, int position) throws Exception {
        AppHarness.waitUntil(() -> ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount() > position);
        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, position, 0);
    }

    /** Clicks the dialog's button without running the main looper: the call tests step it themselves. */
    static void click(Dialog dialog, String label) {
        AppHarness.find(dialog.getWindow().getDecorView(), label).performClick();
    }

    /** Waits until either phone asks for the screen, then starts it (both phones' requests arrive in any order). */
    static <T extends Activity> T open(final Class<T> type) throws Exception {
        AppHarness.waitUntil(() -> {
            // Every pending start request is collected, so the other phone's request is kept for a
            // later open().
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.put(i.getComponent().getClassName(), i);
            }
            return started.containsKey(type.getName());
        });
        // Removed so that the same screen can be requested and opened again.
        return Robolectric.buildActivity(type, started.remove(type.getName())).setup().get();
    }
}
