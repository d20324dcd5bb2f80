/*
 * Shows one telephone-interpretation order and its interpreter, counts down the time the user has
 * left to give feedback, and lets the user rate the service, which then closes the order on the
 * server. initViewsAndEvents reads the intent extras, styles the title bar, starts the order
 * request and builds the timeout dialog. The order response fills the order views, starts the
 * countdown and triggers the interpreter request, whose response fills the interpreter card. The
 * good and bad buttons post a status change, and only if that succeeds is the finish request sent,
 * after which the screen hands over to MyVoiceServiceFinishActivity. Each request sends the
 * session secret key as token, or an empty token when there is no user or key.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UserOrder;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话翻译 用户确定译员信息
 */
public class MyVoiceServiceConfirmActivity extends BaseSwipeBackActivity {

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
    TextView mDurationTxt;
    @Bind(R.id.tv_question_detail_wait_minute_txt)
    TextView mWaitTimeTxt;


    @Bind(R.id.profile_image)
    CircleImageView mProfileImg;
    @Bind(R.id.tv_user_star)
    ProperRatingBar mStartRatBar;
    @Bind(R.id.tv_user_name)
    TextView mNameTxt;
    @Bind(R.id.tv_star)
    TextView tv_star;
    @Bind(R.id.tv_distance)
    TextView mDistanceTxt;

    @Bind(R.id.tv_improve_content)
    TextView mFeebackTxt;
    @Bind(R.id.activity_question_detail_running_good_btn)
    FancyButton mGoodBtn;
    @Bind(R.id.activity_question_detail_running_bad_btn)
    FancyButton mBadBtn;

    @Bind(R.id.activity_question_detail_running_feeback_layout)
    LinearLayout mFeebackLayout;

    /**
     * Holds the parsed order from the last successful order request. It is null until that
     * response arrives.
     */
    private UserOrder userOrder;
    /**
     * The order id from the intent extras. It is sent as "id" to the order, status, finish and
     * adjust requests.
     */
    private String orderId;

    /**
     * Set only by a successful interpreter response. The interpreter layout's click does nothing
     * while it is still null.
     */
    private Interpreter mInterpreter;

    private BaseAnimatorSet mBasIn;
    private BaseAnimatorSet mBasOut;
    /**
     * Created in initViewsAndEvents before any request, so the countdown's onFinish can show it
     * without a null check.
     */
    private MaterialDialog dialog;

    /**
     * Picks the status sent by adjustOrder: "2" when true, "3" otherwise.
     */
    private boolean isAgree = false;

    /**
     * Copied from the order in loadData. getInterpreterData and adjustOrder return early while it
     * is empty.
     */
    private String mInterpreterId;

    private String serviceStatus = null;

    /**
     * The duration text shown on the price line and sent as "duration" by finishOrder. It comes
     * from the extras, or from the order's duration when the extras give none.
     */
    private String formatTime = null;

    /**
     * The launching intent must carry a bundle. The "id" key is required by every order request,
     * while the two other keys may be absent and stay null.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("id");
        serviceStatus = extras.getString("serviceStatus");
        formatTime = extras.getString("formatTime");


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_voice_confirm;
    }

    /**
     * The title bar is handed to the base class as the view its loading display is tied to.
     */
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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

    /**
     * The order here matters: extras must be read before getData sends orderId, and the dialog
     * must exist before the countdown started from the order response can finish.
     */
    @Override
    protected void initViewsAndEvents() {
        getBundleExtras(getIntent().getExtras());
        initTitle();
        getData();
        MaterialDialogDefault();

        showCurrentServiceStatus();
    }

    private void showCurrentServiceStatus() {
        if (serviceStatus != null) {
            if (serviceStatus.equals("5")) {
            }
        }
    }


