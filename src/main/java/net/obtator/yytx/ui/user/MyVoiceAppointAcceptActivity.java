/*
 * Shows the details of one order fetched from the server by its id, and counts down the time left
 * before the order is treated as expired. initViewsAndEvents reads the id from the intent extras,
 * builds the expiry dialog, starts the request in getData and then builds the cancel dialog. The
 * response is parsed into userOrder and passed to loadData, which fills the labels and starts a
 * one-second CountDownTimer whose ticks go to setTime. When the timer ends, a dialog that cannot
 * be dismissed appears, and its only button returns RESULT_OK and closes the screen. The cancel
 * button asks for confirmation and posts a cancel request, which on success also returns
 * RESULT_OK.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UserOrder;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻译详情页
 */

public class MyVoiceAppointAcceptActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.tv_question_detail_wait_title)
    TextView mTitleTxt;
    @Bind(R.id.tv_question_detail_wait_category)
    TextView mCategoryTxt;
    @Bind(R.id.tv_question_detail_wait_desc)
    TextView mDescTxt;
    @Bind(R.id.tv_question_detail_wait_language_name)
    TextView mLanguageNameTxt;
    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;
    @Bind(R.id.tv_question_detail_wait_status)
    TextView mStatusTxt;
    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mOrderTimeTxt;  //预约时间
    @Bind(R.id.tv_question_detail_wait_minute_txt)
    TextView mWaitTimeTxt;    //等待时间
    @Bind(R.id.activity_question_detail_wait_day_txt)
    TextView mDayTxt;
    @Bind(R.id.activity_question_detail_wait_hour_txt)
    TextView mHourTxt;
    @Bind(R.id.activity_question_detail_wait_minute_txt)
    TextView mMinuteTxt;
    @Bind(R.id.activity_question_detail_wait_second_txt)
    TextView mSecondTxt;
    @Bind(R.id.day_layout)
    LinearLayout mDayLayout;
    @Bind(R.id.wait_hour_layout)
    LinearLayout mHourLayout;
    @Bind(R.id.wait_time_layout)
    LinearLayout mTimeLayout;

    @Bind(R.id.btn_start_chat)
    FancyButton btn_start_chat;
    @Bind(R.id.btn_service_start)
    FancyButton btn_service_start;
    @Bind(R.id.activity_question_detail_order_wait_cancel_btn)
    FancyButton btnCancel;

    private MaterialDialog dialog;
    private MaterialDialog cancelDialog;

    /**
     * Set only when the order request succeeds with code 0; it stays null if loading fails.
     */
    private UserOrder userOrder;
    private String serviceStatus;

    /**
     * Created in loadData and cancelled in onDestroy; it stays null if no order was loaded.
     */
    private CountDownTimer mCountDownTimer = null;

    private String orderId; //订单ID

    /**
     * Stays 0 until a response supplies "time". loadData then replaces 0 with the device clock, so
     * the countdown is measured from the server's time when the server sends one and from the
     * local time otherwise.
     */
    private long currentTime = 0;//从服务器获得的时间

    /**
     * Set in onDestroy so that getData's response handler returns without touching views after the
     * screen is gone.
     */
    private boolean mDestroyed = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The order id from the intent; it is sent as "id" both when loading and when cancelling
        // the order.
        orderId = extras.getString("id");
        this.serviceStatus = extras.getString(serviceStatus);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_voice_appoint_accept;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initViewsAndEvents() {
        // Extras are read here so that orderId is set before getData sends it.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        // Builds the expiry dialog before the request starts, because the timer created from the
        // response calls dialog.isShowing() and dialog.show() when it finishes.
        MaterialDialogDefault();
        getData();
        // The layout's button states are set right after the asynchronous request starts: cancel
        // and the countdown area are shown, and the chat and service-start buttons are hidden.
        btnCancel.setVisibility(View.VISIBLE);
        btn_start_chat.setVisibility(View.GONE);
        btn_service_start.setVisibility(View.GONE);
        // cancelDialog is built after this point; onClick checks it for null, so a tap before it
        // exists does nothing.
        mTimeLayout.setVisibility(View.VISIBLE);
        //取消Dialog
        initCancelDialog();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * 初始化标题
     */
    private void initTitle(){
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("翻译详情");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @OnClick({ R.id.activity_question_detail_order_wait_cancel_btn})
    public void onClick(View view) {
        // Only the cancel button is routed here; every other id falls through to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.activity_question_detail_order_wait_cancel_btn:
                //提示
                if (cancelDialog != null){
                    cancelDialog.show();
                }

                break;
            default:
                break;
        }
    }


    /**
     * 从服务器获取数据
     */
    private void getData() {
        showLoadingDialog("正在加载");
        // The request sends the order id and the signed-in user's secret key as form fields, so
        // Session.getUser() must return a user when the screen opens.
        OkHttpUtils.post().url(Api.USER_ORDER).addParams("id", orderId).addParams("token", Session.getUser().getSecretKey()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException exception = new AppException(e);
                SimpleToast.error(MyVoiceAppointAcceptActivity.this, exception.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // A response that arrives after onDestroy is dropped, before the loading dialog or
                // any view is touched.
                if (mDestroyed) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // "time" is read before "code" is checked, so the server time is stored even
                    // when the order itself is not returned.
                    currentTime = Long.valueOf(jsonObject.getString("time"));//从服务器获得时间
                    // Code 0 means success: "datas" is parsed into a UserOrder and shown. Any
                    // other code shows the server's "msg" as a toast and leaves the screen
                    // unfilled, with no timer.
                    if (code == 0) {
                        try {
                            String datas = jsonObject.getString("datas");
                            // Errors from parsing or from loadData are caught here and only
                            // printed, so a malformed order leaves the screen as it is.
                            userOrder = JsonUtil.fromJson(datas, UserOrder.class);
                            loadData(userOrder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.info(MyVoiceAppointAcceptActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fills each label from the order, maps the numeric status, level and category codes to text,
     * and then starts the expiry countdown.
     */
    private void loadData(UserOrder userOrder) {
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mLanguageNameTxt.setText(userOrder.getLanguageName());
        mOrderTimeTxt.setText("预约时间：" + DateUtil.getStringByFormat(userOrder.getScheduleTime(), "yyyy-MM-dd HH:mm"));
        // Status 2 is split by the order's serviceStatus string: "5" and "1" get their own labels,
        // and anything else, including null, shows the in-progress label. A status outside 0 to 5
        // leaves the label as it was in the layout.
        switch (userOrder.getOrderStatus()) {
            case 0:
                mStatusTxt.setText("等待接受");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 1:
                mStatusTxt.setText("等待抢单");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 2:
                String serviceStatus = userOrder.getServiceStatus();
                if (serviceStatus != null && serviceStatus.equals("5")) {
                    mStatusTxt.setText("等待确认");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                } else if (serviceStatus != null && serviceStatus.equals("1")) {
                    mStatusTxt.setText("等待答案");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                } else {
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                    mStatusTxt.setText("进行中");
                }
                break;
            case 3:
                mStatusTxt.setText("订单结束");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                break;
            case 4:
                mStatusTxt.setText("订单关闭");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                break;
            case 5:
                mStatusTxt.setText("预约成功");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_green);
                break;
        }
        // Levels 1 to 3 and categories 1 to 4 have labels; other values leave the text views
        // unchanged.
        switch (userOrder.getLevel()) {
            case 1:
                mLevelTxt.setText("旅游");
                break;
            case 2:
                mLevelTxt.setText("普通");
                break;
            case 3:
                mLevelTxt.setText("专业");
                break;
        }
        switch (userOrder.getCategory()) {
            case 1:
                mCategoryTxt.setText("图片翻译");
                break;
            case 2:
                mCategoryTxt.setText("预约同声翻译");
                break;
            case 3:
                mCategoryTxt.setText("同声翻译");
                break;
            case 4:
                mCategoryTxt.setText("预约上门翻译");
                break;
        }
        long nowTimeMills = System.currentTimeMillis();
        // If the server sent no usable time, the device clock is used instead.
        if (currentTime == 0){
            currentTime = nowTimeMills;
        }
        // Base number of seconds for the countdown, which DateUtil.getOffectSecond gives from the
        // schedule time and currentTime; the category's wait allowance is taken off this value
        // below.
        long time = DateUtil.getOffectSecond(userOrder.getScheduleTime(), currentTime);

        // 图片翻译和同声翻译使用 WAIT_TIME_1，其余使用 WAIT_TIME
        if (userOrder.getCategory() == 1 || userOrder.getCategory() == 3) {
            // Categories 1 and 3 subtract AppConfig.WAIT_TIME_1 and every other category subtracts
            // AppConfig.WAIT_TIME; apart from that, the two branches are the same.
            time = time - AppConfig.WAIT_TIME_1;
            // The duration is given in milliseconds with a tick every second. If the value comes
            // out zero or negative, CountDownTimer calls onFinish at once, so the expiry dialog
            // appears right after loading.
            mCountDownTimer = new CountDownTimer(1000 * time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // The isShowing check keeps the dialog from being shown a second time if it is
                    // already open.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }.start();
        } else {
            time = time - AppConfig.WAIT_TIME;
            mCountDownTimer = new CountDownTimer(1000 * time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }.start();
        }
    }

    /**
     * Builds the one-button expiry dialog. It cannot be closed with back or by touching outside,
     * so the only way out is its button, which returns RESULT_OK to the caller and closes the
     * screen.
     */
    private void MaterialDialogDefault() {
        dialog = new MaterialDialog(this);
        dialog.title("提示")
                .titleTextSize(18)//标题字体大小
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间无人接单,当前订单已经关闭")
                .contentTextSize(18)//内容字体大小
                .btnText("确定")
                .btnNum(1)
                .btnTextSize(18)//按钮字体的大小
                .btnTextColor(getResources().getColor(R.color.c_005646), getResources().getColor(R.color.c_005646));//按钮字体的颜色
        //不可取消
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Builds the two-button confirmation shown by onClick. The first button closes the dialog and
     * sends the cancel request; the second only closes the dialog.
     */
    private void initCancelDialog() {
        cancelDialog = new MaterialDialog(this);
        cancelDialog.title("提示")
                .titleTextSize(18)//标题字体大小
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("取消订单会关闭当前订单,确定吗")
                .contentTextSize(18)//内容字体大小
                .btnText("确定", "取消")
                .btnNum(2)
                .btnTextSize(18)//按钮字体的大小
                .btnTextColor(getResources().getColor(R.color.c_005646), getResources().getColor(R.color.c_005646));//按钮字体的颜色

        // Listeners are given in button order: the first is for the confirm button and the second
        // for the cancel button.
        cancelDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        cancelDialog.dismiss();
                        //取消订单
                        cancelQuestion();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        cancelDialog.dismiss();
                    }
                }
        );
    }

    /**
     * 取消等待订单
     */
    private void cancelQuestion() {
        showLoadingDialog("正在取消订单");
        // Posts the order id, an empty reason and the user's secret key. Unlike getData, this
        // handler does not check mDestroyed.
        OkHttpUtils.post().url(Api.CANCEL_ORDER).addParams("id", orderId).addParams("reason", "").addParams("token", Session.getUser().getSecretKey()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException exception = new AppException(e);
                SimpleToast.error(MyVoiceAppointAcceptActivity.this, exception.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // On code 0 the caller gets RESULT_OK and the screen closes; any other code
                    // shows the server's message and keeps the screen open.
                    if (code == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        SimpleToast.info(MyVoiceAppointAcceptActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 倒计时
     *
     * @param millisUntilFinished
     */
    private void setTime(long millisUntilFinished) {
        // Each value is the total remaining time in its own unit, not a clock field; the branches
        // below take away the larger units. For example, 90061000 ms gives day 1, hour 25, minute
        // 1501 and second 90061, which are shown as 1, "01", "01" and "01".
        int day = (int) (millisUntilFinished / 1000 / 60 / 60 / 24);
        int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
        int minute = (int) (millisUntilFinished / 1000 / 60);
        int second = (int) (millisUntilFinished / 1000);
        // Once less than a day remains, the day block is hidden and the hour block is moved to the
        // top and centred. Nothing here makes the day block visible again.
        if (day <= 0) {
            mDayLayout.setVisibility(View.INVISIBLE);
            mHourLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            mDayTxt.setText(day + "");
        }
        // Hours under a day are shown as they are. Otherwise the whole days are taken off, for
        // example 25 - 1 * 24 = 1, and the result is padded to two digits.
        if (hour >= 24) {
            int hh = hour - day * 24;
            if (hh < 10) {
                mHourTxt.setText("0" + hh);
            } else {
                mHourTxt.setText(hh + "");
            }
        } else {
            if (hour >= 10) {
                mHourTxt.setText(hour + "");
            } else {
                mHourTxt.setText("0" + hour);
            }
        }
        // Minutes left over after whole hours: minute - hour * 60, for example 1501 - 25 * 60 = 1.
        // Values under 10 are padded with a leading zero.
        if (minute >= 60) {
            int mm = minute - hour * 60;
            if (mm >= 10) {
                mMinuteTxt.setText(mm + "");
            } else {
                mMinuteTxt.setText("0" + mm);
            }
        } else {
            if (minute >= 10) {
                mMinuteTxt.setText(minute + "");
            } else {
                mMinuteTxt.setText("0" + minute);
            }
        }
        // Seconds left over after whole minutes: second - minute * 60, for example 90061 - 1501 *
        // 60 = 1. Values under 10 are padded with a leading zero.
        if (second >= 60) {
            int ss = second - minute * 60;
            if (ss >= 10) {
                mSecondTxt.setText(ss + "");
            } else {
                mSecondTxt.setText("0" + ss);
            }
        } else {
            if (second >= 10) {
                mSecondTxt.setText(second + "");
            } else {
                mSecondTxt.setText("0" + second);
            }
        }

        // The remaining milliseconds are also passed to DateUtil with the "mm:ss" pattern for the
        // feedback-duration label.
        mWaitTimeTxt.setText("反馈时长: " + DateUtil.getStringByFormat(millisUntilFinished, "mm:ss"));
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the superclass teardown, so a response handled after this point
        // is ignored by getData.
        mDestroyed = true;
        super.onDestroy();
        // The timer exists only if an order was loaded; cancelling it stops further onTick and
        // onFinish calls after the screen is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


}
