/*
 * Checks the user's balance and recharge flow against the stub server, with the next pay result
 * preset through WXAPIFactory. account() taps the charge button on the home, starts the account
 * screen from the captured intent and waits for the given balance; recharges() reads the server's
 * recharge records. One test pays 50 and expects the balance to rise from 500.0 to 550.0, a paid
 * record and a history row. The other checks the empty-amount refusal and a cancelled payment that
 * leaves the balance as it was and stores an unpaid recharge.
 */
package net.obtator.yytx.usermoney;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.type;
import static net.obtator.yytx.AppHarness.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.AccountActivity;
import net.obtator.yytx.ui.user.ChargeHistoryActivity;
import net.obtator.yytx.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Balance and recharge from the drawer header's charge button, through the WeChat pay stand-in, and the recharge history. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends UserScreens {

    /** The account screen from the drawer header, once it shows this balance. */
    static ActivityController<AccountActivity> account(final String balance) throws Exception {
        // The account screen is built from the captured intent through an ActivityController, so
        // the second test can pause and resume it.
        tap(home(), R.id.btn_charge);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Confirms that the charge button targets the account screen before the screen is built
        // from its intent.
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        final ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class, next).setup();
        AppHarness.waitUntil(() -> texts(account.get()).contains(balance));
        return account;
    }

    static List<JSONObject> recharges() {
        return BackendServer.db().recharges;
    }

    @Test
    public void paidRechargeCreditsTheBalanceAndShowsInHistory() throws Exception {
        AccountActivity account = account("500.0元").get();
        // Result 0 is preset before the charge, so the pay result screen reports success.
        WXAPIFactory.setNextPayResult(0);
        type(account, R.id.activity_account_charge_edt, "50");
        tap(account, R.id.activity_account_charge_btn);
        final WXPayEntryActivity result = await(WXPayEntryActivity.class);
        assertTrue(texts(result).contains("恭喜您已成功支付"));

        // Leaving the result screen starts a new account screen, which toasts success and shows
        // 550.0, that is 500.0 plus 50.
        result.onBackPressed();
        final AccountActivity again = AppHarness.follow(AccountActivity.class);
        waitToast("充值成功");
        AppHarness.waitUntil(() -> texts(again).contains("550.0元"));
        assertEquals(550.0, BackendServer.user("13800000001").getDouble("account"), 0);
        // Status 1 on the recharge record marks it as paid.
        assertEquals(1, recharges().get(0).getInt("status"));

        click(again, "充值记录");
        final ChargeHistoryActivity history = AppHarness.follow(ChargeHistoryActivity.class);
        AppHarness.waitUntil(() -> texts(history).contains("微信支付"));
        // The history row shows both the amount and the server's bill number.
        assertTrue(texts(history).containsAll(java.util.Arrays.asList("50.0", recharges().get(0).getString("billNo"))));
        AppHarness.pullUpAtTheEnd(history);
    }

    @Test
    public void unpaidOrEmptyRechargeLeavesTheBalance() throws Exception {
        ActivityController<AccountActivity> controller = account("500.0元");
        AccountActivity account = controller.get();
        // With the amount empty, the charge is refused before any pay screen opens.
        tap(account, R.id.activity_account_charge_btn);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        type(account, R.id.activity_account_charge_edt, "30");
        tap(account, R.id.activity_account_charge_btn);
        // No pay result is preset in this test, and the pay screen reports a cancelled payment.
        WXPayEntryActivity result = await(WXPayEntryActivity.class);
        assertTrue(texts(result).contains("您已取消支付"));
        result.onBackPressed();
        // Unlike the paid case, no new account screen starts, so the existing one is paused and
        // resumed and then checked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        controller.pause().resume();
        AppHarness.settle(300);
        assertTrue(texts(account).contains("500.0元"));
        assertEquals(500.0, BackendServer.user("13800000001").getDouble("account"), 0);
        // A recharge record is still stored, but with status 0.
        assertEquals(0, recharges().get(0).getInt("status"));
    }
}
