/*
 * Shows one booked translation order and the interpreter assigned to it, with a countdown to the
 * scheduled time. Start-up reads the order id, asks UploadHelper to update the signature, styles
 * the title bar and posts the order request. The order response fills the order views, starts the
 * countdown and then requests the interpreter, whose response fills the interpreter card.
 * userOrder and mInterpreter are shared between these callbacks and the click handler, which
 * ignores start and cancel until the order has loaded. onStart logs in to the live video SDK when
 * it has no context yet, ahead of the start button opening LiveActivity.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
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
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.tencent.qcloud.avcontrollers.QavsdkControl;
import com.tencent.qcloud.model.CurLiveInfo;
import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.presenters.InitBusinessHelper;
import com.tencent.qcloud.presenters.LoginHelper;
import com.tencent.qcloud.presenters.UploadHelper;
import com.tencent.qcloud.presenters.viewinface.UploadView;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UploadView so that it can be handed to UploadHelper as its view. Both upload
 * callbacks are left empty.
 */
public class MyQuestionDetailOrderSuccessActivity extends BaseSwipeBackActivity implements UploadView {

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
    @Bind(R.id.profile_image)
    CircleImageView mProfileImg;
    @Bind(R.id.tv_user_name)
    TextView mNameTxt;
    @Bind(R.id.tv_distance)
    TextView mDistanceTxt;
    @Bind(R.id.tv_service_count)
    TextView tv_service_count;
    @Bind(R.id.tv_user_star)
    ProperRatingBar mStartRatBar;
    @Bind(R.id.activity_question_detail_order_success_start_btn)
    FancyButton mStartBtn;
    @Bind(R.id.tv_star)
    TextView tv_star;
    @Bind(R.id.activity_question_detail_wait_day)
    TextView labelDay;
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
    @Bind(R.id.wait_time_layout)
    LinearLayout wait_time_layout;
    @Bind(R.id.btn_start_chat)
    FancyButton btn_start_chat;
    @Bind(R.id.activity_question_detail_order_success_cancel_btn)
    FancyButton btn_cancel;

    /**
     * Read from the "id" extra and sent with the order request.
     */
    private String orderId;
    /**
     * Copied from the loaded order; getInterpreterData sends no request while it is empty.
     */
    private String interpreterId;

    /**
     * Stays null until the order response parses, and the start and cancel branches of onClick do
     * nothing while it is null.
     */
    private UserOrder userOrder;
    /**
     * Filled by the interpreter response; the teacher-layout click does nothing until then.
     */
    private Interpreter mInterpreter;
    /**
     * Created only when the scheduled time is still ahead, hence the null check in onDestroy.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Set in onDestroy so that a late order response returns without touching the views.
     */
    private boolean mDestroyed = false;

    //企鹅获取sig
    private UploadHelper mPublishLivePresenter;
    //登陆使用类
    private LoginHelper mLoginHelper;

