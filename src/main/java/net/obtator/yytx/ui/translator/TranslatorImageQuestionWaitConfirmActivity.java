/*
 * Shows one translator order that is waiting for the customer's confirmation. On start it posts
 * the order id and the interpreter's token to the order endpoint. The JSON reply fills the order
 * fields, the customer card and the strip of answer images. loadData turns the reply into labels,
 * a price line that may add extra minutes, the question image map, and a countdown measured from
 * the feedback time, and setTime formats each tick. Tapping the question images or an answer image
 * opens NetPhotoPreviewActivity with the matching map's photos, while the add button collects
 * local photos through GalleryFinal into mPhotoList, which submit uploads as multipart files.
 */
package net.obtator.yytx.ui.translator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.HorizontalListView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.ChoosePhotoListAdapter2;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.LanguagePrice;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorImageQuestionWaitConfirmActivity extends BaseSwipeBackActivity {

    private int intentType = 0;
    private String id, title, description, filePath, languageName, levelName;
    private String serviceStatus;
    /**
     * extraMoney and levelPrice arrive as strings and are parsed only when the price line is
     * built. feedback is shown in etImproveContent only when extra money is positive.
     */
    private String extraMoney, levelPrice, feedback;
    private int duration, orderStatus, level, category;
    private String money, orderId, avatar, userName;
    private int star;
    /**
     * Epoch values copied from the order reply. feebackTime is the point the feedback countdown is
     * measured from.
     */
    private long feebackTime, createTime, scheduleTime;
    private String[] filePaths;
    /**
     * mPhotoList holds the photos the translator picks for upload and is read by submit.
     * mPhotoList2 holds the answer images from resultpath and backs the lvPhoto strip.
     */
    private List<PhotoInfo> mPhotoList, mPhotoList2;
    private List<LanguagePrice> mLanguagePrices;
    /**
     * Question images keyed by path, so a path listed twice is stored once. Its values feed the
     * question preview, and a restored instance state may replace the whole map.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();

    private CountDownTimer mCountDownTimer;
    /**
     * Set in onDestroy. The order response checks it and returns before touching any view once the
     * activity is gone.
     */
    private boolean mDestroyed = false;

    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;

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
    @Bind(R.id.tv_result)
    TextView tvResult;

    @Bind(R.id.tv_question_price)
    TextView tv_question_price;

    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;
    @Bind(R.id.profile_image)
    CircleImageView profileImage;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;
    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;
    @Bind(R.id.llyt_improve_price)
    LinearLayout llytImprovePrice;
    @Bind(R.id.et_improve_content)
    EditText etImproveContent;

    /**
     * Both adapters wrap lists created in initViewsAndEvents. Only mAnswerImageAdapter is attached
     * to lvPhoto there, and each adapter is notified after its own list changes.
     */
    private ChoosePhotoListAdapter2 mPhotoEditListAdapter;
    private ChoosePhotoListAdapter2 mAnswerImageAdapter;

    private PhotoInfo fakePhoto = null;
    /**
     * Reference instant for the countdown. loadData sets it to the device clock only while it is
     * still 0, and a submit reply replaces it with the server's time field.
     */
    private long currentTime = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the order id that both getData and submit send. It is called from
        // initViewsAndEvents with the launching intent's extras.
        orderId = extras.getString("orderId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_image_translator_question_wait_confirm;
    }

    @Override
    protected View getLoadingTargetView() {
        // Handed to the base class as the view its loading display targets.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // Extras are read first because getData posts orderId. The lists and adapters are created
        // before getData so that its response can append to mPhotoList2 and notify
        // mAnswerImageAdapter.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        mPhotoList = new ArrayList<PhotoInfo>();
        mPhotoList2 = new ArrayList<PhotoInfo>();
        fakePhoto = new PhotoInfo();
        mPhotoEditListAdapter = new ChoosePhotoListAdapter2(this, mPhotoList);
        mAnswerImageAdapter = new ChoosePhotoListAdapter2(this, mPhotoList2);
        lvPhoto.setAdapter(mAnswerImageAdapter);
        getData();
        initAutoFinishDialog();
    }

    /**
     * Builds a one-button dialog whose button reports RESULT_OK to the caller and finishes. Back
     * presses and outside touches cannot dismiss it, so the button is the way out.
     */
    private void initAutoFinishDialog() {
        autoFinishDialog = new MaterialDialog(this);
        autoFinishDialog.title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间没有确认,当前答案默认为满意答案")
                .contentTextSize(18)
                .btnText("确定")
                .btnNum(1)
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(
                        R.color.c_005646), getResources().getColor(
                        R.color.c_005646));
        autoFinishDialog.setCancelable(false);
        autoFinishDialog.setCanceledOnTouchOutside(false);
        autoFinishDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                setResult(RESULT_OK);
                finish();
            }
        });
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

    @Override
    @SuppressWarnings("unchecked")
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the question map only when the saved bundle holds one under selectPhotoMap.
        // Otherwise the empty map from the field initializer stays.
        HashMap<String, PhotoInfo> savedMap = (HashMap<String, PhotoInfo>) savedInstanceState.getSerializable("selectPhotoMap");
        if (savedMap != null) {
            mSelectPhotoMap = savedMap;
        }
    }

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("翻译进行中");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The back arrow only finishes and sets no result.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the order by id with the interpreter token. On code 0 the datas object goes in turn
     * to loadData, getUserInfo and showImageResult, and an exception in any of them is printed and
     * skips the rest. A non-zero code shows the server's msg as a toast.
     */
    private void getData() {
        showLoadingDialog("正在加载");
        OkHttpUtils.post().url(Api.INTERPRETER_ORDER).addParams("id", orderId).
                addParams("token", Session.getInterpreter().getSecretKey())
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorImageQuestionWaitConfirmActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (mDestroyed) {
                            return;
                        }
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                try {
                                    JSONObject datas = json.getJSONObject("datas");
                                    loadData(datas);
                                    getUserInfo(datas);
                                    showImageResult(datas);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(TranslatorImageQuestionWaitConfirmActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Copies the reply into fields, then fills the views. Parsing stops at the first missing or
     * mistyped key and the empty catch swallows it, so every later field keeps its previous value,
     * which is null or 0 on a first load.
     */
    private void loadData(JSONObject json) {
        try {
            id = json.getString("id");
            title = json.getString("title");
            description = json.getString("description");
            languageName = json.getString("languageName");
            duration = json.getInt("duration");
            money = json.getString("money");
            orderStatus = json.getInt("orderStatus");
            level = json.getInt("level");
            category = json.getInt("category");
            serviceStatus = json.getString("serviceStatus");
            levelPrice = json.getString("levelPrice");
            feedback = json.getString("feeback");
            filePath = json.getString("filePath");
            feebackTime = json.getLong("feebackTime");
            scheduleTime = json.getLong("scheduleTime");
            createTime = json.getLong("createTime");
            extraMoney = json.getString("extraMoney");
        } catch (Exception e) {

        }
        mTitleTxt.setText(title);
        mDescTxt.setText(description);
        mLanguageNameTxt.setText(languageName);
        // If there is no extra money, or the value is not above 0, only the base duration is shown
        // and the improve-price section is hidden.
        if (StrUtil.isEmpty(extraMoney) || !(Double.valueOf(extraMoney) > 0)) {
            tv_question_price.setText("价格：" + duration + "分钟");
            llytImprovePrice.setVisibility(View.GONE);
        } else {
            // The extra minutes are 60% of extraMoney divided by levelPrice, rounded half-up to 2
            // places and then to a whole number. With extraMoney 10 and levelPrice 2 this gives 6
            // / 2 = 3.00, shown as 3. With extraMoney 5 and levelPrice 2 it gives 3 / 2 = 1.50,
            // which rounds to 2.
            BigDecimal extraMoney_ = new BigDecimal(Double.valueOf(extraMoney) * .6d);
            BigDecimal levelPrice_ = new BigDecimal(levelPrice);
            BigDecimal extraMinute = extraMoney_.divide(levelPrice_, 2, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            tv_question_price.setText("价格：" + duration + "分钟 +  " + extraMinute + "分钟");
            llytImprovePrice.setVisibility(View.VISIBLE);
            etImproveContent.setText(feedback.toString());
        }
        if (!StrUtil.isEmpty(filePath)) {
            // A path with no comma is a single image. Otherwise the string is split on commas and
            // mNumTxt shows the split count, while the map may hold fewer entries when paths
            // repeat. In both cases the first image becomes the thumbnail.
            if (filePath.indexOf(",") == -1) {
                mNumTxt.setText("1");
                Glide.with(this).load(filePath).into(mFilePathImg);
                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            } else {

                String[] filePaths = filePath.split(",");

                int num = filePaths.length;
                mNumTxt.setText("" + num);
                for (int i = 0; i < num; i++) {
                    String tmpFilePath = filePaths[i];
                    if (i == 0) {
                        Glide.with(this).load(tmpFilePath).into(mFilePathImg);
                    }
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }
        } else {
            // INVISIBLE keeps the empty image area's space in the layout while hiding it.
            mImgLayout.setVisibility(View.INVISIBLE);
        }
        // A status code not listed here leaves the status label as the layout set it. Status 2
        // depends on serviceStatus: the string 5 selects the waiting-for-confirmation text and any
        // other value the in-progress text, both on the same red label.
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

        // Levels 1 to 3 pick the level text and any other value leaves it unchanged. category
        // below works the same way for the type label, with codes 1 to 4.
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
            default:
                break;
        }
        long nowTimeMills = System.currentTimeMillis();
        if (currentTime == 0) {
            currentTime = nowTimeMills;
        }
        // offSecond is what DateUtil returns for currentTime and feebackTime. A countdown starts
        // only while it is within AppConfig.WAIT_TIME_1 and runs for the remaining WAIT_TIME_1 -
        // offSecond seconds, ticking once a second. For example, a limit of 600 and an offset of
        // 120 would give a 480000 ms timer.
        long offSecond = DateUtil.getOffectSecond(currentTime, feebackTime);
        if (offSecond <= (AppConfig.WAIT_TIME_1)) {
            offSecond = AppConfig.WAIT_TIME_1 - offSecond;
            // Each call to loadData stores a new timer in the field, and onDestroy cancels the one
            // it holds. onFinish does nothing, so the label keeps the text set by the last tick.
            mCountDownTimer = new CountDownTimer(offSecond * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    /**
     * Formats the remaining milliseconds as mm:ss. For example, 754000 ms gives minute 12 and
     * second 754, which is reduced to 34, shown as 12:34. 9000 ms gives minute 0 and second 9,
     * shown as 00:09.
     */
    private void setTime(long millisUntilFinished) {
        int minute = (int) (millisUntilFinished / 1000L / 60L);
        int second = (int) (millisUntilFinished / 1000L);
        String minuteStr, secondStr;
        if (minute >= 10) {
            minuteStr = "" + minute;
        } else {
            minuteStr = "0" + minute;
        }

        // When the total is a minute or more, the seconds part is the remainder after removing
        // minute * 60. Both parts are zero-padded to two digits, and minutes are not capped at 59.
        if (second >= 60) {
            int offSecond = second - minute * 60;
            if (offSecond >= 10) {
                secondStr = "" + offSecond;
            } else {
                secondStr = "0" + offSecond;
            }
        } else {
            if (second >= 10) {
                secondStr = "" + second;
            } else {
                secondStr = "0" + second;
            }
        }
        mDurationTxt.setText("反馈计时：" + minuteStr + ":" + secondStr);
    }

    /**
     * 添加照片
     */
    public void addPhoto() {
        final String[] stringItems = {"下载", "相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(TranslatorImageQuestionWaitConfirmActivity.this, stringItems, tvResult);
        dialog.isTitleShow(false).show();
        // Positions 0 and 1 both open multi-select gallery picking, and position 2 opens the
        // camera. Every choice uses the same config: preview is on, editing, cropping and rotating
        // are off, and each pick is capped at 3 photos.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                FunctionConfig functionConfig = new FunctionConfig.Builder()
                        .setEnableCamera(false)
                        .setEnableEdit(false)
                        .setEnableCrop(false)
                        .setEnableRotate(false)
                        .setCropSquare(false)
                        .setEnablePreview(true)
                        .setMutiSelectMaxSize(3)
                        .build();
                if (position == 0) {
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);

                } else if (position == 1) {
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                } else if (position == 2) {
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                }
            }
        });
    }

    /**
     * 跳转到问题图片预览页
     */
    private void answerImageQuestion() {
        // Passes a new list built from the question map's values. HashMap iteration order is not
        // guaranteed, so the preview order can differ from the order in filePath.
        Intent intent = new Intent(this,
                NetPhotoPreviewActivity.class);
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
        startActivity(intent);
    }

    /**
     * One handler for three views, chosen by id: the question pictures open the preview, the add
     * icon opens the photo source sheet, and submit uploads the picked photos.
     */
    @OnClick({R.id.llyt_question_pictures, R.id.iv_add_photo, R.id.btn_submit})
    public void loginClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_question_pictures:
                answerImageQuestion();
                break;
            case R.id.iv_add_photo:
                addPhoto();
                break;

            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }


    }

    /**
     * Reads the nested user object for the avatar, name, star rating and rank name, then fills the
     * customer card. As in loadData, a missing key ends parsing silently and leaves the remaining
     * fields unchanged.
     */
    private void getUserInfo(JSONObject data) {
        try {
            JSONObject json = data.getJSONObject("user");
            avatar = json.getString("avatar");
            userName = json.getString("userName");
            star = json.getInt("star");
            JSONObject jsonRank = json.getJSONObject("rank");
            // Android's org.json getJSONObject throws for a missing rank instead of returning
            // null. That case goes to the catch and leaves levelName as it was.
            if (jsonRank == null) {
                levelName = "铁";
            } else {
                levelName = jsonRank.getString("name");
            }
        } catch (Exception e) {

        }
        Drawable level;
        // The comparisons are written constant-first, so a null or unknown levelName falls through
        // to the iron badge without throwing.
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
        // If the avatar fails to load, Glide shows the default user icon.
        Glide.with(this).load(avatar).error(R.drawable.icon_user_normal).into(profileImage);
        tvUserName.setText(userName);
        // The star count is applied to the rating bar as a whole number.
        tvUserStar.setRating(star);

    }

    private static final int PHOTO_ADD_TEXT_DATA = 3033;

    /**
     * Uploads every photo in mPhotoList for this order in one multipart request. If nothing was
     * picked, it shows a toast and sends nothing.
     */
    private void submit() {
        if (mPhotoList != null && mPhotoList.size() > 0) {
            filePaths = new String[mPhotoList.size()];
            for (int i = 0; i < mPhotoList.size(); i++) {
                filePaths[i] = mPhotoList.get(i).getPhotoPath();
            }

            showLoadingDialog();
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Api.INTERPRETER_FILEPATH).
                    addParams("token", Session.getInterpreter().getSecretKey())
                    .addParams("orderId", orderId);
            for (int i = 0; i < filePaths.length; i++) {
                // The upload name is the last path segment, so /sdcard/DCIM/a.jpg is sent as
                // a.jpg. Every photo goes under the same form field, file.
                String[] files = filePaths[i].split(File.separator);
                postFormBuilder.addFile("file", files[files.length - 1], new File(filePaths[i]));
            }
            postFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadingDialog();
                    AppException appException = new AppException(e);
                    SimpleToast.info(TranslatorImageQuestionWaitConfirmActivity.this, appException.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        // time is read before code is checked, so a reply without a time field
                        // ends in the catch and shows neither toast. When it is present,
                        // currentTime becomes the server's clock value.
                        currentTime = Long.valueOf(json.getString("time"));
                        if (code == 0) {
                            SimpleToast.ok(TranslatorImageQuestionWaitConfirmActivity.this, "回答成功");
                        } else {
                            SimpleToast.error(TranslatorImageQuestionWaitConfirmActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showToast("翻译照片为空");
        }
    }

    /**
     * Answer images keyed by path. showImageResult fills it, and it is synced again from
     * mPhotoList2 before each answer preview.
     */
    private HashMap<String, PhotoInfo> mAnswerPhotoMap = new HashMap<>();


    /**
     * Request codes passed to GalleryFinal for camera and gallery picks. The result callback below
     * handles both the same way and does not read them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Appends every picked or captured photo to mPhotoList, which submit later uploads. Repeated
     * picks keep adding, so the upload list grows across several picks.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                mPhotoList.addAll(resultList);
                mPhotoEditListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failed pick shows the library's error message as a short toast.
            Toast.makeText(TranslatorImageQuestionWaitConfirmActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Splits the comma-separated resultpath into PhotoInfo entries and adds each one to both
     * mPhotoList2 and mAnswerPhotoMap. The answer strip is then refreshed even when nothing was
     * added, and a missing key leaves resultPath null.
     */
    private void showImageResult(JSONObject json) {

        String resultPath = null;
        try {
            resultPath = json.getString("resultpath");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StrUtil.isEmpty(resultPath)) {

            if (resultPath.indexOf(",") == -1) {
                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(resultPath);
                mPhotoList2.add(tmpPhotoInfo);
                mAnswerPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            } else {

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
        mAnswerImageAdapter.notifyDataSetChanged();
    }


    /**
     * 将答案图片同步到 mAnswerPhotoMap
     *
     * @param selected 未使用
     */
    protected void takeRefreshGallery(boolean selected) {
        // Puts every answer photo into the map again. An entry with the same path overwrites the
        // earlier one, so the map holds one entry per distinct path.
        for (PhotoInfo photoInfo : mPhotoList2) {

            mAnswerPhotoMap.put(photoInfo.getPhotoPath(), photoInfo);
        }
    }

    /**
     * 跳转到答案图片预览页
     */
    protected void toPhotoEdit() {
        // Syncs the map before building the intent, so the preview gets each distinct answer path
        // once, in HashMap order.
        takeRefreshGallery(true);

        Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mAnswerPhotoMap.values()));
        startActivity(intent);

    }


    /**
     * Any tap on the answer strip opens the full answer preview. The tapped position is not used
     * to pick a starting image.
     */
    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position) {
        toPhotoEdit();
    }

    private MaterialDialog autoFinishDialog = null;

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // Only the upload-photo adapter is refreshed here, not the answer strip.
        mPhotoEditListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that a late order response returns early. The timer is
        // cancelled so onTick stops writing to mDurationTxt after the views are gone.
        mDestroyed = true;
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
