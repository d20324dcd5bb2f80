/*
 * Shows a finished interpreter order and lets the interpreter act on it. initViewsAndEvents reads
 * the order id, sets up the title bar and the result-image adapter, then getData posts the id and
 * session token. On code 0, getData fills the order fields and views (loadData), the customer
 * header (getUserInfo) and the result-image list (showImageResult), in that order. For an ended
 * order with certain service statuses, loadData also fetches the customer evaluation. Clicks open
 * image previews, the evaluation screen (whose RESULT_OK triggers a full reload) or the complaint
 * screen; the screens share orderId and the photo collections held in fields.
 */
package net.obtator.yytx.ui.translator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.HorizontalListView;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.ChoosePhotoListAdapter2;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Evaluate;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 译员完成真人翻译的详情界面
 * */
public class TranslatorServiceOverActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.tv_question_title)
    TextView mTitleTxt;                 //标题

    @Bind(R.id.tv_question_type)
    TextView mCategoryTxt;              //类型

    @Bind(R.id.tv_question_desc)
    TextView mDescTxt;                  //内容

    @Bind(R.id.tv_question_language)
    TextView mLanguageNameTxt;          //语言

    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;                 //翻译等级

    @Bind(R.id.tv_question_status)
    TextView mStatusTxt;                //订单状态

    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mDurationTxt;              //时间

    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;

    @Bind(R.id.img_question_detail_wait_filepath)
    ImageView mFilePathImg;             //图片

    @Bind(R.id.tv_question_detail_wait_num)
    TextView mNumTxt;                   //图片数量

    @Bind(R.id.tv_question_price)
    TextView tv_question_price;         //价格

    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;

    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;

    @Bind(R.id.profile_image)
    CircleImageView profileImage;

    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;

    @Bind(R.id.activity_question_detail_finish_price_txt)
    TextView mPriceTxt;                 // 单价

    @Bind(R.id.activity_question_detail_finish_duraction_txt)
    TextView mTimeTxt;                  // 时间/原时间

    @Bind(R.id.activity_question_detail_finish_money_txt)
    TextView mMoneyTxt;                 // 金额

    @Bind(R.id.tv_unsatisfied_content)
    TextView tvUnsatisfiedContent;      // 不满意原因

    @Bind(R.id.rb_satisfied_star)
    ProperRatingBar rbSatisfiedStar;    // 满意度星级

    @Bind(R.id.btn_evaluate)
    FancyButton btnEvaluate;            //评价

    @Bind(R.id.btn_complate)
    FancyButton btnComplate;            //申诉

    @Bind(R.id.llyt_improve_price)
    LinearLayout llytImprovePrice;      //改善计划

    @Bind(R.id.llyt_result)
    LinearLayout llyt_result;   //结果

    @Bind(R.id.et_improve_content)
    EditText etImproveContent;          //改善计划内容

    @Bind(R.id.tv_starting_price)
    TextView tv_starting_price;         //起步时间

    /**
     * Wraps mPhotoList2 itself, so changes made to that list in showImageResult reach the
     * horizontal list once notifyDataSetChanged is called.
     */
    private ChoosePhotoListAdapter2 mAnswerImageAdapter;

    /**
     * Set only from the launching intent's extras; sent with both network requests and passed to
     * the evaluation and complaint screens.
     */
    private String orderId;

    private String title;               //标题
    private String description;         //描述
    private String languageName;        //语言
    /**
     * Order fields below are filled by loadData from the order JSON and then read only within
     * loadData to drive the views.
     */
    private int duration;               //时间
    private int orderStatus;            //订单状态
    private int level;                  //级别
    private String levelName;           //级别名称
    private int category;               //类型

    private String serviceStatus;       //服务状态
    private int star;                   //星级
    private String userName;            //姓名
    private String avatar;              //头像
    /**
     * A per-minute price; it is the divisor when extra money is turned into extra minutes, and it
     * is printed with "元/分钟".
     */
    private double levelPrice;          //单价
    private double realMoney;           //总价
    private String feedback;            //改善计划
    private String filePath;            //图片地址
    /**
     * Kept as a string and parsed with Double.valueOf only when non-empty; a positive value makes
     * the improvement-plan block visible.
     */
    private String extraMoney;          //改善计划费用
    private String startingPrice;       //起步时间
    /**
     * Question images from filePath, keyed by path, so repeated paths collapse to one entry;
     * opened by the pictures area click.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();
    /**
     * Result images from resultpath, in server order, backing the horizontal list adapter.
     */
    private List<PhotoInfo> mPhotoList2 = new ArrayList<PhotoInfo>();
    /**
     * Result images keyed by path; its values, not the list order, are what the preview screen
     * receives.
     */
    private HashMap<String, PhotoInfo> mAnswerPhotoMap = new HashMap<String, PhotoInfo>();

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_translator_service_over;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Connectivity changes are ignored; data is requested only at start-up and after the
     * evaluation screen returns RESULT_OK.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Precondition: the intent must carry extras, since a null Bundle here throws before any
        // request is made.
        orderId = extras.getString("orderId");
    }

    @Override
    protected void initViewsAndEvents() {
        // Must run before getData, which sends orderId as the request id.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        // The adapter has to exist before getData, because showImageResult calls
        // notifyDataSetChanged on it when the response arrives.
        mAnswerImageAdapter = new ChoosePhotoListAdapter2(this, mPhotoList2);
        lvPhoto.setAdapter(mAnswerImageAdapter);
        getData();
    }

    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position) {
        // The tapped position is not used; every tap opens the whole result set in the preview.
        toPhotoEdit();

    }

    protected void toPhotoEdit() {
        // Copies the current result list into mAnswerPhotoMap before its values are sent, so the
        // preview sees every displayed result image; the boolean argument is not read.
        takeRefreshGallery(true);
        Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
        // HashMap values come out in hash order, so the preview may list the images in a different
        // order from the horizontal list.
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mAnswerPhotoMap.values()));
        startActivity(intent);

    }

    protected void takeRefreshGallery(boolean selected) {

        for (PhotoInfo photoInfo : mPhotoList2) {
            mAnswerPhotoMap.put(photoInfo.getPhotoPath(), photoInfo);
        }
    }

    private void showImageResult(JSONObject json) {
        String resultPath = null;
        // Both result collections are emptied first, so a reload after returning from the
        // evaluation screen replaces the images instead of appending to them.
        mPhotoList2.clear();
        mAnswerPhotoMap.clear();

        try {
            // A missing "resultpath" key throws here and leaves resultPath null; the collections
            // then stay empty and the adapter still refreshes.
            resultPath = json.getString("resultpath");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!StrUtil.isEmpty(resultPath)) {
            // A path with no comma becomes one entry; otherwise each comma-separated part becomes
            // its own entry, e.g. "a.jpg,b.jpg" gives two photos.
            if (resultPath.indexOf(",") == -1) {
                // 单张图片
                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(resultPath);
                mPhotoList2.add(tmpPhotoInfo);
                mAnswerPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            } else {
                // 多张图片
                String[] filePaths = resultPath.split(",");
                int num = filePaths.length;

                for (int i = 0; i < num; i++) {
                    String tmpFilePath = filePaths[i];

                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mPhotoList2.add(tmpPhotoInfo);
                    mAnswerPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }
        }

        // Runs in every case, including an empty result, so the list always matches the cleared
        // and refilled mPhotoList2.
        mAnswerImageAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the nested "user" object for the avatar, name, star count and rank name, then fills
     * the header views from the fields.
     */
    private void getUserInfo(JSONObject data) {
        try {
            // Any missing key throws and is swallowed, so fields read before that key take the new
            // values while later ones keep whatever they held before.
            JSONObject json = data.getJSONObject("user");
            avatar = json.getString("avatar");
            userName = json.getString("userName");
            star = json.getInt("star");

            JSONObject jsonRank = json.getJSONObject("rank");

            // getJSONObject throws for a missing rank instead of returning null, so an absent rank
            // goes through the catch and leaves levelName unchanged.
            if (jsonRank == null) {
                levelName = "铁";
            } else {
                levelName = jsonRank.getString("name");
            }
        } catch (Exception e) {
        }

        // Maps the rank name to a badge: 铁, 铜, 银 and 金 get their own icons, and any other value,
        // null included, falls back to the iron icon.
        Drawable level;
        if ("铁".equals(levelName)) {
            level = getResources().getDrawable(R.drawable.b_icon_iron);
        } else if ("铜".equals(levelName)) {
            level = getResources().getDrawable(R.drawable.b_icon_cuprum);
        } else if ("银".equals(levelName)) {
            level = getResources().getDrawable(R.drawable.b_icon_silver);
        } else if ("金".equals(levelName)) {
            level = getResources().getDrawable(R.drawable.b_icon_gold);
        } else {
            level = getResources().getDrawable(R.drawable.b_icon_iron);
        }

        iv_user_type.setImageDrawable(level);
        // Glide shows the default user icon when the avatar fails to load, which covers an avatar
        // that could not be read above.
        Glide.with(this).load(avatar).error(R.drawable.icon_user_normal).into(profileImage);
        tvUserName.setText(userName);
        // The integer star count from the user object sets the rating bar directly.
        tvUserStar.setRating(star);
    }

    @OnClick({R.id.llyt_question_pictures, R.id.btn_evaluate, R.id.btn_complate})
    public void loginClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_question_pictures:
                answerImageQuestion();
                break;
            case R.id.btn_evaluate:
                Bundle bundle1 = new Bundle();
                bundle1.putString("orderId", orderId);
                // Started for a result with request code 0; onActivityResult reloads the whole
                // order when that screen returns RESULT_OK.
                readyGoForResult(TranslatorQuestionDetailEvaluateActivity.class, 0, bundle1);
                break;
            case R.id.btn_complate:
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                // The complaint screen is started without expecting a result, so a complaint made
                // there does not reload this screen.
                readyGo(TranslatorComplaintsActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void initTitle() {
        // Plain UI setup; the left icon closes this screen with finish().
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
                finish();
            }
        });
    }

    private void getData() {
        // The dialog is dismissed in both callbacks, so it closes whether the request fails or
        // succeeds.
        showLoadingDialog("正在加载");
        String url = Api.INTERPRETER_ORDER;
        // Precondition: an interpreter must be in Session, since the token is read without the
        // null check used in getTranslatorEvaluate.
        OkHttpUtils.post().url(url).addParams("id", orderId)
                .addParams("token", Session.getInterpreter().getSecretKey()).build().execute(new
                                                                                                     StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                // Transport failures are wrapped in AppException, and its message is shown as an
                // error toast.
                AppException appException = new AppException(e);
                SimpleToast.error(TranslatorServiceOverActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json;
                    JSONObject datas;
                    json = new JSONObject(response);
                    // Responses carry an integer "code" and a "msg"; only code 0 is treated as
                    // success, and any other code just shows msg as an info toast.
                    int code = json.getInt("code");
                    String msg = json.getString("msg");

                    if (code == 0) {
                        try {
                            datas = json.getJSONObject("datas");
                            // The three steps share one try block, so an exception in loadData
                            // skips getUserInfo and showImageResult, and the views keep whatever
                            // they last showed.
                            loadData(datas);
                            getUserInfo(datas);
                            showImageResult(datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        SimpleToast.info(TranslatorServiceOverActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadData(JSONObject json) {
        try {
            // optString, optInt and optDouble return "", 0 or the given default for missing keys,
            // so the catch around them rarely runs.
            title = json.optString("title");
            description = json.optString("description");
            languageName = json.optString("languageName");
            duration = json.optInt("duration");
            orderStatus = json.optInt("orderStatus");
            level = json.optInt("level");
            category = json.optInt("category");

            serviceStatus = json.optString("serviceStatus");
            levelPrice = json.optDouble("levelPrice", 0);
            realMoney = json.optDouble("realmoney", 0);
            feedback = json.optString("feeback");
            filePath = json.optString("filePath");
            extraMoney = json.optString("extraMoney");
            // The starting duration in minutes comes from "minduration" and is shown with "分钟"
            // appended.
            startingPrice = json.optString("minduration");

        } catch (Exception e) {
        }

        // The double is joined as text, so a price of 2 shows as "2.0元/分钟".
        mPriceTxt.setText(levelPrice + "元/分钟");

        mTitleTxt.setText(title);
        mDescTxt.setText(description);
        mLanguageNameTxt.setText(languageName);

        mMoneyTxt.setText(realMoney + "元");
        // A missing "minduration" leaves startingPrice empty, so the view shows just "分钟".
        tv_starting_price.setText(startingPrice + "分钟");

        // Non-numeric extraMoney makes Double.valueOf throw; that exception is not caught here and
        // reaches the catch in onResponse.
        if (!StrUtil.isEmpty(extraMoney) && Double.valueOf(extraMoney) > 0) {
            // Building the BigDecimal from the double's string form keeps the decimal text, e.g.
            // 10 × 0.6 gives "6.0" and not the binary expansion the double constructor would give.
            BigDecimal extraMoneyDecimal = new BigDecimal(Double.valueOf(extraMoney) * 0.6 + "");
            BigDecimal levelPriceDecimal = new BigDecimal(levelPrice);

            // Extra minutes = extraMoney × 0.6 ÷ levelPrice, first rounded half-up to 2 places,
            // then to a whole number. With extraMoney 10 and levelPrice 2: 6.0 ÷ 2 = 3.00 → 3,
            // shown as "30分钟 + 3分钟" when duration is 30. A levelPrice of 0 makes divide throw
            // ArithmeticException, which goes to the catch in onResponse.
            BigDecimal extraMinute = extraMoneyDecimal.divide(levelPriceDecimal, 2, BigDecimal.ROUND_HALF_UP).setScale(0,
                                                                                    BigDecimal.ROUND_HALF_UP);

            llytImprovePrice.setVisibility(View.VISIBLE);
            etImproveContent.setText(feedback.toString());
            mTimeTxt.setText(duration + "分钟 + " + extraMinute + "分钟");
            tv_question_price.setText(duration + "分钟 + " + extraMinute + "分钟");
        } else {
            mTimeTxt.setText(duration + "分钟");
            tv_question_price.setText(duration + "分钟");
        }

        // Question images: the count label gets 1 or the number of comma-separated parts, the
        // thumbnail shows the first image, and every path goes into mSelectPhotoMap for the
        // pictures click.
        if (!StrUtil.isEmpty(filePath)) {
            if (filePath.indexOf(",") == -1) {
                // 单张图片
                mNumTxt.setText("1");
                Glide.with(this).load(filePath).into(mFilePathImg);

                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                // mSelectPhotoMap is not cleared before this, so on reload the same paths simply
                // overwrite their earlier entries.
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            } else {
                // 多张图片
                String[] filePaths = filePath.split(",");
                int num = filePaths.length;

                mNumTxt.setText(num + "");

                for (int i = 0; i < num; i++) {
                    String tmpFilePath = filePaths[i];

                    // 加载第一张图到缩略图中
                    if (i == 0) {
                        Glide.with(this).load(tmpFilePath).error(R.drawable.image_error).into
                                (mFilePathImg);
                    }

                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }
        } else {
            // INVISIBLE keeps the image frame's space in the layout, unlike GONE.
            mImgLayout.setVisibility(View.INVISIBLE);
        }

        // orderStatus sets the status label's text and background; values outside 0–5 leave the
        // label as the layout defines it.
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
                // serviceStatus is compared as a string; under status 2, "5" shows 等待确认, and any
                // other value, empty included, shows 进行中, both on the same background.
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
                // For an ended order (3), serviceStatus picks the review area. 8: stars plus an
                // active evaluate button and the customer evaluation is fetched. 9 and 10:
                // evaluate button shown disabled as already done, and 10 also fetches the
                // evaluation. 11: complaint button active. 12 and 13: complaint button shown
                // disabled as already filed. 6 and 7: a message with the evaluate button (6) or
                // the complaint button (7). Any other value changes nothing here.
                if (serviceStatus != null) {
                    if (serviceStatus.equals("8")) {
                        rbSatisfiedStar.setVisibility(View.VISIBLE);
                        btnComplate.setVisibility(View.GONE);
                        btnEvaluate.setVisibility(View.VISIBLE);
                        // The request runs in the background, so the rating bar is disabled before
                        // any score arrives; the callback later sets the score text and stars.
                        getTranslatorEvaluate();
                        rbSatisfiedStar.setEnabled(false);
                    } else if (serviceStatus.equals("9")) {
                        tvUnsatisfiedContent.setVisibility(View.VISIBLE);
                        tvUnsatisfiedContent.setText("客户暂未评价");
                        btnComplate.setVisibility(View.GONE);
                        btnEvaluate.setEnabled(false);
                        btnEvaluate.setText("您已经评价");
                        btnEvaluate.setBackgroundColor(getResources().getColor(R.color.c_999999));
                        btnEvaluate.setVisibility(View.VISIBLE);

                    } else if (serviceStatus.equals("10")) {
                        rbSatisfiedStar.setVisibility(View.VISIBLE);
                        btnComplate.setVisibility(View.GONE);
                        btnEvaluate.setEnabled(false);
                        btnEvaluate.setText("您已经评价");
                        btnEvaluate.setBackgroundColor(getResources().getColor(R.color.c_999999));
                        btnEvaluate.setVisibility(View.VISIBLE);
                        getTranslatorEvaluate();
                    } else if (serviceStatus.equals("11")) {
                        tvUnsatisfiedContent.setVisibility(View.VISIBLE);
                        rbSatisfiedStar.setVisibility(View.GONE);
                        tvUnsatisfiedContent.setText("此次服务结束，再接再厉哦！");
                        btnComplate.setVisibility(View.VISIBLE);
                        btnEvaluate.setVisibility(View.GONE);
                    } else if (serviceStatus.equals("12")) {
                        tvUnsatisfiedContent.setVisibility(View.VISIBLE);
                        rbSatisfiedStar.setVisibility(View.GONE);
                        tvUnsatisfiedContent.setText("此次服务结束，再接再厉哦！");
                        btnComplate.setVisibility(View.VISIBLE);
                        btnComplate.setText("您已经申诉");
                        btnComplate.setEnabled(false);
                        btnComplate.setBackgroundColor(getResources().getColor(R.color
                                                                                       .c_999999));
                        btnEvaluate.setVisibility(View.GONE);
                    } else if (serviceStatus.equals("13")) {
                        tvUnsatisfiedContent.setVisibility(View.VISIBLE);
                        rbSatisfiedStar.setVisibility(View.GONE);
                        tvUnsatisfiedContent.setText("此次服务结束，再接再厉哦！");
                        btnComplate.setVisibility(View.VISIBLE);
                        btnComplate.setText("您已经申诉");
                        btnComplate.setEnabled(false);
                        btnComplate.setBackgroundColor(getResources().getColor(R.color
                                                                                       .c_999999));
                        btnEvaluate.setVisibility(View.GONE);
                    } else if (serviceStatus.equals("6")) {
                        // 未评价
                        rbSatisfiedStar.setVisibility(View.GONE);
                        tvUnsatisfiedContent.setText("客户暂未评价");
                        btnComplate.setVisibility(View.GONE);
                        btnEvaluate.setVisibility(View.VISIBLE);
                    } else if (serviceStatus != null && serviceStatus.equals("7")) {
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
            default:
                break;
        }

        // Maps the numeric level to its label text; any value other than 1–3, including the
        // default 0, leaves the label unset.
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
            default:
                break;
        }

        // Both views are hidden first, so only an image-translation order (category 1) shows the
        // result area, and tv_question_price stays hidden for every category even though its text
        // was set above.
        llyt_result.setVisibility(View.GONE);
        tv_question_price.setVisibility(View.GONE);
        switch (category) {
            case 1:
                mCategoryTxt.setText("图片翻译");
                llyt_result.setVisibility(View.VISIBLE);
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
            default:
                break;
        }
    }

    /**
     * 获取客户评价
     */
    private void getTranslatorEvaluate() {
        // Unlike getData, this falls back to an empty token when there is no interpreter or key,
        // so the request is still sent.
        String token = "";
        if (Session.getInterpreter() != null && Session.getInterpreter().getSecretKey() != null) {
            token = Session.getInterpreter().getSecretKey();
        }

        String url = Api.INTERPRETER_EVALUATE;

        OkHttpUtils.post().url(url).addParams("token", token).addParams("orderId", orderId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(TranslatorServiceOverActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json;
                    String datas;
                    json = new JSONObject(response);
                    // Same envelope as getData: code 0 means success, any other code shows msg as
                    // an info toast.
                    int code = json.getInt("code");
                    String msg = json.getString("msg");

                    if (code == 0) {
                        try {
                            // "datas" is read as a string holding a JSON array and turned into
                            // Evaluate objects by JsonUtil.
                            datas = json.getString("datas");
                            List<Evaluate> evaluateList = JsonUtil.getListFromJSON(datas,
                                                                                Evaluate.class);
                            for (Evaluate evaluate : evaluateList) {
                                // Only entries with type 0 are used; if several exist, each one
                                // overwrites the text and stars, so the last one in the list wins.
                                if (evaluate.getType() == 0) {
                                    int score = evaluate.getScore();

                                    // Scores of 4 and up show the customer's detail, or a default
                                    // praise line when it is empty, along with the star rating; 3
                                    // and below show only a neutral "already evaluated" note and
                                    // hide the stars.
                                    if (score > 3) {
                                        if (!StrUtil.isEmpty(evaluate.getDetail())) {
                                            tvUnsatisfiedContent.setText(evaluate.getDetail());
                                        } else {
                                            tvUnsatisfiedContent.setText("翻译老师很棒，完美的解决了我的问题！");
                                        }

                                        rbSatisfiedStar.setVisibility(View.VISIBLE);
                                        rbSatisfiedStar.setRating(score);
                                    } else {
                                        tvUnsatisfiedContent.setText("客户已经评价");
                                        rbSatisfiedStar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        SimpleToast.info(TranslatorServiceOverActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void answerImageQuestion() {
        Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
        // Sends the question images from mSelectPhotoMap, which loadData fills; if there are none,
        // the preview gets an empty list.
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so a RESULT_OK from any screen started for a result reloads the
        // order and resets every view through getData.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }
}
