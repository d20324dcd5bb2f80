/*
 * Runs a one-to-one voice call tied to an order, in two roles chosen by MySelfInfo's id status:
 * the host (status 1) and the invited member. On start it enters a randomly numbered room and
 * listens for SDK broadcasts. When the video surface is ready, the host opens the mic and sends an
 * invitation, and a 30-second timeout cancels the order if nobody answers. Acceptance on either
 * side starts a one-second timer whose ticks reach the UI through mHandler and accumulate in
 * mSecond. Quitting leads the host through a service-status request, then a duration request or an
 * order cancellation, while the member moves to a wait-confirm screen.
 */
package com.tencent.qcloud.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseActivity;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.netstatus.NetUtils;
import com.tencent.TIMUserProfile;
import com.tencent.qcloud.MyReciver;
import com.tencent.qcloud.adapters.ChatMsgListAdapter;
import com.tencent.qcloud.avcontrollers.QavsdkControl;
import com.tencent.qcloud.model.ChatEntity;
import com.tencent.qcloud.model.CurLiveInfo;
import com.tencent.qcloud.model.LiveInfoJson;
import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.presenters.EnterLiveHelper;
import com.tencent.qcloud.presenters.LiveHelper;
import com.tencent.qcloud.presenters.viewinface.EnterQuiteRoomView;
import com.tencent.qcloud.presenters.viewinface.LiveView;
import com.tencent.qcloud.presenters.viewinface.ProfileView;
import com.tencent.qcloud.utils.GlideCircleTransform;
import com.tencent.qcloud.utils.SxbLog;
import com.tencent.qcloud.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.translator.TranslatorVoiceServiceOverWaitConfirmActivity;
import net.obtator.yytx.ui.user.MyQuestionDetailClosedActivity;
import net.obtator.yytx.ui.user.MyVoiceServiceConfirmActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约界面
 *
 */
public class LiveAppointActivity extends BaseActivity implements EnterQuiteRoomView, LiveView, View.OnClickListener,ProfileView {
    private static final String TAG = LiveAppointActivity.class.getSimpleName();
    /**
     * Message codes for mHandler; TIMEOUT_INVITE (3), declared further down, shares the same
     * switch.
     */
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 1; //定时任务
    private static final int ClOSE_IMSDK = 2;









    /**
     * Runs on the main thread, so timer ticks and delayed timeouts touch views and helpers here,
     * not on the Timer thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDAT_WALL_TIME_TIMER_TASK: //计时
                    updateWallTime();
                    break;
                case ClOSE_IMSDK: //挂断
                    mLiveHelper.perpareQuitRoom(false);
                    mEnterRoomHelper.quiteLive();
                    break;
                // Posted by showInviteView with the invitee id in obj, 30 s after the invite, and
                // removed by startCount once the call is accepted; reaching here means the call
                // was never answered.
                case TIMEOUT_INVITE: //30秒没有人接听
                    // Concatenating with "" turns obj into a String even if it is not one, giving
                    // "null" when obj is null.
                    String id = "" + msg.obj;
                    cancelQuestion();
                    // Tells the group, with custom code 2057, which invitee timed out.
                    mLiveHelper.sendGroupMessage(2057, id);
                    break;


            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    //秒数
    private long mSecond = 0;

    //redio录制ui
    private ObjectAnimator mObjAnim;
    private MaterialDialog backDialog;
    private MaterialDialog inviteDg;

    //计时逻辑
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    private View avView;
    private TextView BtnCtrlVideo, BtnCtrlMic,BtnHungup,tv_link_status;
    private TextView BtnBack;
    private TextView BtnMic;
    private LinearLayout mExitLayout;
    private TextView mVideoTime;
    private String formatTime;
    private ArrayList<ChatEntity> mArrayListChatEntity;
    private ChatMsgListAdapter mChatMsgListAdapter;

    //enter view
    private EnterLiveHelper mEnterRoomHelper;
    //livehelper
    private LiveHelper mLiveHelper;

    //主播
    private LinearLayout mHostCtrView, mVideoMemberCtrlView, record_tip;
    private TextView mTranslatorName;


    //成员布局
    private ImageView iv_head_translator, mRecordBall;

    //界面布局
    private FrameLayout mBackgound;

    //聊天消息列表
    private ListView mListViewMsgItems;
    /**
     * Filled from CurLiveInfo in getBundleExtras, not from the intent.
     */
    private String translatorName, title, translatorAvatar;


