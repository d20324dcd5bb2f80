/*
 * Shows one translation order before a voice call and lets the user start the call or cancel the
 * order. initViewsAndEvents reads the order id, sets up the title bar and two dialogs, then
 * requests the order. The order reply fills the order views and may start a countdown from server
 * time. It then requests the interpreter, whose reply fills the interpreter card. Starting a call
 * needs that interpreter: it posts a status change and, on success, fills CurLiveInfo and opens
 * LiveActivity. onStart logs into IM through LoginHelper, and a failed login closes the screen.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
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
import com.tencent.qcloud.presenters.viewinface.UploadView;
import com.tencent.qcloud.views.LiveActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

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
 * Of the UploadView and LoginView callbacks, only LoginFail has a body; the others are left empty.
 */
public class MyVoiceCallActivity extends BaseSwipeBackActivity implements UploadView,LoginView {

    private static final int THREAD_GET_SIG = 1;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    //标题
    @Bind(R.id.tv_question_detail_wait_title)
    TextView mTitleTxt;
    //翻译分类
    @Bind(R.id.tv_question_detail_wait_category)
    TextView mCategoryTxt;
    //问题描述
    @Bind(R.id.tv_question_detail_wait_desc)
    TextView mDescTxt;
    //语言
    @Bind(R.id.tv_question_detail_wait_language_name)
    TextView mLanguageNameTxt;
    //翻译等级
    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;
    //订单状态
    @Bind(R.id.tv_question_detail_wait_status)
    TextView mStatusTxt;

    //时间
    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mOrderTimeTxt;

    //预计时间
    @Bind(R.id.tv_question_detail_wait_minute_txt)
    TextView mWaitMinuteTxt;

    //分
    @Bind(R.id.activity_question_detail_wait_minute_txt)
    TextView mMinuteTxt;

    //秒
    @Bind(R.id.activity_question_detail_wait_second_txt)
    TextView mSecondTxt;

    //头像
    @Bind(R.id.profile_image)
    CircleImageView mProfileImg;
    //名字
    @Bind(R.id.tv_user_name)
    TextView mNameTxt;
    //距离
    @Bind(R.id.tv_distance)
    TextView mDistanceTxt;
    //星星
    @Bind(R.id.tv_user_star)
    ProperRatingBar mStartRatBar;

    @Bind(R.id.tv_star)
    TextView tv_star;

    /**
     * Set from the "id" extra and sent as "id" with the order, status-change and cancel requests.
     */
    private String orderId;
    /**
     * Copied from the loaded order in loadData(UserOrder); getInterpreterData does nothing while
     * it is empty.
     */
    private String interpreterId;

    /**
     * Stays null until an order reply parses; the cancel button treats null as "not waiting".
     */
    private UserOrder userOrder;
    /**
     * Stays null until the interpreter reply parses; startCall and the interpreter-detail click
     * both check it first.
     */
    private Interpreter mInterpreter;
    /**
     * Created only when the order is still inside the wait window; onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Set as the first step of onDestroy; only the success callback of getData reads it, and it
     * then drops the reply.
     */
    private boolean mDestroyed = false;

    //当前时间
    private long currentTime = 0;

    //弹出框
    private MaterialDialog dialog;
    /**
     * Confirmation shown before cancelling; built by initCancelDialog.
     */
    private MaterialDialog cancelDialog;

    private LoginHelper mLoginHelper;
    private HandlerThread mThread;