    /**
     * Good and bad both rate the service through changeServiceStatus. The interpreter layout opens
     * TeacherDetailsActivity with that interpreter's id.
     */
    @OnClick({R.id.activity_question_detail_order_success_teacher_layout, R.id.activity_question_detail_running_bad_btn, R.id.activity_question_detail_running_good_btn})
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.activity_question_detail_running_good_btn:
                // "6" is the status sent for the good button and "7" for the bad one. Either way,
                // success leads on to finishOrder.
                changeServiceStatus("6");
                break;
            case R.id.activity_question_detail_running_bad_btn:
                changeServiceStatus("7");
                break;
            case R.id.activity_question_detail_order_success_teacher_layout:
                // Before the interpreter response arrives the tap is ignored, since there is no id
                // to pass on.
                if (mInterpreter != null) {
                    bundle = new Bundle();
                    bundle.putString("id", mInterpreter.getId());
                    readyGo(TeacherDetailsActivity.class, bundle);
                }
                break;
            // Agreeing posts adjustOrder with status "2", and a success reloads the order through
            // getData.
            case R.id.activity_question_detail_running_agree_btn:
                isAgree = true;
                adjustOrder();
                break;
            case R.id.activity_question_detail_running_refuse_btn:
                // The dialog is created lazily here in case it was never built, and it is only
                // shown when not already visible, so repeated taps do not stack it.
                if (dialog == null) {
                    MaterialDialogDefault();
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Styles the title bar and makes its left image close the activity.
     */
    private void initTitle() {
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
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Server time in the units of the "time" field of the order response. It stays 0 until that
     * response arrives, and loadData then falls back to the device clock.
     */
    private long currentTime = 0;

    /**
     * 获取数据
     */
    private void getData() {
        // The loading dialog opened here is closed by either callback, except when the activity
        // was already destroyed before the response came in.
        showLoadingDialog("正在加载");
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        // POSTs the order id and token to USER_ORDER. The callback expects JSON with "code", "msg"
        // and "time", plus "datas" when code is 0.
        OkHttpUtils.post().url(Api.USER_ORDER).addParams("id", orderId).addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(MyVoiceServiceConfirmActivity.this, appException.getMessage());

            }

            @Override
            public void onResponse(String response) {
                // Once onDestroy has run, the response is dropped so no views of a finished screen
                // are touched.
                if (mDestroyed) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // The server time is stored before code is checked, so loadData measures the
                    // wait against the server clock rather than the device clock.
                    currentTime = Long.valueOf(jsonObject.getString("time"));
                    if (code == 0) {
                        try {
                            String datas = jsonObject.getString("datas");
                            userOrder = JsonUtil.fromJson(datas, UserOrder.class);
                            // The interpreter request is only started after loadData has set
                            // mInterpreterId from this order. A parsing failure in this block is
                            // printed and skips both steps.
                            loadData(userOrder);
                            getInterpreterData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.info(MyVoiceServiceConfirmActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Kept so onDestroy can cancel a running countdown. A new order load replaces it without
     * cancelling the previous one.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Set at the start of onDestroy and checked by the order response before it updates views.
     */
    private boolean mDestroyed = false;

    /**
     * Fills the order views and starts the feedback countdown. It reads currentTime, so it must
     * run after the order response has stored the server time.
     */
    private void loadData(UserOrder userOrder) {
        // An empty formatTime from the extras is replaced by the order's duration, for example 15
        // becomes "15", and that text is then both shown and sent to finishOrder.
        if (StrUtil.isEmpty(formatTime)) {
            formatTime = userOrder.getDuration() + "";
        }
        mInterpreterId = userOrder.getInterpreterId();
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mLanguageNameTxt.setText(userOrder.getLanguageName());

        mDurationTxt.setText("价   格：" + formatTime + "分钟");

        String serviceStatus = userOrder.getServiceStatus();
        if (serviceStatus != null) {

            // With no server time the device clock is used, and an order without a feedback time
            // uses currentTime, so both timestamps fed to DateUtil are then equal.
            long now = System.currentTimeMillis();
            if (currentTime == 0) {
                currentTime = now;
            }
            long feedbackTime = userOrder.getFeebackTime();
            if (feedbackTime == 0) {
                feedbackTime = currentTime;
            }
            long acrossSecond = DateUtil.getOffectSecond(currentTime, feedbackTime);
            // Categories 1 and 3 wait up to AppConfig.WAIT_TIME_1 and the others up to
            // AppConfig.WAIT_TIME. The countdown runs only while the elapsed offset is below that
            // limit.
            if (userOrder.getCategory() == 1 || userOrder.getCategory() == 3) {
                if (acrossSecond < AppConfig.WAIT_TIME_1) {
                    // The remaining seconds are the limit minus the elapsed offset. For example,
                    // an offset of 100 under a limit L gives L − 100 seconds, run at one tick per
                    // second. No timer is started once the limit is reached.
                    acrossSecond = AppConfig.WAIT_TIME_1 - acrossSecond;
                    mCountDownTimer = new CountDownTimer(acrossSecond * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            setTime(millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            // When time runs out, the non-cancelable timeout dialog appears, and
                            // its button closes the screen with RESULT_OK.
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    }.start();
                }
            } else {
                if (acrossSecond < AppConfig.WAIT_TIME) {
                    acrossSecond = AppConfig.WAIT_TIME - acrossSecond;
                    mCountDownTimer = new CountDownTimer(acrossSecond * 1000, 1000) {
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
        }
        // The status label, and both rating buttons made visible, are set the same way for every
        // order regardless of serviceStatus.
        mStatusTxt.setText("进行中");
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
        mBadBtn.setVisibility(View.VISIBLE);
        mGoodBtn.setVisibility(View.VISIBLE);
        // Level 1, 2 and 3 map to travel, ordinary and professional. Any other value leaves the
        // text from the layout unchanged.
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
            default:
                break;
        }

        // Categories 1 to 4 map to image, booked simultaneous, simultaneous and booked on-site
        // translation. An unknown category keeps the text from the layout.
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
            default:
                break;
        }


    }

    /**
     * Formats the remaining milliseconds as mm:ss on the wait label. For example, 125000 gives
     * minute 2 and second 125, which is reduced to 5, so the label shows "02:05".
     */
    private void setTime(long millisUntilFinished) {
        String minutestr = "";
        String secondtr = "";
        // Both values use integer division, so a partial second is dropped, for example 59999 ms
        // shows as 00:59.
        int minute = (int) (millisUntilFinished / 1000 / 60);
        int second = (int) (millisUntilFinished / 1000);
        if (minute >= 10) {
            minutestr = minute + "";
        } else {
            minutestr = "0" + minute;
        }
        // Seconds are taken from the total and the whole minutes removed. Below 60 the total is
        // already the second part, for example 45000 ms gives "00:45".
        if (second >= 60) {
            second = second - 60 * minute;
            if (second >= 10) {
                secondtr = second + "";
            } else {
                secondtr = "0" + second + "";
            }
        } else {
            if (second >= 10) {
                secondtr = second + "";
            } else {
                secondtr = "0" + second + "";
            }
        }
        mWaitTimeTxt.setText("等待反馈：" + minutestr + ":" + secondtr);
    }

    /**
     * 获取译员数据
     */
    private void getInterpreterData() {
        // Without an interpreter id from the order there is nothing to fetch, and the interpreter
        // card keeps its layout defaults.
        if (StrUtil.isEmpty(mInterpreterId)) {
            return;
        }

        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        // POSTs the interpreter id to INTERPRETER. On code 0, "datas" is parsed into mInterpreter
        // and shown by the no-argument loadData.
        OkHttpUtils.post().url(Api.INTERPRETER).addParams("token", token).addParams("id", mInterpreterId)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {

                AppException appException = new AppException(e);
                SimpleToast.error(MyVoiceServiceConfirmActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        try {
                            String datas = jsonObject.getString("datas");
                            mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                            loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.info(MyVoiceServiceConfirmActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Fills the interpreter card from mInterpreter. It is called only after a successful parse has
     * set that field.
     */
    private void loadData() {
        // A non-zero level is shown with a "V" prefix, for example level 3 shows "V3". Level 0
        // hides the badge.
        if (mInterpreter.getLevel() != 0) {
            tv_star.setVisibility(View.VISIBLE);
            tv_star.setText("V" + mInterpreter.getLevel());
        } else {
            tv_star.setVisibility(View.GONE);
        }
        if (mInterpreter == null) {
            return;
        }
        mNameTxt.setText(mInterpreter.getNickName());

        // Glide loads the avatar URL into the round image and falls back to the default
        // interpreter icon when loading fails.
        Glide.with(this).load(mInterpreter.getAvatar())
                .error(R.drawable.icon_interpret_normal)
                .into(mProfileImg);


        mStartRatBar.setRating(mInterpreter.getStar());
    }


    /**
     * 操作订单
     */
    private void changeServiceStatus(String status) {
        // The loading dialog stays open on success and is closed by finishOrder's callback, so the
        // user sees one wait across both requests.
        showLoadingDialog("正在提交");
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        // Unlike the other requests, this one is a GET carrying id, token and the chosen status.
        OkHttpUtils.get().url(Api.CHANGE_SERVICE_STATUS).addParams("id", orderId)
                .addParams("token", token).addParams("status", status).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(MyVoiceServiceConfirmActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        try {
                            // The order is finished only after the status change succeeds, so the
                            // rating is always recorded first.
                            finishOrder();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On a non-zero code or unparsable JSON, the loading dialog opened in
                        // changeServiceStatus is closed here, because finishOrder will not run.
                        dismissLoadingDialog();
                        SimpleToast.info(MyVoiceServiceConfirmActivity.this, msg);
                    }
                } catch (JSONException e) {
                    dismissLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Closes the order on the server with the shown duration, then replaces this screen with
     * MyVoiceServiceFinishActivity for the same order.
     */
    private void finishOrder() {
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        // The duration is formatTime as text, so a null formatTime would be sent as "null".
        OkHttpUtils.post().url(Api.FINISH_ORDER).addParams("id", orderId)
                .addParams("token", token).addParams("duration", formatTime + "").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(MyVoiceServiceConfirmActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        try {
                            SimpleToast.ok(MyVoiceServiceConfirmActivity.this, "提交成功");
                            Bundle bundle = new Bundle();
                            bundle.putString("id", orderId);
                            // The order id is passed on, and this activity is closed so the back
                            // button does not return to the rating screen.
                            readyGoThenKill(MyVoiceServiceFinishActivity.class, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.info(MyVoiceServiceConfirmActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 操作订单
     */
    private void adjustOrder() {
        // No request is sent while the order has not yet supplied an interpreter id.
        if (StrUtil.isEmpty(mInterpreterId)) {
            return;
        }
        showLoadingDialog("正在提交");
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post().url(Api.ADJUST_ORDER).addParams("token", token).addParams("id", orderId).addParams("status", isAgree ? "2" : "3").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(MyVoiceServiceConfirmActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        try {
                            // Agreeing reloads the order, which restarts loadData and the
                            // interpreter fetch. Refusing returns RESULT_OK to the caller and
                            // closes the screen.
                            if (isAgree) {
                                getData();
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.info(MyVoiceServiceConfirmActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the single-button timeout dialog telling the user that the answer now counts as
     * satisfactory.
     */
    private void MaterialDialogDefault() {

        dialog = new MaterialDialog(this);
        dialog.title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间没有确认,当前答案默认为满意答案")
                .contentTextSize(18)
                .btnText("确定")
                .btnNum(1)
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646), getResources().getColor(R.color.c_005646));

        // Back presses and outside touches are ignored, so the button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The button returns RESULT_OK and closes the screen, which is the same outcome as a
        // refusal in adjustOrder.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                setResult(RESULT_OK);
                finish();
            }
        });


    }


    @Override
    protected void onDestroy() {
        // The flag is raised before the base teardown so a late order response sees it and skips
        // its view updates.
        mDestroyed = true;
        super.onDestroy();
        // Cancelling stops further ticks and the onFinish dialog after the activity is gone. The
        // timer stays null when no countdown was started.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
