/*
 * Runs one voice call session between a caller (id status 1 in MySelfInfo) and the invited party,
 * driving room entry and exit through EnterLiveHelper and messaging and audio through LiveHelper.
 * Startup runs initViewsAndEvents: it reads the session from CurLiveInfo, builds both helpers,
 * wires the views, registers the broadcast receiver and enters the room. Once the surface is
 * created, the caller sends an invite that times out after 60 seconds unless the other side
 * accepts, which starts the per-second call timer. On exit, QuiteRoomComplete picks between
 * billing the call and cancelling the order, based on the isMemberAggre and isCancelOrder flags
 * that the invite callbacks set, then moves to a follow-up screen.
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
 * 直播(包括自己开启直播和观看别人的直播)需要的Activity，开启直播的时候需将MySelfInfo中的id_status置为1
 */

public class LiveActivity extends BaseActivity implements EnterQuiteRoomView, LiveView, View.OnClickListener,
        ProfileView {
    /**
     * Log tag passed to SxbLog.
     */
    private static final String TAG = LiveActivity.class.getSimpleName();

    /**
     * Text views used as buttons; only BtnCtrlVideo, BtnCtrlMic, BtnHungup, BtnMic and BtnBack get
     * this activity as click listener, and onClick handles only the back, mic and exit ids.
     */
    private TextView BtnCtrlVideo, BtnCtrlMic, BtnHungup, BtnMic, BtnBack;
    /**
     * Pulsing alpha animation on mRecordBall, started by startRecordAnimation and never cancelled
     * here.
     */
    private ObjectAnimator mObjAnim;
    private EnterLiveHelper mEnterRoomHelper;   //主要负责与TI和AV交互
    private LiveHelper mLiveHelper;   //主理ui界面的交互和动画
    /**
     * Built by initInviteDialog; it may be built twice during startup, and the later instance
     * replaces the earlier one.
     */
    private MaterialDialog inviteDg;   //收到邀请的dialog
    private MaterialDialog backDialog;   //返回时的dialog
    private LinearLayout mHostCtrView, mVideoMemberCtrlView, record_tip;
    private LinearLayout mExitLayout;
    private TextView mVideoTime, mTranslatorName, tv_link_status;

    private ImageView mRecordBall;
    private ListView mListViewMsgItems;
    private ChatMsgListAdapter mChatMsgListAdapter;
    private ArrayList<ChatEntity> mArrayListChatEntity;    //消息的动态数组
    private View avView;
    /**
     * Elapsed call seconds, incremented by VideoTimerTask on the timer thread and read by
     * updateWallTime and getTime.
     */
    private long mSecond = 0;    //时长
    private String formatTime;    //格式化时分秒的计时时间
    /**
     * Daemon timer created by startCount and cancelled in onDestroy.
     */
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    private String title;
    private String translatorName;
    private String translatorAvatar;
    private FrameLayout mBackgound;
    private ImageView iv_head_translator;
    /**
     * Handler message codes; TIMEOUT_INVITE carries the invitee id in msg.obj.
     */
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 1;
    private static final int ClOSE_IMSDK = 2;
    private static final int TIMEOUT_INVITE = 3;

    private static final int REFRESH_LISTVIEW = 5;

    /**
     * Created during activity construction, so its callback runs on the main thread, which lets
     * timer ticks and invite timeouts touch views safely.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {


        // Returning false lets the Handler's own handleMessage also see the message; that is a
        // no-op here.
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Posted once per second by VideoTimerTask to redraw the elapsed time.
                case UPDAT_WALL_TIME_TIMER_TASK:
                    updateWallTime();
                    break;
                // Leaves the room the same way as quiteLivePassively, without the confirm dialog.
                case ClOSE_IMSDK:
                    mLiveHelper.perpareQuitRoom(false);
                    mEnterRoomHelper.quiteLive();
                    break;
                // Fires 60 seconds after showInviteView if startCount or onDestroy has not removed
                // it: the order is cancelled and group message 2057 is sent with the invitee id.
                case TIMEOUT_INVITE:
                    // Concatenation turns a null obj into the text "null" instead of throwing.
                    String id = msg.obj + "";
                    cancelQuestion();
                    mLiveHelper.sendGroupMessage(2057, id);
                    break;

            }
            return false;
        }
    });

    /**
     * 注册Receiver，接收消息
     */
    private void registerReceiver() {
        // Four actions are registered, but onReceive reacts only to the surface-created and
        // host-leave actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_HOST_ENTER");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_SWITCH_VIDEO");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Called from onDestroy; it pairs with the registration done in initViewsAndEvents.
     */
    private void unregisterReceiver() {
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Runs on the main thread, as registerReceiver is called without a handler.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //房间建立后打开麦克风并发出邀请
            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED")) {
                // Only the caller reacts to the surface: it opens its mic, closes the speaker and
                // sends the invite, which also arms the 60 second timeout.
                if (MySelfInfo.getInstance().getIdStatus() == 1) {
                    mLiveHelper.openMic();
                    mLiveHelper.cloaseSpeaker();
                    showInviteView("yytxt" + CurLiveInfo.getTranslateName()); // 发送连接请求
                }
            }
            //主播退出，除了自己，其他的成员退出
            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE")) {
                // The other side left, so this side leaves without asking for confirmation.
                quiteLivePassively();
            }
        }
    };

    /**
     * Filled from CurLiveInfo in getBundleExtras; sent as the order id in every server request and
     * passed on to the follow-up screens.
     */
    String orderId = "";
    /**
     * Set by refuseInvite and cleared by aggreInvite; when true, QuiteRoomComplete cancels the
     * order instead of billing it.
     */
    boolean isCancelOrder = false;
    /**
     * Minute count computed by getTime in adjustDuration and handed to the confirm screen.
     */
    String time = "";
    MaterialDialog canceldialog = null;
    /**
     * Becomes true only in aggreInvite; together with isCancelOrder it selects the billing path in
     * QuiteRoomComplete.
     */
    private boolean isMemberAggre = false;


    /**
     * 格式化计时器的时间
     */
    private void updateWallTime() {
        // Splits mSecond into hours, minutes and seconds, each padded to two digits; for example
        // 3725 gives "01:02:05", while 65 gives "01:05" because a "00" hour part is dropped.
        String hs, ms, ss;
        long h, m, s;
        h = mSecond / 3600;
        m = mSecond % 3600 / 60;
        s = mSecond % 3600 % 60;
        if (h < 10) {
            hs = "0" + h;
        } else {
            hs = h + "";
        }
        if (m < 10) {
            ms = "0" + m;
        } else {
            ms = m + "";
        }
        if (s < 10) {
            ss = "0" + s;
        } else {
            ss = s + "";
        }
        // The hour part is shown only once the call reaches one hour.
        if (hs.equals("00")) {
            formatTime = ms + ":" + ss;
        } else {
            formatTime = hs + ":" + ms + ":" + ss;
        }
        if (1 == MySelfInfo.getInstance().getIdStatus() && mVideoTime != null) {
            mVideoTime.setText(formatTime);
        } else if (mVideoTime != null) {
            mVideoTime.setText(formatTime);
        }
    }

    /**
     * The image comes from Api.CALL_AVATAR, not from headUrl, and Glide loads it into view with a
     * circular transform.
     */
    private void showHeadIcon(ImageView view, String headUrl) {
        String imgurl = Api.CALL_AVATAR;

        // Falls back to the bundled drawable, cut into a circle, when the avatar URL constant is
        // empty.
        if (TextUtils.isEmpty(imgurl)) {
            //若无头像，加载默认图片
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_interpret_normal);
            view.setImageBitmap(UIUtils.createCircleImage(bitmap, 0));
        } else {
            SxbLog.d(TAG, "load icon: " + imgurl);
            Glide.with(this).load(imgurl).transform(new GlideCircleTransform(this)).into(view);
        }

    }

    /**
     * Must run after mLiveHelper is created, because it calls setSpeaker on it and builds the back
     * dialog.
     */
    private void initView() {
        record_tip = (LinearLayout) findViewById(R.id.record_tip);
        record_tip.setVisibility(View.GONE);
        mExitLayout = (LinearLayout) findViewById(R.id.llyt_exit);
        mHostCtrView = (LinearLayout) findViewById(R.id.host_bottom_layout);
        mVideoMemberCtrlView = (LinearLayout) findViewById(R.id.video_member_bottom_layout);
        mVideoTime = (TextView) findViewById(R.id.broadcasting_time);
        tv_link_status = (TextView) findViewById(R.id.tv_link_status);
        mTranslatorName = (TextView) findViewById(R.id.tv_translate_nickname);
        mVideoMemberCtrlView.setVisibility(View.INVISIBLE);
        iv_head_translator = (ImageView) findViewById(R.id.iv_head_translator);
        BtnCtrlVideo = (TextView) findViewById(R.id.camera_controll);
        BtnCtrlMic = (TextView) findViewById(R.id.mic_controll);
        BtnHungup = (TextView) findViewById(R.id.close_member_video);
        BtnCtrlVideo.setOnClickListener(this);
        BtnCtrlMic.setOnClickListener(this);
        BtnHungup.setOnClickListener(this);
        mExitLayout.setOnClickListener(this);
        TextView roomId = (TextView) findViewById(R.id.room_id);
        roomId.setText(CurLiveInfo.getTitle());
        mRecordBall = (ImageView) findViewById(R.id.record_ball);
        initBackDialog();
        BtnMic = (TextView) findViewById(R.id.mic_btn);
        BtnMic.setOnClickListener(this);
        // The speaker starts on; the mic button toggles it later, and caller setup closes it again
        // when the surface is created.
        mLiveHelper.setSpeaker(true);
        // The caller gets the host control bar and the pulsing record ball; the other side only
        // gets the invite dialog prepared.
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            //主叫方
            mHostCtrView.setVisibility(View.VISIBLE);
            startRecordAnimation();
        } else {
            //被叫方
            initInviteDialog();   //初始化邀请 dialog
            List<String> ids = new ArrayList<>();
            ids.add(CurLiveInfo.getHostID());
        }
        avView = findViewById(R.id.av_video_layer_ui);
        BtnBack = (TextView) findViewById(R.id.btn_back);
        BtnBack.setOnClickListener(this);
        mListViewMsgItems = (ListView) findViewById(R.id.im_msg_listview);
        mArrayListChatEntity = new ArrayList<ChatEntity>();
        mChatMsgListAdapter = new ChatMsgListAdapter(this, mListViewMsgItems, mArrayListChatEntity);
        mListViewMsgItems.setAdapter(mChatMsgListAdapter);

    }

    /**
     * Forwards the lifecycle to the AV control singleton so that it follows the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
     * Stops the timer and any pending invite timeout, so neither can reach this activity after it
     * is gone, then resets the shared member counters and tears down the receiver, both helpers
     * and the AV views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
        }
        mHandler.removeMessages(TIMEOUT_INVITE);
        // CurLiveInfo is static shared state, so its counters are zeroed for the next session.
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setCurrentRequestCount(0);
        unregisterReceiver();
        mLiveHelper.onDestory();
        mEnterRoomHelper.onDestory();
        QavsdkControl.getInstance().clearVideoMembers();
        QavsdkControl.getInstance().onDestroy();
    }

    /**
     * Ignores the bundle and reads everything from the static CurLiveInfo, which must be filled
     * before this activity starts.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        title = CurLiveInfo.getTitle();
        translatorName = CurLiveInfo.getHostName();
        translatorAvatar = CurLiveInfo.getHostAvator();
        orderId = CurLiveInfo.getOrderId();
    }

    @Override
    protected int getContentViewLayoutID() {
        //去掉标题栏，保持屏幕常亮并全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content is set, so these window changes are
        // made here, before the layout id is returned.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_live;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Order matters: the helpers must exist before initView uses mLiveHelper, and the receiver is
     * registered before room entry so it can catch the surface-created broadcast.
     */
    @Override
    protected void initViewsAndEvents() {
        // Call-session data comes from CurLiveInfo rather than from the intent extras.
        getBundleExtras(getIntent().getExtras());
        mEnterRoomHelper = new EnterLiveHelper(this, this);
        mLiveHelper = new LiveHelper(this, this);
        initView();
        // The next call enters the room using the first ten characters of orderId, so orderId must
        // be at least ten characters long or substring throws.
        registerReceiver();
        //创建房间入房间
        mEnterRoomHelper.startEnterRoom(orderId.substring(0,10), CurLiveInfo.getRoomNum());   //参数分别为订单号，房间号
        // Builds the invite dialog again, replacing any instance made in initView.
        initInviteDialog();
        // The accept_invite extra opens the invite dialog right away and clears the notification
        // via MyReciver.
        boolean isInvite = getIntent().getBooleanExtra("accept_invite", false);    //是否已经接受邀请
        if (isInvite) {
            inviteDg.show();
            MyReciver.cancelNotify();
        }
        // Registers the IM listener for the room number; EnterRoomComplete registers it again
        // after a successful entry.
        mLiveHelper.initTIMListener("" + CurLiveInfo.getRoomNum());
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

    /**
     * Back is routed through the same confirm-or-quit path as the exit button.
     */
    @Override
    public void onBackPressed() {
        quiteLiveByPurpose();
    }

    /**
     * The caller must confirm through backDialog before the session ends; the other side leaves at
     * once with perpareQuitRoom(true), unlike the false used by quiteLivePassively.
     */
    private void quiteLiveByPurpose() {
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            // Any exception from showing the dialog is swallowed, so back does nothing in that
            // case.
            try {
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

    /**
     * Uses mContext from the base class; the confirm button ends the call through
     * quiteLivePassively and the other button only closes the dialog.
     */
    private void initBackDialog() {
        //主叫方挂断提示
        backDialog = new MaterialDialog(mContext);
        backDialog.title("温馨提醒").isTitleShow(true).btnNum(2).content("确定结束当前会话吗")
                .btnText("确定", "取消");
        backDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        quiteLivePassively();
                        backDialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        backDialog.cancel();
                    }
                }
        );
    }

    /**
     * Shared exit path for the remote side leaving, host-leave broadcasts and confirmed hang-ups;
     * QuiteRoomComplete runs once the helper finishes.
     */
    private void quiteLivePassively() {
        mLiveHelper.perpareQuitRoom(false);
        mEnterRoomHelper.quiteLive();
    }

    /**
     * Callback from the helpers once quit preparation is done; it completes the room exit.
     */
    @Override
    public void readyToQuit() {
        mEnterRoomHelper.quiteLive();
    }

    /**
     * The AV layer is attached to avView whatever the outcome; if entry fails, the user sees a
     * toast and the activity closes.
     */
    @Override
    public void EnterRoomComplete(int id_status, boolean isSucc) {
        mEnterRoomHelper.initAvUILayer(avView);
        if (isSucc) {
            mLiveHelper.initTIMListener("" + CurLiveInfo.getRoomNum());
            // Only the side that is not the caller sends group message 1 after entering.
            if (id_status != 1) {
                mLiveHelper.sendGroupMessage(1, "");
            }
        } else {
            Toast.makeText(this, "发起语音聊天失败,请重试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Decides the follow-up after leaving the room, based on the role stored in MySelfInfo rather
     * than the id_status argument.
     */
    @Override
    public void QuiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            if (getBaseContext() != null) {
                // An accepted and not refused call is billed (status "5", then the duration
                // adjustment); any other case, such as no answer or a refusal, cancels the order.
                if (isCancelOrder == false && isMemberAggre == true) {
                    //如果当前订单不是取消的订单，且对方已经接受了邀请
                    changeServiceStatus("5");
                } else {
                    cancelQuestion();
                }
            }
        } else {
            // The other side moves on to the wait-for-confirmation screen with the order id.
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            readyGoThenKill(TranslatorVoiceServiceOverWaitConfirmActivity.class, bundle);
        }
    }

    /**
     * Second step of billing, reached only after changeServiceStatus succeeds; the duration is
     * sent in minutes from getTime.
     */
    private void adjustDuration() {
        time = getTime();
        showLoadingDialog("正在结束本次会话");
        // When there is no user or secret key, the request goes out with an empty token.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.get().url(Api.ADJUST_DURATION).addParams("id", orderId).addParams("token", token).addParams("duration", time).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(LiveActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // A code of 0 opens the service confirm screen with the order id and minute
                    // count; any other code shows the server's msg.
                    if (code == 0) {
                        Bundle bd = new Bundle();
                        bd.putString("id", orderId);
                        bd.putString("formatTime", time);
                        readyGoThenKill(MyVoiceServiceConfirmActivity.class, bd);
                    } else {
                        SimpleToast.info(LiveActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * First step of billing: it reports the new status for the order, and only a code of 0 goes on
     * to adjustDuration.
     */
    private void changeServiceStatus(String status) {
        //更改通话服务状态
        showLoadingDialog("正在结束本次会话");
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.get().url(Api.CHANGE_SERVICE_STATUS).addParams("id", orderId).addParams("token", token).addParams("status", status).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(LiveActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // Chains to the duration request; the loading dialog was just dismissed, and
                    // adjustDuration shows it again.
                    if (code == 0) {
                        adjustDuration();
                    } else {
                        SimpleToast.info(LiveActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts mSecond into whole minutes plus one; for example 3725 seconds gives h=1, m=2, so
     * 60+2+1 = "63", and 0 seconds gives "1".
     */
    private String getTime() {
        long h, m, s;
        h = mSecond / 3600;
        m = mSecond % 3600 / 60;
        s = mSecond % 3600 % 60;
        return h * 60 + m + 1 + "";
    }

    /**
     * Counts the joined member in CurLiveInfo and keeps the speaker closed.
     */
    @Override
    public void memberJoin(String id, String name) {
        CurLiveInfo.setMembers(CurLiveInfo.getMembers() + 1);
        mLiveHelper.cloaseSpeaker();
    }

    /**
     * Any member leaving ends this side's session too.
     */
    @Override
    public void memberQuit(String id, String name) {
        quiteLivePassively();
    }

    @Override
    public void memberQuiteLive(String[] list) {
    }

    @Override
    public void memberJoinLive(String[] list) {
    }

    /**
     * Marks video state for each id already in the room: this user's id becomes the local video
     * source, and every other id is flagged as remote video.
     */
    @Override
    public void alreadyInLive(String[] list) {
        for (String id : list) {
            if (id.equals(MySelfInfo.getInstance().getId())) {
                //是不是自己的id
                QavsdkControl.getInstance().setSelfId(MySelfInfo.getInstance().getId());
                QavsdkControl.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
            } else {
                QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
            }
        }
    }

    /**
     * Fades mRecordBall from opaque to transparent and back every second, repeating without end.
     */
    private void startRecordAnimation() {
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f, 0f, 1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ValueAnimator.INFINITE);
        mObjAnim.start();
    }

    /**
     * Starts the call clock once the call is answered, either in aggreInvite on the caller side or
     * in aggreeInvite on the invited side.
     */
    private void startCount() {
        // Answering cancels the pending 60 second invite timeout, so the order is not cancelled
        // mid-call.
        mHandler.removeMessages(TIMEOUT_INVITE);
        // A daemon timer's first tick comes one second after start, then one per second.
        mVideoTimer = new Timer(true);
        mVideoTimerTask = new VideoTimerTask();
        mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
    }

    /**
     * Shown only if the dialog exists, the context is still there and the dialog is not already
     * showing.
     */
    @Override
    public void showInviteDialog() {
        if (inviteDg != null && (getBaseContext() != null) && !inviteDg.isShowing()) {
            inviteDg.show();
        }
    }

    @Override
    public void hideInviteDialog() {
        if (inviteDg != null && inviteDg.isShowing()) {
            inviteDg.dismiss();
        }
    }

    @Override
    public void finishOrder() {
    }

    /**
     * If showing the loading dialog throws, the method returns without sending the cancel request.
     */
    private void cancelQuestion() {
        try {
            showLoadingDialog("正在取消订单");
        } catch (Exception e) {
            return;
        }
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        // Posts the cancel with an empty reason; on code 0 the user gets a dialog that cannot be
        // dismissed and leads to the closed-order screen.
        OkHttpUtils.post().url(Api.CANCEL_ORDER).addParams("id", orderId).addParams("reason", "").addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(LiveActivity.this, appException.getMessage());

            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        canceldialog = new MaterialDialog(mContext);
                        canceldialog.title("温馨提醒").isTitleShow(true).btnNum(1).content("由于对方未接听,订单已经关闭")
                                .btnText("确定");
                        // The dialog cannot be cancelled by back or outside touch, so its button
                        // is the only way forward.
                        canceldialog.setCancelable(false);
                        canceldialog.setCanceledOnTouchOutside(false);
                        canceldialog.setOnBtnClickL(
                                new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        canceldialog.dismiss();
                                        Bundle bd = new Bundle();
                                        bd.putString("id", orderId);
                                        readyGoThenKill(MyQuestionDetailClosedActivity.class, bd);
                                    }
                                }
                        );
                        try {
                            canceldialog.show();
                        } catch (Exception e) {
                        }
                    } else {
                        SimpleToast.info(LiveActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the timer's background thread, so it only updates the counter and leaves view
     * updates to mHandler.
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            mSecond++;
            // Both roles post the same message.
            if (MySelfInfo.getInstance().getIdStatus() == 1) {
                mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
            } else {
                mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
            }
        }
    }

    @Override
    public void refreshText(String text, String name) {

    }

    @Override
    public void refreshUI(String id) {

    }

    /**
     * Fills the translator header, sends message 2049 carrying a JSON description of the room and
     * order to the invitee id, and arms the 60 second timeout.
     */
    @Override
    public boolean showInviteView(String id) {
        showHeadIcon(iv_head_translator, CurLiveInfo.getHostAvator());
        mTranslatorName.setText(CurLiveInfo.getTranslateNickName());
        String hostId = CurLiveInfo.getHostID();
        String hostName = CurLiveInfo.getHostName();
        String title = CurLiveInfo.getTitle();
        // hostAvator comes from the Api constant, not from CurLiveInfo.
        String hostAvator = Api.HOST_AVATAR2;
        String roomId = CurLiveInfo.getChatRoomId();
        int roomNum = CurLiveInfo.getRoomNum();
        JSONObject json = new JSONObject();
        // JSON failures are swallowed, so a partial payload may still be sent.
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
        mLiveHelper.sendC2CMessage(2049, json.toString(), "", id);
        // The invitee id travels in obj so that the timeout handler can include it in message
        // 2057.
        Message msg = new Message();
        msg.what = TIMEOUT_INVITE;
        msg.obj = id;
        // 邀请超时后取消订单，消息中带上被邀请者的id
        mHandler.sendMessageDelayed(msg, 60 * 1000);
        return true;
    }

    /**
     * Caller-side callback when the invitee accepts: it shows the recording tip and starts the
     * clock, and its flags send the later quit down the billing path.
     */
    @Override
    public void aggreInvite(String id) {
        tv_link_status.setVisibility(View.GONE);
        record_tip.setVisibility(View.VISIBLE);
        startCount();
        isMemberAggre = true;
        isCancelOrder = false;
    }

    /**
     * Only sets the flags; the next room exit then cancels the order instead of billing it.
     */
    @Override
    public void refuseInvite(String id) {
        isMemberAggre = false;
        isCancelOrder = true;
    }

    /**
     * Only the non-caller closes its own camera and mic; both roles then send group message 2050
     * with the id and remove that member's view.
     */
    @Override
    public void cancelMemberView(String id) {
        if (MySelfInfo.getInstance().getIdStatus() != 1) {
            mLiveHelper.closeCameraAndMic();
        }
        mLiveHelper.sendGroupMessage(2050, id);
        QavsdkControl.getInstance().closeMemberView(id);
    }


    /**
     * Back and the exit layout share the confirm-or-quit path; the mic button toggles the speaker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                quiteLiveByPurpose();
                break;
            case R.id.mic_btn:
                // The icon shows the state after the toggle: an open speaker switches to the
                // silent icon, a closed one to the voice icon.
                if (mLiveHelper.isSpeakerOpen()) {
                    BtnMic.setBackgroundResource(R.drawable.ic_slient_mode);
                    mLiveHelper.toggleSpeaker();
                } else {
                    BtnMic.setBackgroundResource(R.drawable.ic_voice_mode);
                    mLiveHelper.toggleSpeaker();
                }
                break;
            case R.id.llyt_exit:
                quiteLiveByPurpose();
                break;
        }
    }

    /**
     * Invited-side acceptance: it changes auth and role to "VideoMember", shows the host's avatar
     * and name, and starts the pulsing record ball and the call clock with the speaker closed.
     */
    private void aggreeInvite() {
        mLiveHelper.changeAuthandRole(true, -1, "VideoMember");
        inviteDg.dismiss();
        showHeadIcon(iv_head_translator, CurLiveInfo.getHostAvator());
        mTranslatorName.setText(CurLiveInfo.getHostName());
        record_tip.setVisibility(View.VISIBLE);
        startRecordAnimation();
        startCount();
        mLiveHelper.cloaseSpeaker();
    }

    /**
     * Both buttons dismiss the dialog; it cannot be closed any other way.
     */
    private void initInviteDialog() {
        inviteDg = new MaterialDialog(mContext);
        inviteDg.title("温馨提醒").isTitleShow(true).btnNum(2).content(CurLiveInfo.getHostName() + "邀请您与他语音")
                .btnText("同意", "拒绝");
        inviteDg.setCancelable(false);
        inviteDg.setCanceledOnTouchOutside(false);
        // Accept runs aggreeInvite; refuse sends message 2052 back to the host id without leaving
        // the room.
        inviteDg.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        tv_link_status.setVisibility(View.GONE);
                        aggreeInvite();
                        inviteDg.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mLiveHelper.sendC2CMessage(2052, "", "", CurLiveInfo.getHostID());
                        inviteDg.dismiss();
                    }
                }
        );
    }

    /**
     * No profile callback changes the screen.
     */
    @Override
    public void updateProfileInfo(TIMUserProfile profiles) {

    }

    @Override
    public void updateUserInfo(int code, List<TIMUserProfile> profiles) {
    }
}
