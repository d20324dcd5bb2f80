/*
 * Shows one order on the cancel-appointment screen and fills in the interpreter who took it. The
 * order id from the intent extras is posted with the session token to the order endpoint, and the
 * parsed UserOrder fills the text fields. Then, if the order names an interpreter, a second
 * request fetches that interpreter and fills the avatar, name, rating and level badge. The two
 * requests are chained, so the second starts only after the first has succeeded and been shown.
 * interpreterId passes from the first step to the second, and mInterpreter passes from the second
 * callback to the view filling. The loading dialog opened in getData is dismissed in the
 * callbacks.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class MyQuestionDetailOrderCancelActivity extends BaseSwipeBackActivity {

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
    @Bind(R.id.tv_user_star)
    ProperRatingBar mStartRatBar;
    @Bind(R.id.tv_improve_content)
    TextView mContent;
    @Bind(R.id.tv_star)
    TextView tv_star;
    /**
     * onDestroy cancels this timer only when it is non-null.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Copied from the order in loadData(UserOrder); when it is empty, the interpreter request is
     * skipped.
     */
    private String interpreterId;
    /**
     * Comes from the "id" extra and is sent as the "id" parameter of the order request.
     */
    private String orderId;
    private Interpreter mInterpreter;
    /**
     * Holds the order most recently parsed from a successful order response.
     */
    private UserOrder userOrder;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail_order_cancel;
    }

    @Override
    protected View getLoadingTargetView() {
        // The base activity is given the title bar as the view to use for its loading display.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // Extras are read first so that orderId is set before getData sends it. The title is set
        // up before the request, so the bar is ready while the order loads.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        getData();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The launching intent must carry an extras bundle; getString gives null when there is no
        // "id" key.
        orderId = extras.getString("id");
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


    private void initTitle() {
        titleBar.setImmersive(true);

        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("取消预约");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The left image of the title bar acts as back: it closes the screen without setting a
        // result.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.activity_question_detail_order_success_teacher_layout)
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    private void getData() {
        // This dialog stays up until one of the order request's callbacks dismisses it.
        showLoadingDialog("正在加载");
        String token;
        // The session's secret key is used when there is a user with a key; otherwise an empty
        // token is sent and the request still goes out.
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        } else {
            token = "";
        }
        OkHttpUtils.post()
                .url(Api.USER_ORDER)
                .addParams("id", orderId)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        // AppException wraps the network error so the toast can show its message.
                        AppException exception = new AppException(e);
                        SimpleToast.error(MyQuestionDetailOrderCancelActivity.this, exception.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response carries code, msg and datas, and only code 0 counts as
                            // success. Any other code shows msg as an info toast. If code or msg
                            // is missing, getInt or getString throws a JSONException, which is
                            // only logged below.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                try {
                                    // datas is read as a string and parsed into UserOrder. A parse
                                    // error or any exception from loadData, including the start of
                                    // the interpreter request, is logged and the screen keeps
                                    // whatever was filled so far.
                                    String datas = jsonObject.getString("datas");
                                    userOrder = JsonUtil.fromJson(datas, UserOrder.class);
                                    loadData(userOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(MyQuestionDetailOrderCancelActivity.this, msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    private void loadData(UserOrder userOrder) {
        // The interpreter id is stored first because getInterpreterData, called at the end, reads
        // it from the field.
        interpreterId = userOrder.getInterpreterId();
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mLanguageNameTxt.setText(userOrder.getLanguageName());
        // The wait time shows fixed text and is not taken from the order.
        mWaitTimeTxt.setText("接单时长：" + "10:00");

        // The schedule time is formatted as year-month-day hour:minute after the label.
        mOrderTimeTxt.setText("预约时间：" + DateUtil.getStringByFormat(userOrder.getScheduleTime(), "yyyy-MM-dd HH:mm"));
        // orderType 0, 1 and 2 map to waiting for grab, waiting for acceptance and booked. Any
        // other value leaves the status text as the layout set it.
        switch (userOrder.getOrderType()) {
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
        // The green label background is applied whatever the status value.
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_green);
        // Level 1 to 3 map to tourism, normal and professional; other values leave the text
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
        // Category 1 to 4 map to picture, scheduled simultaneous, simultaneous and scheduled
        // on-site translation; other values leave the text unchanged.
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
        // The interpreter request starts only after the order fields are filled, and only on this
        // success path.
        getInterpreterData();
    }

    private void getInterpreterData() {
        // With no interpreter id nothing is fetched, and the interpreter views keep their layout
        // defaults.
        if (!StrUtil.isEmpty(interpreterId)) {
            String token;
            if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                token = Session.getUser().getSecretKey();
            } else {
                token = "";
            }
            OkHttpUtils.post()
                    .url(Api.INTERPRETER)
                    .addParams("token", token)
                    .addParams("id", interpreterId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException exception = new AppException(e);
                            SimpleToast.error(MyQuestionDetailOrderCancelActivity.this, exception.getMessage());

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
                                        String datas = jsonObject.getString("datas");
                                        // The parsed interpreter is stored in the field because
                                        // loadData() takes no argument and reads it from there.
                                        mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                                        loadData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    SimpleToast.info(MyQuestionDetailOrderCancelActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void loadData() {
        // A non-zero level shows a badge, for example level 3 gives "V3". Level 0 sets the badge
        // to GONE, so it takes no space in the layout.
        if (mInterpreter.getLevel() != 0) {
            tv_star.setVisibility(View.VISIBLE);
            tv_star.setText("V" + mInterpreter.getLevel());
        } else {
            tv_star.setVisibility(View.GONE);
        }
        if (mInterpreter != null) {
            mNameTxt.setText(mInterpreter.getNickName());
            // A non-null avatar URL is loaded by Glide, which falls back to the interpreter icon
            // if the load fails. A null avatar shows the user icon directly.
            if (mInterpreter.getAvatar() != null) {
                Glide.with(this).load(mInterpreter.getAvatar()).error(R.drawable.icon_interpret_normal).into(mProfileImg);
            } else {
                mProfileImg.setImageResource(R.drawable.icon_user_normal);
            }
            mStartRatBar.setRating(mInterpreter.getStar());
            // The distance view shows a fixed booked-success text, not a distance.
            mDistanceTxt.setText("预约成功");
        }
    }

    @Override
    protected void onDestroy() {
        // The base class cleanup runs first, then any running timer is cancelled so it can no
        // longer tick or finish after the screen is gone.
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
