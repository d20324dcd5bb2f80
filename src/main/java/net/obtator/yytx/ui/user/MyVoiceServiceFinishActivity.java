/*
 * Shows the final state of one voice-service order. The order id from the launch extras drives a
 * POST that returns the order, and its fields fill the texts, status label and evaluate/complaint
 * buttons. For a finished order with service status 9 or 10, a second request fetches the
 * evaluations to fill the satisfaction text and stars. When the order names an interpreter, a
 * third request fetches that interpreter for the header card, which renders only once mInterpreter
 * is set. Returning from the evaluate or complaint screen reruns the whole chain, so the buttons
 * reflect the new status.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Evaluate;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.LanguagePrice;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UserOrder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音服务订单结束 Activity
 */
public class MyVoiceServiceFinishActivity extends BaseSwipeBackActivity {

    /** 評價 */
    public static final int RQ_EVALUATE = 0;
    /** 申訴 */
    public static final int RQ_COMPLAINT = 1;

    /**
     * Order id read from the launch extras under key "id". It is sent with the order and
     * evaluation requests and forwarded to the evaluate and complaint screens.
     */
    private String orderId;
    /**
     * Last order parsed in getData. getStartingPrice reads this field rather than an argument, so
     * it must be assigned before loadData(UserOrder) runs.
     */
    private UserOrder userOrder;
    /**
     * Stays null until the interpreter request succeeds. The no-argument loadData and the
     * interpreter card click both do nothing while it is null.
     */
    private Interpreter mInterpreter;
    private List<LanguagePrice> mLanguagePrices;
    /**
     * Copied from the order in loadData(UserOrder). When it is empty, getInterpreterData sends no
     * request.
     */
    private String interpreterId;
    private boolean isEdt = false;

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
    @Bind(R.id.activity_question_detail_finish_price_txt)
    TextView mPriceTxt;
    @Bind(R.id.activity_question_detail_finish_duraction_txt)
    TextView mTimeTxt;
    @Bind(R.id.activity_question_detail_finish_money_txt)
    TextView mMoneyTxt;

    @Bind(R.id.activity_question_detail_finish_complaints_btn)
    FancyButton mComplaintsBtn;
    @Bind(R.id.activity_question_detail_finish_submit_btn)
    FancyButton mSubmitBtn;