    private Handler mHandler;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString returns null for a missing key, so orderId is null when no "id" extra
        // was passed.
        orderId = extras.getString("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_voice_call;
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

    @Override
    protected View getLoadingTargetView() {
        // The loading view is tied to the title bar.
        return ButterKnife.findById(this,R.id.title_bar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new helper is made on every start, and its login result comes back through LoginSucc
        // or LoginFail. onDestroy releases the helper held at that time.
        mLoginHelper = new LoginHelper(this);
        mLoginHelper.imLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
    }

    @Override
    protected void initViewsAndEvents() {
        // getData only sends the request; the views are filled later, in its reply.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        getData();
        MaterialDialogDefault();
        initCancelDialog();
    }

    /**
     * 取消提示框
     */
    private void initCancelDialog(){
        // The first button ("确定") dismisses the dialog and then cancels the order; the second only
        // dismisses it.
        this.cancelDialog=new MaterialDialog(this);
        this.cancelDialog
                .title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .contentTextSize(18)
                .content("取消订单会关闭当前订单,确定吗")
                .btnText("确定", "取消")
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646),getResources().getColor(R.color.c_005646))
                .btnNum(2);
        this.cancelDialog.setOnBtnClickL(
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

    @OnClick({
            R.id.btn_start_chat,
            R.id.activity_question_detail_order_wait_cancel_btn,
            R.id.activity_question_detail_order_success_teacher_layout
    })
    public void onClick(final View view) {
        switch (view.getId()) {
            //翻译员详情
            case R.id.activity_question_detail_order_success_teacher_layout:
                if (mInterpreter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mInterpreter.getId());
                    readyGo(TeacherDetailsActivity.class, bundle);
                }
                break;
            //开始沟通
            case R.id.btn_start_chat:
                startCall();
                break;
            case R.id.activity_question_detail_order_wait_cancel_btn:
                // Only order status 1 counts as waiting. Any other status, or an order that has
                // not loaded, gets the toast instead of the dialog.
                if(userOrder!=null && userOrder.getOrderStatus()==1){
                    //只有等待状态的订单可以取消
                    if(this.cancelDialog!=null){
                        this.cancelDialog.show();
                    }
                }else{
                    SimpleToast.info(this, "订单不是等待状态不可以取消");
                }
                break;
            default:
                break;
        }
    }

    //修改服务状态，成功后进入语音通话
    private void changeServiceStatus(final String status) {
        // The token is an empty string when there is no session user or secret key; every request
        // here builds it the same way.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }

        // This is a GET, unlike the other requests here, which are POSTs. The new status goes in
        // the "status" parameter.
        OkHttpUtils.get().url(Api.CHANGE_SERVICE_STATUS)
                .addParams("id", orderId)
                .addParams("token", token)
                .addParams("status", status)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                // AppException wraps the network error, and its message is shown as the toast.
                AppException appException=new AppException(e);
                SimpleToast.error(MyVoiceCallActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // A "code" of 0 means success; otherwise the server's "msg" is shown as a
                    // toast.
                    if (error == 0) {
                        //跳转到语音通话界面
                        try{
                            Intent intent=new Intent();
                            intent.setClass(MyVoiceCallActivity.this, LiveActivity.class);
                            //设置直播的标题
                            CurLiveInfo.setTitle(userOrder.getTitle());
                            //直播发起者的名字
                            CurLiveInfo.setHostName(userOrder.getUserName());
                            //主播的名字
                            CurLiveInfo.setTranslateNickName(mInterpreter.getNickName());
                            CurLiveInfo.setHostAvator(Api.HOST_AVATAR);
                            //设置账号状态
                            MySelfInfo.getInstance().setIdStatus(1);
                            // The host id and room number come from the current user's MySelfInfo,
                            // not from the interpreter.
                            CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());//主播id
                            CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());//房间号
                            CurLiveInfo.setOrderId(userOrder.getId());
                            startActivity(intent);
                            // This screen closes after the launch, so going back skips it.
                            finish();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else {

                        SimpleToast.info(MyVoiceCallActivity.this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getInterpreterData() {
        // Nothing is requested until the order reply has supplied an interpreter id.
        if (!StrUtil.isEmpty(interpreterId)) {
            String token = "";
            if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                token = Session.getUser().getSecretKey();
            }

            OkHttpUtils.post().url(Api.INTERPRETER)
                    .addParams("token", token)
                    .addParams("id", interpreterId)
                    .build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadingDialog();
                    // On error the exception is wrapped but no toast is shown, unlike the other
                    // requests; only the loading dialog closes.
                    new AppException(e);
                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int error = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (error == 0) {
                            try {
                                String data = jsonObject.getString("datas");
                                // The "datas" string is parsed into an Interpreter, and the card
                                // is filled right away.
                                mInterpreter = JsonUtil.fromJson(data, Interpreter.class);
                                loadData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            SimpleToast.info(MyVoiceCallActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void loadData() {
        // Level 0 hides the badge; any other level is shown with a "V" prefix, so level 3 shows
        // "V3".
        if(mInterpreter.getLevel() != 0) {
            tv_star.setVisibility(View.VISIBLE);
            tv_star.setText("V"+mInterpreter.getLevel());
        } else {
            tv_star.setVisibility(View.GONE);
        }

        if (mInterpreter != null) {
            mNameTxt.setText(mInterpreter.getNickName());

            if (mInterpreter.getAvatar() != null) {
                // If Glide fails to load the avatar URL, it shows the interpreter placeholder. A
                // null URL shows the user placeholder instead.
                Glide.with(this).load(mInterpreter.getAvatar()).error(R.drawable.icon_interpret_normal).into(mProfileImg);
            } else {
                mProfileImg.setImageResource(R.drawable.icon_user_normal);
            }

            mStartRatBar.setRating(mInterpreter.getStar());
            // The interpreter's mobile is stored in CurLiveInfo now, ahead of any call.
            CurLiveInfo.setTranslateName(mInterpreter.getMobile());
        }
    }

    /**
     * 开始电话
     */
    private void startCall(){
        // Without interpreter data the call cannot fill its live info, so it stops with a toast.
        if (mInterpreter == null) {
            SimpleToast.info(this, "译员信息未加载");
            return;
        }
         // Sends status "14". LiveActivity opens only when the server replies with code 0.
         changeServiceStatus("14");
    }

    private void getData() {
        // Both callbacks dismiss this dialog, except a success reply that arrives after destroy,
        // which returns before dismissing.
        showLoadingDialog("正在加载");

        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }

        OkHttpUtils.post().url(Api.USER_ORDER)
                .addParams("id", orderId)
                .addParams("token", token)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException=new AppException(e);
                SimpleToast.error(MyVoiceCallActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (mDestroyed) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    //读取服务器时间
                    currentTime = Long.valueOf(jsonObject.getString("time"));
                    if (error == 0) {
                        try {
                            String data = jsonObject.getString("datas");
                            userOrder = JsonUtil.fromJson(data, UserOrder.class);
                            // The parsed order fills the views; that step then starts the
                            // interpreter request.
                            loadData(userOrder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        SimpleToast.info(MyVoiceCallActivity.this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadData(UserOrder userOrder) {
        // Stored before anything else so that getInterpreterData, called at the end, has the id.
        interpreterId = userOrder.getInterpreterId();
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mLanguageNameTxt.setText(userOrder.getLanguageName());
        // The wait label is a fixed text and is not updated by the countdown.
        mWaitMinuteTxt.setText("等待反馈：10:00");
        // Once a cancel has set the label to "订单关闭", the refetch that follows keeps it; otherwise
        // the label becomes "进行中".
        if (!"订单关闭".equals(mStatusTxt.getText().toString())) {
            mStatusTxt.setText("进行中");
            mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
        }
        // Levels outside 1–3 leave the label with its layout text.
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

        // Categories outside 1–4 leave the label unchanged.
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

        // This fallback only runs if no server time was read.
        if (currentTime == 0) {
            currentTime = nowTimeMills;
        }

        // offset is the gap in seconds between "now" and the order time, as DateUtil computes it.
        // For example, with a 600 s wait and an offset of 120 s, the timer runs for 480 s. An
        // offset at or beyond the wait starts no timer.
        long offset = DateUtil.getOffectSecond(currentTime, userOrder.getOrderTime());

        if (offset < AppConfig.WAIT_TIME_1) {
            offset = AppConfig.WAIT_TIME_1 - offset;

            // The timer ticks every 1000 ms, and each tick redraws the minutes and seconds.
            mCountDownTimer = new CountDownTimer(offset * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // The check stops the notice from being shown a second time if it is already
                    // up.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }.start();
        }

        // The interpreter request is chained here because it needs the interpreterId read from the
        // order.
        getInterpreterData();
    }

    /**
     * 初始化弹出框
     * */
    private void MaterialDialogDefault(){
        this.dialog=new MaterialDialog(this);
        this.dialog
                .title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .contentTextSize(18)
                .content("由于长时间没有作答,当前订单已经关闭")
                .btnText("确定")
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646),getResources().getColor(R.color.c_005646))
                .btnNum(1);
        // Back presses and outside touches cannot close this notice. Its single button returns
        // RESULT_OK to the caller and finishes.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        setResult(RESULT_OK);
                        finish();
                    }
        });
    }

    /**
     * 取消订单
     */
    private void cancelQuestion() {
        showLoadingDialog("正在取消订单");

        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }

        OkHttpUtils.post().url(Api.CANCEL_ORDER)
                .addParams("id", orderId)
                .addParams("reason", "")
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException=new AppException(e);
                SimpleToast.error(MyVoiceCallActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (error == 0) {
                        // The label is set to closed before the refetch; the check in
                        // loadData(UserOrder) keeps it from being reset to in progress.
                        mStatusTxt.setText("订单关闭");
                        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                        // The order is fetched again, so the order views are redrawn from the
                        // server's copy.
                        getData();
                    } else {

                        SimpleToast.info(MyVoiceCallActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示倒计时的分和秒
     *
     * @param millisUntilFinished
     */
    private void setTime(long millisUntilFinished) {
        // Example: 485000 ms gives 485 s, so minute is 8 and second becomes 485 − 480 = 5, shown
        // as "08" and "05".
        int minute = (int) ((millisUntilFinished / 1000) / 60);
        int second = (int) (millisUntilFinished / 1000);

        if (minute >= 10) {
            mMinuteTxt.setText("" + minute);
        } else {
            mMinuteTxt.setText("0" + minute);
        }

        // Under 60 s the total seconds are already the seconds field, so no minutes are taken off.
        if (second >= 60) {
            second = second - (60 * minute);

            if (second >= 10) {
                mSecondTxt.setText("" + second);
            } else {
                mSecondTxt.setText("0" + second);
            }
        } else {
            if (second >= 10) {
                mSecondTxt.setText("" + second);
            } else {
                mSecondTxt.setText("0" + second);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so that an order reply arriving later is dropped.
        mDestroyed = true;
        super.onDestroy();
        if(mLoginHelper != null) mLoginHelper.onDestory();
        // Cancelling the timer stops onFinish from showing the dialog on a finished activity.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
    }

    @Override
    public void onUploadProcess(int progress) {

    }

    @Override
    public void onUploadResult(int code, String info) {

    }

    @Override
    public void LoginSucc() {

    }

    @Override
    public void LoginFail(String msg) {
        // Without an IM login the screen cannot go on, so it shows a retry hint and closes.
        SimpleToast.info(this, "加载失败,请重试");
        finish();
    }
}
