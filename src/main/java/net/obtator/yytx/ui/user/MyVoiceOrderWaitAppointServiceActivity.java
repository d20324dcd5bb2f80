/*
 * Shows a booked voice-translation order while the user waits for its scheduled time, then gives a
 * limited window to start the call. Startup reads the order id from the intent, fetches the order
 * (whose reply also carries the server time), fills the views, and then fetches the assigned
 * interpreter. A countdown runs to the scheduled time. At zero the order is fetched again to
 * refresh the server time, the start-chat button appears, and a second countdown measures the
 * remaining wait window. If that window runs out, a non-cancelable dialog finishes the screen;
 * starting the chat instead sets a service status and opens the live call screen. The methods
 * share userOrder, mInterpreter, currentTime and mCountDownTimer, and mDestroyed stops late
 * network replies from touching views after the screen is gone.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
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

import com.bumptech.glide.Glide;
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
import com.tencent.qcloud.model.CurLiveInfo;
import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.presenters.LoginHelper;
import com.tencent.qcloud.presenters.viewinface.LoginView;
import com.tencent.qcloud.views.LiveActivity;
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
 * Implements LoginView so the IM login started in onStart reports back through LoginSucc and
 * LoginFail.
 */
public class MyVoiceOrderWaitAppointServiceActivity extends BaseSwipeBackActivity implements LoginView{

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
    TextView mOrderTimeTxt;

    @Bind(R.id.tv_question_detail_wait_minute_txt)
    TextView mWaitTimeTxt;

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

    /**
     * Holds the countdown digits; it is made visible in initViewsAndEvents, and both countdowns
     * write into it through setTime.
     */
    @Bind(R.id.wait_time_layout)
    LinearLayout mTimeLayout;

    /**
     * Hidden at first and shown only by beginService, once the scheduled time has passed.
     */
    @Bind(R.id.btn_start_chat)
    FancyButton btn_start_chat;

    /**
     * Visible until beginService swaps it out for btn_start_chat.
     */
    @Bind(R.id.btn_service_start)
    FancyButton btn_service_start;

    @Bind(R.id.tv_countdown_tip)
    TextView tv_countdown_tip;

    @Bind(R.id.tv_star)
    TextView tv_star;

    @Bind(R.id.activity_question_detail_order_wait_cancel_btn)
    FancyButton btnCancel;

    @Bind(R.id.tv_user_star)
    ProperRatingBar mStartRatBar;

    @Bind(R.id.tv_user_name)
    TextView mNameTxt;

    @Bind(R.id.profile_image)
    CircleImageView mProfileImg;

    /**
     * Order parsed from the "datas" field of the order request; it is null until getData succeeds,
     * and reloadThenBeginService does not replace it.
     */
    private UserOrder userOrder;

    /**
     * Set by getInterpreterData; startCall refuses to proceed while it is still null.
     */
    private Interpreter mInterpreter;

    /**
     * Holds whichever countdown is running, either the one to the scheduled time or the wait
     * window, so onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Set first thing in onDestroy; the order callbacks check it and return so they never update
     * views of a destroyed activity.
     */
    private boolean mDestroyed = false;

    /**
     * Wait-window expiry dialog; it must exist before beginService's timer can finish, which is
     * why initViewsAndEvents builds it before getData.
     */
    private MaterialDialog dialog;

    private MaterialDialog cancelDialog;

    /**
     * Order id from the "id" extra; it is sent with every request this screen makes.
     */
    private String orderId;

    private String serviceStatus;

    /**
     * Copied from the loaded order in loadData(UserOrder); getInterpreterData reads it, so the
     * order must be loaded first.
     */
    private String mInterpreterId;

    /**
     * Server time from the "time" field of the order reply, used in the same unit as
     * System.currentTimeMillis(), which replaces it when it is still zero.
     */
    private long currentTime = 0;

