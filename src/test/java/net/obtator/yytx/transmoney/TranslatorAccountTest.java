/*
 * Checks the translator's money screens, starting each test from a fresh stub server and a stored
 * translator session. openAccount() goes from the translator home to the account screen once both
 * show the seeded 300.0 balance. One test binds a card, withdraws part of the balance and finds
 * the record in the withdrawal history. The other binds a card through the API first, then checks
 * the refusals for amount and card input and asserts that the server state is unchanged.
 */
package net.obtator.yytx.transmoney;

import static net.obtator.yytx.AppHarness.click;
import static net.obtator.yytx.AppHarness.clickDialog;
import static net.obtator.yytx.AppHarness.tap;
import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.AppHarness.toast;
import static net.obtator.yytx.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.translator.TranslatorAccountActivity;
import net.obtator.yytx.ui.translator.TranslatorBindBankActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.translator.TranslatorWithdrawHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The translator's account: balance, bank card, withdrawal and its records, from the home's header. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorAccountTest {
    /**
     * Reused to compare with what the server stores and with the last four digits the account
     * screen shows.
     */
    private static final String CARD = "6225880137001237";

    @Before
    public void seed() throws Exception {
        AppHarness.freshServer();
        AppHarness.storeTranslator();
    }

    private TranslatorAccountActivity openAccount() throws Exception {
        final TranslatorMenuActivity home = AppHarness.launch(TranslatorMenuActivity.class);
        // The home must show the seeded balance and finish loading its list before the withdraw
        // button is tapped.
        AppHarness.waitUntil(() -> text(home, R.id.tv_account_cash).equals("账户：¥300.0") && Ui.homeListLoaded());
        tap(home, R.id.btn_withdraw_cash);
        final TranslatorAccountActivity account = AppHarness.follow(TranslatorAccountActivity.class);
        AppHarness.waitUntil(() -> text(account, R.id.activity_translator_account_money_txt).equals("金额：300.0元"));
        return account;
    }

    @Test
    public void bindCardWithdrawAndSeeRecord() throws Exception {
        final TranslatorAccountActivity account = openAccount();
        // With no card bound, the submit button asks for a card and leads to the bind screen
        // instead of withdrawing.
        assertEquals("请先完善银行卡", text(account, R.id.activity_translator_account_submit));
        tap(account, R.id.activity_translator_account_submit);
        final TranslatorBindBankActivity bind = AppHarness.follow(TranslatorBindBankActivity.class);
        tap(bind, R.id.llyt_bind_bank);
        // The bank type is picked from a dialog list, not typed.
        clickDialog("建设银行");
        type(bind, R.id.activity_bind_bank_card_edt, CARD);
        type(bind, R.id.activity_bind_bank_name_edt, "李华");
        tap(bind, R.id.activity_bind_bank_sumbit_btn);
        AppHarness.waitUntil(bind::isFinishing);
        assertTrue(toast("绑定成功"));
        assertEquals(CARD, BackendServer.interpreter("13900000001").getString("cardno"));
        assertEquals("建设银行", BackendServer.interpreter("13900000001").getString("cardtype"));

        // The bind screen's result is handed to the account screen by hand. No data intent is
        // passed, so the card details checked next do not come from the result.
        shadowOf(account).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        AppHarness.waitUntil(() -> text(account, R.id.activity_translator_account_submit).equals("申请提现"));
        // Only the card's last four digits are shown.
        assertEquals("尾号1237", text(account, R.id.activity_translator_account_card_no_txt));
        assertEquals("建设银行", text(account, R.id.activity_translator_account_card_type_txt));

        type(account, R.id.activity_translator_account_withdraw_edt, "120");
        tap(account, R.id.activity_translator_account_submit);
        AppHarness.waitUntil(() -> toast("提现成功"));
        // 300.0 minus the 120 withdrawn leaves 180.0 on the server.
        assertEquals(180.0, BackendServer.interpreter("13900000001").getDouble("account"), 0.001);

        click(account.findViewById(R.id.title_bar), "提现记录");
        final TranslatorWithdrawHistoryActivity history = AppHarness.follow(TranslatorWithdrawHistoryActivity.class);
        AppHarness.waitUntil(() -> AppHarness.texts(history.getWindow().getDecorView()).contains("建设银行 尾号1237"));
        assertTrue(AppHarness.texts(history.getWindow().getDecorView()).contains("120"));
        AppHarness.pullUpAtTheEnd(history);
    }

    @Test
    public void cardAndAmountChecks() throws Exception {
        // The card is bound through the API before the screen opens, so withdrawal is available at
        // once, and the later refused binds can be compared with this stored type.
        AppHarness.post("fanyi/interpreter/bindcard.json", "token", Session.getInterpreter().getSecretKey(),
                "cardno", CARD, "cardtype", "招商银行", "cardperson", "李华");
        final TranslatorAccountActivity account = openAccount();
        // 50 is below the minimum of 100; the toast is checked without waiting, so this check runs
        // before any request.
        type(account, R.id.activity_translator_account_withdraw_edt, "50");
        tap(account, R.id.activity_translator_account_submit);
        assertTrue(toast("提现金额小于100"));
        // Text that is not a number is refused the same way.
        type(account, R.id.activity_translator_account_withdraw_edt, "1百");
        tap(account, R.id.activity_translator_account_submit);
        assertTrue(toast("提现金额不是数字"));
        // 500 passes the local checks but is more than the 300.0 balance; the refusal arrives
        // later, hence the wait, and the balance stays as it was.
        type(account, R.id.activity_translator_account_withdraw_edt, "500");
        tap(account, R.id.activity_translator_account_submit);
        AppHarness.waitUntil(() -> toast("账户余额不足"));
        assertEquals(300.0, BackendServer.interpreter("13900000001").getDouble("account"), 0.001);

        // The bank-type row opens the bind screen to change the card.
        tap(account, R.id.llyt_choose_bank_type);
        TranslatorBindBankActivity bind = AppHarness.follow(TranslatorBindBankActivity.class);
        tap(bind, R.id.activity_bind_bank_sumbit_btn);
        assertTrue(toast("请选择银行卡类型"));
        type(bind, R.id.activity_bind_bank_bank_txt, "工商银行");
        // This number differs from the accepted card only in its last digit, yet it is refused as
        // invalid.
        type(bind, R.id.activity_bind_bank_card_edt, "6225880137001234");
        tap(bind, R.id.activity_bind_bank_sumbit_btn);
        assertTrue(toast("请输入合法银行卡"));
        // Neither refused bind reached the server: the type stored through the API is unchanged.
        assertEquals("招商银行", BackendServer.interpreter("13900000001").getString("cardtype"));
    }
}
