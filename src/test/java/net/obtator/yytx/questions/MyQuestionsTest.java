/*
 * Drives the user's question list end to end: it seeds one cancelled order, one order taken by a
 * translator and twenty waiting orders, then opens the list from the home screen. The test checks
 * the first page, a bottom pull that loads the taken order, a top pull that picks up an order
 * placed later, and the history screen, which holds only the cancelled order. row() reads one
 * row's texts, and open() clicks a row and returns the detail screen it starts, so the intent's id
 * can be compared with the seeded order.
 */
package net.obtator.yytx.questions;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.questions.QuestionSteps.list;
import static net.obtator.yytx.questions.QuestionSteps.order;
import static net.obtator.yytx.questions.QuestionSteps.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AdapterView;

import com.huierm.swipeview.SwipeRefreshLayoutDirection;

import java.util.List;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailClosedActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailRunningActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailWaitActivity;
import net.obtator.yytx.ui.user.MyQuestionHistoryActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My questions from the home and the history: listed, refreshed, more loaded, each opening the screen for its state. */
@RunWith(RobolectricTestRunner.class)
public class MyQuestionsTest extends QuestionSteps {
    /**
     * Builds the row's view straight from the adapter with no recycled view, so rows outside the
     * visible area can be read without scrolling.
     */
    private static List<String> row(Activity a, int position) {
        AdapterView<?> lv = list(a);
        return AppHarness.texts(lv.getAdapter().getView(position, null, lv));
    }

    /** Clicks the row and opens the screen the list starts for it. */
    private static <T extends Activity> T open(Activity a, int position, Class<T> detail) throws Exception {
        // Runs queued main-thread work first, such as an adapter refresh after a pull, so the
        // click uses the list's current positions.
        shadowOf(Looper.getMainLooper()).idle();
        list(a).performItemClick(null, position, position);
        return QuestionSteps.next(detail);
    }

    @Test
    public void listRefreshLoadMoreAndDetailByState() throws Exception {
        UserMenuActivity home = QuestionSteps.home();
        String closed = order(3, "取消的问题");
        QuestionSteps.user("cancelorder.json", "id", closed, "reason", "");
        String running = order(1, "菜单", photo("menu.png"));
        QuestionSteps.translator("insingle.json", null, "orderId", running);
        // These twenty are placed last, so they are the newest and fill the whole first page, with
        // the last one placed at row 0.
        for (int i = 1; i <= 20; i++) order(3, "问题" + i);

        MyQuestionActivity mine = QuestionSteps.myQuestions(home);
        // Exactly twenty rows on the first page means the older taken order is not shown yet.
        assertEquals(20, list(mine).getCount());
        assertTrue(row(mine, 0).containsAll(List.of("问题20", "等待抢单", "同声翻译", "暂无人接单", "价格：10分钟")));
        // The bottom pull loads the next page, where the taken order lands at position 20; the
        // cancelled order never appears in this list.
        AppHarness.pull(mine, SwipeRefreshLayoutDirection.BOTTOM, 21);
        assertTrue(row(mine, 20).containsAll(List.of("菜单", "等待答案", "图片翻译", "李老师")));
        assertEquals(running, open(mine, 20, MyQuestionDetailRunningActivity.class).getIntent().getStringExtra("id"));

        // This order is placed after the list has loaded, so only the top pull shows it, at row 0.
        order(3, "问题21");
        AppHarness.pull(mine, SwipeRefreshLayoutDirection.TOP, 20);
        assertTrue(row(mine, 0).contains("问题21"));
        open(mine, 0, MyQuestionDetailWaitActivity.class);

        click(mine, "历史翻译");
        final MyQuestionHistoryActivity history = AppHarness.follow(MyQuestionHistoryActivity.class);
        // History loads asynchronously; the wait needs the list view to exist and to hold exactly
        // one row.
        AppHarness.waitUntil(() -> list(history) != null && list(history).getCount() == 1);
        assertTrue(row(history, 0).containsAll(List.of("取消的问题", "订单关闭")));
        assertEquals(closed, open(history, 0, MyQuestionDetailClosedActivity.class).getIntent().getStringExtra("id"));
    }
}
