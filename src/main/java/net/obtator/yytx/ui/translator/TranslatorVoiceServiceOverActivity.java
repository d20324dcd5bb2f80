/*
 * Shows a translator the details of one ended order and lets them go on to evaluate the client or
 * file a complaint. Start-up reads the order id from the launching intent, sets up the title bar
 * and posts the id with the interpreter's key to the order endpoint. A successful reply feeds
 * loadData, which fills the order text and picks labels and buttons from orderStatus and
 * serviceStatus, and then getUserInfo, which fills the client's avatar, name, stars and rank icon.
 * For two ended states loadData also fetches evaluations to show the client's score. Returning
 * from either follow-up screen reloads the whole order, overwriting the state fields.
 */
package net.obtator.yytx.ui.translator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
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
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 译员端服务结束详情
 */
public class TranslatorVoiceServiceOverActivity extends BaseSwipeBackActivity {


    @Bind(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Order id from the launch extras; it is sent with both requests and passed on to the evaluate
     * and complaint screens.
     */
    private String orderId;
    /**
     * These fields hold the last parsed order. A key missing from a later reply leaves its field
     * at the earlier value, or at null or zero on the first load.
     */
    private String title;
    private String description;
    private String languageName;
    private String userName;
    private String avatar;
    private String levelName;
    /**
     * Client's star count, shown on tvUserStar as whole stars.
     */
    private int star;
    private String startingPrice;
    private int duration;
    private double money;
    private double realMoney;
    /**
     * Chooses the status label in loadData; only value 3 goes on to the serviceStatus
     * sub-branches.
     */
    private int orderStatus;
    private int level;
    private int category;
    /**
     * Kept as a string, so loadData compares it with equals against text such as "5" or "13"
     * rather than as a number.
     */
    private String serviceStatus;
    private double levelPrice;

    /**
     * 问题标题
     */
    @Bind(R.id.tv_question_title)
    TextView mTitleTxt;

    /**
     * 翻译类型
     */
    @Bind(R.id.tv_question_type)
    TextView mCategoryTxt;
    /**
     * 问题描述
     */
    @Bind(R.id.tv_question_desc)
    TextView mDescTxt;
    /**
     * 语种
     */
    @Bind(R.id.tv_question_language)
    TextView mLanguageNameTxt;

    /**
     * 翻译等级
     */
    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;

    /**
     * 翻译状态
     */
    @Bind(R.id.tv_question_status)
    TextView mStatusTxt;

    /**
     * 服务时长
     */
    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mDurationTxt;

    /**
     * 价格
     */
    @Bind(R.id.tv_question_price)
    TextView tv_question_price;

    /**
     * 用户头像
     */
    @Bind(R.id.profile_image)
    CircleImageView profileImage;

    /**
     * 用户名字
     */
    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    /**
     * 星级评分
     */
    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;

    /**
     * 用户单价
     */
    @Bind(R.id.activity_question_detail_finish_price_txt)
    TextView mPriceTxt;

    /**
     * 时长
     */
    @Bind(R.id.activity_question_detail_finish_duraction_txt)
    TextView mTimeTxt;

    /**
     * 合计
     */
    @Bind(R.id.activity_question_detail_finish_money_txt)
    TextView mMoneyTxt;

    /**
     * 满意度内容
     */
    @Bind(R.id.tv_unsatisfied_content)
    TextView tvUnsatisfiedContent;

    /**
     * 满意度评价
     */
    @Bind(R.id.rb_satisfied_star)
    ProperRatingBar rbSatisfiedStar;

    /**
     * 评价
     */
    @Bind(R.id.btn_evaluate)
    FancyButton btnEvaluate;

    /**
     * 投诉
     */
    @Bind(R.id.btn_complate)
    FancyButton btnComplate;

    /**
     * Shows the minduration value from the reply, followed by the minutes unit.
     */
    @Bind(R.id.tv_starting_price)
    TextView tv_starting_price;

    /**
     * Shows the rank icon chosen in getUserInfo.
     */
    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads only orderId. initViewsAndEvents calls this itself with the intent's extras before
        // any request uses the id.
        orderId = extras.getString("orderId");
    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain every id the generated binder looks up, or binding fails.
        return R.layout.activity_translator_voice_service_over;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Order matters here: orderId must be set before getData posts it.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        getData();
    }

