package net.obtator.yytx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.swipeview.SwipeRefreshLayoutDirection;
import com.huierm.util.JsonUtil;
import com.huierm.util.Md5;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;
import net.obtator.yytx.ui.common.SplashActivity;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Helpers for the screen tests and the start: the backend stand-in, waiting for the network, reading screens. */
public final class AppHarness {
    private AppHarness() {
    }

    /** Starts the backend stand-in (once per class loader) and points the app at it. */
    public static String server() {
        String url = BackendServer.start();
        System.setProperty("yytx.server", url);
        return url;
    }

    /** Like server(), with the server's data put back to its seed and no session cached: for a test's @Before. */
    public static String freshServer() {
        try { // ButterKnife lets one click through until the looper runs again; a test that ended first leaves it off
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try { // answers to the last test's requests land now, not in this test
            settle(150);
            Session.setUser(null); // the session's cache outlives Robolectric's per-test preferences
            Session.setInterpreter(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
        String url = BackendServer.reset();
        System.setProperty("yytx.server", url);
        return url;
    }

    /** Posts a form to the backend stand-in as another phone would (path like "fanyi/interpreter/login.json"); the reply's JSON. */
    public static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server() + path).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    /** Logs the seed translator in over HTTP and stores him as TranslatorLoginActivity does. */
    public static Interpreter storeTranslator() throws Exception {
        JSONObject reply = post("fanyi/interpreter/login.json", "loginId", "13900000001", "password", Md5.getMd5("123456"));
        Interpreter interpreter = JsonUtil.fromJson(reply.getString("datas"), Interpreter.class);
        Session.setInterpreter(interpreter);
        return interpreter;
    }

    /** Logs the seed user in over HTTP and stores him as LoginActivity does. */
    public static User storeUser() throws Exception {
        String password = Md5.getMd5("123456");
        JSONObject reply = post("yytx/user/login.json", "loginId", "13800000001", "password", password);
        User user = JsonUtil.fromJson(reply.getJSONObject("datas").getString("user"), User.class);
        user.setPassword(password);
        Session.setUser(user);
        return user;
    }

    /** Starts the app from its launcher intent; the screen that the splash opens. */
    public static <T extends Activity> T launch(Class<T> home) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return follow(home);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most about 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets pending network answers arrive for a while. */
    public static void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Scrolls the screen's list to that end and pulls there; waits for the list to hold that many rows. */
    public static void pull(Activity a, SwipeRefreshLayoutDirection from, final int rows) throws Exception {
        final ListView lv = (ListView) a.findViewById(R.id.list_view);
        lv.setSelection(from == SwipeRefreshLayoutDirection.TOP ? 0 : lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipe_layout);
        if (!swipe.pull(from)) throw new AssertionError("no pull from " + from);
        waitUntil(() -> !swipe.isRefreshing() && lv.getCount() == rows);
    }

    /** Pulls up at the end of a list that its first page holds whole: nothing more comes, and the rows stay. */
    public static void pullUpAtTheEnd(Activity a) throws Exception {
        pull(a, SwipeRefreshLayoutDirection.BOTTOM, ((ListView) a.findViewById(R.id.list_view)).getCount());
        waitToast("没有更多内容");
    }

    /** Clicks the view, idling the main looper before and after (ButterKnife lets one click through per looper turn). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Clicks the TextView under root (hidden ones too, e.g. a closed drawer's rows) that shows exactly this text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + texts(root));
        tap(v);
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the (first) action on the right of the screen's TitleBar. */
    public static void titleAction(Activity activity) {
        tap(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(0));
    }

    /** Clicks the text in the latest dialog. */
    public static void clickDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The first TextView under view (hidden ones too) that shows exactly this text. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    public static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for this toast text. */
    public static void waitToast(final String text) throws Exception {
        try {
            waitUntil(() -> toast(text));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    /** Draws the window of the activity into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
