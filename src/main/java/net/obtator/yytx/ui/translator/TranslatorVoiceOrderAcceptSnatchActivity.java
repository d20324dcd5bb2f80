/*
 * Shows one voice translation order to an interpreter and lets them snatch it, or accept it when
 * it was assigned. On start the order id and assign flag are read from the intent, the title bar
 * and the timeout dialog are built, and getData posts the order id with the interpreter's secret
 * key. Its reply fills the order views through loadData and the requester views through
 * getUserInfo. While the order waits (status 0 or 1) a countdown runs from the server time to the
 * wait limit and opens the non-cancelable closing dialog at zero. Snatching chains two requests,
 * snatch then changeServiceStatus, under one loading dialog, and on success moves to
 * TranslatorVoiceOrderWaitAppointServiceActivity.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.user.UserDetailActivity;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorVoiceOrderAcceptSnatchActivity extends BaseSwipeBackActivity {

    @Bind(R.id.tv_question_title)
    TextView mTitleTxt;
    @Bind(R.id.tv_question_type)
    TextView mCategoryTxt;
    @Bind(R.id.tv_question_desc)
    TextView mDescTxt;
    @Bind(R.id.tv_question_language)
    TextView mLanguageNameTxt;
    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;
    @Bind(R.id.tv_question_status)
    TextView mStatusTxt;
    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mDurationTxt;


    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.tv_question_price)
    TextView tvQuestionPrice;//订单价格
    @Bind(R.id.profile_image)
    CircleImageView profileImage;//请求者头像
    @Bind(R.id.tv_user_name)
    TextView tvUserName;//请求者姓名
    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;//请求者星级
    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;//请求者等级
    @Bind(R.id.btn_snatch)
    FancyButton btnSnatch;//抢单按钮

    @Bind(R.id.day_layout)
    LinearLayout day_layout;//天布局

    @Bind(R.id.activity_question_detail_wait_minute_txt)
    TextView mMinuteTxt;//分钟

    @Bind(R.id.activity_question_detail_wait_second_txt)
    TextView mSecondTxt;//秒

    @Bind(R.id.activity_question_detail_wait_hour_txt)
    TextView activity_question_detail_wait_hour_txt;//时

    @Bind(R.id.activity_question_detail_wait_hour_txt2)
    TextView activity_question_detail_wait_hour_txt2;//时2

    /**
     * Set only by loadData for waiting orders and null otherwise, which is why onDestroy checks it
     * before cancelling.
     */
    CountDownTimer mCountDownTimer = null;
    /**
     * Set in onDestroy so a late getData reply returns before touching the views of a destroyed
     * activity.
     */
    private boolean mDestroyed = false;


    //传递过来的值
    private String orderId;

    private String userId;//发单者ID
    private String avatar;//都单者头像
    private String userName;//发单者姓名
    private int star;//发单者星级
    private String levelName;//发单者等级名称
    private String money;//都单者money
    private int orderStatus;//订单状态
    private String title;//订单标题
    private long createTime;//订单创建时间
    /**
     * 0 means no server time yet; loadData then falls back to the device clock.
     */
    private long currentTime = 0;//服务器时间
    private int category;//订单类型
    private int level;//订单翻译等级
    private String description;//订单描述
    private String languageName;//订单语言名称
    private String levelPrice;//发单者服务等级
    /**
     * Built once in MaterialDialogDefault, which initViewsAndEvents runs before getData, so the
     * countdown's onFinish can use it without a null check.
     */
    private MaterialDialog dialog;

    private int duration;//订单时长

    /**
     * Stays false unless the intent carries the key; when true the snatch button reads 接受 but a
     * click still runs the same snatch flow.
     */
    private boolean isAssgin;//是否指派订单

    /**
     * Receives clicks from both bound views and branches on the view id: the requester layout
     * opens UserDetailActivity with userId under the key id, and the snatch button starts snatch.
     * Any other id does nothing.
     */
    @OnClick({R.id.activity_question_detail_order_success_teacher_layout, R.id.btn_snatch})
    public void loginClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.activity_question_detail_order_success_teacher_layout:
                bundle = new Bundle();
                bundle.putString("id", userId);
                readyGo(UserDetailActivity.class, bundle);
                break;
            case R.id.btn_snatch:
                snatch();
                break;
        }
    }

    /**
     * Reads the nested user object and fills the requester avatar, name, star rating and rank
     * icon. Any JSON failure is swallowed, leaving the fields at what they held before (null or 0
     * on a first call), and the views are still updated with those values.
     */
    private void getUserInfo(JSONObject result) {
        try {
            JSONObject user = result.getJSONObject("user");
            avatar = user.getString("avatar");
            userName = user.getString("userName");
            star = user.getInt("star");
            JSONObject rankObj = user.getJSONObject("rank");
            if (rankObj == null) {
                levelName = "铁";
            } else {
                levelName = rankObj.getString("name");
            }
        } catch (Exception e) {
        }
        // Comparing the literal against levelName means a null name falls to the else branch
        // instead of throwing. The four rank names map to the iron, copper, silver and gold icons,
        // and any other name also gets the iron icon.
        Drawable drawable;
        if ("铁".equals(levelName)) {
            drawable = getResources().getDrawable(R.drawable.b_icon_iron);
        } else if ("铜".equals(levelName)) {
            drawable = getResources().getDrawable(R.drawable.b_icon_cuprum);
        } else if ("银".equals(levelName)) {
            drawable = getResources().getDrawable(R.drawable.b_icon_silver);
        } else if ("金".equals(levelName)) {
            drawable = getResources().getDrawable(R.drawable.b_icon_gold);
        } else {
            drawable = getResources().getDrawable(R.drawable.b_icon_iron);
        }
        iv_user_type.setImageDrawable(drawable);
        // If the avatar fails to load, Glide shows icon_user_normal in its place.
        Glide.with(this).load(avatar).error(R.drawable.icon_user_normal).into(profileImage);
        tvUserName.setText(userName);
        tvUserStar.setRating(star);
    }

    /**
     * Asks the server to give the order to this interpreter. On code 0 the loading dialog is left
     * open and changeServiceStatus dismisses it; every other outcome dismisses it here.
     * Session.getInterpreter() must be non-null, since its secret key is read without a check.
     */
    private void snatch() {
        showLoadingDialog("正在抢单");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_INSINGLE)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .addParams("orderId", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.info(TranslatorVoiceOrderAcceptSnatchActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            int code = result.getInt("code");
                            // msg is read before code is checked, so a reply without msg lands in
                            // the JSONException branch even when code is 0.
                            String msg = result.getString("msg");
                            if (code == 0) {
                                changeServiceStatus("0");
                            } else {
                                dismissLoadingDialog();
                                SimpleToast.error(TranslatorVoiceOrderAcceptSnatchActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            dismissLoadingDialog();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Second step of a snatch: sends the order id, token and the given status as query parameters
     * of a GET. The token stays empty unless a user session exists and the interpreter has a
     * secret key.
     */
    private void changeServiceStatus(String status) {

        String token = "";
        if (Session.getUser() != null && Session.getInterpreter().getSecretKey() != null) {
            token = Session.getInterpreter().getSecretKey();
        }
        OkHttpUtils.get()
                .url(Api.CHANGE_SERVICE_STATUS2)
                .addParams("orderId", orderId)
                .addParams("token", token)
                .addParams("servicestatus", status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorVoiceOrderAcceptSnatchActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Dismissing first closes the loading dialog opened in snatch on every
                        // reply, whatever its content.
                        dismissLoadingDialog();
                        try {
                            JSONObject result = new JSONObject(response);
                            int code = result.getInt("code");
                            String msg = result.getString("msg");
                            // On success the order id is handed to the waiting-for-appointment
                            // screen through readyGoThenKill; a failure there is only logged.
                            if (code == 0) {
                                try {
                                    SimpleToast.ok(TranslatorVoiceOrderAcceptSnatchActivity.this, "抢单成功");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("orderId", orderId);
                                    readyGoThenKill(TranslatorVoiceOrderWaitAppointServiceActivity.class, bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.error(TranslatorVoiceOrderAcceptSnatchActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Reads orderId, which every later request sends, and the optional assign flag. It sets the
     * snatch button text, so the views must already be bound, and the bundle must be non-null.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        orderId = bundle.getString("orderId");
        if (bundle.containsKey("isAssgin")) {
            isAssgin = bundle.getBoolean("isAssgin");
        }
        if (isAssgin) {
            btnSnatch.setText("接受");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translator_voice_order_accept_snatch;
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
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    /**
     * Order matters: the extras come first so orderId is known, and the dialog is built before
     * getData so a timer that finishes at once can show it. The day block is hidden but keeps its
     * space and the two hour labels are removed, so the countdown shows only minutes and seconds.
     */
    @Override
    protected void initViewsAndEvents() {
        getBundleExtras(getIntent().getExtras());
        initTitle();
        MaterialDialogDefault();
        day_layout.setVisibility(View.INVISIBLE);
        activity_question_detail_wait_hour_txt.setVisibility(View.GONE);
        activity_question_detail_wait_hour_txt2.setVisibility(View.GONE);
        getData();

    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
     * The left image acts as back and simply finishes the activity.
     */
    private void initTitle() {

        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("翻译详情");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        //设置标题栏右边的文字的颜色
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the order; the datas object of the reply holds both the order fields and the nested
     * user object.
     */
    private void getData() {
        showLoadingDialog("正在加载");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_ORDER)
                .addParams("id", orderId)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorVoiceOrderAcceptSnatchActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Only the success path checks mDestroyed; onError still dismisses and
                        // toasts.
                        if (mDestroyed) {
                            return;
                        }
                        dismissLoadingDialog();
                        try {
                            JSONObject result = new JSONObject(response);
                            int code = result.getInt("code");
                            String msg = result.getString("msg");
                            // The server time is stored before code is checked, so loadData can
                            // measure the wait against it rather than the device clock; a reply
                            // without time ends in the JSONException branch.
                            currentTime = Long.valueOf(result.getString("time"));
                            if (code == 0) {
                                try {
                                    JSONObject data = result.getJSONObject("datas");
                                    // loadData runs first; if it throws, getUserInfo is skipped
                                    // and the error is only logged.
                                    loadData(data);
                                    getUserInfo(data);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(TranslatorVoiceOrderAcceptSnatchActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Copies the order fields and fills the views. The reads stop at the first missing or mistyped
     * key and the exception is dropped, so later fields keep their previous values, 0 or null on
     * the first load.
     */
    private void loadData(JSONObject data) {
        try {
            title = data.getString("title");
            description = data.getString("description");
            languageName = data.getString("languageName");
            duration = data.getInt("duration");
            money = data.getString("money");
            orderStatus = data.getInt("orderStatus");
            level = data.getInt("level");
            category = data.getInt("category");
            levelPrice = data.getString("levelPrice");
            createTime = data.getLong("createTime");
        } catch (Exception e) {
        }
        mTitleTxt.setText(title);
        mDescTxt.setText(description);
        mLanguageNameTxt.setText(languageName);
        // The text after the price label is the duration in minutes.
        tvQuestionPrice.setText("价格：" + duration + "分钟");
        // Statuses 0 to 5 map to a label and a colored tag; any other value leaves the layout's
        // text as it is.
        switch (orderStatus) {
            case 0:
                mStatusTxt.setText("等待接受");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 1:
                mStatusTxt.setText("等待抢单");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 2:
                mStatusTxt.setText("进行中");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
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
        // Unknown level or category values likewise leave their labels untouched.
        switch (level) {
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
        switch (category) {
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
        // Only waiting orders (0 awaiting acceptance, 1 awaiting a snatch) get a countdown.
        if (orderStatus == 1 || orderStatus == 0) {
            long nowTimeMills = System.currentTimeMillis();
            if (currentTime == 0) {
                currentTime = nowTimeMills;
            }
            // The offset is used as the seconds already waited and is subtracted from
            // AppConfig.WAIT_TIME_1, with 0 as the floor. For example, if the limit were 600 and
            // 150 seconds had passed, the timer would run 450 000 ms; once 600 or more have passed
            // it runs 0 ms.
            long totalTime = DateUtil.getOffectSecond(currentTime, createTime);
            if (totalTime < AppConfig.WAIT_TIME_1) {
                totalTime = AppConfig.WAIT_TIME_1 - totalTime;
            } else {
                totalTime = 0;
            }
            // A CountDownTimer started with 0 ms calls onFinish right away, so an expired order
            // shows the closing dialog at once; otherwise ticks arrive about every second.
            mCountDownTimer = new CountDownTimer(totalTime * 1000, 1000) {
                @Override
                public void onTick(long millisRemaining) {
                    setTime(millisRemaining);
                }

                @Override
                public void onFinish() {
                    // The guard keeps an already visible dialog from being shown again.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            };
            mCountDownTimer.start();
        }

    }

    /**
     * Formats the remaining time as two-digit minutes and seconds. minutes is whole minutes;
     * seconds starts as the total seconds and, when 60 or more, is cut to the remainder. For 125
     * 400 ms, minutes 2 gives 02, and seconds 125 becomes 125 - 120 = 5, which gives 05. Minutes
     * of 100 or more print three digits, since the hour labels are hidden.
     */
    private void setTime(long millisRemaining) {
        int minutes = (int) (millisRemaining / 1000 / 60);
        int seconds = (int) (millisRemaining / 1000);
        if (minutes >= 10) {
            mMinuteTxt.setText(minutes + "");
        } else {
            mMinuteTxt.setText("0" + minutes);
        }

        if (seconds >= 60) {
            seconds = seconds - minutes * 60;
            if (seconds >= 10) {
                mSecondTxt.setText(seconds + "");
            } else {
                mSecondTxt.setText("0" + seconds);
            }
        } else {
            if (seconds >= 10) {
                mSecondTxt.setText(seconds + "");
            } else {
                mSecondTxt.setText("0" + seconds);
            }
        }
    }

    /**
     * mDestroyed is set before the base cleanup, and cancelling the timer stops the ticks and
     * keeps onFinish from opening the dialog on a finished activity.
     */
    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Builds the closing notice shown when the wait ends. Back and outside touches cannot dismiss
     * it, so its single button is the only way out: it sets RESULT_OK for the caller and finishes.
     */
    private void MaterialDialogDefault() {
        dialog = new MaterialDialog(this);

        dialog.title("提示")
                .titleTextSize(18f)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间无人接单,当前订单已经关闭")
                .contentTextSize(18f)
                .btnText("确定")
                .btnNum(1)
                .btnTextSize(18f)
                .btnTextColor(getResources().getColor(R.color.c_005646), getResources().getColor(R.color.c_005646));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
        );
    }
}
