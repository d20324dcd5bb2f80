/*
 * Runs appointment voice orders through the user and translator screens against the stub server:
 * posting one with a picked time, snatching it, both sides waiting and starting the call when the
 * time comes, and the cancel rules. The first test relies on Robolectric's main-looper clock,
 * where idling for three minutes reaches the appointment time and shows the start-call button. The
 * IM identity in MySelfInfo is switched between the user's and the translator's, so one process
 * plays each side in turn. find walks a view tree to reach the pickers inside the date-time
 * dialog.
 */
package net.obtator.yytx.voice;

import static net.obtator.yytx.AppHarness.text;
import static net.obtator.yytx.voice.VoiceSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.views.LiveActivity;
import com.tencent.qcloud.views.LiveAppointActivity;

import java.time.Duration;
import java.util.Calendar;

import net.obtator.yytx.AppHarness;
import net.obtator.yytx.R;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.translator.TranslatorAppointVoiceOrderAcceptSnatchActivity;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.translator.TranslatorMyAnswerActivity;
import net.obtator.yytx.ui.translator.TranslatorVoiceOrderWaitAppointServiceActivity;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.ui.user.ChooseTranslatorTypeActivity;
import net.obtator.yytx.ui.user.MyQuestionActivity;
import net.obtator.yytx.ui.user.MyVoiceAppointAcceptActivity;
import net.obtator.yytx.ui.user.MyVoiceOrderWaitAppointServiceActivity;
import net.obtator.yytx.ui.user.PutQuestionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Appointment voice orders (category 2): a time picked, snatched, both wait, the call at the time; cancelling. */
@RunWith(RobolectricTestRunner.class)
public class AppointVoiceTest extends VoiceSteps {
    @Test
    public void appointmentSnatchedAndCalledAtItsTime() throws Exception {
        final PutQuestionActivity put = putForm();
        // Choosing index 2 of the type list shows the service-time row checked next; the order
        // later stores category 2.
        choose(put, R.id.llyt_choose_translate_type, ChooseTranslatorTypeActivity.class, 2);
        choose(put, R.id.llyt_choose_language_type, ChooseLanguageTypeActivity.class, 0);
        assertEquals(View.VISIBLE, put.findViewById(R.id.llyt_choose_service_type).getVisibility());
        Calendar at = Calendar.getInstance();
        // The time is set three minutes ahead so that running the looper for three minutes reaches
        // it.
        at.add(Calendar.MINUTE, 3);
        put.findViewById(R.id.llyt_choose_service_type).performClick();
        // Idling lets the click's dialog show before it is read as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Date and time are set on the dialog's own pickers, found by their type among its views.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(at.get(Calendar.HOUR_OF_DAY));
        time.setMinute(at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handling so that the form holds the time before
        // submit.
        shadowOf(Looper.getMainLooper()).idle();
        put.findViewById(R.id.btn_sumbit).performClick();
        final MyQuestionActivity mine = open(MyQuestionActivity.class);
        JSONObject order = BackendServer.orders().get(0);
        final String id = order.getString("id");
        assertEquals(2, order.getInt("category"));
        assertEquals(2, order.getInt("orderType"));
        // The order stores category 2, order type 2 and a price of 60.0.
        assertEquals(60.0, order.getDouble("money"), 0.001);
        // The stored time is the picked minute, so seconds and milliseconds are cleared before
        // comparing.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), order.getLong("scheduleTime"));

        clickFirst(mine);
        final MyVoiceAppointAcceptActivity waiting = open(MyVoiceAppointAcceptActivity.class);
        AppHarness.waitUntil(() -> text(waiting, R.id.tv_question_detail_wait_status).equals("等待抢单"));

        // The translator session is stored on the same phone; the first row of the translator menu
        // is the order just posted.
        AppHarness.storeTranslator();
        clickFirst(Robolectric.buildActivity(TranslatorMenuActivity.class).setup().get());
        TranslatorAppointVoiceOrderAcceptSnatchActivity snatch = AppHarness.follow(TranslatorAppointVoiceOrderAcceptSnatchActivity.class);
        // settle lets the snatch screen load the order before its button is pressed.
        AppHarness.settle(300);
        snatch.findViewById(R.id.btn_snatch).performClick();
        final TranslatorVoiceOrderWaitAppointServiceActivity twait = open(TranslatorVoiceOrderWaitAppointServiceActivity.class);
        AppHarness.waitUntil(() -> text(twait, R.id.tv_question_detail_wait_status).equals("进行中"));

        // From here the IM id is the user's, so the user's screens act as the user side of the
        // call.
        MySelfInfo.getInstance().setId(USER_IM);
        // Refreshing reloads the list so that the now-snatched order opens its waiting screen.
        mine.findViewById(R.id.fb_refresh).performClick();
        AppHarness.settle(300);
        clickFirst(mine);
        final MyVoiceOrderWaitAppointServiceActivity uwait = open(MyVoiceOrderWaitAppointServiceActivity.class);
        AppHarness.waitUntil(() -> text(uwait, R.id.tv_user_name).equals("李老师"));
        // Before the time comes, the start button stays hidden.
        assertEquals(View.GONE, uwait.findViewById(R.id.btn_start_chat).getVisibility());
        // Advancing the looper clock three minutes reaches the picked time; the wait then sees the
        // button shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        AppHarness.waitUntil(() -> uwait.findViewById(R.id.btn_start_chat).getVisibility() == View.VISIBLE);
        uwait.findViewById(R.id.btn_start_chat).performClick();
        final LiveActivity live = open(LiveActivity.class);
        // Starting the call sets service status 14 on the server.
        assertEquals("14", BackendServer.order(id).getString("serviceStatus"));
        // Switching the IM id to the translator's lets the appointment live screen open for the
        // other side, and its dialog is agreed to.
        MySelfInfo.getInstance().setId(TRANSLATOR_IM);
        open(LiveAppointActivity.class);
        click(ShadowDialog.getLatestDialog(), "同意");
        // The record tip on the user's live screen shows once the translator has agreed.
        AppHarness.waitUntil(() -> live.findViewById(R.id.record_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void waitingAppointmentCancelsTakenOneDoesNot() throws Exception {
        AppHarness.storeUser();
        AppHarness.storeTranslator();
        // Two orders a day ahead: one waits to be snatched and one is already taken; the test
        // opens row 0 as the taken one and row 1 as the waiting one.
        String waitingId = order(2, System.currentTimeMillis() + 86400000L, false);
        String takenId = order(4, System.currentTimeMillis() + 86400000L, true);
        clickFirst(Robolectric.buildActivity(MyQuestionActivity.class).setup().get());
        final MyVoiceOrderWaitAppointServiceActivity taken = open(MyVoiceOrderWaitAppointServiceActivity.class);
        AppHarness.waitUntil(() -> text(taken, R.id.tv_question_detail_wait_category).equals("预约上门翻译"));
        taken.findViewById(R.id.activity_question_detail_order_wait_cancel_btn).performClick();
        // A taken order cannot be cancelled: the toast says so and its status stays 2.
        assertEquals("订单不是等待状态不可以取消", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.order(takenId).getInt("orderStatus"));

        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        AppHarness.settle(300);
        ((android.widget.ListView) mine.findViewById(R.id.list_view)).performItemClick(null, 1, 0);
        final MyVoiceAppointAcceptActivity waiting = open(MyVoiceAppointAcceptActivity.class);
        AppHarness.waitUntil(() -> text(waiting, R.id.tv_question_detail_wait_status).equals("等待抢单"));
        waiting.findViewById(R.id.activity_question_detail_order_wait_cancel_btn).performClick();
        // Cancelling asks first; after the confirm the screen finishes and the order's status
        // becomes 4.
        click(ShadowDialog.getLatestDialog(), "确定");
        AppHarness.waitUntil(waiting::isFinishing);
        assertEquals(4, BackendServer.order(waitingId).getInt("orderStatus"));
    }

    @Test
    public void translatorCancelsAppointmentAssignedToHim() throws Exception {
        AppHarness.storeUser();
        // The order names the translator by interpreter id, so it is assigned to him without a
        // snatch.
        JSONObject o = new JSONObject().put("languageId", "1").put("category", 2).put("level", 2).put("duration", 10)
                .put("scheduleTime", System.currentTimeMillis() + 86400000L).put("interpreterId", BackendServer.interpreter("13900000001").getString("id"));
        final String id = AppHarness.post("yytx/user/postorder.json", "token", Session.getUser().getSecretKey(), "orderJson", o.toString())
                .getJSONObject("datas").getString("id");
        // Clearing the user session before storing the translator makes this phone act as the
        // translator's alone.
        Session.setUser(null); // a translator's phone
        AppHarness.storeTranslator();
        clickFirst(Robolectric.buildActivity(TranslatorMyAnswerActivity.class).setup().get());
        final TranslatorVoiceOrderWaitAppointServiceActivity twait = open(TranslatorVoiceOrderWaitAppointServiceActivity.class);
        AppHarness.waitUntil(() -> text(twait, R.id.tv_question_detail_wait_status).equals("等待抢单"));
        twait.findViewById(R.id.activity_question_detail_order_wait_cancel_btn).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        AppHarness.waitUntil(() -> BackendServer.order(id).getInt("orderStatus") == 4);
        // After the cancel, the translator's screen shows the order as closed.
        AppHarness.waitUntil(() -> text(twait, R.id.tv_question_detail_wait_status).equals("订单关闭"));
    }

    /**
     * Depth-first search: returns the view itself if it has the type, otherwise the first match
     * among its children in order, or null when there is none.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        // The loop condition checks for a ViewGroup on each round, so a plain view has no children
        // searched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
