/*
 * Runs an instant voice order from both phones inside one process. The user's form posts the
 * order, the translator's home snatches it, the user starts the call, the translator accepts the
 * invitation and the user hangs up. MySelfInfo is one shared singleton, so the test switches its
 * id between USER_IM and TRANSLATOR_IM before driving each side. Each step checks the order's
 * orderStatus and serviceStatus in BackendServer. The two shorter tests start from a prepared
 * order and cover a call blocked because the translator's details failed to load, and an
 * invitation nobody answers.
 */
package net.obtator.yytx.voice;

import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.voice.VoiceSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.views.LiveActivity;
import com.tencent.qcloud.views.LiveAppointActivity;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.translator.TranslatorVoiceOrderAcceptSnatchActivity;
import net.obtator.yytx.ui.translator.TranslatorVoiceOrderWaitAppointServiceActivity;
import net.obtator.yytx.ui.translator.TranslatorVoiceServiceOverWaitConfirmActivity;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailClosedActivity;
import net.obtator.yytx.ui.user.MyVoiceCallActivity;
import net.obtator.yytx.ui.user.MyVoiceServiceConfirmActivity;
import net.obtator.yytx.ui.user.PutQuestionActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Instant voice order (category 3): put, snatch, the call on both sides, hang-up. */
@RunWith(RobolectricTestRunner.class)
public class InstantVoiceTest extends VoiceSteps {
    @Test
    public void putSnatchCallAndHangUp() throws Exception {
        final PutQuestionActivity put = putForm();
        assertEquals("同声翻译", text(put, R.id.tv_translate_type));
        choose(put, R.id.llyt_choose_language_type, ChooseLanguageTypeActivity.class, 0);
        ((EditText) put.findViewById(R.id.et_question_input_need)).setText("陪同商务谈判");
        put.findViewById(R.id.btn_sumbit).performClick();
        final MyQuestionActivity mine = open(MyQuestionActivity.class);
        assertTrue(ShadowToast.showedToast("问题提交成功"));
        // The new order is the first stored. The checks are category 3, orderStatus 1 (waiting),
        // and a price of 20.0, which the backend derives as the level price times the duration.
        JSONObject order = BackendServer.orders().get(0);
        final String id = order.getString("id");
        assertEquals(3, order.getInt("category"));
        assertEquals(1, order.getInt("orderStatus"));
        assertEquals(20.0, order.getDouble("money"), 0.001);

        // the translator's phone: home, snatch, wait for the call
        AppHarness.storeTranslator();
        // The translator's home is built fresh after storeTranslator, so it loads with the
        // translator's login.
        final TranslatorMenuActivity thome = Robolectric.buildActivity(TranslatorMenuActivity.class).setup().get();
        clickFirst(thome);
        final TranslatorVoiceOrderAcceptSnatchActivity snatch = AppHarness.follow(TranslatorVoiceOrderAcceptSnatchActivity.class);
        // The snatch button is pressed only after the order's status text shows it is still
        // waiting to be snatched.
        AppHarness.waitUntil(() -> text(snatch, R.id.tv_question_status).equals("等待抢单"));
        snatch.findViewById(R.id.btn_snatch).performClick();
        final TranslatorVoiceOrderWaitAppointServiceActivity wait = open(TranslatorVoiceOrderWaitAppointServiceActivity.class);
        AppHarness.waitUntil(() -> text(wait, R.id.tv_question_detail_wait_status).equals("进行中"));
        // Taking the order sets serviceStatus to 0, and orderStatus to 2, the in-service state.
        assertEquals("0", BackendServer.order(id).getString("serviceStatus"));

        // the user opens the order and calls
        MySelfInfo.getInstance().setId(USER_IM);
        // Refreshing the user's list before clickFirst ensures the first row reflects the snatched
        // order. settle gives the reload time to finish.
        mine.findViewById(R.id.fb_refresh).performClick();
        AppHarness.settle(300);
        clickFirst(mine);
        final MyVoiceCallActivity call = open(MyVoiceCallActivity.class);
        // The call screen loads the translator's name separately, and the call button needs those
        // details (see callWaitsForTheTranslatorsDetails).
        AppHarness.waitUntil(() -> text(call, R.id.tv_user_name).equals("李老师"));
        call.findViewById(R.id.btn_start_chat).performClick();
        final LiveActivity live = open(LiveActivity.class);
        // Starting the call sets serviceStatus 14, one of the values the backend accepts from the
        // user while the order is in service.
        assertEquals("14", BackendServer.order(id).getString("serviceStatus"));

        // the invitation reaches the translator, who accepts
        MySelfInfo.getInstance().setId(TRANSLATOR_IM);
        final LiveAppointActivity callee = open(LiveAppointActivity.class);
        assertEquals(0, MySelfInfo.getInstance().getIdStatus());
        // Accepting with 同意 links the two sides, after which both show the recording tip and the
        // user's linking status is hidden.
        click(ShadowDialog.getLatestDialog(), "同意");
        AppHarness.waitUntil(() -> live.findViewById(R.id.record_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, live.findViewById(R.id.tv_link_status).getVisibility());
        assertEquals(View.VISIBLE, callee.findViewById(R.id.record_tip).getVisibility());

        // the user hangs up; the user's side ends first, then the translator's
        MySelfInfo.getInstance().setIdStatus(1);
        live.findViewById(R.id.llyt_exit).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        // Main-looper tasks run one at a time until the ending progress dialog appears, capped at
        // 50 steps. This lets the user's side finish while idStatus is still 1, before idle below
        // runs the translator's side with idStatus 0.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        MySelfInfo.getInstance().setIdStatus(0);
        shadowOf(Looper.getMainLooper()).idle();
        open(TranslatorVoiceServiceOverWaitConfirmActivity.class);
        final MyVoiceServiceConfirmActivity confirm = open(MyVoiceServiceConfirmActivity.class);
        order = BackendServer.order(id);
        // Hanging up leaves serviceStatus 5, and the server's serviceTime agrees with the one
        // minute the confirm screen receives as formatTime.
        assertEquals("5", order.getString("serviceStatus"));
        assertEquals("1分钟", order.getString("serviceTime"));
        assertEquals("1", confirm.getIntent().getStringExtra("formatTime"));
    }

    @Test
    public void callWaitsForTheTranslatorsDetails() throws Exception {
        AppHarness.storeUser();
        AppHarness.storeTranslator();
        final String id = order(3, 0, true);
        synchronized (BackendServer.db()) {
            // The edit holds the db's lock, so it cannot interleave with other code synchronized
            // on the same object. No translator has the id gone, so the interpreter lookup refuses
            // with 译员不存在, the toast awaited below.
            BackendServer.order(id).put("interpreterId", "gone"); // the translator's details don't load
        }
        clickFirst(Robolectric.buildActivity(MyQuestionActivity.class).setup().get());
        final MyVoiceCallActivity call = open(MyVoiceCallActivity.class);
        AppHarness.waitUntil(() -> "译员不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no details loaded, the button only shows 译员信息未加载.
        call.findViewById(R.id.btn_start_chat).performClick();
        assertEquals("译员信息未加载", ShadowToast.getTextOfLatestToast());
        AppHarness.settle(100);
        // After the wait, serviceStatus is still 0, so the refused call never changed the order's
        // service status.
        assertEquals("0", BackendServer.order(id).getString("serviceStatus"));
    }

    @Test
    public void unansweredCallClosesTheOrder() throws Exception {
        AppHarness.storeUser();
        AppHarness.storeTranslator();
        final String id = order(3, 0, true);
        Robolectric.buildActivity(TranslatorMenuActivity.class).setup();
        MySelfInfo.getInstance().setId(USER_IM);
        clickFirst(Robolectric.buildActivity(MyQuestionActivity.class).setup().get());
        final MyVoiceCallActivity call = open(MyVoiceCallActivity.class);
        AppHarness.waitUntil(() -> text(call, R.id.tv_user_name).equals("李老师"));
        call.findViewById(R.id.activity_question_detail_order_wait_cancel_btn).performClick();
        // The cancel button answers that the order is not waiting, and idle then drains the main
        // looper's pending work before the call starts.
        assertEquals("订单不是等待状态不可以取消", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        call.findViewById(R.id.btn_start_chat).performClick();
        open(LiveActivity.class);
        MySelfInfo.getInstance().setId(TRANSLATOR_IM);
        open(LiveAppointActivity.class);
        final Dialog invite = ShadowDialog.getLatestDialog();
        // The translator's side opens with the invitation dialog showing and nobody answers it.
        assertTrue(invite.isShowing());
        // The main looper's clock advances 61 seconds, so any delayed task due within that span
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // orderStatus 4 is the closed state the backend's cancel route writes.
        AppHarness.waitUntil(() -> BackendServer.order(id).getInt("orderStatus") == 4);
        AppHarness.waitUntil(() -> AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("由于对方未接听,订单已经关闭"));
        // The closing notice replaces the invitation, which must no longer be showing. Confirming
        // it leads to the closed order's detail screen.
        assertTrue(!invite.isShowing());
        click(ShadowDialog.getLatestDialog(), "确定");
        open(MyQuestionDetailClosedActivity.class);
    }
}