    /**
     * The "id" key must match the key the caller put in the bundle.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail_order_success;
    }

    @Override
    protected View getLoadingTargetView() {
        // The title bar serves as the target view for the base class's loading state.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // The order id is read first because getData sends it. getData runs last, and everything
        // after it happens in network callbacks.
        getBundleExtras(getIntent().getExtras());
        // This activity is passed both as the context and as the UploadView that receives the
        // helper's callbacks.
        mPublishLivePresenter = new UploadHelper(this,this);
        mPublishLivePresenter.updateSig();
        initTitle();
        getData();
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Styles a white title bar with dark green text. The left image works as a back button and
     * closes the screen.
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
     * One handler serves the three views that ButterKnife wires up, and the view id picks the
     * branch.
     */
    @OnClick({R.id.activity_question_detail_order_success_teacher_layout,
            R.id.activity_question_detail_order_success_start_btn,
            R.id.activity_question_detail_order_success_cancel_btn})
            public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_question_detail_order_success_teacher_layout:
                // Opens the interpreter's detail page with the interpreter's id, but only after
                // the interpreter response has arrived.
                if(mInterpreter!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mInterpreter.getId());
                    readyGo(TeacherDetailsActivity.class, bundle);
                }
                break;
            case R.id.activity_question_detail_order_success_start_btn:
                if (userOrder == null) {
                    break;
                }
                mStartBtn.setClickable(true);
                // Opens the live screen with id status 1 and the interpreter object. It records
                // the same status, plus the order's title and id, in the shared live-session
                // state, with this user's id as host and this user's room number as the room.
                Intent intent = new Intent(this, LiveActivity.class);
                intent.putExtra("id_status", 1);
                intent.putExtra("translator_info",mInterpreter);
                MySelfInfo.getInstance().setIdStatus(1);
                CurLiveInfo.setTitle(userOrder.getTitle());
                CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                CurLiveInfo.setOrderId(userOrder.getId());
                startActivity(intent);
                // The screen closes after launching, so leaving the live screen does not return
                // here.
                finish();
                break;
            case R.id.activity_question_detail_order_success_cancel_btn:
                if (userOrder == null) {
                    break;
                }
                // Hands the order id to the cancel screen; this screen stays open underneath it.
                Bundle bundle = new Bundle();
                bundle.putString("id", userOrder.getId());
                readyGo(MyQuestionDetailOrderCancelActivity.class, bundle);
                break;
        }
    }

    /**
     * 获取订单详情
     */
    private void getData() {
        // The dialog is closed again in both callbacks of this request, and once more when the
        // interpreter request answers.
        showLoadingDialog("正在加载");
        // With no user or no secret key, the request is still sent, with an empty token.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post().url(Api.USER_ORDER)
                .addParams("id", orderId).addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(MyQuestionDetailOrderSuccessActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // If the activity was destroyed in the meantime, this returns before dismissing
                // the dialog or parsing.
                if (mDestroyed) {
                    return;
                }
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    // Expects an object with code, msg and datas. Code 0 means success, and any
                    // other code only shows msg as a toast. A missing code or msg falls into the
                    // JSONException catch and is only logged.
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        try {
                            // datas is read as a string and mapped to UserOrder by JsonUtil. Any
                            // failure here or inside loadData is only logged.
                            String datas = json.getString("datas");
                            userOrder = JsonUtil.fromJson(datas, UserOrder.class);

                            loadData(userOrder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        SimpleToast.info(MyQuestionDetailOrderSuccessActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fills the order section from the freshly parsed order and starts the countdown. Only then
     * does it request the interpreter, because the interpreter id comes from this order. The
     * parameter shadows the field, which holds the same object at this point.
     */
    private void loadData(UserOrder userOrder) {
        interpreterId = userOrder.getInterpreterId();

        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());

        mLanguageNameTxt.setText(userOrder.getLanguageName());
        // The feedback countdown text is fixed and then hidden; nothing else in this class updates
        // it.
        mWaitTimeTxt.setText("反馈倒计时：10:00");
        mWaitTimeTxt.setVisibility(View.INVISIBLE);
        // The scheduled time is formatted by DateUtil as year-month-day hour:minute.
        mOrderTimeTxt.setText("预约时间：" + DateUtil.getStringByFormat(userOrder.getScheduleTime(), "yyyy-MM-dd HH:mm"));
        int orderType = userOrder.getOrderType();
        // Order types 0, 1 and 2 each get a status label, and any other value leaves the layout's
        // text. The green background is applied in every case.
        switch (orderType) {
            case 0:
                mStatusTxt.setText("等待抢单");
                break;
            case 1:
                mStatusTxt.setText("等待接受");
                break;
            case 2:
                mStatusTxt.setText("预约成功");
                break;
        }
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_green);
        // Levels 1 to 3 and categories 1 to 4 map to fixed labels; other values leave the layout's
        // text unchanged.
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

        // This is the offset in seconds from now to the scheduled time, as DateUtil computes it. A
        // schedule that is due or past creates no timer, so the countdown fields keep their layout
        // text.
        long offSecond = DateUtil.getOffectSecond(userOrder.getScheduleTime(),System.currentTimeMillis());
        if(offSecond>0) {
            // Ticks once a second for offSecond seconds; for example, 3600 gives a 3,600,000 ms
            // timer. Each tick redraws the fields from the remaining milliseconds, and onFinish
            // does nothing.
            mCountDownTimer = new CountDownTimer(offSecond * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTime(millisUntilFinished);

                }

                @Override
                public void onFinish() {

                }
            };
            mCountDownTimer.start();
        }


        // Called last so that interpreterId has already been set from this order.
        getInterpreterData();

    }

    /**
     * Requests the interpreter profile, with the same empty-token fallback as getData. With an
     * empty id no request is sent, and the loading dialog has already been closed by the order
     * response.
     */
    private void getInterpreterData() {
        if(!StrUtil.isEmpty(interpreterId)){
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
                    AppException appException = new AppException(e);
                    SimpleToast.error(MyQuestionDetailOrderSuccessActivity.this, appException.getMessage());

                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if (code == 0) {
                            try {
                                String datas = json.getString("datas");
                                // The parsed interpreter is stored before loadData reads it. From
                                // then on it is also available to the teacher click and to the
                                // live intent.
                                mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                                loadData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            SimpleToast.info(MyQuestionDetailOrderSuccessActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fills the interpreter card from mInterpreter. Its only caller runs it right after
     * mInterpreter is assigned from a parsed response.
     */
    private void loadData() {
        // 老师等级
        if(mInterpreter.getLevel()!=0){
            // A nonzero level shows as V followed by the level, so level 3 shows V3; level 0 hides
            // the badge.
            tv_star.setVisibility(View.VISIBLE);
            tv_star.setText("V"+mInterpreter.getLevel());
        }else{
            tv_star.setVisibility(View.GONE);
        }

        if(mInterpreter!=null){
            mNameTxt.setText(mInterpreter.getNickName());

            // A non-null avatar is loaded with Glide, which falls back to the interpreter icon if
            // loading fails. With no avatar, the generic user icon is shown instead.
            if(mInterpreter.getAvatar()!=null) {
              Glide.with(this).load(mInterpreter.getAvatar()).error(R.drawable.icon_interpret_normal).into(mProfileImg);
            }else{
                mProfileImg.setImageResource(R.drawable.icon_user_normal);
            }
            // The star value goes straight into the rating bar, and the distance field is reused
            // for a booking-success label.
            mStartRatBar.setRating(mInterpreter.getStar());
            mDistanceTxt.setText("预约成功");
        }

    }

    /**
     * Splits the remaining time into day, hour, minute and second fields. Hours, minutes and
     * seconds are first computed as totals, and then the part already counted in the next larger
     * unit is subtracted. For 90,061,000 ms: day is 1; 25 total hours minus 24 gives 01; 1501
     * total minutes minus 25*60 gives 01; 90061 total seconds minus 1501*60 gives 01.
     */
    private void setTime(long millisUntilFinished) {
        int day = (int) (millisUntilFinished / 1000 / 60 / 60 / 24);
        int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
        int minute = (int) (millisUntilFinished / 1000 / 60);
        int second = (int) (millisUntilFinished / 1000);
        // Under a full day, the day block is hidden instead of showing 0.
        if (day <= 0) {
            mDayLayout.setVisibility(View.INVISIBLE);
        } else {
            mDayTxt.setText(day + "");
        }
        // Every branch pads values below 10 to two digits.
        if (hour >= 24) {
            int offHour = hour - (day * 24);
            if (offHour < 10) {
                mHourTxt.setText("0" + offHour);
            } else {
                mHourTxt.setText(offHour + "");
            }
        } else {
            if (hour >= 10) {
                mHourTxt.setText(hour + "");
            } else {
                mHourTxt.setText("0" + hour);
            }
        }


        // With 60 or more total minutes, the whole hours are removed; for example, 125 minutes
        // with hour 2 leaves 05.
        if (minute >= 60) {
            int offMinute = minute - (hour * 60);
            if (offMinute >= 10) {
                mMinuteTxt.setText(offMinute + "");
            } else {
                mMinuteTxt.setText("0" + offMinute);
            }
        } else {
            if (minute >= 10) {
                mMinuteTxt.setText(minute + "");
            } else {
                mMinuteTxt.setText("0" + minute);
            }
        }


        // Seconds follow the same pattern; for example, 3725 seconds with minute 62 leaves 05.
        if (second >= 60) {
            int offSecond = second - (minute * 60);
            if (offSecond >= 10) {
                mSecondTxt.setText(offSecond + "");
            } else {
                mSecondTxt.setText("0" + offSecond);
            }
        } else {
            if (second >= 10) {
                mSecondTxt.setText(second + "");
            } else {
                mSecondTxt.setText("0" + second);
            }
        }

    }

    @Override
    public void onUploadProcess(int percent) {

    }

    @Override
    public void onUploadResult(int code, String url) {

    }

    @Override
    protected void onDestroy() {
        // The flag is set before the superclass teardown. The timer is cancelled so that no
        // further tick writes to the countdown views.
        mDestroyed = true;
        super.onDestroy();
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        // On each start, if the live SDK has no context yet, the app-level SDK setup runs and the
        // IM login begins; otherwise nothing more happens here.
        super.onStart();
        //获取企鹅是否已经登陆
        if (QavsdkControl.getInstance().getAVContext() == null) {
            //未登陆，登陆企鹅账号
            InitBusinessHelper.initApp(getApplicationContext());
            // Logs in with the id and signature held in MySelfInfo, the same id that the start
            // button later sets as host.
            mLoginHelper = new LoginHelper(this);
            mLoginHelper.imLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
        }
    }
}