    @Bind(R.id.tv_unsatisfied_content)
    TextView tvUnsatisfiedContent;
    @Bind(R.id.tv_starting_price)
    TextView tv_starting_price;
    @Bind(R.id.rb_satisfied_star)
    ProperRatingBar rbSatisfiedStar;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The launch intent must carry extras, because getString is called on them directly. A
        // missing "id" leaves orderId null.
        orderId = extras.getString("id");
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_voice_service_finish;
    }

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
    protected void initViewsAndEvents() {
        // Extras are read before getData because the order request needs orderId. initTitle runs
        // first so the back button works while the request is in flight.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        getData();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("订单结束");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));

        // Back just finishes the activity; no result is set for the caller.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.activity_question_detail_order_success_teacher_layout,
            R.id.activity_question_detail_finish_submit_btn,
            R.id.activity_question_detail_finish_complaints_btn})
    public void onClick(View v) {
        // Dispatches on the clicked view's id, covering the three views wired in the binder.
        switch (v.getId()) {
            case R.id.activity_question_detail_order_success_teacher_layout:
                // The interpreter card can be tapped before the interpreter request finishes, so
                // taps are ignored until mInterpreter has been loaded.
                if(mInterpreter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mInterpreter.getId());
                    readyGo(TeacherDetailsActivity.class, bundle);
                }
                break;
            case R.id.activity_question_detail_finish_submit_btn:
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                // Started for a result so that onActivityResult can reload the order after an
                // evaluation. The evaluate screen receives the same order id under "id".
                readyGoForResult(MyQuestionDetailEvaluateActivity.class, RQ_EVALUATE, bundle);
                break;
            case R.id.activity_question_detail_finish_complaints_btn:
                Bundle bundles = new Bundle();
                bundles.putString("id", orderId);
                // Same pattern for complaints, with its own request code so onActivityResult can
                // recognise it.
                readyGoForResult(MyQuestionDetailComplaintsActivity.class, RQ_COMPLAINT, bundles);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order is refetched for either request code whatever the resultCode. Backing out of
        // the evaluate or complaint screen therefore also triggers a reload and the loading
        // dialog.
        if(requestCode == RQ_EVALUATE || requestCode == RQ_COMPLAINT) {
            getData();
        }
    }

    private void getData() {
        // The dialog is dismissed at the start of both callbacks below, so it closes on network
        // failure, server error code and success alike.
        showLoadingDialog("正在加载");
        // With no logged-in user or no secret key, an empty token is sent rather than leaving the
        // parameter out.
        String token = "";
        if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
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
                        AppException appException = new AppException(e);
                        // Network failures are wrapped in AppException to get a message for the
                        // error toast, and the screen keeps its previous content.
                        SimpleToast.error(MyVoiceServiceFinishActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must be a JSON object with an integer code and a string
                            // msg. A missing key throws JSONException, which is only printed,
                            // leaving the screen as it was.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // A non-zero code shows the server's msg and stops, so no field or
                            // view changes.
                            if (code != 0) {
                                SimpleToast.info(MyVoiceServiceFinishActivity.this, msg);
                                return;
                            } else {
                                try {
                                    String data = jsonObject.getString("datas");
                                    // Stored in the field before loadData because getStartingPrice
                                    // reads the field. Any parse or view-filling exception,
                                    // including ones thrown inside loadData, is caught and printed
                                    // below.
                                    userOrder = JsonUtil.fromJson(data, UserOrder.class);
                                    loadData(userOrder);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadData(UserOrder userOrder) {
        interpreterId = userOrder.getInterpreterId();
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());

        mWaitTimeTxt.setText("服务计时：" + userOrder.getServiceTime());
        mLanguageNameTxt.setText(userOrder.getLanguageName());

        // Java evaluates + left to right. If getMoney and getExtraMoney are both numeric, they are
        // added first and "元" is appended, so 30 and 5 give "35元". If either returns a String, the
        // values are joined as text instead.
        mMoneyTxt.setText(userOrder.getMoney() + userOrder.getExtraMoney() + "元");
        mTimeTxt.setText(userOrder.getDuration() + "分钟");
        mPriceTxt.setText(userOrder.getLevelPrice() + "元/分钟");

        //显示 起拍价
        getStartingPrice();

        // Only orderStatus 3 changes the buttons and rating bar. The other known codes set just
        // the status label and its background, and an unknown code leaves the label untouched.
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
                mStatusTxt.setText("进行中");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                break;
            case 3:
                // serviceStatus is compared as a string, so null or any value outside "6" to "13"
                // matches no branch. Each branch sets only some views, and a reload reruns this on
                // the same views, so untouched views keep their earlier visibility, text and
                // enabled state.
                String serviceStatus = userOrder.getServiceStatus();
                //判断服务状态;
                if (serviceStatus != null && serviceStatus.equals("8")) {
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                    // The submit button is shown but disabled and relabelled as already evaluated,
                    // with the stars hidden.
                    mSubmitBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("翻译暂未评价");
                    rbSatisfiedStar.setVisibility(View.GONE);
                    mSubmitBtn.setEnabled(false);
                    mSubmitBtn.setText("您已经评价");
                    mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.c_999999));


                } else if (serviceStatus != null && serviceStatus.equals("9")) {
                    // Submit stays visible and is not disabled here. Complaints are hidden and the
                    // rating bar is made read-only before getTranslatorEvaluate fills the text and
                    // stars.
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mSubmitBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setVisibility(View.GONE);
                    rbSatisfiedStar.setEnabled(false);
                    //获取评价
                    getTranslatorEvaluate();

                } else if (serviceStatus != null && serviceStatus.equals("10")) {
                    // Like "9", but the submit button is disabled and greyed; its visibility is
                    // not set here, so it keeps its earlier state.
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mComplaintsBtn.setVisibility(View.GONE);
                    mSubmitBtn.setEnabled(false);
                    mSubmitBtn.setText("您已经评价");
                    mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.c_999999));
                    rbSatisfiedStar.setEnabled(false);
                    //获取评价
                    getTranslatorEvaluate();

                } else if (serviceStatus != null && serviceStatus.equals("11")) {
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    // The complaint button is shown but disabled and relabelled as already filed;
                    // submit and stars are hidden.
                    mSubmitBtn.setVisibility(View.GONE);
                    rbSatisfiedStar.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("此次服务结束，很抱歉答案没让您满意！");
                    mComplaintsBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setText("您已经申诉");
                    mComplaintsBtn.setEnabled(false);
                    mComplaintsBtn.setBackgroundColor(getResources().getColor(R.color.c_999999));
                } else if (serviceStatus != null && serviceStatus.equals("12")) {
                    mStatusTxt.setText("订单结束");
                    // Same as "11", except that the complaint button is shown without being
                    // disabled or relabelled here.
                    rbSatisfiedStar.setVisibility(View.GONE);
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mSubmitBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("此次服务结束，很抱歉答案没让您满意！");
                    mComplaintsBtn.setVisibility(View.VISIBLE);
                } else if (serviceStatus != null && serviceStatus.equals("13")) {
                    mStatusTxt.setText("订单结束");
                    rbSatisfiedStar.setVisibility(View.GONE);
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mSubmitBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("此次服务结束，很抱歉答案没让您满意！");
                    mComplaintsBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setText("您已经申诉");
                    mComplaintsBtn.setEnabled(false);
                    mComplaintsBtn.setBackgroundColor(getResources().getColor(R.color.c_999999));
                } else if (serviceStatus != null && serviceStatus.equals("6")) {
                    // Same views as "8", but the submit button's enabled state and label are not
                    // changed.
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mSubmitBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("翻译暂未评价");
                    rbSatisfiedStar.setVisibility(View.GONE);
                } else if (serviceStatus != null && serviceStatus.equals("7")) {
                    // Same result as "12": the complaint button is shown, and submit and stars are
                    // hidden.
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mComplaintsBtn.setVisibility(View.VISIBLE);
                    mSubmitBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("此次服务结束，很抱歉答案没让您满意！");
                    rbSatisfiedStar.setVisibility(View.GONE);
                    mComplaintsBtn.setVisibility(View.VISIBLE);
                }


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

        // Level codes 1 to 3 map to fixed labels; any other value leaves mLevelTxt unchanged.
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

        // Category codes 1 to 4 map to fixed labels; any other value leaves mCategoryTxt
        // unchanged.
        switch (userOrder.getCategory()) {
            case 1: // 图片翻译
                mCategoryTxt.setText("图片翻译");
                break;
            case 2: // 预约翻译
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

        // Started last, after all order fields are shown. It makes no request when the order
        // carries no interpreter id.
        getInterpreterData();

    }

    private void getStartingPrice() {

        // Reads the userOrder field, which getData has already set to the object passed to
        // loadData. The minimum duration gets a minutes suffix, so "10" becomes "10分钟".
        String startingPrice = userOrder.getMinduration();
        tv_starting_price.setText(startingPrice+"分钟");

    }

    private void getTranslatorEvaluate() {
        String token = "";
        if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        // Requested only for service status "9" or "10". The order id is sent as orderId here,
        // while the order request names it id.
        OkHttpUtils.post().url(Api.SERVICELIST)
                .addParams("token", token)
                .addParams("orderId",orderId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(MyVoiceServiceFinishActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    List<Evaluate> evaluateList = null;
                    // A non-zero code shows msg and leaves the satisfaction text and stars as
                    // loadData(UserOrder) set them.
                    if(code != 0) {
                        SimpleToast.info(MyVoiceServiceFinishActivity.this, msg);
                        return;
                    } else {
                        try {
                            String data = jsonObject.getString("datas");
                            evaluateList = JsonUtil.getListFromJSON(data, Evaluate.class);
                            // Only evaluations of type 1 are used. If several match, each
                            // overwrites the text and stars, so the last one in the list wins.
                            for (int i = 0; i < evaluateList.size(); i++) {
                                if(evaluateList.get(i).getType() == 1){
                                    int score = evaluateList.get(i).getScore();
                                    // Scores above 3 count as satisfied: a score of 5 with an
                                    // empty detail shows the fallback thanks text and five stars.
                                    // A score of 3 or less hides the stars and shows a fixed
                                    // "already evaluated" text.
                                    if(score > 3) {
                                        tvUnsatisfiedContent.setText(evaluateList.get(i).getDetail());
                                        if(!StrUtil.isEmpty(evaluateList.get(i).getDetail())) {
                                            tvUnsatisfiedContent.setText(evaluateList.get(i).getDetail());
                                        } else {
                                            tvUnsatisfiedContent.setText("谢谢你的认可，希望下次继续为您服务！");
                                        }
                                        rbSatisfiedStar.setVisibility(View.VISIBLE);
                                        rbSatisfiedStar.setRating(score);
                                    } else {
                                        tvUnsatisfiedContent.setText("翻译已经评价");
                                        rbSatisfiedStar.setVisibility(View.GONE);
                                    }
                                }

                            }
                            // Called after the evaluation reply as well as after the interpreter
                            // reply, because the two requests run independently. If this reply
                            // comes first, loadData returns early and the interpreter reply fills
                            // the header; in either order the header gets filled.
                            loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取译员信息
     */
    private void getInterpreterData() {

        // When the id is empty, no request is made and mInterpreter stays as it was, so the header
        // is not refreshed.
        if (!StrUtil.isEmpty(interpreterId)) {
            String token = "";
            if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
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
                    SimpleToast.error(MyVoiceServiceFinishActivity.this, appException.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if(code != 0) {
                            SimpleToast.info(MyVoiceServiceFinishActivity.this, msg);
                            return;
                        } else {
                            try {
                                String data = jsonObject.getString("datas");
                                // Stored before loadData because the no-argument loadData reads
                                // the field.
                                mInterpreter = JsonUtil.fromJson(data, Interpreter.class);
                                loadData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }



    /**
     * Fills the interpreter header from mInterpreter. It can be called repeatedly, and each call
     * rewrites the same views.
     */
    private void loadData() {

       // 译员信息可能尚未加载
       if (mInterpreter == null) {
           return;
       }

       // A non-zero level shows as a V badge, so level 2 gives "V2"; level 0 hides the badge.
       if (mInterpreter.getLevel() !=0) {
           tv_star.setVisibility(View.VISIBLE);
           tv_star.setText("V"+mInterpreter.getLevel());
       } else {
           tv_star.setVisibility(View.GONE);
       }

        if (mInterpreter != null) {
            mNameTxt.setText(mInterpreter.getNickName());
            // With no avatar URL, the default icon is set directly. With a URL, Glide falls back
            // to the same icon if loading fails.
            if(mInterpreter.getAvatar() != null) {
                Glide.with(this).load(mInterpreter.getAvatar())
                        .error(R.drawable.icon_interpret_normal)
                        .into(mProfileImg);
            } else {
                mProfileImg.setImageResource(R.drawable.icon_interpret_normal);
            }
            // The interpreter's star value sets the header rating bar, which is separate from
            // rbSatisfiedStar showing this order's evaluation score.
            mStartRatBar.setRating(mInterpreter.getStar());
        }

    }

}
