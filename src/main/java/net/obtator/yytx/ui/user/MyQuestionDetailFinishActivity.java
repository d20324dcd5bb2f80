/*
 * Shows one finished translation order. It loads the order by the id passed in the launching
 * intent and fills the question, price, duration, photo and status views from it, then fetches the
 * interpreter's profile and, for some service states, the interpreter's evaluation. Control runs
 * initViewsAndEvents, then getData, whose success callback stores the order in userOrder, calls
 * loadData(UserOrder) and then showImageResult. loadData in turn starts getInterpreterData and
 * sometimes getTranslatorEvaluate, and each of those calls the no-argument loadData on success to
 * refresh the interpreter header. Submit and complaints open other screens for a result, and a
 * RESULT_OK return reloads the whole page through getData.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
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
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.LanguagePrice;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UserOrder;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionDetailFinishActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar) TitleBar titleBar;
    @Bind(R.id.tv_question_detail_wait_title) TextView mTitleTxt;
    @Bind(R.id.tv_question_detail_wait_category) TextView mCategoryTxt;
    @Bind(R.id.tv_question_detail_wait_desc) TextView mDescTxt;
    @Bind(R.id.tv_question_detail_wait_language_name) TextView mLanguageNameTxt;
    @Bind(R.id.tv_question_detail_wait_level) TextView mLevelTxt;
    @Bind(R.id.tv_question_detail_wait_status) TextView mStatusTxt;
    /**
     * Gets the service-time text in loadData, but loadData then makes it invisible.
     */
    @Bind(R.id.tv_question_detail_wait_minute_txt) TextView mWaitTimeTxt;
    @Bind(R.id.img_question_detail_wait_filepath) ImageView mFilePathImg;
    @Bind(R.id.tv_question_detail_wait_num) TextView mNumTxt;
    @Bind(R.id.activity_image_question_detail_img_layout) FrameLayout mImgLayout;
    @Bind(R.id.profile_image) CircleImageView mProfileImg;
    /**
     * Interpreter's own star rating from the profile request, separate from rbSatisfiedStar, which
     * shows the score of one evaluation.
     */
    @Bind(R.id.tv_user_star) ProperRatingBar mStartRatBar;
    @Bind(R.id.tv_user_name) TextView mNameTxt;
    @Bind(R.id.tv_distance) TextView mDistanceTxt;
    @Bind(R.id.activity_question_detail_finish_price_txt) TextView mPriceTxt;
    @Bind(R.id.activity_question_detail_finish_duraction_txt) TextView mTimeTxt;
    @Bind(R.id.activity_question_detail_finish_money_txt) TextView mMoneyTxt;
    @Bind(R.id.activity_question_detail_finish_complaints_btn) FancyButton mComplaintsBtn;
    @Bind(R.id.activity_question_detail_finish_submit_btn)
    FancyButton mSubmitBtn;
    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;
    /**
     * Its text comes either from the serviceStatus branch in loadData or, for states 9 and 10,
     * from the evaluation fetched by getTranslatorEvaluate.
     */
    @Bind(R.id.tv_unsatisfied_content)
    TextView tvUnsatisfiedContent;
    @Bind(R.id.rb_satisfied_star)
    ProperRatingBar rbSatisfiedStar;
    /**
     * Made visible in loadData only when the order's extra money is nonzero, together with the
     * feedback text in etImproveContent.
     */
    @Bind(R.id.llyt_improve_price)
    LinearLayout llytImprovePrice;//改价之后的内容
    @Bind(R.id.et_improve_content)
    EditText etImproveContent;
    @Bind(R.id.tv_starting_price)
    TextView tv_starting_price;//起步时长
    /**
     * Shows "V" plus the interpreter level, and is hidden when no interpreter is loaded or the
     * level is 0.
     */
    @Bind(R.id.tv_star)
    TextView tv_star;


    /**
     * Order id from the launch extras; sent to the order and evaluation requests and handed on to
     * the evaluate and complaint screens.
     */
    private String orderId;

    /**
     * Built over mPhotoList2 and notified by showImageResult after that list is rebuilt.
     */
    private ChoosePhotoListAdapter2 mAnswerImageAdapter;

    /**
     * Set on each successful getData response before loadData runs; getStartingPrice and
     * loadLanguagePrice read this field, so they must not run before the first order response.
     */
    private UserOrder userOrder;

    /**
     * Stays null until the interpreter request succeeds; the profile tap and the header refresh
     * both check for null.
     */
    private Interpreter mInterpreter;
    private boolean isEdt=false;

    /**
     * Copied from the order in loadData; when empty, getInterpreterData sends no request.
     */
    private String interpreterId;


    /**
     * Filled by getLanguagePrice and read by loadLanguagePrice.
     */
    private List<LanguagePrice> mLanguagePrices;

    /**
     * Request photos parsed from the order's filePath and keyed by path, so a reload with the same
     * paths does not add duplicates; a HashMap keeps no order, so the preview list may not follow
     * the server's order.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<String, PhotoInfo>();

    /**
     * Answer photos from the order's resultPath; this is the list lvPhoto displays, and
     * showImageResult clears it on each load.
     */
    private List<PhotoInfo> mPhotoList2 = new ArrayList<>();

    /**
     * Answer photos keyed by path for the preview screen; entries are only ever added, so a path
     * from an earlier load stays even if a reload no longer returns it.
     */
    private HashMap<String, PhotoInfo> mAnswerPhotoMap = new HashMap<String, PhotoInfo>();
    /**
     * Result area, shown only for category 1 orders.
     */
    @Bind(R.id.llyt_result)
    LinearLayout llyt_result;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Needs a non-null bundle holding "id"; a launch without extras makes this line throw a
        // NullPointerException.
        orderId = extras.getString("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail_finish;
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading target is the title bar view.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // Read here so orderId is set before getData sends it.
        getBundleExtras(getIntent().getExtras());

        // The adapter must exist before getData, because the response path calls
        // notifyDataSetChanged on it.
        mAnswerImageAdapter = new ChoosePhotoListAdapter2(MyQuestionDetailFinishActivity.this, mPhotoList2);
        lvPhoto.setAdapter(mAnswerImageAdapter);

        initTitle();
        // Runs last so every view and the adapter are ready when the asynchronous response
        // arrives.
        getData();
    }

    /**
     * Network changes are ignored; data loads only at start and after a RESULT_OK return.
     */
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
     * Styles the title bar; the left back image closes this screen.
     */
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
                finish();
            }
        });
    }

    /**
     * Copies every photo in the displayed answer list into mAnswerPhotoMap by path, so the map
     * holds at least what lvPhoto shows before a preview opens.
     */
    protected void takeRefreshGallery(boolean state) {
        for(PhotoInfo photoInfo : mPhotoList2) {
            mAnswerPhotoMap.put(photoInfo.getPhotoPath(), photoInfo);
        }
    }

    /**
     * Any row opens the preview with the whole answer set, not only the tapped photo.
     */
    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position) {
        toPhotoEdit();
    }

    /**
     * Refreshes the answer map first, then sends its values as a new ArrayList under "photo_list".
     */
    protected void toPhotoEdit() {
        takeRefreshGallery(true);

        Intent intent2 = new Intent(this, NetPhotoPreviewActivity.class);
        intent2.putExtra("photo_list", new ArrayList(mAnswerPhotoMap.values()));
        startActivity(intent2);
    }

    /**
     * Rebuilds the answer list from a comma-separated path string, adding each path to both the
     * list and the answer map.
     */
    private void showImageResult(String resultPath) {
        mPhotoList2.clear();

        if(!StrUtil.isEmpty(resultPath)) {
            // A string without a comma is taken as one path.
            if(resultPath.indexOf(",") == -1) {
                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(resultPath);
                mPhotoList2.add(tmpPhotoInfo);
                mAnswerPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            } else {
                // String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives two photos,
                // while "a.jpg,,b.jpg" keeps an empty middle path as a third entry.
                String[] filePaths = resultPath.split(",");
                int num = filePaths.length;
                for(int i=0; i<num; i++) {
                    String tmpFilePath = filePaths[i];
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mPhotoList2.add(tmpPhotoInfo);
                    mAnswerPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }
        }
        // Runs even when resultPath is empty, so the cleared list shows as empty.
        mAnswerImageAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.img_question_detail_wait_filepath, R.id.activity_question_detail_order_success_teacher_layout, R.id.activity_question_detail_finish_submit_btn, R.id.activity_question_detail_finish_complaints_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_question_detail_wait_filepath://图片页面
                // With no request photos the thumbnail tap does nothing.
                if(mSelectPhotoMap.size() > 0) {
                    Intent intent = new Intent(MyQuestionDetailFinishActivity.this, NetPhotoPreviewActivity.class);
                    intent.putExtra("photo_list", new ArrayList(mSelectPhotoMap.values()));
                    startActivity(intent);
                }
                break;
            case R.id.activity_question_detail_order_success_teacher_layout://个人信息页面
                // Before the interpreter response has arrived, tapping the interpreter area does
                // nothing.
                if(mInterpreter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mInterpreter.getId());
                    readyGo(TeacherDetailsActivity.class,bundle);
                }
                break;

            case R.id.activity_question_detail_finish_submit_btn://评价页面
                // Both submit and complaints start their screens with request code 0;
                // onActivityResult does not tell them apart.
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                readyGoForResult(MyQuestionDetailEvaluateActivity.class, 0,bundle);
                break;

            case R.id.activity_question_detail_finish_complaints_btn://申诉页面
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", orderId);
                readyGoForResult(MyQuestionDetailComplaintsActivity.class, 0, bundle2);
                break;
        }
    }

    private void getData() {
        // Shown here and dismissed by each callback below.
        showLoadingDialog("正在加载");
        // The token falls back to an empty string when no session user or key exists; the request
        // is still sent.
        String secretKey = "";
        if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            secretKey = Session.getUser().getSecretKey();
        }

        OkHttpUtils.post()
                .url(Api.USER_ORDER)
                .addParams("id", orderId)
                .addParams("token", secretKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Dismisses the dialog on failure as well, then shows the error text that
                        // AppException derives from the exception.
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailFinishActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // A missing "code" or "msg" throws JSONException, which the outer
                            // catch only prints, so nothing is shown to the user.
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            if(code == 0) {
                                try {
                                    String datas = json.getString("datas");
                                    // Stored in the field before loadData because getStartingPrice
                                    // reads the field, not the parameter.
                                    userOrder = JsonUtil.fromJson(datas, UserOrder.class);
                                    loadData(userOrder);
                                    // Runs after loadData; if loadData throws, the inner catch
                                    // prints the error and the answer photos are not shown.
                                    showImageResult(userOrder.getResultPath());

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(MyQuestionDetailFinishActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void getStartingPrice() {
        // Reads the minimum duration from the userOrder field and shows it with the minutes
        // suffix.
        String startingPrice = userOrder.getMinduration();//起步时长
        tv_starting_price.setText(startingPrice + "分钟");
    }
    /**
     * Fills every order view from the response, picks the status look from orderStatus and
     * serviceStatus, then starts the interpreter request.
     */
    private void loadData(UserOrder userOrder) {

        // The base price line shows the order's level price per minute; loadLanguagePrice can
        // overwrite it.
        mPriceTxt.setText(userOrder.getLevelPrice() + "元/分钟");
        mDistanceTxt.setText("服务结束");
        interpreterId = userOrder.getInterpreterId();

        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mWaitTimeTxt.setText("服务计时：" + userOrder.getServiceTime());
        // The text is still set but the view stays hidden.
        mWaitTimeTxt.setVisibility(View.INVISIBLE);//不显示
        mTimeTxt.setText(userOrder.getDuration() + "分钟");
        getStartingPrice();//起步时长

        mLanguageNameTxt.setText(userOrder.getLanguageName());
        mMoneyTxt.setText(userOrder.getMoney() + "元");

        // With no extra money the duration line is the plain duration in minutes.
        if (userOrder.getExtraMoney()==0){
            mTimeTxt.setText(userOrder.getDuration() + "分钟");
        }else {
            //额外金额不为0时，按单价折算出额外分钟数
            BigDecimal extraMoney = new BigDecimal("" + userOrder.getExtraMoney());
            // The extra money is turned into a BigDecimal through its string form, so its value is
            // the decimal as printed.
            BigDecimal levelPrice = new BigDecimal(userOrder.getLevelPrice());
            // Divides to two decimal places, then rounds to whole minutes: extra money 7.5 at
            // level price 2 gives 3.75, which rounds half up to 4, shown as duration " + 4"
            // minutes. A level price of 0 makes divide throw ArithmeticException, which getData's
            // inner catch prints.
            BigDecimal exactMinutes = extraMoney.divide(levelPrice, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal extraMinutes = exactMinutes.setScale(0,BigDecimal.ROUND_HALF_UP);


            // The extra-money case also shows the price-change section with the order's feedback
            // text.
            llytImprovePrice.setVisibility(View.VISIBLE);
            etImproveContent.setText(userOrder.getFeeback().toString());
            mTimeTxt.setText(userOrder.getDuration()  +" + "+extraMinutes+"分钟");
        }


        // Request photos come as one path or a comma-separated list, and each path is added to
        // mSelectPhotoMap.
        String filePath = userOrder.getFilePath();

        if(!StrUtil.isEmpty(filePath)) {
            if(filePath.indexOf(",") == -1) {
                mNumTxt.setText("1");
                // Only the first or single path is loaded into the thumbnail; the count text shows
                // how many paths there are, and a failed load shows the error drawable.
                Glide.with(MyQuestionDetailFinishActivity.this).load(filePath).error(R.drawable.image_error).into(mFilePathImg);

                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            } else {
                String[] filePaths = filePath.split(",");
                int num = filePaths.length;
                mNumTxt.setText("" + num);
                for(int i=0; i<num; i++) {
                    String tmpFilePath = filePaths[i];
                    if(i == 0) {
                        Glide.with(MyQuestionDetailFinishActivity.this).load(tmpFilePath).error(R.drawable.image_error).into(mFilePathImg);
                    }
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }
        } else {
            // INVISIBLE keeps the image area's space in the layout while hiding it.
            mImgLayout.setVisibility(View.INVISIBLE);
        }


        // orderStatus values outside 0 to 5 leave the status label as the layout set it.
        switch(userOrder.getOrderStatus()) {
            case 0: //等待接受
                mStatusTxt.setText("等待接受");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 1://等待抢单
                mStatusTxt.setText("等待抢单");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 2://进行中
                mStatusTxt.setText("进行中");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                break;
            case 3://服务结束
                // serviceStatus is compared as a string; null or any value outside 6 to 13 matches
                // no branch, so only the shared views keep their layout defaults.
                String serviceStatus=userOrder.getServiceStatus();

                // State 8 shows a disabled, greyed submit button and hides the stars.
                if (null!=serviceStatus&&serviceStatus.equals("8")){
                    mStatusTxt.setText("服务结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                    mSubmitBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("翻译暂未评价");
                    rbSatisfiedStar.setVisibility(View.GONE);
                    mSubmitBtn.setEnabled(false);
                    mSubmitBtn.setText("您已经评价");
                    mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.c_999999));

                }else if (null!=serviceStatus&&serviceStatus.equals("9")){//待评价
                    // State 9 shows submit, disables the star bar and fetches the evaluation,
                    // which then sets the text and stars.
                    mStatusTxt.setText("服务结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                    mSubmitBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setVisibility(View.GONE);
                    rbSatisfiedStar.setEnabled(false);

                    getTranslatorEvaluate();//获取评论内容

                }else if (null!=serviceStatus&&serviceStatus.equals("10")){//评论完成
                    // State 10 greys out submit and fetches the evaluation text.
                    mStatusTxt.setText("服务结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                    mComplaintsBtn.setVisibility(View.GONE);
                    mSubmitBtn.setEnabled(false);
                    mSubmitBtn.setText("您已经评价");
                    mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.c_999999));
                    getTranslatorEvaluate();//获取评论内容

                }else if (null!=serviceStatus&&serviceStatus.equals("11")){//已申诉
                    // States 11 and 13 run the same steps: submit hidden, complaints shown but
                    // disabled and greyed.
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mSubmitBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("此次服务结束，很抱歉答案没让您满意！");
                    mComplaintsBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setText("您已经申诉");
                    mComplaintsBtn.setEnabled(false);
                    mComplaintsBtn.setBackgroundColor(getResources().getColor(R.color.c_999999));

                }else if (null!=serviceStatus&&serviceStatus.equals("12")){
                    // State 12 shows the complaints button and leaves it enabled.
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mSubmitBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("此次服务结束，很抱歉答案没让您满意！");
                    mComplaintsBtn.setVisibility(View.VISIBLE);

                }else if (null!=serviceStatus&&serviceStatus.equals("13")){
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mSubmitBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("此次服务结束，很抱歉答案没让您满意！");
                    mComplaintsBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setText("您已经申诉");
                    mComplaintsBtn.setEnabled(false);
                    mComplaintsBtn.setBackgroundColor(getResources().getColor(R.color.c_999999));

                }else if (null!=serviceStatus&&serviceStatus.equals("6")){//待评价
                    // State 6 shows submit, hides complaints and the stars.
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mSubmitBtn.setVisibility(View.VISIBLE);
                    mComplaintsBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("翻译暂未评价");
                    rbSatisfiedStar.setVisibility(View.GONE);

                }else if (null!=serviceStatus&&serviceStatus.equals("7")){
                    // State 7 shows the complaints button enabled and hides submit.
                    mStatusTxt.setText("订单结束");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
                    mComplaintsBtn.setVisibility(View.VISIBLE);
                    mSubmitBtn.setVisibility(View.GONE);
                    tvUnsatisfiedContent.setText("此次服务结束，很抱歉答案没让您满意！");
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
        }

        // Levels other than 1 to 3 leave the level text unchanged.
        switch(userOrder.getLevel()) {
            case 1:mLevelTxt.setText("旅游");break;
            case 2:mLevelTxt.setText("普通");break;
            case 3:mLevelTxt.setText("专业");break;
        }

        // Hidden first so that only category 1 shows the result area, even when a reload changes
        // the category.
        llyt_result.setVisibility(View.GONE);

        switch (userOrder.getCategory()) {
            case 1: //图片翻译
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
        }

        // Runs after interpreterId was set near the top of this method.
        getInterpreterData();
    }


    /**
     * 获取翻译的评价
     */
    private void getTranslatorEvaluate() {

        String secretKey = "";
        if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            secretKey = Session.getUser().getSecretKey();
        }

        OkHttpUtils.post()
                .url(Api.SERVICELIST)
                .addParams("token", secretKey)
                .addParams("orderId", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Dismisses the dialog even though this request does not show one itself.
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailFinishActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            if(code == 0) {
                                try {
                                    String datas = json.getString("datas");
                                    List<Evaluate> evaluateList=JsonUtil.getListFromJSON(datas,Evaluate.class);
                                    for (Evaluate evaluate : evaluateList){
                                        // Only evaluations of type 1 are used; when several match,
                                        // the last one in the list decides the text and stars.
                                        if (evaluate.getType()==1){
                                            int score=evaluate.getScore();
                                            // Scores above 3 show the stars: a score of 5 shows
                                            // five stars with the detail text, or a default
                                            // thank-you text when the detail is empty, while a
                                            // score of 3 hides the stars and shows a fixed text.
                                            if (score>3){
                                                if (!StrUtil.isEmpty(evaluate.getDetail())){
                                                    tvUnsatisfiedContent.setText(evaluate.getDetail());
                                                }else {
                                                    tvUnsatisfiedContent.setText("谢谢你的认可，希望下次继续为您服务！");
                                                }
                                                rbSatisfiedStar.setVisibility(View.VISIBLE);
                                                rbSatisfiedStar.setRating(score);
                                            }else {
                                                tvUnsatisfiedContent.setText("翻译已经评价");
                                                rbSatisfiedStar.setVisibility(View.GONE);

                                            }

                                        }
                                    }

                                    // Refreshes the interpreter header, which is a no-op for the
                                    // name and avatar until mInterpreter is set.
                                    loadData();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(MyQuestionDetailFinishActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getInterpreterData() {

        // No request is sent when the order carries no interpreter id.
        if(!StrUtil.isEmpty(interpreterId)) {
            String secretKey = "";
            if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                secretKey = Session.getUser().getSecretKey();
            }

            OkHttpUtils.post()
                    .url(Api.INTERPRETER)
                    .addParams("token", secretKey)
                    .addParams("id", interpreterId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(MyQuestionDetailFinishActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");

                                if(code == 0) {
                                    try {
                                        String datas = json.getString("datas");

                                        // Set before loadData so the header and the profile tap
                                        // see the new interpreter.
                                        mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);

                                        loadData();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    SimpleToast.info(MyQuestionDetailFinishActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void loadData() {
        // A level of 0 counts as no level and hides the badge.
        if (mInterpreter != null && mInterpreter.getLevel()!=0){
            tv_star.setVisibility(View.VISIBLE);
            tv_star.setText("V"+mInterpreter.getLevel());
        }else {
            tv_star.setVisibility(View.GONE);
        }

        if(mInterpreter != null) {

            mNameTxt.setText(mInterpreter.getNickName());

            // A null avatar shows the default icon directly; a failed Glide load falls back to the
            // same icon.
            if(mInterpreter.getAvatar() != null) {
                Glide.with(MyQuestionDetailFinishActivity.this).load(mInterpreter.getAvatar()).error(R.drawable.icon_interpret_normal).into(mProfileImg);
            } else {
                mProfileImg.setImageResource(R.drawable.icon_interpret_normal);
            }

            // Fills the interpreter's rating bar from the star value of the profile.
            mStartRatBar.setRating(mInterpreter.getStar());
        }
    }

    /**
     * Fetches the price list and hands it to loadLanguagePrice, which reads userOrder, so this
     * must run only after an order response.
     */
    private void getLanguagePrice() {
        String secretKey = "";
        if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            secretKey = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post()
                .url(Api.PRICE_LIST)
                .addParams("token", secretKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailFinishActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if(code == 0) {
                                String datas = json.getString("datas");
                                mLanguagePrices = JsonUtil.getListFromJSON(datas, LanguagePrice.class);
                                loadLanguagePrice();
                            } else {
                                SimpleToast.info(MyQuestionDetailFinishActivity.this, msg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Overwrites the price text for each list entry whose level is 1, 2 or 3, so the last such
     * entry decides what stays shown.
     */
    private void loadLanguagePrice() {
        if(mLanguagePrices != null && mLanguagePrices.size() >= 0) {
            for (int i=0; i<mLanguagePrices.size(); i++) {
                LanguagePrice tmpLanguagePrice = mLanguagePrices.get(i);
                int level = tmpLanguagePrice.getLevel();

                if (userOrder.getExtraMoney()>0){
                    // The cast to int drops any fraction: extra money 30 over a duration of 10
                    // gives 3, shown as price " + 3" per minute.
                    int money = (int) (userOrder.getExtraMoney()/userOrder.getDuration());
                    if (level == 1){
                        mPriceTxt.setText(tmpLanguagePrice.getPrice() + " + "+money+"元/分钟");
                    }
                    if (level == 2){
                        mPriceTxt.setText(tmpLanguagePrice.getPrice() +" + "+money+ "元/分钟");
                    }
                    if(level == 3) {
                        mPriceTxt.setText(tmpLanguagePrice.getPrice() +" + "+money+ "元/分钟");
                    }
                }else {

                    // Without positive extra money the text joins the entry's price and the extra
                    // money before the per-minute suffix.
                    if (level == 1){
                        mPriceTxt.setText(tmpLanguagePrice.getPrice()+userOrder.getExtraMoney() + "元/分钟");
                    }
                    if (level == 2){
                        mPriceTxt.setText(tmpLanguagePrice.getPrice()+userOrder.getExtraMoney() + "元/分钟");
                    }
                    if(level == 3) {
                        mPriceTxt.setText(tmpLanguagePrice.getPrice()+userOrder.getExtraMoney() + "元/分钟");
                    }
                }

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns RESULT_OK, whatever the request code, triggers a full reload of
        // the order.
        if (resultCode==RESULT_OK){
            getData();


        }

    }
}
