/*
 * Drives the app's invoice screens under Robolectric against the test backend (BackendServer).
 * finishedOrder creates a paid order by calling the backend directly, which makes money
 * invoiceable. applyScreen walks the app from the account screen through the recharge history to
 * the application form, and fill types the form's five fields. Each test submits the form and then
 * checks either the toast or the invoices and user fields stored in BackendServer. finishedOrder
 * has to run before applyScreen: the form loads the invoiceable amount when it opens, and any
 * order finished later would not be shown.
 */
package net.obtator.yytx.usermoney;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.titleAction;
import static net.obtator.yytx.AppHarness.type;
import static net.obtator.yytx.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huierm.util.Md5;

import java.util.List;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.ApplyTicketActivity;
import net.obtator.yytx.ui.user.ChargeHistoryActivity;
import net.obtator.yytx.ui.user.TicketHistoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Invoices: from the recharge history, the invoiceable amount, an application and the invoice history. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends UserScreens {

    /** A finished image order of 120 yuan (makes 120 yuan invoiceable), done over HTTP by the user's and a translator's phones. */
    static void finishedOrder() throws Exception {
        // One token both posts the order and later confirms it as the user. The test depends on
        // this category 1, level 3, 40-unit order costing 120 yuan, the amount the form is later
        // expected to show.
        String token = userToken();
        String id = AppHarness.post("yytx/user/postorder.json", "token", token,
                "orderJson", "{\"category\":1,\"level\":3,\"duration\":40,\"languageId\":\"1\",\"title\":\"合同\"}").getJSONObject("datas").getString("id");
        // The password goes over the wire as its MD5 digest, and the login reply's secretKey is
        // the translator's token for the next call.
        String translatorToken = AppHarness.post("fanyi/interpreter/login.json", "loginId", "13900000001", "password", Md5.getMd5("123456"))
                .getJSONObject("datas").getString("secretKey");
        // Taking the order moves it to orderStatus 2 and records the translator. finishorder
        // refuses an order that is not in status 2 or has no translator, so this call must come
        // before the confirmation.
        AppHarness.post("fanyi/interpreter/insingle.json", "token", translatorToken, "orderId", id);
        // On confirmation, the backend route moves the order total from the user's balance into
        // invoiceMoney. Those are the 120 invoiceable yuan.
        AppHarness.post("yytx/user/finishorder.json", "token", token, "id", id);
    }

    /**
     * The balance argument is the account balance text the caller expects. 380.0元 is used after
     * finishedOrder and 500.0元 without it, that is, 500 minus the 120 yuan order.
     */
    static ApplyTicketActivity applyScreen(String balance) throws Exception {
        click(AccountTest.account(balance).get(), "充值记录");
        Activity history = AppHarness.follow(ChargeHistoryActivity.class);
        // The history must finish loading, which it signals with its success toast, before the
        // apply button is pressed. Otherwise the click can land on a screen still being filled.
        AppHarness.waitUntil(() -> "加载成功".equals(ShadowToast.getTextOfLatestToast()));
        click(history, "申请发票");
        return AppHarness.follow(ApplyTicketActivity.class);
    }

    /**
     * Every field is retyped on each call, so a later call overwrites all earlier input. The name
     * and address stay fixed, while money, title and mobile vary so that each validation case
     * changes exactly one of them.
     */
    static void fill(Activity a, String money, String title, String mobile) {
        type(a, R.id.activity_apply_ticket_money_edt, money);
        type(a, R.id.activity_apply_ticket_title_edt, title);
        type(a, R.id.activity_apply_ticket_name_edt, "王明");
        type(a, R.id.activity_apply_ticket_mobile_edt, mobile);
        type(a, R.id.activity_apply_ticket_address_edt, "北京市海淀区1号");
    }

    @Test
    public void applyAndSeeHistory() throws Exception {
        finishedOrder();
        final ApplyTicketActivity apply = applyScreen("380.0元");
        // The form fetches the invoiceable amount on its own after opening, so the test waits
        // until 120.0 shows before typing.
        AppHarness.waitUntil(() -> texts(apply).contains("120.0"));
        fill(apply, "100", "某某公司", "13800000001");
        tap(apply, R.id.activity_apply_ticket_submit_btn);
        waitToast("申请成功");
        // A successful submit closes the form.
        assertTrue(apply.isFinishing());
        List<JSONObject> invoices = BackendServer.db().invoices;
        assertEquals("某某公司", invoices.get(0).getString("title"));
        assertEquals(100.0, invoices.get(0).getDouble("money"), 0);
        // 120 invoiceable minus the 100 applied for leaves 20, which the reopened form is then
        // expected to show.
        assertEquals(20.0, BackendServer.user("13800000001").getDouble("invoiceMoney"), 0);

        final ApplyTicketActivity again = applyScreen("380.0元");
        AppHarness.waitUntil(() -> texts(again).contains("20.0"));
        // The title bar's action leads to the invoice history.
        titleAction(again);
        final Activity history = AppHarness.follow(TicketHistoryActivity.class);
        AppHarness.waitUntil(() -> texts(history).contains("某某公司"));
        // The history row shows the amount as 100.0 together with the status text 申请.
        assertTrue(texts(history).containsAll(java.util.Arrays.asList("100.0", "申请")));
        AppHarness.pullUpAtTheEnd(history);
    }

    @Test
    public void checksTheFormAndTheAmount() throws Exception {
        // Without a finished order the invoiceable amount is 0.0, so a 100 yuan request fails the
        // minimum-amount check. This message and the next three are asserted straight after the
        // tap, with no wait.
        final ApplyTicketActivity empty = applyScreen("500.0元");
        AppHarness.waitUntil(() -> texts(empty).contains("0.0"));
        fill(empty, "100", "某某公司", "13800000001");
        tap(empty, R.id.activity_apply_ticket_submit_btn);
        assertEquals("最低发票金额为100元", ShadowToast.getTextOfLatestToast());

        finishedOrder();
        final ApplyTicketActivity apply = applyScreen("380.0元");
        AppHarness.waitUntil(() -> texts(apply).contains("120.0"));
        // An empty title is refused with 请输入发票抬头.
        fill(apply, "100", "", "13800000001");
        tap(apply, R.id.activity_apply_ticket_submit_btn);
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        // A five-digit mobile number is refused with 手机号码不正确.
        fill(apply, "100", "某某公司", "12345");
        tap(apply, R.id.activity_apply_ticket_submit_btn);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // An empty amount is refused with 申请金额不正确.
        fill(apply, "", "某某公司", "13800000001");
        tap(apply, R.id.activity_apply_ticket_submit_btn);
        assertEquals("申请金额不正确", ShadowToast.getTextOfLatestToast());
        // 150 passes the form's checks but exceeds the 120 invoiceable. The backend refuses it
        // with code 3 and this message, so the test waits for the toast and then confirms no
        // invoice was stored.
        fill(apply, "150", "某某公司", "13800000001");
        tap(apply, R.id.activity_apply_ticket_submit_btn);
        waitToast("可开发票金额不足");
        assertTrue(BackendServer.db().invoices.isEmpty());
    }
}
