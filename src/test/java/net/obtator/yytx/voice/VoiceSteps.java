package net.obtator.yytx.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.avcontrollers.QavsdkControl;
import com.tencent.qcloud.model.CurLiveInfo;
import com.tencent.qcloud.model.MySelfInfo;

import java.util.HashMap;
import java.util.Map;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Session;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps shared by the voice tests: both phones in one process. */
final class VoiceSteps {
    static final String USER_IM = "yytxu13800000001", TRANSLATOR_IM = "yytxt13900000001";
    private static final Map<String, Intent> started = new HashMap<>();

    private VoiceSteps() {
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
        String user = Session.getUser().getSecretKey();
        JSONObject o = new JSONObject().put("languageId", "1").put("languageName", "英语").put("category", category).put("level", 2)
                .put("orderType", category == 3 ? 0 : 2).put("duration", 10).put("money", 20.0).put("abroad", 1)
                .put("title", "").put("description", "陪同商务谈判").put("scheduleTime", scheduleTime);
        String id = AppHarness.post("yytx/user/postorder.json", "token", user, "orderJson", o.toString()).getJSONObject("datas").getString("id");
        if (taken) {
            String t = Session.getInterpreter().getSecretKey();
            AppHarness.post("fanyi/interpreter/insingle.json", "token", t, "orderId", id);
            AppHarness.post("fanyi/interpreter/changeservicestatus.json", "token", t, "orderId", id, "servicestatus", "0");
        }
        return id;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity c = AppHarness.follow(chooser);
        AppHarness.settle(300);
        clickAt(c, position);
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, shadowOf(c).getResultIntent());
    }

    private static void clickAt(final Activity a, int position) throws Exception {
        AppHarness.waitUntil(() -> ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount() > position);
        ((ListView) a.findViewById(R.id.list_view)).performItemClick(null, position, 0);
    }

    static void click(Dialog dialog, String label) {
        View b = find(dialog.getWindow().getDecorView(), label);
        if (b == null) throw new AssertionError("no button " + label + " in " + AppHarness.texts(dialog.getWindow().getDecorView()));
        b.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && label.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /** Waits until either phone asks for the screen, then starts it (both phones' requests arrive in any order). */
    static <T extends Activity> T open(final Class<T> type) throws Exception {
        AppHarness.waitUntil(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.put(i.getComponent().getClassName(), i);
            }
            return started.containsKey(type.getName());
        });
        return Robolectric.buildActivity(type, started.remove(type.getName())).setup().get();
    }
}
