/*
 * Shows one translation order as in progress, loaded from the server by its id, and counts down
 * the time left for confirmation. initViewsAndEvents reads the order id, styles the title bar,
 * builds the confirmation dialog and then starts the request. The dialog has to exist before the
 * response arrives, because loadData may show it at once. The response feeds loadData, which fills
 * the order views and may start a CountDownTimer, and then getUserInfo, which fills the avatar,
 * name, rating and rank icon. When the wait has passed or the timer ends, a non-cancelable dialog
 * appears whose button finishes the activity with RESULT_OK.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseAppManager;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorVoiceServiceOverWaitConfirmActivity extends BaseSwipeBackActivity {
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.tv_question_title)
    TextView mTitleTxt;//标题
    @Bind(R.id.tv_question_type)
    TextView mCategoryTxt;//服务范围
    @Bind(R.id.tv_question_desc)
    TextView mDescTxt;//描述
    @Bind(R.id.tv_question_language)
    TextView mLanguageNameTxt;//翻译语言
    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;//级别
    @Bind(R.id.tv_question_status)
    TextView mStatusTxt;//状态
    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mDurationTxt;//反馈计时
    @Bind(R.id.tv_question_price)
    TextView tv_question_price;//价格
    @Bind(R.id.profile_image)
    CircleImageView profileImage;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;
    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;

    /**
     * Order id taken from the launching intent's extras; it is sent as the id parameter of the
     * order request.
     */
    private String orderId;

    /**
     * Start of the wait period, read from the order's feebackTime field; when it is zero, loadData
     * replaces it with currentTime, so the full wait is counted.
     */
    private long feebackTime;
    private String title;
    private String description;
    private String languageName;
    private int duration, star;//时长
    private int category;
    private int level;//级别

    private String avatar;
    private String userName, levelName;

    /**
     * Reference time taken from the response's time field; loadData falls back to the device clock
     * when it is zero.
     */
    private long currentTime = 0;

    /**
     * Created only while the remaining wait is within the limit; cancelled in onDestroy so that
     * ticks stop updating views after destruction.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Set in onDestroy and checked in onResponse, so a reply that arrives after destruction does
     * not touch the views.
     */
    private boolean mDestroyed = false;
    private MaterialDialog dialog;


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString yields null when the key is missing, and that null is then passed as
        // the id parameter in getData.
        orderId = extras.getString("orderId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translator_voice_service_wait_confirm;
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

    @Override
    protected View getLoadingTargetView() {
        // Loading UI from the base class is anchored on the title bar view.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initViewsAndEvents() {
        // Reads the extras here so that orderId is set before getData sends it.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        MaterialDialogDefault();
        getData();
    }

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("翻译进行中");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAppManager.getInstance().clearToTop();
                TranslatorVoiceServiceOverWaitConfirmActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the menu and back keys marks them as handled, so the superclass's
        // default handling does not run for them; the back key only calls clearToTop here.
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            BaseAppManager.getInstance().clearToTop();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 取数据
     */
    private void getData() {
        // This loading dialog is dismissed in both onError and onResponse.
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
                        // AppException wraps the failure so the toast can show its message.
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorVoiceServiceOverWaitConfirmActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Skips all UI work if the activity was destroyed before the reply came.
                        if (mDestroyed) {
                            return;
                        }
                        dismissLoadingDialog();
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            // The time field is read before the code check, so it is required even
                            // for error replies. If it is missing, getString throws and the catch
                            // below skips the msg toast.
                            currentTime = Long.valueOf(json.getString("time"));

                            // Code 0 means success, and the order details and user info come from
                            // the datas object; any other code shows msg as a toast.
                            if (code == 0) {
                                try {
                                    JSONObject datas = json.getJSONObject("datas");
                                    // loadData runs first; if it throws, getUserInfo is skipped
                                    // because both calls share this try.
                                    loadData(datas);
                                    getUserInfo(datas);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(TranslatorVoiceServiceOverWaitConfirmActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void loadData(JSONObject json) {
        // A missing or mistyped key stops reading at that point. Fields after it keep their
        // earlier values (null or 0 on the first load), and the views below are still filled from
        // whatever was read.
        try {
            title = json.getString("title");
            description = json.getString("description");
            languageName = json.getString("languageName");
            duration = json.getInt("duration");
            level = json.getInt("level");
            category = json.getInt("category");


            feebackTime = json.getLong("feebackTime");
        } catch (Exception e) {

        }
        mTitleTxt.setText(title);
        mDescTxt.setText(description);
        mLanguageNameTxt.setText(languageName);
        // The price line shows duration as a count of minutes; for example, duration 30 gives
        // "价格：30分钟".
        tv_question_price.setText("价格：" + duration + "分钟");

        //状态
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
        mStatusTxt.setText("进行中");

        //级别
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

        // Categories 1 to 4 map to service labels; other values leave the text unchanged.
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

        //已过时长
        long nowTimeMills = System.currentTimeMillis();
        // When the server time is zero, the device clock stands in. A zero feebackTime then equals
        // that reference, so the elapsed time is zero and the full wait remains.
        if (currentTime == 0) {
            currentTime = nowTimeMills;
        }
        if (feebackTime == 0) {
            feebackTime = currentTime;
        }
        // Elapsed seconds between the reference time and the wait start, as computed by
        // DateUtil.getOffectSecond.
        long offSecond = DateUtil.getOffectSecond(currentTime, feebackTime);
        //判断是否超过等待时间
        if (offSecond <= AppConfig.WAIT_TIME_1) {
            //剩余秒数
            offSecond = AppConfig.WAIT_TIME_1 - offSecond;
            // The remaining seconds become the timer length in milliseconds, with a one-second
            // tick. For example, with a 600-second limit and 120 seconds elapsed, the timer runs
            // for 480000 ms; a remainder of 0 goes straight to onFinish.
            mCountDownTimer = new CountDownTimer(offSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // The isShowing check keeps the dialog from being shown twice.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }.start();
        } else {
            // Past the limit no timer is created, and the dialog appears right away.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * MaterialDialog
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
        // Neither the back key nor a tap outside closes the dialog, so its single button is the
        // only way out. That button clears the stack, sets RESULT_OK and finishes.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        BaseAppManager.getInstance().clearToTop();
                        TranslatorVoiceServiceOverWaitConfirmActivity.this.setResult(RESULT_OK);
                        TranslatorVoiceServiceOverWaitConfirmActivity.this.finish();
                    }
                }
        );
    }

    private void setTime(long millisUntilFinished) {

        String minuteStr = "";
        String secondStr = "";


        // minute is the number of whole minutes. second starts as the total number of seconds and
        // is reduced below. For example, 125000 ms gives minute 2 and second 125, which is then
        // reduced to 5, shown as "02:05".
        int minute = (int) (millisUntilFinished / 1000 / 60);
        int second = (int) (millisUntilFinished / 1000);

        if (minute >= 10) {
            minuteStr = minute + "";
        } else {
            minuteStr = "0" + minute;
        }

        // Under 60 seconds, minute is 0 and second is used as it is. Both parts get a leading zero
        // below 10. Minutes never roll over into hours, so 3600000 ms shows "60:00".
        if (second >= 60) {
            int offSecond = second - (minute * 60);
            if (offSecond >= 10) {
                secondStr = offSecond + "";
            } else {
                secondStr = "0" + offSecond;
            }
        } else {
            if (second >= 10) {
                secondStr = second + "";
            } else {
                secondStr = "0" + second;
            }
        }
        mDurationTxt.setText("反馈计时：" + minuteStr + ":" + secondStr);
    }

    private void getUserInfo(JSONObject json) {
        try {
            // A missing key stops reading at that point, and the values not read stay as they
            // were. A levelName that is still null falls through to the iron icon below.
            JSONObject user = json.getJSONObject("user");
            avatar = user.getString("avatar");
            userName = user.getString("userName");
            star = user.getInt("star");
            JSONObject rank = user.getJSONObject("rank");
            if (rank == null) {
                levelName = "铁";
            } else {
                levelName = rank.getString("name");
            }

        } catch (Exception e) {

        }
        Drawable drawable;
        // The rank names 铁, 铜, 银 and 金 pick their matching icons; any other name, including null,
        // gets the iron icon.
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
        // Glide loads the avatar URL into the circular image and shows icon_user_normal if loading
        // fails.
        Glide.with(this).load(avatar)
                .error(R.drawable.icon_user_normal)
                .into(profileImage);
        tvUserName.setText(userName);
        // The integer star value from the user object becomes the rating shown.
        tvUserStar.setRating(star);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so that a late response is ignored, and the timer
        // is cancelled so that onTick and onFinish no longer run.
        mDestroyed = true;
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
