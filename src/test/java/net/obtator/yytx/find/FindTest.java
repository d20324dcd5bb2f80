/*
 * Exercises the user-side screens for finding translators: the map with its filter drawer, the
 * list, the details screen with follow and order, and the user's translators. Each test starts
 * from a seeded server and a fixed location fix taken from the yytx.location property; the
 * teardown clears both that property and the static UserMenuActivity.currentLocation. Screens are
 * reached by launching the app, by building an activity directly, or by following the intent the
 * last screen started. Chooser results are passed back with pick, and rows, markers and title-bar
 * icons are read through the small helpers at the end of the class.
 */
package net.obtator.yytx.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.swipeview.SwipeRefreshLayoutDirection;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.map.FindTeacherListActivity;
import net.obtator.yytx.map.FindTeacherMapActivity;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.ui.user.FindTranslatorActivity;
import net.obtator.yytx.ui.user.MyUsedLanguageActivity;
import net.obtator.yytx.ui.user.MyUsedTeacherActivity;
import net.obtator.yytx.ui.user.PutQuestionActivity;
import net.obtator.yytx.ui.user.TeacherDetailsActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;
import net.obtator.yytx.view.recruit.RecruitActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Finding translators: map, list, details with follow and order, my translators. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    /**
     * Runs before each test. It restores the seed data and no session, then gives a fix of
     * latitude 39.95, longitude 116.45, which the map test checks as its centre.
     */
    @Before
    public void seed() {
        AppHarness.freshServer();
        System.setProperty("yytx.location", "39.95,116.45");
    }

    @After
    public void restore() {
        System.clearProperty("yytx.location");
        // The static field would outlive this test. Without the reset, the next test's wait on
        // currentLocation could pass before its own fix arrives.
        UserMenuActivity.currentLocation = null;
    }

    @Test
    public void mapFromHomeFiltersMarkersAndOpensTranslator() throws Exception {
        final Activity home = AppHarness.launch(UserMenuActivity.class);
        // Waits for the home screen to have both a location and the entry view before clicking it.
        AppHarness.waitUntil(() -> UserMenuActivity.currentLocation != null && home.findViewById(R.id.llyt_look_translate) != null);
        home.findViewById(R.id.llyt_look_translate).performClick();
        final FindTeacherMapActivity map = AppHarness.follow(FindTeacherMapActivity.class);
        final MapView mapView = (MapView) map.findViewById(R.id.id_bmapView);
        // The map must be centred on the fix latitude 39.95, to within 1e-9.
        assertEquals(39.95, mapView.getMap().getMapCenter().getLatitude(), 1e-9);
        map.findViewById(R.id.iv_direction).performClick();
        // The drawer counts as ready once the price text 3.0元/分钟 has loaded into it. texts() reads
        // only visible views, so the drawer must also be open.
        AppHarness.waitUntil(() -> AppHarness.texts(map.findViewById(R.id.drawer)).contains("3.0元/分钟"));
        map.findViewById(R.id.common_translator_filter_professional_radbtn).performClick();
        map.findViewById(R.id.btn_search).performClick();
        // With the professional filter, exactly one marker appears, and the first list row is 李老师.
        AppHarness.waitUntil(() -> markers(mapView) == 1);
        assertEquals("李老师", name(map, 0));

        map.findViewById(R.id.common_translator_filter_tour_radbtn).performClick();
        // Industry row 2 and language row 1 must show in the drawer as 旅游 and 日语.
        pick(map, R.id.llyt_choose_industry_type, RecruitActivity.class, R.id.activity_recruit_list, 2);
        pick(map, R.id.llyt_choose_language_type, ChooseLanguageTypeActivity.class, R.id.list_view, 1);
        assertTrue(AppHarness.texts(map.findViewById(R.id.drawer)).containsAll(List.of("旅游", "日语")));
        map.findViewById(R.id.btn_search).performClick();
        // The wait is on the name, not on the marker count: the count is 1 both before and after
        // this search, so the count alone could not show that the new result has come.
        AppHarness.waitUntil(() -> "陈老师".equals(name(map, 0)));
        assertEquals(1, markers(mapView));

        // GeoPoint takes microdegrees: 39950000 is 39.95 × 10^6, the same point as the fix. The
        // tap lands 2 pixels above that point's pixel.
        Point at = mapView.getProjection().toPixels(new GeoPoint(39950000, 116450000), null);
        tap(mapView, at.x, at.y - 2);
        View info = map.findViewById(R.id.llyt_translator_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertTrue(AppHarness.texts(info).contains("陈老师"));
        // Clicking the info panel starts the details screen. Its id extra must be the id of
        // 13900000002's record.
        info.performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(BackendServer.interpreter("13900000002").getString("id"), details.getStringExtra("id"));
    }

    @Test
    public void mapWithoutFixAsksToRetryThenSaysWhenNobodyMatches() throws Exception {
        // A value that is not latitude,longitude leaves no fix. The first search then answers 请重试
        // at once, without waiting.
        System.setProperty("yytx.location", "nowhere");
        final FindTeacherMapActivity map = Robolectric.buildActivity(FindTeacherMapActivity.class).setup().get();
        map.findViewById(R.id.btn_search).performClick();
        assertEquals("请重试", toast());
        System.setProperty("yytx.location", "39.95,116.45");
        // With 0 the loop never sleeps, so this only idles the main looper once.
        AppHarness.settle(0);
        // This search's outcome is left unchecked. The settle after it gives the fix time to come
        // in before the search that is checked.
        map.findViewById(R.id.btn_search).performClick();
        AppHarness.settle(100);
        map.findViewById(R.id.btn_search).performClick(); // the fix has come: level 2 (the default), which no translator has
        AppHarness.waitUntil(() -> "内容为空".equals(toast()));
        // An empty result must also leave the map with no markers at all.
        assertEquals(0, markers((MapView) map.findViewById(R.id.id_bmapView)));
    }

    @Test
    public void listFromMapFiltersAndRefreshesByPull() throws Exception {
        final Activity home = AppHarness.launch(UserMenuActivity.class);
        AppHarness.waitUntil(() -> UserMenuActivity.currentLocation != null);
        home.findViewById(R.id.llyt_look_translate).performClick();
        FindTeacherMapActivity map = AppHarness.follow(FindTeacherMapActivity.class);
        // The last ImageView in the title bar opens the list screen.
        lastImage(map.findViewById(R.id.title_bar)).performClick();
        final FindTeacherListActivity list = AppHarness.follow(FindTeacherListActivity.class);
        // Before any search, the list shows 内容为空. The filter's price must also have loaded.
        AppHarness.waitUntil(() -> AppHarness.texts(list.getWindow().getDecorView()).contains("内容为空")
                && "3.0元/分钟".equals(((TextView) list.findViewById(R.id.common_translator_filter_professional_txt)).getText().toString()));
        list.findViewById(R.id.common_translator_filter_professional_radbtn).performClick();
        list.findViewById(R.id.btn_search).performClick();
        AppHarness.waitUntil(() -> "李老师".equals(name(list, 0)));
        // After a result, the list view itself must be visible.
        assertTrue(list.findViewById(R.id.list_view).isShown());

        list.findViewById(R.id.common_translator_filter_tour_radbtn).performClick();
        ((SwipeRefreshLayout) list.findViewById(R.id.swipe_layout)).pull(SwipeRefreshLayoutDirection.TOP);
        AppHarness.waitUntil(() -> "陈老师".equals(name(list, 0)));
        assertEquals(1, ((ListView) list.findViewById(R.id.list_view)).getAdapter().getCount());
        // Row 0 is 陈老师, so the details screen must get 13900000002's id.
        shadowOf((ListView) list.findViewById(R.id.list_view)).performItemClick(0);
        TeacherDetailsActivity details = AppHarness.follow(TeacherDetailsActivity.class);
        assertEquals(BackendServer.interpreter("13900000002").getString("id"), details.getIntent().getStringExtra("id"));
    }

    @Test
    public void detailsShowCertificatesFollowUnfollowAndOrderThisTranslator() throws Exception {
        // The stored user's secretKey is the token for the direct posts below.
        String token = AppHarness.storeUser().getSecretKey();
        JSONObject li = BackendServer.interpreter("13900000001");
        String files = AppHarness.server() + "files/";
        // The certificates are changed on the server's record itself: two URLs joined by a comma,
        // both served from files/. The preview therefore counts 1/2.
        li.put("certs", files + "avatar_translator.png," + files + "promo1.png");
        final TeacherDetailsActivity details = details(li.getString("id"));
        AppHarness.waitUntil(() -> AppHarness.texts(details.getWindow().getDecorView()).contains("李老师"));
        assertTrue(AppHarness.texts(details.getWindow().getDecorView()).containsAll(List.of("英语,日语,韩语,法语,德语,俄语", "商务", "专业", "十年英日翻译经验", "2")));
        assertEquals(5, ((ProperRatingBar) details.findViewById(R.id.tv_user_star)).getRating());
        details.findViewById(R.id.activity_teacher_details_img).performClick();
        Activity preview = AppHarness.follow(NetPhotoPreviewActivity.class);
        assertTrue(AppHarness.texts(preview.getWindow().getDecorView()).contains("1/2"));

        // Gives the details screen's remaining requests time to answer before the star is clicked.
        AppHarness.settle(300);
        View star = lastImage(details.findViewById(R.id.title_bar));
        star.performClick();
        AppHarness.waitUntil(() -> "关注成功".equals(toast()));
        // The server is asked directly. It answers code 0 while the user follows this translator
        // and 1 after the unfollow.
        assertEquals(0, AppHarness.post("yytx/user/interpretercollected.json", "token", token, "id", li.getString("id")).getInt("code"));
        star.performClick();
        AppHarness.waitUntil(() -> "取消关注成功".equals(toast()));
        assertEquals(1, AppHarness.post("yytx/user/interpretercollected.json", "token", token, "id", li.getString("id")).getInt("code"));

        // Ordering from the details screen finishes it and opens the question form. The form shows
        // the translator's name in parentheses.
        details.findViewById(R.id.btn_sumbit).performClick();
        assertTrue(details.isFinishing());
        final PutQuestionActivity put = AppHarness.follow(PutQuestionActivity.class);
        assertTrue(((TextView) put.findViewById(R.id.btn_choose_teacher)).getText().toString().endsWith("(李老师)"));
        pick(put, R.id.llyt_choose_language_type, ChooseLanguageTypeActivity.class, R.id.list_view, 0);
        // Lets the form's own requests answer before it is submitted.
        AppHarness.settle(500);
        put.findViewById(R.id.btn_sumbit).performClick();
        AppHarness.waitUntil(() -> "问题提交成功".equals(toast()));
        // On a fresh server, this is the only order. It must be of type 1 and name 李老师's id.
        JSONObject order = BackendServer.orders().get(0);
        assertEquals(1, order.getInt("orderType"));
        assertEquals(li.getString("id"), order.getString("interpreterId"));
    }

    @Test
    public void detailsRefuseGuestFollowAndUnknownTranslator() throws Exception {
        final TeacherDetailsActivity guest = details(BackendServer.interpreter("13900000001").getString("id"));
        AppHarness.waitUntil(() -> AppHarness.texts(guest.getWindow().getDecorView()).contains("李老师"));
        // Cleared so the wait below cannot be satisfied by a toast left over from loading.
        ShadowToast.reset();
        lastImage(guest.findViewById(R.id.title_bar)).performClick();
        AppHarness.waitUntil(() -> "请先登录".equals(toast()));
        details("nobody");
        AppHarness.waitUntil(() -> "译员不存在".equals(toast()));
    }

    @Test
    public void myTranslatorsFromDrawerOfflineSaysSoOnlineOpensDetails() throws Exception {
        String token = AppHarness.storeUser().getSecretKey();
        String li = BackendServer.interpreter("13900000001").getString("id"), chen = BackendServer.interpreter("13900000002").getString("id");
        // Action 1 follows 李老师. The order naming 陈老师 also puts him on the list, where he shows as
        // offline.
        AppHarness.post("yytx/user/collectinterpreter.json", "token", token, "id", li, "action", "1");
        AppHarness.post("yytx/user/postorder.json", "token", token, "orderJson",
                "{\"category\":3,\"level\":1,\"languageId\":\"2\",\"interpreterId\":\"" + chen + "\"}");
        Activity home = AppHarness.launch(UserMenuActivity.class);
        // clickText is used rather than AppHarness.click: it clicks the first TextView with this
        // text whose click a listener actually takes, and keeps looking past those that have none.
        clickText(home.getWindow().getDecorView(), "常用翻译");
        final Activity mine = AppHarness.follow(MyUsedTeacherActivity.class);
        // Waits until the second row exists, which means both translators have loaded.
        AppHarness.waitUntil(() -> name(mine, 1) != null);
        assertEquals("李老师", name(mine, 0));
        assertEquals("陈老师(离线)", name(mine, 1));
        AppHarness.pullUpAtTheEnd(mine);
        ListView list = (ListView) mine.findViewById(R.id.list_view);
        // The offline row only shows a toast. If it had started a screen, follow below would find
        // that intent first and fail.
        shadowOf(list).performItemClick(1);
        assertEquals("已离线", toast());
        shadowOf(list).performItemClick(0);
        assertEquals(li, AppHarness.follow(TeacherDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void unstartedScreensOpenCleanly() throws Exception {
        // One followed translator gives the languages screen something to load before it reports
        // 加载成功.
        String token = AppHarness.storeUser().getSecretKey();
        AppHarness.post("yytx/user/collectinterpreter.json", "token", token, "id", BackendServer.interpreter("13900000001").getString("id"), "action", "1");
        final Activity languages = Robolectric.buildActivity(MyUsedLanguageActivity.class).setup().get();
        AppHarness.waitUntil(() -> "加载成功".equals(toast()));
        assertTrue(AppHarness.texts(languages.getWindow().getDecorView()).contains("我的常用语种"));
        AppHarness.pullUpAtTheEnd(languages);
        // FindTranslatorActivity is only required to open and show its window.
        Activity find = Robolectric.buildActivity(FindTranslatorActivity.class).setup().get();
        assertTrue(find.getWindow().getDecorView().isShown());
    }

    private static TeacherDetailsActivity details(String id) {
        // The details screen reads the translator from the id extra. An unknown id such as nobody
        // is allowed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(TeacherDetailsActivity.class, intent).setup().get();
    }

    /**
     * Depth-first over the tree, with each later match replacing the earlier one. The result is
     * the last ImageView in layout order, or null if there is none.
     */
    private static View lastImage(View view) {
        View last = view instanceof ImageView ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = lastImage(((ViewGroup) view).getChildAt(i));
                last = found != null ? found : last;
            }
        }
        return last;
    }

    private static boolean clickText(View view, String text) {
        // performClick is true only when a listener handled the click. A matching text with no
        // listener is passed over, so the search goes on to later views.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.performClick()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sums the items of every overlay on the map. With the filters used here, one translator gives
     * 1.
     */
    private static int markers(MapView mapView) {
        int n = 0;
        for (ItemizedOverlay<?> o : mapView.getOverlays()) {
            n += o.size();
        }
        return n;
    }

    /**
     * Returns null when the screen has no list_view or the list has no such row yet, which lets
     * waits poll on it. Otherwise it builds a fresh view for that row and reads its name.
     */
    private static String name(Activity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        if (list == null || list.getAdapter().getCount() <= row) {
            return null;
        }
        View item = list.getAdapter().getView(row, null, list);
        return ((TextView) item.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * A down and an up at the same point, 50 ms apart, with the same down time. The map view
     * handles this as a tap.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks the caller's chooser entry, picks a row in the chooser it starts and hands the result back. */
    private static void pick(Activity caller, int entry, Class<? extends Activity> chooser, int listId, int row) throws Exception {
        caller.findViewById(entry).performClick();
        // Peeked before follow consumes the intent, so that the same request can be handed to
        // receiveResult.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        final Activity screen = AppHarness.follow(chooser);
        AppHarness.waitUntil(() -> screen.findViewById(listId) != null && ((ListView) screen.findViewById(listId)).getCount() > row);
        shadowOf((ListView) screen.findViewById(listId)).performItemClick(row);
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String toast() {
        // Null while no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }
}