    //背景
    private String backGroundId;


    //订单id
    String orderId = "";
    //是否取消订单
    boolean isCancelOrder = false;

    //通话时长
    String time = "";

    /**
     * Splits mSecond into zero-padded parts and drops the hour part when it is zero: 65 s gives
     * "01:05", 3725 s gives h=1, m=2, s=5 and "01:02:05".
     */
    private void updateWallTime() {
        long h = mSecond / 3600;
        long m = (mSecond % 3600) / 60;
        long s = (mSecond % 3600) % 60;

        String hs = "";
        String ms = "";
        String ss = "";
        if (h < 10) {
            hs = "0" + h;
        } else {
            hs = "" + h;
        }
        if (m < 10) {
            ms = "0" + m;
        } else {
            ms = "" + m;
        }
        if (s < 10) {
            ss = "0" + s;
        } else {
            ss = "" + s;
        }
        if (hs.equals("00")) {
            formatTime = ms + ":" + ss;
        } else {
            formatTime = hs + ":" + ms + ":" + ss;
        }

        // Both branches set the same text, so the label updates for either role whenever the view
        // exists.
        if (1 == MySelfInfo.getInstance().getIdStatus() && mVideoTime != null) {
            mVideoTime.setText(formatTime);
        } else if (mVideoTime != null) {
            mVideoTime.setText(formatTime);
        }
    }


