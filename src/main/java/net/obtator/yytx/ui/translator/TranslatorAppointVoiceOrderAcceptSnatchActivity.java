/*
 * Shows one voice-translation order to an interpreter and lets them snatch it, or accept it when
 * the order was assigned to them. On start it reads the order id from the extras, styles the title
 * bar and builds the order-closed dialog. It then posts to the order endpoint; the reply fills the
 * order text, status, level and category labels, and the customer's avatar, name, star rating and
 * rank badge. While the order still waits for an interpreter, a CountDownTimer updates the
 * day/hour/minute/second labels each second and shows the dialog when it ends. Snatching makes two
 * requests in sequence: grab the order, then set its service status to "0", after which it opens
 * the waiting-service screen and closes this one.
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

/**
 * Widget fields are package-private and filled by the generated ViewBinder through
 * ButterKnife.bind in onCreate, so they are null before that call.
 */
public class TranslatorAppointVoiceOrderAcceptSnatchActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind({ R.id.activity_question_detail_wait_day_txt })
    TextView mDayTxt;
    @Bind({ R.id.activity_question_detail_wait_hour_txt })
    TextView mHourTxt;
    @Bind({ R.id.activity_question_detail_wait_minute_txt })
    TextView mMinuteTxt;
    @Bind({ R.id.activity_question_detail_wait_second_txt })
    TextView mSecondTxt;

    @Bind({ R.id.tv_question_status })
    TextView mStatusTxt;
    @Bind({ R.id.tv_question_type })
    TextView mCategoryTxt;
    @Bind({ R.id.tv_question_language })
    TextView mLanguageNameTxt;
    @Bind({ R.id.tv_question_title })
    TextView mTitleTxt;
    @Bind({ R.id.tv_question_desc })
    TextView mDescTxt;
    @Bind({ R.id.tv_question_detail_wait_level })
    TextView mLevelTxt;
    @Bind({ R.id.tv_question_detail_order_deatils_time_txt })
    TextView mDurationTxt;
    @Bind({ R.id.wait_time_layout })
    LinearLayout mTimeLayout;
    @Bind({ R.id.day_layout })
    LinearLayout mDayLayout;
    @Bind({ R.id.wait_hour_layout })
    LinearLayout mHourLayout;
    @Bind({ R.id.btn_snatch })
    FancyButton btnSnatch;
    @Bind({ R.id.profile_image })
    CircleImageView profileImage;
    @Bind({ R.id.tv_user_name })
    TextView tvUserName;
    @Bind({ R.id.tv_user_star })
    ProperRatingBar tvUserStar;
    @Bind({ R.id.iv_user_type })
    ImageView iv_user_type;
    @Bind({ R.id.tv_question_price })
    TextView tvQuestionPrice;

    /**
     * Single entry point for both clickable views; the binder forwards each click here and the
     * view id chooses the action.
     */
    @OnClick({ R.id.activity_question_detail_order_success_teacher_layout, R.id.btn_snatch })
    public void loginClick(View view)
    {
        switch (view.getId())
        {
        // Opens the user detail screen, passing this order's id under the key "id".
        case R.id.activity_question_detail_order_success_teacher_layout:
            Bundle bundle = new Bundle();
            bundle.putString("id", this.orderId);
            readyGo(UserDetailActivity.class, bundle);
            break;
        case R.id.btn_snatch:
            snatch();
            break;
        default:
            break;
        }
    }

    /**
     * Reads the "user" object from the order data into avatar, userName, star and levelName, then
     * shows them. Any parse failure is swallowed, so the fields keep whatever they held before and
     * the display code still runs.
     */
    private void getUserInfo(JSONObject data)
    {
        try {
            JSONObject user = data.getJSONObject("user");
            this.avatar = user.getString("avatar");
            this.userName = user.getString("userName");
            this.star = user.getInt("star");
            JSONObject rank = user.getJSONObject("rank");
            // A rank without a name stays on the iron label; the badge choice below relies on
            // levelName.
            if (rank == null)
                this.levelName = "铁";
            else
                this.levelName = rank.getString("name");
        }
        catch (Exception e) {
        }
        // Maps the rank name to a badge; a name matching none of the four, or a null levelName,
        // falls back to the iron icon. For example, "银" selects b_icon_silver.
        Drawable drawable;
        if ("铁".equals(this.levelName)) {
            drawable = getResources()
                    .getDrawable(R.drawable.b_icon_iron);
        } else if ("铜".equals(this.levelName)) {
            drawable = getResources().getDrawable(R.drawable.b_icon_cuprum);
        } else if ("银".equals(this.levelName)) {
            drawable = getResources().getDrawable(R.drawable.b_icon_silver);
        }  else if ("金".equals(this.levelName)) {
            drawable = getResources().getDrawable(R.drawable.b_icon_gold);
        } else {
            drawable = getResources().getDrawable(R.drawable.b_icon_iron);
        }

        this.iv_user_type.setImageDrawable(drawable);

        // Glide loads the avatar into the round image and shows icon_user_normal when the load
        // fails.
        Glide.with(this).load(this.avatar).error(R.drawable.icon_user_normal).into(this.profileImage);

        this.tvUserName.setText(this.userName);
        this.tvUserStar.setRating(this.star);
    }

    /**
     * Step one of taking the order. On code 0 the loading dialog stays open and
     * changeServiceStatus("0") runs as step two, which dismisses it. Any other code, a network
     * error or an unparseable reply dismisses the dialog and shows a toast, except that a JSON
     * parse failure only prints the stack trace.
     */
    private void snatch()
    {
        showLoadingDialog("正在抢单");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_INSINGLE)
                .addParams("token",
                        Session.getInterpreter().getSecretKey())
                .addParams("orderId", this.orderId)
                .build().execute(new StringCallback()
        {
            public void onError(Call call,
                                Exception e)
            {
                TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                        .dismissLoadingDialog();
                AppException appException = new AppException(
                        e);
                SimpleToast
                        .info(TranslatorAppointVoiceOrderAcceptSnatchActivity.this,
                                appException.getMessage());
            }

            public void onResponse(String response)
            {
                try {
                    JSONObject json = new JSONObject(
                            response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0)
                        TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                                .changeServiceStatus("0");
                    else {
                        TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                                .dismissLoadingDialog();
                        SimpleToast.error(
                                TranslatorAppointVoiceOrderAcceptSnatchActivity.this,
                                msg);
                    }
                } catch (JSONException e) {
                    TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                            .dismissLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Step two of taking the order: sends the new service status for this order. Only snatch calls
     * it, with "0". The loading dialog left open by snatch is dismissed on both error and
     * response.
     */
    private void changeServiceStatus(String status)
    {
        String token;
        // Falls back to an empty token when there is no logged-in user or the interpreter has no
        // secret key.
        if ((Session.getUser() != null)
                && (Session.getInterpreter().getSecretKey() != null))
            token = Session.getInterpreter().getSecretKey();
        else
            token = "";
        OkHttpUtils
                .get()
                .url(Api.CHANGE_SERVICE_STATUS2)
                .addParams("orderId", this.orderId)
                .addParams("token", token)
                .addParams("servicestatus", status).build()
                .execute(new StringCallback()
        {
            public void onError(Call call,
                                Exception e)
            {
                TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                        .dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(
                        TranslatorAppointVoiceOrderAcceptSnatchActivity.this,
                        appException.getMessage());
            }

            public void onResponse(String response)
            {
                TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                        .dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(
                            response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0)
                        try {
                            SimpleToast.ok(
                                    TranslatorAppointVoiceOrderAcceptSnatchActivity.this,
                                    "抢单成功");
                            Bundle bundle = new Bundle();
                            bundle.putString(
                                    "orderId",
                                    TranslatorAppointVoiceOrderAcceptSnatchActivity.this.orderId);
                            // On success it passes the order id on to the waiting-service screen
                            // through readyGoThenKill. The surrounding try catches any failure
                            // there so the response callback does not throw.
                            TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                                    .readyGoThenKill(
                                            TranslatorVoiceOrderWaitAppointServiceActivity.class,
                                            bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else
                        SimpleToast.error(
                                TranslatorAppointVoiceOrderAcceptSnatchActivity.this,
                                msg);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Order and customer fields filled from the server reply by loadData and getUserInfo; until
     * then they hold Java defaults (null or 0).
     */
    private String avatar;
    private String userName;
    /**
     * Order-closed dialog; built in initViewsAndEvents before getData, so it exists by the time
     * the countdown can finish.
     */
    private MaterialDialog dialog;
    private int orderStatus;
    /**
     * True only when the extras carry "isAssgin" set to true; it then relabels the snatch button.
     */
    private boolean isAssgin;
    private int level;
    private int category;
    private long scheduleTime;
    private int duration;
    private int star;
    private String title;
    private String description;
    private String orderId;
    private String languageName;
    private String levelName;
    /**
     * Created only for orders with status 0 or 1; cancelled in onDestroy.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Set first thing in onDestroy so a late getData reply is ignored instead of touching views of
     * a destroyed activity.
     */
    private boolean mDestroyed;
    /**
     * Server time taken from the order reply's "time" field; the countdown measures from it
     * instead of the device clock when it is non-zero.
     */
    private long currentTime;
    /**
     * Requires the extras bundle and a bound btnSnatch, because it writes the button label.
     */
    protected void getBundleExtras(Bundle extras)
    {
        this.orderId = extras.getString("orderId");
        if (extras.containsKey("isAssgin"))
            this.isAssgin = extras.getBoolean("isAssgin");
        if (this.isAssgin)
            this.btnSnatch.setText("接受");
    }

    protected int getContentViewLayoutID()
    {
        return R.layout.activity_translator_voice_order_accept_snatch;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    /**
     * Order matters: the extras supply orderId, which getData sends. The dialog must exist before
     * getData's reply can start the timer whose onFinish shows it.
     */
    protected void initViewsAndEvents() {
        getBundleExtras(getIntent().getExtras());
        initTitle();
        this.MaterialDialogDefault();
        getData();
        this.mTimeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    protected boolean isApplyStatusBarTranslucency()
    {
        return false;
    }

    protected boolean toggleOverridePendingTransition()
    {
        return false;
    }

    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode()
    {
        return null;
    }

    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * The left back arrow just finishes the activity without setting a result.
     */
    private void initTitle()
    {
        this.titleBar.setImmersive(true);
        this.titleBar.setLeftImageResource(R.drawable.back_selector);

        this.titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.titleBar.setTitle("翻译详情");
        this.titleBar.setTitleColor(Color.parseColor("#0C6249"));
        this.titleBar.setSubTitleColor(-1);
        this.titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        this.titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        this.titleBar.setLeftClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                TranslatorAppointVoiceOrderAcceptSnatchActivity.this.finish();
            }
        });
    }

    /**
     * Loads the order by id. On code 0, loadData runs before getUserInfo, and an exception in
     * either is caught and printed. A non-zero code shows the server message.
     */
    private void getData()
    {
        showLoadingDialog("正在加载");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_ORDER)
                .addParams("id", this.orderId)
                .addParams("token",
                        Session.getInterpreter().getSecretKey())
                .build().execute(new StringCallback()
        {
            public void onError(Call call,
                                Exception e)
            {
                TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                        .dismissLoadingDialog();
                AppException appException = new AppException(
                        e);
                SimpleToast.error(
                        TranslatorAppointVoiceOrderAcceptSnatchActivity.this,
                        appException.getMessage());
            }

            public void onResponse(String response)
            {
                // A reply that arrives after onDestroy is dropped before the dialog or views are
                // touched.
                if (TranslatorAppointVoiceOrderAcceptSnatchActivity.this.mDestroyed)
                    return;
                TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                        .dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(
                            response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // "time" is parsed before the code check, so a missing or non-numeric value
                    // ends in a caught exception and nothing is shown.
                    TranslatorAppointVoiceOrderAcceptSnatchActivity.this.currentTime = Long
                            .valueOf(json.getString("time"))
                            .longValue();
                    if (code == 0)
                        try {
                            JSONObject datas = json
                                    .getJSONObject("datas");
                            TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                                    .loadData(datas);
                            TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                                    .getUserInfo(datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else
                        SimpleToast
                                .info(TranslatorAppointVoiceOrderAcceptSnatchActivity.this,
                                        msg);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fields are read in order inside one try; the first missing key stops the reading, and that
     * field and every later one keep their old values. The labels are then set from whatever was
     * read.
     */
    private void loadData(JSONObject json)
    {
        try {
            this.title = json.getString("title");
            this.description = json.getString("description");
            this.languageName = json.getString("languageName");

            this.duration = json.getInt("duration");
            this.orderStatus = json.getInt("orderStatus");
            this.level = json.getInt("level");
            this.category = json.getInt("category");


            this.scheduleTime = json.getLong("scheduleTime");
        }
        catch (Exception e) {
        }
        this.mTitleTxt.setText(this.title);
        this.mDescTxt.setText(this.description);
        this.mLanguageNameTxt.setText(this.languageName);
        // duration is shown in minutes next to the price label, e.g. 30 gives "价格：30分钟".
        this.tvQuestionPrice.setText("价格：" + this.duration + "分钟");
        this.mDurationTxt.setText("预约时间：" + DateUtil.getStringByFormat(this.scheduleTime, "yyyy-MM-dd HH:mm"));

        // Status codes 0 to 5 each get a label and a colored tag background; any other value
        // leaves the status view unchanged.
        switch (this.orderStatus)
        {
            case 0:
                this.mStatusTxt.setText("等待接受");
                this.mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 1:
                this.mStatusTxt.setText("等待抢单");
                this.mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 2:
                this.mStatusTxt.setText("进行中");
                this.mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                break;
            case 3:
                this.mStatusTxt.setText("订单结束");
                this.mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                break;
            case 4:
                this.mStatusTxt.setText("订单关闭");
                this.mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                break;
            case 5:
                this.mStatusTxt.setText("预约成功");
                this.mStatusTxt.setBackgroundResource(R.drawable.b_label_right_green);

        }
        // Levels 1 to 3 and categories 1 to 4 map to labels; other values leave the label
        // untouched.
        switch (this.level) {
            case 1:
                this.mLevelTxt.setText("旅游");
                break;
            case 2:
                this.mLevelTxt.setText("普通");
                break;
            case 3:
                this.mLevelTxt.setText("专业");
        }

        switch (this.category) {
            case 1:
                this.mCategoryTxt.setText("图片翻译");
                break;
            case 2:
                this.mCategoryTxt.setText("预约同声翻译");
                break;
            case 3:
                this.mCategoryTxt.setText("同声翻译");
                break;
            case 4:
                this.mCategoryTxt.setText("预约上门翻译");
        }

        // Count down to the order closing while it still waits for a translator
        if ((this.orderStatus == 1) || (this.orderStatus == 0)) {
            long nowTimeMillis = System.currentTimeMillis();
            // Uses the server time when one was parsed and otherwise the device clock.
            this.currentTime = this.currentTime != 0.0F ? this.currentTime : nowTimeMillis;
            // The countdown length is the offset in seconds that DateUtil.getOffectSecond gives
            // between scheduleTime and currentTime, less AppConfig.WAIT_TIME.
            long seconds = DateUtil.getOffectSecond(this.scheduleTime, this.currentTime) - AppConfig.WAIT_TIME;

            // Ticks once per second; the duration converts the seconds above into milliseconds.
            this.mCountDownTimer = new CountDownTimer(seconds * 1000L, 1000L)
            {
                public void onTick(long millisUntilFinished) {
                    TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                            .setTime(millisUntilFinished);
                }

                // Shows the order-closed dialog once, skipping show if it is already on screen.
                public void onFinish()
                {
                    if (!TranslatorAppointVoiceOrderAcceptSnatchActivity.this.dialog
                            .isShowing())
                        TranslatorAppointVoiceOrderAcceptSnatchActivity.this.dialog
                            .show();
                }
            }
            .start();
        }
    }

    /**
     * Splits the remaining time into whole days, hours, minutes and seconds and pads each below 10
     * with a leading zero. Each unit keeps its full total, so the hour, minute and second parts
     * subtract the next larger total. Example: 90,061,000 ms gives second 90061, minute 1501, hour
     * 25 and day 1, so the parts are 25-24=1, 1501-1500=1 and 90061-90060=1, shown as 1 day
     * 01:01:01.
     */
    private void setTime(long millisUntilFinished) {
        int day = (int)(millisUntilFinished / 1000L / 60L / 60L / 24L);
        int hour = (int)(millisUntilFinished / 1000L / 60L / 60L);
        int minute = (int)(millisUntilFinished / 1000L / 60L);
        int second = (int)(millisUntilFinished / 1000L);
        // Under a day, the day block is made INVISIBLE (4) so it keeps its space, and the hour
        // block's gravity becomes TOP|CENTER_HORIZONTAL (49).
        if (day <= 0) {
            this.mDayLayout.setVisibility(4);
            this.mHourLayout.setGravity(49);
        } else {
            this.mDayTxt.setText(day+"");
        }
        int offset;
        if (hour >= 24) {
            offset = hour - day * 24;
            if (offset < 10)
                this.mHourTxt.setText("0" + offset);
            else
                this.mHourTxt.setText(offset + "");
        }
        else if (hour >= 10) {
            this.mHourTxt.setText(hour + "");
        } else {
            this.mHourTxt.setText("0" + hour);
        }
        if (minute >= 60) {
            offset = minute - hour * 60;
            if (offset >= 10)
                this.mMinuteTxt.setText(offset + "");
            else
                this.mMinuteTxt.setText("0" + offset);
        }
        else if (minute >= 10) {
            this.mMinuteTxt.setText(minute + "");
        } else {
            this.mMinuteTxt.setText("0" + minute);
        }
        // Example under an hour: 3,725,000 ms gives second 3725 and minute 62, so this branch
        // shows 3725-3720=5 as "05".
        if (second >= 60) {
            offset = second - minute * 60;
            if (offset >= 10)
                this.mSecondTxt.setText(offset + "");
            else
                this.mSecondTxt.setText("0" + offset);
        }
        else if (second >= 10) {
            this.mSecondTxt.setText(second + "");
        } else {
            this.mSecondTxt.setText("0" + second);
        }
    }

    protected void onDestroy()
    {
        // Set before super.onDestroy so getData's onResponse sees it even if a reply is delivered
        // during teardown.
        this.mDestroyed = true;
        super.onDestroy();
        // Cancelling stops onFinish from showing the dialog after the activity is gone.
        if (this.mCountDownTimer != null)
            this.mCountDownTimer.cancel();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated widget fields and click handlers through the generated ViewBinder
        // right after the base onCreate.
        ButterKnife.bind(this);
    }

    /**
     * Builds a one-button notice saying the order closed because nobody took it. Its only button
     * sets RESULT_OK (-1) and finishes the activity.
     */
    private void MaterialDialogDefault()
    {
        this.dialog = new MaterialDialog(this);

        this.dialog
                .title("提示").titleTextSize(18.0F)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间无人接单,当前订单已经关闭")
                .contentTextSize(18.0F).btnText(new String[] { "确定" }).btnNum(1)
                .btnTextSize(18.0F).btnTextColor(
                new int[] {
                        getResources().getColor(R.color.c_005646),
                        getResources().getColor(R.color.c_005646) });
        // The dialog can't be dismissed with back or an outside tap, so the button is the only way
        // out of it.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnBtnClickL(new OnBtnClickL()
        {
            public void onBtnClick()
            {
                TranslatorAppointVoiceOrderAcceptSnatchActivity.this
                        .setResult(-1);
                TranslatorAppointVoiceOrderAcceptSnatchActivity.this.finish();
            }
        });
    }
}
