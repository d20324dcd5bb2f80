/*
 * Checks the user's notification list, reached from the navigation drawer and from the home
 * screen's 更多 entry, and the promotion detail whose bonus can be claimed once. clickRow opens a
 * list row, and notices waits for the list to load and checks which messages it holds. The
 * promotion test then checks the user's account and recharge records in BackendServer after two
 * claims.
 */
package net.obtator.yytx.usermoney;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.MoreNotificationActivity;
import net.obtator.yytx.ui.user.NotificationActivity;
import net.obtator.yytx.ui.user.PromoteActivity;
import net.obtator.yytx.ui.user.PromoteDetailActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The user's notifications (drawer and the home's "更多") and promotions with their bonus (the home's tile). */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends UserScreens {

    /**
     * getChildAt counts only the rows currently visible, so position matches the list position
     * only while the list is scrolled to the top.
     */
    static void clickRow(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * The list loads asynchronously, so the test waits for one known title before checking the
     * rest. It also requires 译员须知 to be absent, so the list holds the user's messages only.
     */
    static Activity notices(final Activity screen) throws Exception {
        AppHarness.waitUntil(() -> texts(screen).contains("充值优惠"));
        assertTrue(texts(screen).contains("欢迎使用翻译服务"));
        assertFalse(texts(screen).contains("译员须知"));
        return screen;
    }

    @Test
    public void notificationsFromDrawerAndDetails() throws Exception {
        drawer(home(), "通知消息");
        Activity screen = notices(AppHarness.follow(NotificationActivity.class));
        AppHarness.pullUpAtTheEnd(screen);
        // Row 1 opens the detail screen, which must show both the title and the full text of that
        // notification.
        clickRow(screen, 1);
        Activity more = AppHarness.follow(MoreNotificationActivity.class);
        assertTrue(texts(more).containsAll(Arrays.asList("充值优惠", "输入优惠码 YYTX2016 可兑换20元余额。")));
    }

    @Test
    public void homeMoreShowsTheUserNotifications() throws Exception {
        UserMenuActivity home = home();
        // The home screen fills in its entries after opening, so 更多 must appear before it can be
        // clicked.
        AppHarness.waitUntil(() -> texts(home).contains("更多"));
        click(home, "更多");
        notices(AppHarness.follow(NotificationActivity.class));
    }

    @Test
    public void promotionBonusOnlyOnce() throws Exception {
        UserMenuActivity home = home();
        click(home, "推广活动");
        final Activity promotions = AppHarness.follow(PromoteActivity.class);
        AppHarness.waitUntil(() -> texts(promotions).contains("同声翻译九五折"));
        AppHarness.pullUpAtTheEnd(promotions);
        // Row 0 is the promotion whose detail text offers a 5 yuan bonus.
        clickRow(promotions, 0);
        final Activity detail = AppHarness.follow(PromoteDetailActivity.class);
        AppHarness.waitUntil(() -> texts(detail).toString().contains("活动期间注册的新用户可领取5元红包"));
        tap(detail, R.id.activity_promote_detail_money_layout);
        waitToast("领取成功");
        // 505 is the starting balance of 500 plus the 5 yuan bonus. The backend's bonus route
        // records the credit as a recharge with channel 4, and that record is the first one here
        // because nothing else was recharged.
        assertEquals(505.0, BackendServer.user("13800000001").getDouble("account"), 0);
        assertEquals(4, BackendServer.db().recharges.get(0).getInt("channel"));
        tap(detail, R.id.activity_promote_detail_money_layout);
        // The backend remembers each user and promotion pair it has paid, so a second claim is
        // refused and the balance stays at 505.
        waitToast("您已经领取过该奖励");
        assertEquals(505.0, BackendServer.user("13800000001").getDouble("account"), 0);
    }
}
