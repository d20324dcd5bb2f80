/*
 * Shows one image-translation order to an interpreter and lets them grab or accept it. On start it
 * reads the order id from the intent, styles the title bar and builds the order-closed dialog,
 * then posts the order request. The reply fills the order views through loadData and the order's
 * user name, avatar, stars and rank badge through getUserInfo. For orders with status 0 or 1, a
 * countdown from the server time to the wait limit drives the minute and second views, and the
 * closed dialog appears when it ends. The grab button posts a grab request, then a service-status
 * change on success, then moves on to the submit screen.
 */
package net.obtator.yytx.ui.translator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.HashMap;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;
import net.obtator.yytx.ui.user.UserDetailActivity;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片翻译订单的抢单/接受
 */
public class TranslatorImageAcceptSnatchActivity extends BaseSwipeBackActivity {

    /**
     * All Bind fields are set by ButterKnife.bind in onCreate and cleared by the binder's unbind.
     * Code that reads them must run after that bind call.
     */
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.tv_question_title)
    TextView mTitleTxt;
    @Bind(R.id.tv_question_type)
    TextView mCategoryTxt;
    @Bind(R.id.tv_question_desc)
    TextView mDescTxt;
    @Bind(R.id.tv_question_language)
    TextView mLanguageNameTxt;
    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;
    @Bind(R.id.tv_question_status)
    TextView mStatusTxt;
    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mDurationTxt;
    @Bind(R.id.img_question_detail_wait_filepath)
    ImageView mFilePathImg;
    @Bind(R.id.tv_question_detail_wait_num)
    TextView mNumTxt;
    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;
    @Bind(R.id.tv_question_price)
    TextView tvQuestionPrice;
    @Bind(R.id.llyt_question_pictures)
    LinearLayout llytQuestionPictures;
    @Bind(R.id.profile_image)
    CircleImageView profileImage;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;
    @Bind(R.id.btn_snatch)
    FancyButton btnSnatch;
    @Bind(R.id.activity_question_detail_wait_minute_txt)
    TextView mMinuteTxt;
    @Bind(R.id.activity_question_detail_wait_second_txt)
    TextView mSecondTxt;
    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;


    /**
     * Taken from the intent extra "orderId". It is sent as "id" by getData and as "orderId" by
     * snatch and changeServiceStatus.
     */
    private String orderId;
    private String title;
    private String description;
    private String languageName;
    /**
     * The order's length in minutes. loadData shows it as the price text.
     */
    private int duration;
    /**
     * Picks the status label in loadData. Only 0 and 1 start the countdown.
     */
    private int orderStatus;
    private int level;
    private int category;
    private String serviceStatus;
    private String feedback;
    private String filePath;
    private String avatar;
    private String userName;
    private int star;
    private String levelName;
    /**
     * Stays false unless the intent carries the key. When true, the grab button reads as accept,
     * but the same snatch request is sent.
     */
    private boolean isAssgin = false;
    /**
     * Built once in MaterialDialogDefault before getData runs, so the countdown's onFinish finds
     * it already created.
     */
    private MaterialDialog dialog;

    /**
     * The single click handler for three views, routed here by the binder and dispatched on the
     * view id.
     */
    @OnClick({R.id.llyt_question_pictures, R.id.activity_question_detail_order_success_teacher_layout, R.id.btn_snatch})
    public void loginClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_question_pictures:
                toPhotoEdit();

                break;
            case R.id.activity_question_detail_order_success_teacher_layout:
                // The user-detail screen receives the order id under the key "id", not "orderId".
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                readyGo(UserDetailActivity.class,bundle);
                break;
            case R.id.btn_snatch:
                snatch();
                break;

        }
    }

    /**
     * Reads the "user" object from the order reply into fields, then paints the user's badge,
     * avatar, name and stars. A missing key throws into the empty catch. The fields read before it
     * keep their new values, and the rest stay null or 0 on a first load. The views are updated
     * either way.
     */
    private void getUserInfo(JSONObject datas) {
        JSONObject user;
        try {
            user = datas.getJSONObject("user");

            avatar = user.getString("avatar");
            userName = user.getString("userName");
            star = user.getInt("star");
            JSONObject rank = user.getJSONObject("rank");

            if (rank == null) {
                levelName = "铁";
            } else {
                levelName = rank.getString("name");
            }


        } catch (Exception e) {

        }
        Drawable drawable;

        // The constant is on the left of each comparison, so a null levelName (no user or rank
        // read) falls through to the final else and gets the iron badge.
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
        // Glide loads the avatar asynchronously and shows icon_user_normal if the load fails.
        Glide.with(this).load(avatar).error(R.drawable.icon_user_normal).into(profileImage);
        tvUserName.setText(userName);
        // star is the integer from the reply, set directly as the rating.
        tvUserStar.setRating(star);

    }

    /**
     * Second step of a successful grab; snatch calls it with "0". The token falls back to an empty
     * string when no interpreter key is available. Both callbacks dismiss the loading dialog that
     * snatch opened. On code 0 it shows the grab-success toast and hands orderId to
     * readyGoThenKill for the submit screen.
     */
    private void changeServiceStatus(String status) {
        String token = "";
        if (Session.getUser() != null && Session.getInterpreter().getSecretKey() != null) {
            token = Session.getInterpreter().getSecretKey();
        }

        OkHttpUtils.get()
                .url(Api.CHANGE_SERVICE_STATUS2)
                .addParams("orderId", orderId)
                .addParams("token", token)
                .addParams("servicestatus", status)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorImageAcceptSnatchActivity.this, appException.getMessage());
                    }


                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Code 0 means success, and any other code shows the server's msg. A
                            // reply that is not JSON or lacks code or msg is only printed, after
                            // the dialog is already dismissed.
                            int result = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");

                            if (result == 0) {
                                SimpleToast.ok(TranslatorImageAcceptSnatchActivity.this, "抢单成功");
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", orderId);
                                readyGoThenKill(TranslatorImageQuestionDetailSubmitActivity.class, bundle);
                            } else {
                                SimpleToast.error(TranslatorImageAcceptSnatchActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });


    }

    /**
     * The loading dialog opened here stays up through changeServiceStatus on success. Every other
     * path dismisses it: network error, non-zero code or unparsable reply. Network errors use an
     * info toast here, unlike the error toast in the other requests.
     */
    private void snatch() {
        showLoadingDialog("正在抢单");
        OkHttpUtils.post()
                .url(Api.INTERPRETER_INSINGLE)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .addParams("orderId", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.info(TranslatorImageAcceptSnatchActivity.this, appException.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");

                            if (result == 0) {
                                // The dialog is deliberately left open here. changeServiceStatus
                                // dismisses it when its own request completes, so the user sees
                                // one continuous loading state across both calls.
                                changeServiceStatus("0");
                            } else {
                                dismissLoadingDialog();
                                SimpleToast.error(TranslatorImageAcceptSnatchActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            dismissLoadingDialog();
                            e.printStackTrace();
                        }

                    }


                });

    }

    /**
     * orderId is null when the extra is absent, and that null is then sent in every request. The
     * label change writes to btnSnatch, so this must run after the views are bound.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("orderId");
        if (extras.containsKey("isAssgin")) {
            isAssgin = extras.getBoolean("isAssgin");
        }
        if (isAssgin) {
            btnSnatch.setText("接受");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout whose ids the binder looks up. Every one of them must exist in it.
        return R.layout.activity_image_translator_question_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    /**
     * The order of calls matters. Extras come first so orderId is set before getData. The dialog
     * is built before getData so the countdown started from its reply can show it.
     */
    @Override
    protected void initViewsAndEvents() {

        getBundleExtras(getIntent().getExtras());
        initTitle();
        MaterialDialogDefault();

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
     * Styles the title bar. Its back arrow reports RESULT_OK and closes the screen, matching the
     * back key and the closed dialog.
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
                setResult(RESULT_OK);
                TranslatorImageAcceptSnatchActivity.this.finish();
            }
        });


    }


    /**
     * Returning true consumes the key, so the menu key is swallowed. The back key closes the
     * screen with RESULT_OK instead of the default back handling. All other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // 菜单键不处理
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            TranslatorImageAcceptSnatchActivity.this.finish();
            setResult(RESULT_OK);

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Sends a new list of the map's values as "photo_list". Their order follows HashMap iteration,
     * not the order in filePath. Before loadData has filled the map, the list is empty.
     */
    protected void toPhotoEdit() {

        Intent photoPreviewIntent = new Intent(this, NetPhotoPreviewActivity.class);
        photoPreviewIntent.putExtra("photo_list", new ArrayList(mSelectPhotoMap.values()));
        startActivity(photoPreviewIntent);
    }

    //订单图片列表,供预览
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();

    /**
     * Loads the order and fills the screen. onResponse returns early once mDestroyed is set, so a
     * late reply never touches views or starts a timer after onDestroy. currentTime is read before
     * the code check; if the reply lacks "time", the outer catch skips all loading.
     */
    private void getData() {

        showLoadingDialog("正在加载");
        OkHttpUtils.post()
                .url(Api.INTERPRETER_ORDER)
                .addParams("id", orderId)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorImageAcceptSnatchActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (mDestroyed) {
                            return;
                        }
                        dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int result = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            currentTime = Long.valueOf(jsonObject.getString("time"));

                            if (result == 0) {

                                try {
                                    JSONObject datas = jsonObject.getJSONObject("datas");

                                    // loadData runs first, so an exception from it also skips
                                    // getUserInfo; either failure is only printed.
                                    loadData(datas);
                                    getUserInfo(datas);

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            } else {
                                SimpleToast.info(TranslatorImageAcceptSnatchActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }

    /**
     * Copies the order keys into fields in order. The first missing key ends the try, and later
     * fields keep their earlier values. The views below are still set from whatever was read,
     * including createTime for the countdown.
     */
    private void loadData(JSONObject json) {
        try {
            title = json.getString("title");
            description = json.getString("description");
            languageName = json.getString("languageName");
            duration = json.getInt("duration");
            orderStatus = json.getInt("orderStatus");
            level = json.getInt("level");
            category = json.getInt("category");
            serviceStatus = json.getString("serviceStatus");
            feedback = json.getString("feeback");
            filePath = json.getString("filePath");
            createTime = json.getLong("createTime");


        } catch (Exception e) {

        }
        mTitleTxt.setText(title);
        mDescTxt.setText(description);
        mLanguageNameTxt.setText(languageName);
        // For example, a duration of 30 shows the price text with 30 minutes.
        tvQuestionPrice.setText("价格：" + duration + "分钟");


        if (!StrUtil.isEmpty(filePath)) {

            // A filePath with no comma is a single image. For example, "a.jpg" gives count 1 and
            // one map entry. "a.jpg,b.jpg,c.jpg" splits into 3, shows "3", loads a.jpg into the
            // thumbnail and adds three entries. split drops trailing empty strings, so
            // "a.jpg,b.jpg," also counts 2.
            if (filePath.indexOf(",") == -1) {

                mNumTxt.setText("1");

                Glide.with(this).load(filePath).error(R.drawable.image_error).into(mFilePathImg);
                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);


            } else {

                String[] filePaths = filePath.split(",");
                int num = filePaths.length;
                mNumTxt.setText("" + num);


                for (int i = 0; i < num; i++) {

                    String tmpFilePath = filePaths[i];

                    // Only the first path is loaded into the single thumbnail. All of them go into
                    // the preview map.
                    if (i == 0) {

                        Glide.with(this).load(tmpFilePath).error(R.drawable.image_error).into(mFilePathImg);
                    }

                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);

                }

            }


        } else {
            // INVISIBLE hides the image area but keeps its space in the layout. The map stays
            // empty, so the preview opens with an empty list.
            mImgLayout.setVisibility(View.INVISIBLE);
        }


        // Statuses outside 0 to 5 leave the label's text and background as the layout defines
        // them. The level and category switches below behave the same way for unknown values.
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
                mStatusTxt.setText("进行中");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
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
        }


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


        // The countdown is shown only while the order waits: 0 means waiting to be accepted and 1
        // waiting to be grabbed. A server time of 0 is replaced by the device clock. The remaining
        // time is the wait limit minus the seconds DateUtil reports between currentTime and
        // createTime, floored at 0. For instance, with a limit of 600 s and 130 s elapsed, the
        // timer runs 470 s.
        if (orderStatus == 1 || orderStatus == 0) {
            long nowTimeMills = System.currentTimeMillis();
            if (currentTime == 0) {
                currentTime = nowTimeMills;
            }
            long offSecond = DateUtil.getOffectSecond(currentTime, createTime);
            if (offSecond < AppConfig.WAIT_TIME_1) {

                offSecond = AppConfig.WAIT_TIME_1 - offSecond;

            } else {
                offSecond = 0;
            }
            // The timer ticks every second on the main thread. When offSecond is 0, its length is
            // zero and onFinish fires without any tick, so an already-expired order shows the
            // closed dialog right away.
            mCountDownTimer = new CountDownTimer(offSecond * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    setTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // The check keeps a second finish from calling show on a dialog that is
                    // already up.
                    if (!dialog.isShowing())
                        dialog.show();
                }
            }.start();


        }
    }

    /**
     * Splits the remaining milliseconds into zero-padded minutes and seconds. For 125000 ms there
     * are 125 s, so minutes is 2 ("02") and seconds 125 - 120 = 5 ("05"). For 45000 ms it is "00"
     * and "45". Minutes of 100 or more print in full.
     */
    private void setTime(long millisUntilFinished) {
        int offMinute = (int) ((millisUntilFinished / 1000) / 60);
        int offSecond = (int) (millisUntilFinished / 1000);

        if (offMinute >= 10) {
            mMinuteTxt.setText("" + offMinute);

        } else {
            mMinuteTxt.setText("0" + offMinute);
        }
        if (offSecond >= 60) {
            offSecond = offSecond - offMinute * 60;

            if (offSecond >= 10) {

                mSecondTxt.setText("" + offSecond);
            } else {
                mSecondTxt.setText("0" + offSecond);
            }

        } else {

            if (offSecond >= 10) {
                mSecondTxt.setText("" + offSecond);
            } else {
                mSecondTxt.setText("0" + offSecond);
            }
        }
    }

    /**
     * Null unless loadData saw status 0 or 1. onDestroy cancels it so ticks stop writing to views.
     */
    CountDownTimer mCountDownTimer = null;
    /**
     * Set at the very start of onDestroy so a getData reply arriving later returns before touching
     * views.
     */
    private boolean mDestroyed = false;
    /**
     * Server time from the getData reply, paired with createTime for the countdown. 0 means none
     * was given, and loadData then uses the device clock.
     */
    private long currentTime = 0;
    private long createTime;

    /**
     * The flag is raised before super.onDestroy so any reply checked after this point is dropped.
     * The timer is cancelled after super returns.
     */
    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * ButterKnife.bind fills every Bind field from the content view and attaches the click
     * listeners.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }
    /**
     * 单个按钮的订单关闭提示对话框
     */
    private void MaterialDialogDefault() {
        // The dialog cannot be cancelled by back or an outside touch, so its one button is the
        // only way out. That button reports RESULT_OK and finishes the screen. The countdown's
        // onFinish shows it.
        dialog = new MaterialDialog(this)
                .title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间无人接单,当前订单已经关闭")
                .contentTextSize(18)
                .btnText("确定")
                .btnNum(1)
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646), getResources().getColor(R.color.c_005646));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                setResult(RESULT_OK);
                TranslatorImageAcceptSnatchActivity.this.finish();
            }
        });
    }
}