    /**
     * Fills the client block from the "user" object of the order data. A missing key ends the try
     * block early and the exception is dropped, so the remaining fields keep their previous
     * values; the views are still set afterwards from whatever the fields hold.
     */
    private void getUserInfo(JSONObject data) {
        try {
            JSONObject userJson = data.getJSONObject("user");
            avatar = userJson.getString("avatar");
            userName = userJson.getString("userName");
            star = userJson.getInt("star");
            JSONObject rankJson = userJson.getJSONObject("rank");
            if (rankJson == null) {
                levelName = "铁";
            } else {
                levelName = rankJson.getString("name");
            }
        } catch (Exception e) {
        }
        // Maps the rank name to an icon. A null or unlisted name falls to the final branch, which
        // uses the same iron icon as "铁"; for example "金" gives gold, while any other text gives
        // iron.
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
        // Glide loads the avatar URL asynchronously and shows the default user icon if the load
        // fails.
        Glide.with(this).load(avatar).error(R.drawable.icon_user_normal).into(profileImage);
        tvUserName.setText(userName);
        tvUserStar.setRating(star);


    }

    /**
     * Handles both buttons. Each passes the order id and starts its screen with request code 0,
     * which onActivityResult uses to reload the order.
     */
    @OnClick({R.id.btn_evaluate, R.id.btn_complate})
    public void loginClick(final View v) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        // Any other view id falls through without starting anything.
        switch (v.getId()) {
            case R.id.btn_evaluate:
                readyGoForResult(TranslatorQuestionDetailEvaluateActivity.class, 0, bundle);
                break;
            case R.id.btn_complate:
                readyGoForResult(TranslatorComplaintsActivity.class, 0, bundle);
                break;
        }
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
        titleBar.setTitle("服务结束");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));

        titleBar.setActionTextColor(Color.parseColor("#063C2C"));

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen without setting a result.
                finish();
            }
        });
    }


    /**
     * Shows a loading dialog and posts the order id and interpreter key; both callbacks dismiss
     * the dialog first. On code 0 the "datas" object goes to loadData and then to getUserInfo. A
     * nonzero code shows the server's msg as a toast, and a reply that is not JSON, or lacks code
     * or msg, is only logged.
     */
    private void getData() {
        showLoadingDialog("正在加载");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_ORDER)
                .addParams("id", orderId)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                // AppException wraps the network error to supply the toast text.
                AppException ex = new AppException(e);
                SimpleToast.error(TranslatorVoiceServiceOverActivity.this, ex.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                JSONObject jsonAll = null;
                try {
                    jsonAll = new JSONObject(response);
                    int code = jsonAll.getInt("code");
                    String msg = jsonAll.getString("msg");
                    if (code == 0) {
                        try {
                            JSONObject data = jsonAll.getJSONObject("datas");
                            // loadData runs first and catches its own parse errors, so getUserInfo
                            // is reached unless a view update throws.
                            loadData(data);
                            getUserInfo(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.info(TranslatorVoiceServiceOverActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Copies order fields in a fixed order, stopping at the first missing or mistyped key, then
     * always updates the views from whatever the fields hold. Example: if "level" is missing on
     * the first load, level, category, serviceStatus, startingPrice and levelPrice keep 0 or null,
     * so mLevelTxt and mCategoryTxt stay unchanged, the price line reads "0.0元/分钟" and the
     * starting line reads "null分钟".
     */
    private void loadData(JSONObject data) {
        try {
            title = data.getString("title");
            description = data.getString("description");
            languageName = data.getString("languageName");
            duration = data.getInt("duration");
            money = data.getDouble("money");
            realMoney = data.getDouble("realmoney");
            orderStatus = data.getInt("orderStatus");
            level = data.getInt("level");
            category = data.getInt("category");
            serviceStatus = data.getString("serviceStatus");
            startingPrice = data.getString("minduration");
            levelPrice = data.getDouble("levelPrice");
        } catch (Exception e) {
        }
        // Doubles concatenate in Java's default form, so a levelPrice of 2 shows as "2.0元/分钟".
        mPriceTxt.setText(levelPrice + "元/分钟");
        mTitleTxt.setText(title);
        mDescTxt.setText(description);
        mLanguageNameTxt.setText(languageName);
        // Puts duration, in minutes, after the 价格 label.
        tv_question_price.setText("价格：" + duration + "分钟");
        // The total line shows realmoney.
        mMoneyTxt.setText(realMoney + "元");
        mTimeTxt.setText(duration + "分钟");
        tv_starting_price.setText(startingPrice + "分钟");

        // Statuses outside 0 to 5 leave mStatusTxt as the layout defines it.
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
                // serviceStatus "5" switches an in-progress order to the awaiting-confirmation
                // label; both labels use the red background.
                if (serviceStatus != null && serviceStatus.equals("5")) {
                    mStatusTxt.setText("等待确认");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                } else {
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                    mStatusTxt.setText("进行中");
                }
                break;
            case 3:
                mStatusTxt.setText("订单结束");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                // With the order ended, serviceStatus decides which of the rating bar, the message
                // and the two buttons appear. A value outside the listed ones leaves them as the
                // layout sets them.
                if (serviceStatus != null) {
                    if (serviceStatus.equals("8")) {
                        // "8": the rating bar shows, the evaluate button stays active, and the
                        // client's evaluation is fetched to fill the stars and text. The bar is
                        // disabled so it only displays.
                        rbSatisfiedStar.setVisibility(View.VISIBLE);
                        btnComplate.setVisibility(View.GONE);
                        btnEvaluate.setVisibility(View.VISIBLE);
                        getTranslatorEvaluate();
                        rbSatisfiedStar.setEnabled(false);
                    } else if (serviceStatus.equals("9")) {
                        // "9": the evaluate button is shown greyed and disabled with an
                        // already-evaluated label, and the message says the client has not
                        // evaluated yet.
                        tvUnsatisfiedContent.setVisibility(View.VISIBLE);
                        tvUnsatisfiedContent.setText("客户暂未评价");
                        btnComplate.setVisibility(View.GONE);
                        btnEvaluate.setEnabled(false);
                        btnEvaluate.setText("您已经评价");
                        btnEvaluate.setBackgroundColor(getResources().getColor(R.color.c_999999));
                        btnEvaluate.setVisibility(View.VISIBLE);
                    } else if (serviceStatus.equals("10")) {
                        // "10": the button is handled as in "9", but the client's evaluation is
                        // fetched for the stars and text.
                        rbSatisfiedStar.setVisibility(View.VISIBLE);
                        btnComplate.setVisibility(View.GONE);
                        btnEvaluate.setEnabled(false);
                        btnEvaluate.setText("您已经评价");
                        btnEvaluate.setBackgroundColor(getResources().getColor(R.color.c_999999));
                        btnEvaluate.setVisibility(View.VISIBLE);
                        getTranslatorEvaluate();
                        rbSatisfiedStar.setEnabled(false);
                    } else if (serviceStatus.equals("11")) {
                        // "11": only the complaint button is offered, with a closing message in
                        // place of the stars.
                        tvUnsatisfiedContent.setVisibility(View.VISIBLE);
                        rbSatisfiedStar.setVisibility(View.GONE);
                        tvUnsatisfiedContent.setText("此次服务结束，再接再厉哦！");
                        btnComplate.setVisibility(View.VISIBLE);
                        btnEvaluate.setVisibility(View.GONE);
                    } else if (serviceStatus.equals("12")) {
                        // "12" and "13" take the same path: the complaint button is shown disabled
                        // with an already-appealed label.
                        tvUnsatisfiedContent.setVisibility(View.VISIBLE);
                        rbSatisfiedStar.setVisibility(View.GONE);
                        tvUnsatisfiedContent.setText("此次服务结束，再接再厉哦！");
                        btnComplate.setVisibility(View.VISIBLE);
                        btnComplate.setText("您已经申诉");
                        btnComplate.setEnabled(false);
                        btnComplate.setBackgroundColor(getResources().getColor(R.color.c_999999));
                        btnEvaluate.setVisibility(View.GONE);
                    } else if (serviceStatus.equals("13")) {
                        tvUnsatisfiedContent.setVisibility(View.VISIBLE);
                        rbSatisfiedStar.setVisibility(View.GONE);
                        tvUnsatisfiedContent.setText("此次服务结束，再接再厉哦！");
                        btnComplate.setVisibility(View.VISIBLE);
                        btnComplate.setText("您已经申诉");
                        btnComplate.setEnabled(false);
                        btnComplate.setBackgroundColor(getResources().getColor(R.color.c_999999));
                        btnEvaluate.setVisibility(View.GONE);
                    } else if (serviceStatus.equals("6")) {
                        // "6": evaluation stays open. Unlike "9", the message view's visibility is
                        // left as the layout sets it.
                        rbSatisfiedStar.setVisibility(View.GONE);
                        tvUnsatisfiedContent.setText("客户暂未评价");
                        btnComplate.setVisibility(View.GONE);
                        btnEvaluate.setVisibility(View.VISIBLE);
                    } else if (serviceStatus != null && serviceStatus.equals("7")) {
                        // "7": a complaint is offered as in "11", again without changing the
                        // message view's visibility.
                        tvUnsatisfiedContent.setText("此次服务结束，再接再厉哦！");
                        rbSatisfiedStar.setVisibility(View.GONE);
                        btnComplate.setVisibility(View.VISIBLE);
                        btnEvaluate.setVisibility(View.GONE);
                    }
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
        }
        // level values outside 1 to 3, and category values outside 1 to 4, leave their text views
        // unchanged.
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
    }


    /**
     * Fetches evaluations for the order, sending an empty token when there is no interpreter
     * session or key. Only type 0 entries are used; if several exist, the last one wins, since
     * each overwrites the same views.
     */
    private void getTranslatorEvaluate() {
        String token = "";
        if (Session.getInterpreter() != null && Session.getInterpreter().getSecretKey() != null) {
            token = Session.getInterpreter().getSecretKey();
        }
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_EVALUATE)
                .addParams("token", token)
                .addParams("orderId", orderId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException ex = new AppException(e);
                SimpleToast.error(TranslatorVoiceServiceOverActivity.this, ex.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                JSONObject jsonAll = null;
                try {
                    jsonAll = new JSONObject(response);
                    int code = jsonAll.getInt("code");
                    String msg = jsonAll.getString("msg");
                    if (code == 0) {
                        try {
                            String data = jsonAll.getString("datas");
                            // JsonUtil parses the "datas" string as a list of Evaluate. Any
                            // failure is printed and leaves the views as loadData set them.
                            List<Evaluate> evaluateList = JsonUtil.getListFromJSON(data, Evaluate.class);
                            for (Evaluate evaluate : evaluateList) {
                                if (evaluate.getType() == 0) {
                                    int score = evaluate.getScore();
                                    // Scores above 3 show the stars and the client's detail, or a
                                    // stock praise line when the detail is empty. For example,
                                    // score 5 with an empty detail shows the praise and five
                                    // stars, while score 3 takes the else branch and hides the
                                    // bar.
                                    if (score > 3) {
                                        if (!StrUtil.isEmpty(evaluate.getDetail())) {
                                            tvUnsatisfiedContent.setText(evaluate.getDetail());
                                        } else {
                                            tvUnsatisfiedContent.setText("翻译老师很棒，完美的解决了我的问题！");
                                        }
                                        rbSatisfiedStar.setVisibility(View.VISIBLE);
                                        rbSatisfiedStar.setRating(score);
                                    } else {
                                        //差评
                                        tvUnsatisfiedContent.setText("客户已经评价");
                                        rbSatisfiedStar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.info(TranslatorVoiceServiceOverActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both follow-up screens start with request code 0, so returning from either one reloads the
     * order and redraws the status, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            getData();
        }
    }
}