    /**
     * 监听各种消息,如果主播离开房间则退出
     *
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Surface creation is the point at which the host's audio starts and the invitation is
            // sent, so the invite waits until the AV layer is ready.
            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED")) {
                if (MySelfInfo.getInstance().getIdStatus() == 1) {//主播打开麦克风并邀请翻译
                    mLiveHelper.openMic();
                    mLiveHelper.toggleSpeaker();
                    // The invitee's account id is the translator name prefixed with "yytxt".
                    showInviteView("yytxt" + CurLiveInfo.getTranslateName());
                }
            }
            //主播离开房间
            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE")) {
                quiteLivePassively(); //结束直播
            }
        }
    };


    /**
     * 定时任务类,用于定时刷新界面
     *
     */
    private class VideoTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so it only bumps the counter and hands UI work to
         * mHandler.
         */
        public void run() {


            ++mSecond;


            if (MySelfInfo.getInstance().getIdStatus() == 1) {
                mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
            } else {
                mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
            }
        }
    }



    /**
     * Must run after mLiveHelper exists, because the receiver calls into it.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_HOST_ENTER");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_SWITCH_VIDEO");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mBroadcastReceiver);
    }



    /**
     * Always shows Api.CALL_AVATAR; the avatar argument is replaced on entry. A circular default
     * drawable is used when that URL is empty.
     */
    private void showHeadIcon(ImageView view, String avatar) {
        avatar = Api.CALL_AVATAR;
        if (TextUtils.isEmpty(avatar)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_interpret_normal);
            view.setImageBitmap(UIUtils.createCircleImage(bitmap,Color.TRANSPARENT));
        } else {
            SxbLog.d(TAG, "load icon: " + avatar);
            Glide.with(this).load(avatar).transform(new GlideCircleTransform(this)).into(view);
        }
    }

    /**
     * Binds views and listeners and sets up the back dialog. The host gets visible controls and
     * the blinking record ball, while the member gets the invite dialog. The id list built in the
     * member branch is not used afterwards.
     */
    private void initView() {


        record_tip=(LinearLayout) findViewById(R.id.record_tip);
        record_tip.setVisibility(View.GONE);
        mExitLayout = (LinearLayout) findViewById(R.id.llyt_exit);




        //host
        mHostCtrView = (LinearLayout) findViewById(R.id.host_bottom_layout); //主播底部控制
        mVideoMemberCtrlView = (LinearLayout) findViewById(R.id.video_member_bottom_layout); //连麦房底部控制

        mVideoTime = (TextView) findViewById(R.id.broadcasting_time); //直播时间
        tv_link_status=(TextView)findViewById(R.id.tv_link_status);


        //成员
        mTranslatorName = (TextView) findViewById(R.id.tv_translate_nickname); //翻译名字

        mVideoMemberCtrlView.setVisibility(View.INVISIBLE); //普通成员角度可控制视频
        iv_head_translator = (ImageView) findViewById(R.id.iv_head_translator); //大头像

        BtnCtrlVideo = (TextView) findViewById(R.id.camera_controll);
        BtnCtrlMic = (TextView) findViewById(R.id.mic_controll);
        BtnHungup=(TextView) findViewById(R.id.close_member_video);


        BtnCtrlVideo.setOnClickListener(this);
        BtnCtrlMic.setOnClickListener(this);
        BtnHungup.setOnClickListener(this);

        mExitLayout.setOnClickListener(this);

        TextView roomId = (TextView) findViewById(R.id.room_id); //RoomNum
        roomId.setText(CurLiveInfo.getTitle());

        mRecordBall = (ImageView) findViewById(R.id.record_ball);


        initBackDialog(); //退出弹窗
        BtnMic = (TextView) findViewById(R.id.mic_btn);
        BtnMic.setOnClickListener(this);

        //如果是主播
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            mHostCtrView.setVisibility(View.VISIBLE);
            startRecordAnimation();

        } else {
            initInviteDialog();
            List<String> ids;
            ids = new ArrayList<String>();
            ids.add(CurLiveInfo.getHostID());


        }
        avView = findViewById(R.id.av_video_layer_ui);
        BtnBack = (TextView) findViewById(R.id.btn_back); //退出
        BtnBack.setOnClickListener(this);

        //初始化聊天消息listview
        mListViewMsgItems = (ListView) findViewById(R.id.im_msg_listview);
        // The chat list starts empty and the adapter shares this list, so entries added to it
        // later appear in the view.
        mArrayListChatEntity = new ArrayList<>();
        mChatMsgListAdapter = new ChatMsgListAdapter(this, mListViewMsgItems, mArrayListChatEntity);
        mListViewMsgItems.setAdapter(mChatMsgListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the AV SDK's pause/resume in step with the activity lifecycle.
        QavsdkControl.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QavsdkControl.getInstance().onPause();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Stops the timer and any pending invite timeout so neither fires into a destroyed activity,
     * and resets CurLiveInfo counters that outlive this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( mVideoTimer != null ){
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
        inviteViewCount=0;
        mHandler.removeMessages(TIMEOUT_INVITE);
        CurLiveInfo.setMembers(0); //自定义：设置当前房间成员数设置为0
        //自定义：设置发出连麦数设置为0
        CurLiveInfo.setCurrentRequestCount(0);
        // Pairs with registerReceiver in initViewsAndEvents; helpers and the AV SDK are torn down
        // after it.
        unregisterReceiver();
        mLiveHelper.onDestory();
        mEnterRoomHelper.onDestory();
        QavsdkControl.getInstance().clearVideoMembers();
        QavsdkControl.getInstance().onDestroy();

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

        title = CurLiveInfo.getTitle();
        translatorName = CurLiveInfo.getHostName();
        translatorAvatar = CurLiveInfo.getHostAvator();
        orderId = CurLiveInfo.getOrderId();
    }

    @Override
    protected int getContentViewLayoutID() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //保持屏幕长亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示。隐藏状态栏。
        return R.layout.activity_live;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        getBundleExtras(getIntent().getExtras());
        mEnterRoomHelper = new EnterLiveHelper(this, this); //EnterQuiteRoomView的实现
        mLiveHelper =new LiveHelper(this, this); //LiveView的实现
        initView();
        registerReceiver(); //注册接收

        //如果是进入界面,创建房间,进房间,播放视频

        backGroundId = CurLiveInfo.getHostID();

        // Math.random()*500000 rounded lies in 0..500000, so the room number is 100000..600000
        // inclusive.
        int roomId = (int) Math.round(Math.random() * 500000) + 100000;
        // substring(0, 10) throws if orderId is shorter than 10 characters.
        mEnterRoomHelper.startEnterRoom(orderId.substring(0, 10), roomId);

        initInviteDialog();
        //如果是被邀请人

        boolean isInvite = getIntent().getBooleanExtra("accept_invite", false);

        backGroundId = MySelfInfo.getInstance().getId();

        // Set when the screen is opened from an invitation; the pending notification is cleared
        // once the dialog is shown.
        if (isInvite)
        {
            inviteDg.show();
            MyReciver.cancelNotify();
        }


        // From here on, MySelfInfo's id is the room number string, which alreadyInLive compares
        // member ids against.
        MySelfInfo.getInstance().setId(roomId + "");
        CurLiveInfo.setRoomNum(roomId);
        mLiveHelper.initTIMListener(roomId + "");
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onBackPressed() {
        quiteLiveByPurpose();

    }

    /**
     * A deliberate exit: the host must confirm through backDialog, while a member leaves at once
     * with perpareQuitRoom(true) instead of false.
     */
    private void quiteLiveByPurpose() {
        if (MySelfInfo.getInstance().getIdStatus() == 1) {

            try {
                // The show call is wrapped because it can throw when the window is no longer
                // valid; such failures are dropped and the dialog simply does not appear.
                if (!backDialog.isShowing()) {
                    backDialog.show();
                }
            } catch (Exception e) {
            }

        } else {
            mLiveHelper.perpareQuitRoom(true);
            mEnterRoomHelper.quiteLive();
        }
    }


    private void initBackDialog() {
        backDialog = new MaterialDialog(mContext);
        backDialog.title("温馨提醒").isTitleShow(true).btnNum(2)
                .content("确定结束当前会话吗")
                .btnText("确定", "取消");

        backDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        // Confirming ends the call the same way as a host-leave broadcast.
                        quiteLivePassively();
                        backDialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        backDialog.cancel();
                    }
                });
    }

    /**
     * Ends the call without confirmation; QuiteRoomComplete runs afterwards and decides where to
     * go.
     */
    private void quiteLivePassively() {
        mLiveHelper.perpareQuitRoom(false);
        mEnterRoomHelper.quiteLive();
    }


    @Override
    public void readyToQuit() {
        mEnterRoomHelper.quiteLive();

    }

    @Override
    public void EnterRoomComplete(int id_status, boolean isSucc) {
        mEnterRoomHelper.initAvUILayer(avView);

        if (isSucc) {


            // Re-initialises the TIM listener with the room number stored in CurLiveInfo, which
            // initViewsAndEvents also set.
            mLiveHelper.initTIMListener(CurLiveInfo.getRoomNum() + "");

            if (id_status != 1) {
                // Non-hosts announce themselves to the group with custom code 1.
                mLiveHelper.sendGroupMessage(1, "");
            }
        } else {
            Toast.makeText(this, "发起语音聊天失败,请重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 退出房间
     *
     * @param id_status
     * @param succ
     * @param liveinfo
     */
    @Override
    public void QuiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
        //如果是翻译则此界面关闭,跳转到service-over界面
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            if (null != getBaseContext()) {

                // The order is finished only if the member accepted and did not refuse; every
                // other outcome, including no answer at all, cancels the order.
                if (!isCancelOrder && isMemberAggre) {
                    changeServiceStatus("5");
                } else {
                    cancelQuestion();
                }
            }
        } else {
            // The member side hands only the order id to the wait-confirm screen and closes this
            // one.
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            readyGoThenKill(TranslatorVoiceServiceOverWaitConfirmActivity.class, bundle);
        }
    }

    //结束本次会议
    private void adjustDuration(){
        time = getTime();
        showLoadingDialog("正在结束本次会话");
        String secretKey;
        // The token falls back to an empty string when no user or key is stored, so the request is
        // still sent.
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            secretKey = Session.getUser().getSecretKey();
        } else {
            secretKey = "";
        }

        String url = Api.ADJUST_DURATION;
        OkHttpUtils.get().url(url).addParams("id", orderId).addParams("token", secretKey).addParams("duration", time).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException exception = new AppException(e);
                SimpleToast.error(LiveAppointActivity.this, exception.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();

                try {
                    JSONObject json = new JSONObject(response);
                    // The response must be JSON with int "code" and string "msg"; a parse failure
                    // only prints the stack trace and leaves the user on this screen.
                    int res = json.getInt("code");
                    String msg = json.getString("msg");
                    if (0 == res) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", orderId);
                        bundle.putString("formatTime", time);
                        readyGoThenKill(MyVoiceServiceConfirmActivity.class, bundle);
                    } else {
                        SimpleToast.info(LiveAppointActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //结束服务状态
    private void changeServiceStatus(String status){
        showLoadingDialog("正在结束本次会话");
        String secretKey;
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            secretKey = Session.getUser().getSecretKey();
        } else {
            secretKey = "";
        }
        String url = Api.CHANGE_SERVICE_STATUS;
        OkHttpUtils.get().url(url).addParams("id", orderId).addParams("token", secretKey).addParams("status", status).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException exception = new AppException(e);
                SimpleToast.error(LiveAppointActivity.this, exception.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();

                try {
                    JSONObject json = new JSONObject(response);
                    int res = json.getInt("code");
                    String msg = json.getString("msg");
                    if (0 == res) {
                        adjustDuration();
                    } else {
                        SimpleToast.info(LiveAppointActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //通话分钟数,不足一分钟按一分钟计
    private String getTime(){
        long h = mSecond / 3600;
        long m = (mSecond % 3600) / 60;
        long s = (mSecond % 3600) % 60;
        return ""+(m+h*60+1);
    }
    /**
     * Counts the joiner in CurLiveInfo and switches the speaker state.
     */
    @Override
    public void memberJoin(String id, String name) {
        CurLiveInfo.setMembers(CurLiveInfo.getMembers() + 1);
        mLiveHelper.toggleSpeaker();
    }


    /**
     * 监听移除消息
     */
    @Override
    public void memberQuit(String id, String name) {
        quiteLivePassively();
    }

    @Override
    public void memberQuiteLive(String[] id) {

    }

    @Override
    public void memberJoinLive(String[] id) {

    }



    /**
     * 主播进入之后,发起连麦的用户开启摄像头,发送连麦信息
     *
     * @param ids
     */
    @Override
    public void alreadyInLive(String[] ids) {
        for (String id : ids) {
            if (id.equals(MySelfInfo.getInstance().getId())) {
                QavsdkControl.getInstance().setSelfId(MySelfInfo.getInstance().getId());
                QavsdkControl.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
            } else {
                QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
            }
        }
    }



    /**
     * Fades the record ball alpha 1→0→1 each second, forever; nothing here stops it, so it runs
     * until the view goes away.
     */
    private void startRecordAnimation() {
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f, 0f, 1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ValueAnimator.INFINITE);
        mObjAnim.start();
    }



    /**
     * Cancels the unanswered-invite timeout before starting the clock; otherwise an accepted call
     * could still be cancelled at 30 s.
     */
    private void startCount() {
        mHandler.removeMessages(TIMEOUT_INVITE); //waiting+ringing总超时timer

        // A daemon Timer, first tick after 1 s and then every 1 s; onDestroy cancels it.
        mVideoTimer = new Timer(true);
        mVideoTimerTask = new VideoTimerTask();
        mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);

    }



    /**
     * Message code for the 30-second unanswered-invite timeout handled in mHandler.
     */
    private static final int   TIMEOUT_INVITE = 3;


    @Override
    public void showInviteDialog() {
        // Shown only if the dialog exists, the activity still has a base context and the dialog is
        // not already visible.
        if(inviteDg != null && null != getBaseContext() && !inviteDg.isShowing())
            inviteDg.show();
    }



    @Override
    public void hideInviteDialog(){
        if(inviteDg != null && inviteDg.isShowing())
            inviteDg.dismiss();
    }

    @Override
    public void finishOrder() {
    }
    /**
     * 翻译退出后取消没填写评价的订单
     */
    private void cancelQuestion(){
        try{
            showLoadingDialog("正在取消订单");
        }catch(Exception e){
            return;
        }


        String secretKey;
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            secretKey = Session.getUser().getSecretKey();
        } else {
            secretKey = "";
        }

        String url = Api.CANCEL_ORDER;

        OkHttpUtils.post().url(url).addParams("id", orderId).addParams("reason", "").addParams("token", secretKey).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException exception = new AppException(e);
                SimpleToast.error(LiveAppointActivity.this, exception.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();

                try {
                    JSONObject json = new JSONObject(response);
                    int res = json.getInt("code");
                    String msg = json.getString("msg");
                    if (0 == res) {
                    canceldialog = new MaterialDialog(mContext);
                    canceldialog.title("温馨提醒").isTitleShow(true).btnNum(1)
                            .content("由于对方未接听,订单已经关闭")
                            .btnText("确定");
                        // The notice cannot be dismissed by back or an outside tap, so the user
                        // can leave only through the button that opens the closed-order detail.
                        canceldialog.setCancelable(false);
                        canceldialog.setCanceledOnTouchOutside(false);
                        canceldialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    canceldialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", orderId);
                                    readyGoThenKill(MyQuestionDetailClosedActivity.class, bundle);
                                }
                            });
                        // A show failure is swallowed, leaving the order cancelled but no
                        // navigation.
                        try {
                            canceldialog.show();
                        }catch(Exception e){

                        }
                    } else {
                        SimpleToast.info(LiveAppointActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }


    /**
     * Built anew on each successful cancellation; its button listener references this field to
     * dismiss it.
     */
    MaterialDialog canceldialog = null;
    @Override
    public void refreshText(String text, String name) {

    }

    @Override
    public void refreshUI(String id) {

    }

    /**
     * Invitations sent during this screen's life; added to the free view index to enforce the cap
     * of 3 and reset in onDestroy.
     */
    private int inviteViewCount=0;
    /**
     * 主播邀请成员聊天，在界面所有成员显示邀请中界面
     * @param id
     */
    @Override
    public boolean showInviteView(String id) {
        // -1 means the AV SDK has no free view slot. Otherwise, index plus the count already sent
        // must not exceed 3: index 1 with 2 sent passes (3), with 3 sent fails (4).
        int index = QavsdkControl.getInstance().getAvailableViewIndex(1);
        boolean isSuccess = false;
        if(index == -1){
            Toast.makeText(this, "the invitation's upper limit is " + 3, Toast.LENGTH_SHORT).show();
        }
        else if(index + inviteViewCount > 3){

            Toast.makeText(this, "the invitation's upper limit is " + 3, Toast.LENGTH_SHORT).show();
        }
        else{
            isSuccess = true;
            showHeadIcon(iv_head_translator, CurLiveInfo.getHostAvator());
            mTranslatorName.setText(CurLiveInfo.getTranslateNickName());
            String hostId = CurLiveInfo.getHostID();
            String hostName = CurLiveInfo.getHostName();
            String title = CurLiveInfo.getTitle();
            // The avatar sent in the invite is the fixed Api.HOST_AVATAR2, not the CurLiveInfo
            // avatar.
            String hostAvator = Api.HOST_AVATAR2;
            String roomId = CurLiveInfo.getChatRoomId();
            int roomNum = CurLiveInfo.getRoomNum();
            //邀请参数
            JSONObject json = new JSONObject();
            // A JSON put failure is ignored, so the invite still goes out with whatever fields
            // were added.
            try {
                json.put("hostId", hostId);
                json.put("hostName", hostName);
                json.put("hostAvator", hostAvator);
                json.put("roomId", roomId);
                json.put("roomNum", roomNum);
                json.put("title", title);
                json.put("orderId", orderId);
            } catch (Exception e) {
            }
            // Custom code 2049 carries the room and order data the invitee needs to join.
            mLiveHelper.sendC2CMessage(2049, json.toString(), "自定义参数", id);
            inviteViewCount++;

            Message msg = new Message();
            msg.what =TIMEOUT_INVITE;
            msg.obj = id;

            // Starts the 30 s unanswered timeout; startCount removes it when the invitee accepts.
            mHandler.sendMessageDelayed(msg, 30000);
        }

        return isSuccess;

    }



    /**
     * Set once the invitee accepts; QuiteRoomComplete needs it true to finish the order rather
     * than cancel it.
     */
    private boolean isMemberAggre = false;

    /**
     * 查看用户是否接听
     * @param id
     */
    @Override
    public void aggreInvite(String id) {
        tv_link_status.setVisibility(View.GONE);
        record_tip.setVisibility(View.VISIBLE);
        startCount();
        isMemberAggre = true;
        isCancelOrder = false;
    }
    @Override
    public void refuseInvite(String id) {
        isMemberAggre = false;
        isCancelOrder = true;


    }



    @Override
    public void cancelMemberView(String id) {
        //主播没有挂断视频 并且 设备可用的时候才允许静音 摄像头
        //自定义 有的设备会出现这个问题
        if( MySelfInfo.getInstance().getIdStatus() != 1 ){
            mLiveHelper.closeCameraAndMic();
        }
        mLiveHelper.sendGroupMessage(2050, id);
        QavsdkControl.getInstance().closeMemberView(id); //主播挂断
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back: //退出
                quiteLiveByPurpose();
                break;
            case R.id.mic_btn: //mic
                // The icon reflects the state after the toggle: an open speaker gets the silent
                // icon, then is toggled.
                if(mLiveHelper.isSpeakerOpen()){
                    BtnMic.setBackgroundResource(R.drawable.ic_slient_mode);
                    mLiveHelper.toggleSpeaker();
                }else{
                    BtnMic.setBackgroundResource(R.drawable.ic_voice_mode);
                    mLiveHelper.toggleSpeaker();
                }
                break;

            case R.id.llyt_exit: ///退出
                quiteLiveByPurpose();
                break;


        }
    }



    /**
     * Member side after pressing agree: switches role to "VideoMember" with auth flag true and -1,
     * then starts the blinking dot, the clock and the speaker toggle.
     */
    private void aggreeInvite() {
        //当前界面状态变化
        backGroundId = MySelfInfo.getInstance().getId();
        mLiveHelper.changeAuthandRole(true, -1, "VideoMember");
        inviteDg.dismiss();
        //布局变化

        showHeadIcon(iv_head_translator, CurLiveInfo.getHostAvator());
        mTranslatorName.setText(CurLiveInfo.getHostName());

        record_tip.setVisibility(View.VISIBLE);
        startRecordAnimation();
        startCount();

        mLiveHelper.toggleSpeaker();
    }

    /**
     * Created once per call path (initView for members and again in initViewsAndEvents), each time
     * replacing the previous instance.
     */
    private void initInviteDialog() {

        inviteDg = new MaterialDialog(mContext);
        inviteDg.title("温馨提醒").isTitleShow(true).btnNum(2)
                .content(CurLiveInfo.getHostName() + "邀请您与他语音")
                .btnText("同意", "拒绝");

        // The dialog can only be closed through agree or refuse.
        inviteDg.setCancelable(false);
        inviteDg.setCanceledOnTouchOutside(false);
        inviteDg.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        tv_link_status.setVisibility(View.GONE);
                        aggreeInvite();
                        inviteDg.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Refusing tells the host directly with custom code 2052; this screen
                        // stays open.
                        mLiveHelper.sendC2CMessage(2052, "", "", CurLiveInfo.getHostID());
                        inviteDg.dismiss();
                    }
                });


    }



    @Override
    public void updateProfileInfo(TIMUserProfile profile) {

    }

    @Override
    public void updateUserInfo(int errCode, List<TIMUserProfile> profiles) {

    }

}