    private LoginHelper mLoginHelper;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the extras under the keys "id" and "serviceStatus".
        orderId = extras.getString("id");
        serviceStatus = extras.getString("serviceStatus");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_voice_order_wait_service;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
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
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new helper is made on every onStart, so the IM login with the stored id and user
        // signature is repeated each time the screen comes to the front.
        mLoginHelper = new LoginHelper(this);
        {
            if (mLoginHelper != null) {
                mLoginHelper.imLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // Extras are read here first because getData needs orderId before its request is built.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        // The expiry dialog is created before any request starts, so a timer that finishes at once
        // can still show it.
        MaterialDialogDefault();
        getData();
        tv_countdown_tip.setText("开始倒计时");
        // Initial button state: cancel and chat hidden, service-start shown; beginService later
        // swaps chat and service-start.
        btnCancel.setVisibility(View.GONE);
        btn_start_chat.setVisibility(View.GONE);
        btn_service_start.setVisibility(View.VISIBLE);
        mTimeLayout.setVisibility(View.VISIBLE);
        initCancelDialog();
    }

    private void initCancelDialog() {
        cancelDialog = new MaterialDialog(this);
        cancelDialog
                .title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("取消订单会关闭当前订单,确定吗")
                .contentTextSize(18)
                .btnText("确定", "取消")
                .btnNum(2)
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646),getResources().getColor(R.color.c_005646));
        // The first listener belongs to the "确定" button and goes on to the cancel request; the
        // second only closes the dialog.
        cancelDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                cancelDialog.dismiss();
                cancelQuestion();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                cancelDialog.dismiss();
            }
        });
    }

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

    @OnClick({R.id.activity_question_detail_order_success_teacher_layout,R.id.btn_start_chat,R.id.activity_question_detail_order_wait_cancel_btn})
    public void onClick(View v){
        switch (v.getId()){
            // The profile row opens the interpreter detail screen only once the interpreter has
            // loaded; before that the click does nothing.
            case R.id.activity_question_detail_order_success_teacher_layout:
                if(mInterpreter != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("id",mInterpreter.getId());
                    readyGo(TeacherDetailsActivity.class,bundle);
                }
                break;
            case R.id.btn_start_chat:
                startCall();
                break;
            case R.id.activity_question_detail_order_wait_cancel_btn:
                // Cancelling is allowed only while the order status is 1; any other status shows a
                // toast instead of the dialog.
                if(userOrder.getOrderStatus() == 1){
                    if (cancelDialog != null) {
                        cancelDialog.show();
                    }
                }else{
                    SimpleToast.info(this,"订单不是等待状态不可以取消");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Blocks the call until the interpreter is loaded, because changeServiceStatus reads its
     * nickname when filling the live-call info.
     */
    private void startCall() {
        if (mInterpreter == null) {
            SimpleToast.info(this, "译员信息未加载");
            return;
        }
        // Asks the server to set service status "14" for this order; the call screen opens only if
        // the server accepts.
        changeServiceStatus("14");
    }

    private void changeServiceStatus(String status){
        // Falls back to an empty token when no session user or key exists, so the request is still
        // sent.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.get()
                .url(Api.CHANGE_SERVICE_STATUS)
                .addParams("id",orderId)
                .addParams("token",token)
                .addParams("status",status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyVoiceOrderWaitAppointServiceActivity.this,appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            final int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // On code 0, fills the shared CurLiveInfo and MySelfInfo singletons
                            // that the live screen reads, opens it, and closes this screen; a
                            // non-zero code only shows the server message.
                            if(code == 0){
                                try {
                                    Intent intent = new Intent(MyVoiceOrderWaitAppointServiceActivity.this, LiveActivity.class);
                                    CurLiveInfo.setTitle(userOrder.getTitle());
                                    CurLiveInfo.setHostName(userOrder.getUserName());
                                    CurLiveInfo.setTranslateNickName(mInterpreter.getNickName());
                                    CurLiveInfo.setHostAvator(Api.HOST_AVATAR);
                                    // Marks the current user with id status 1 before the live
                                    // screen starts, and uses the user's own id and room number as
                                    // host and room.
                                    MySelfInfo.getInstance().setIdStatus(1);
                                    CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                                    CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                                    CurLiveInfo.setOrderId(userOrder.getId());
                                    startActivity(intent);
                                    finish();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                SimpleToast.info(MyVoiceOrderWaitAppointServiceActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Loads the order and the server time, shows them through loadData(UserOrder), and then chains
     * into getInterpreterData.
     */
    private void getData() {
        showLoadingDialog("正在加载");
        OkHttpUtils
                .post()
                .url(Api.USER_ORDER)
                .addParams("id",orderId)
                .addParams("token", Session.getUser().getSecretKey())
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyVoiceOrderWaitAppointServiceActivity.this,appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if(mDestroyed){
                            return;
                        }
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            final int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // The server time is stored before the code is checked, so even an
                            // error reply updates currentTime; if "time" is missing, the
                            // JSONException drops the whole reply.
                            currentTime = Long.valueOf(json.getString("time"));
                            if(code == 0){
                                try {
                                    String datas = json.getString("datas");
                                    userOrder = JsonUtil.fromJson(datas,UserOrder.class);
                                    // This order matters: loadData(UserOrder) sets mInterpreterId,
                                    // which getInterpreterData reads next.
                                    loadData(userOrder);
                                    getInterpreterData();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                SimpleToast.info(MyVoiceOrderWaitAppointServiceActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the order again only to refresh currentTime from the server clock; the order body is
     * ignored and userOrder keeps the data from getData.
     */
    private void reloadThenBeginService() {
        OkHttpUtils
                .post()
                .url(Api.USER_ORDER)
                .addParams("id",orderId)
                .addParams("token", Session.getUser().getSecretKey())
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyVoiceOrderWaitAppointServiceActivity.this,appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if(mDestroyed){
                            return;
                        }
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            final int code = json.getInt("code");
                            String msg = json.getString("msg");
                            currentTime = Long.valueOf(json.getString("time"));
                            if(code == 0){
                                // Runs beginService only on code 0, so a server error leaves the
                                // screen in its pre-start state.
                                beginService();
                            }else{
                                SimpleToast.info(MyVoiceOrderWaitAppointServiceActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the assigned interpreter's profile into mInterpreter and the profile views; it sends
     * nothing when the order has no interpreter id yet.
     */
    private void getInterpreterData() {
        if (!StrUtil.isEmpty(mInterpreterId)) {
            String token = "";
            if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                token = Session.getUser().getSecretKey();
            }
            OkHttpUtils
                    .post()
                    .url(Api.INTERPRETER)
                    .addParams("token", token)
                    .addParams("id", mInterpreterId)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            AppException appException = new AppException(e);
                            SimpleToast.error(MyVoiceOrderWaitAppointServiceActivity.this,appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                final int code = json.getInt("code");
                                String msg = json.getString("msg");
                                if (code == 0) {
                                    try {
                                        String datas = json.getString("datas");
                                        mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                                        // Shows the new interpreter data through the no-argument
                                        // loadData, not the order overload.
                                        loadData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    SimpleToast.info(MyVoiceOrderWaitAppointServiceActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Fills the interpreter card: a "V" badge for a non-zero level (hidden for level 0), the
     * nickname, the avatar with a default image on load failure, and the star rating.
     */
    private void loadData() {
        if(mInterpreter.getLevel()!= 0){
            tv_star.setVisibility(View.VISIBLE);
            tv_star.setText("V" + mInterpreter.getLevel());
        }else{
            tv_star.setVisibility(View.GONE);
        }
        if (mInterpreter != null) {
            mNameTxt.setText(mInterpreter.getNickName());
            Glide.with(this)
                    .load(mInterpreter.getAvatar())
                    .error(R.drawable.icon_interpret_normal)
                    .into(mProfileImg);
            mStartRatBar.setRating(mInterpreter.getStar());

            // Stores the interpreter's mobile as the translator name in the shared live-call info,
            // next to the nickname that changeServiceStatus sets.
            CurLiveInfo.setTranslateName(mInterpreter.getMobile());
        }
    }

    /**
     * Renders the order and then starts the flow toward service: it counts down to the scheduled
     * time, or reloads at once if that time has already come.
     */
    private void loadData(UserOrder userOrder) {
        mInterpreterId = userOrder.getInterpreterId();
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mLanguageNameTxt.setText(userOrder.getLanguageName());
        // The scheduled time is shown in "yyyy-MM-dd HH:mm" format, for example "预约时间：2020-01-02
        // 09:30".
        mOrderTimeTxt.setText("预约时间：" + DateUtil.getStringByFormat(userOrder.getScheduleTime(), "yyyy-MM-dd HH:mm"));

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
                // This local variable reads the order's own service status and hides the field of
                // the same name taken from the intent; for status 2, "5" and "1" get their own
                // labels and any other value, including null, shows "进行中".
                String serviceStatus = userOrder.getServiceStatus();
                if(serviceStatus != null && serviceStatus.equals("5")){
                    mStatusTxt.setText("等待确认");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                }else if(serviceStatus != null && serviceStatus.equals("1")){
                    mStatusTxt.setText("等待答案");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                }else{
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
            default:
                break;
        }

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

        // There is no default branch, so an unknown category leaves the category text as it was.
        switch (userOrder.getCategory()){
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
        // When the server sent no time, the device clock stands in so the offset can still be
        // computed.
        if(currentTime == 0f){
            currentTime = nowTimeMills;
        }
        // Offset in seconds between the scheduled time and the server time; a positive result is
        // treated as time still to wait. For example, 90 gives a 90000 ms timer that ticks every
        // second and reloads on finish.
        long offSecond = DateUtil.getOffectSecond(userOrder.getScheduleTime(),currentTime);
        if(offSecond > 0){
            mCountDownTimer =  new CountDownTimer(1000 * offSecond, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    reloadThenBeginService();
                }
            }.start();
        }else{
            // A scheduled time that is now or already past skips the first countdown and moves
            // straight to reloading and starting service.
            reloadThenBeginService();
        }
    }

    /**
     * Switches to the start-chat state and counts down the wait window that remains after the
     * scheduled time.
     */
    private void beginService(){
        btn_start_chat.setVisibility(View.VISIBLE);
        btn_service_start.setVisibility(View.GONE);

        // The arguments are in the reverse order from the call in loadData(UserOrder), so this
        // gives the seconds elapsed since the scheduled time.
        long offSecond = DateUtil.getOffectSecond(currentTime,userOrder.getScheduleTime());
        // The remaining window is WAIT_TIME minus the elapsed time. With 120 seconds elapsed, the
        // timer runs WAIT_TIME − 120 seconds; once the elapsed time reaches WAIT_TIME, it is
        // clamped to 0.
        if(offSecond < AppConfig.WAIT_TIME){
            offSecond = AppConfig.WAIT_TIME - offSecond;
        }else{
            offSecond = 0;
        }
        // A zero-length CountDownTimer calls onFinish right after start, so an expired window
        // shows the dialog at once.
        mCountDownTimer =  new CountDownTimer(1000 * offSecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The isShowing check keeps the dialog from being shown twice if it is already up.
                if(!dialog.isShowing()){
                    dialog.show();
                }
            }
        }.start();
    }

    /**
     * Builds the wait-window expiry dialog; back and outside taps cannot dismiss it, so its single
     * button is the only way out.
     */
    private void MaterialDialogDefault() {
        dialog = new MaterialDialog(this);
        dialog
                .title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间没有发起聊天,当前订单已经关闭")
                .contentTextSize(18)
                .btnText("确定")
                .btnNum(1)
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646),getResources().getColor(R.color.c_005646));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Returns RESULT_OK to the screen that started this one before finishing.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
        );
    }

    /**
     * Cancels the order with an empty reason; on success it marks the status closed right away and
     * then reloads the order so every view reflects the server state.
     */
    private void cancelQuestion() {
        showLoadingDialog("正在取消订单");
        OkHttpUtils
                .post()
                .url(Api.CANCEL_ORDER)
                .addParams("id",orderId)
                .addParams("reason","")
                .addParams("token", Session.getUser().getSecretKey())
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyVoiceOrderWaitAppointServiceActivity.this,appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            final int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                mStatusTxt.setText("订单关闭");
                                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                                getData();
                            } else {
                                SimpleToast.info(MyVoiceOrderWaitAppointServiceActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Splits the remaining milliseconds into day, hour, minute and second fields, each shown with
     * two digits except the day.
     */
    private void setTime(long millisUntilFinished){
        // Each value below is a running total, not a field; for 90061000 ms the totals are 1 day,
        // 25 hours, 1501 minutes and 90061 seconds.
        int day = (int) ((millisUntilFinished / 1000) / 60 / 60 / 24);
        int hour = (int) ((millisUntilFinished / 1000) / 60 / 60);
        int minute = (int) ((millisUntilFinished / 1000) / 60);
        int second = (int) (millisUntilFinished / 1000);
        // Below one full day, the day box is made invisible and the hour box is moved to the top
        // and centered.
        if(day <= 0 ){
            mDayLayout.setVisibility(View.INVISIBLE);
            mHourLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }else{
            mDayTxt.setText("" + day);
        }
        if(hour >= 24){
            // Subtracts the whole days to get the hour field: 25 − 1·24 = 1, shown as "01".
            int offHour = hour - (day * 24);
            if(offHour < 10){
                mHourTxt.setText("0" + offHour);
            }else{
                mHourTxt.setText(""+offHour);
            }
        }else if(hour >= 10){
            mHourTxt.setText("" + hour);
        }else{
            mHourTxt.setText("0" + hour);
        }

        if(minute >= 60){
            // Subtracts the total hours to get the minute field: 1501 − 25·60 = 1, shown as "01";
            // for 3725000 ms it gives 62 − 60 = 2, shown as "02".
            int offMinute = minute - (hour * 60);
            if(offMinute >= 10){
                mMinuteTxt.setText(""+offMinute);
            }else{
                mMinuteTxt.setText("0"+offMinute);
            }
        }else if(minute >= 10){
            mMinuteTxt.setText("" + minute);
        }else{
            mMinuteTxt.setText("0" + minute);
        }

        if(second >= 60){
            // Subtracts the total minutes to get the second field: 90061 − 1501·60 = 1, shown as
            // "01"; for 3725000 ms it gives 3725 − 3720 = 5, shown as "05".
            int offSecond = second - (minute * 60);
            if(offSecond >= 10){
                mSecondTxt.setText(""+offSecond);
            }else{
                mSecondTxt.setText("0"+offSecond);
            }
        }else if(second >= 10){
            mSecondTxt.setText("" + second);
        }else{
            mSecondTxt.setText("0" + second);
        }
    }

    @Override
    protected void onDestroy(){
        // The flag is set before super.onDestroy so that order replies arriving during teardown
        // already see it and return.
        mDestroyed = true;
        super.onDestroy();
        // Cancels the running countdown so no later tick or finish updates views or shows the
        // dialog on a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void LoginSucc() {

    }

    @Override
    public void LoginFail(String msg) {
        SimpleToast.info(this,"加载失败,请重试");
        finish();
    }
}
