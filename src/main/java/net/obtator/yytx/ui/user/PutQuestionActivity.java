/*
 * Runs the form where a user places a translation order: language, industry, translation category,
 * level, optional service time, optional chosen interpreter and, for category 1, photos. Start-up
 * sends three requests (price list, duration list, profile) whose callbacks arrive in any order
 * and fill shared fields: per-level prices into mPrice, starting minutes into mDuration and
 * balance into mAccount. calculateSurplusMinute combines them into mTotalMoney and the
 * remaining-minutes label once a duration and category are both known. On submit, isValdate copies
 * the inputs into fields, generateOrderDatas serializes them into a UserOrder JSON, and postOrder
 * sends that JSON with any photo files.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.HorizontalListView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.PhotoEditListAdapter;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.LanguageDuration;
import net.obtator.yytx.model.LanguagePrice;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;
import net.obtator.yytx.model.UserOrder;
import net.obtator.yytx.view.recruit.RecruitActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Child screens report back through onActivityResult, keyed by the RQ_ constants below; photo
 * picks report back through mOnHanlderResultCallback.
 */
public class PutQuestionActivity extends BaseSwipeBackActivity {
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.tv_language_type)
    TextView tvLanguageType;
    @Bind(R.id.tv_industry_type)
    TextView tvIndustryType;
    @Bind(R.id.tv_translate_type)
    TextView tvTranslateType;
    @Bind(R.id.tv_choose_service_time)
    TextView tvChooseServiceTime;
    @Bind(R.id.llyt_choose_service_type)
    LinearLayout llytChooseServiceType;
    @Bind(R.id.common_translator_filter_tour_radbtn)
    RadioButton mTourRadBtn;
    @Bind(R.id.common_translator_filter_normal_radbtn)
    RadioButton mNormalRadBtn;
    @Bind(R.id.common_translator_filter_professional_radbtn)
    RadioButton mProfessinonalRadBtn;
    @Bind(R.id.tv_question_start_price)
    EditText tvQuestionStartPrice;
    @Bind(R.id.et_question_simple_need)
    EditText etQuestionSimpleNeed;
    @Bind(R.id.et_question_input_need)
    EditText etQuestionInputNeed;
    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;
    /**
     * Request codes for readyGoForResult; each must stay distinct from the others so
     * onActivityResult can tell the results apart.
     */
    public static final int RQ_CHOOSE_LANGUAGE_TYPE = 0;
    public static final int RQ_CHOOSE_INDUSTRY_TYPE = 1;
    public static final int RQ_CHOOSE_TRANSLATOR_TYPE = 2;
    /**
     * Bundle key sent to MyUsedTeacherActivity with value 1 when the user opens it from this form.
     */
    public static final String APPOINT_TEACHER = "APPOINT_TEACHER";
    /**
     * Request code for the interpreter chooser; its result sets mInterpreterId, which makes
     * generateOrderDatas use order type 1.
     */
    public static final int RQ_ASSIGN = 0x07D1;
    /**
     * Starting duration in minutes, kept as text and copied by selectDuration from the
     * LanguageDuration whose category equals mCategoryId; while empty, calculateSurplusMinute does
     * nothing and isValdate rejects the order.
     */
    private String mDuration;
    /**
     * Translation category, -1 when unset. Category 1 needs photos and a title; categories 2 and 4
     * need a scheduled time and get order type 2; categories 1 and 3 hide the service-time row.
     */
    private int mCategoryId = -1;
    /**
     * Selected level 1 to 3, set only when a checked radio button finds a price entry with that
     * level; -1 fails validation.
     */
    private int mLevel = -1;
    private String mLanguageId;
    private String mLanguageName;
    private String mDescription;
    private String mTime;
    private String mInterpreterId, mTitle;
    private String mIndustryId, mIndustryName;
    private UserOrder mUserOrder;
    private List<LanguagePrice> mLanguagePrices;
    private List<LanguageDuration> mLanguageDurations;
    /**
     * Account balance from the profile request; 0 until that response arrives.
     */
    private double mAccount;
    /**
     * mPrice is the per-minute price of the chosen level; mTotalMoney is mPrice times the starting
     * duration, recomputed by calculateSurplusMinute and sent as the order's money.
     */
    private double mPrice, mTotalMoney;
    @Bind(R.id.activity_put_question_surplus_minute_txt)
    TextView mSurplusMinuteTxt;
    @Bind(R.id.activity_put_question_upload_img_layout)
    LinearLayout mUploadImgLayout;
    /**
     * Insufficient-balance prompt, built once in MaterialDialogDefault and shown by isValdate when
     * mTotalMoney exceeds mAccount.
     */
    private MaterialDialog dialog;
    private BaseAnimatorSet mBasIn;
    private BaseAnimatorSet mBasOut;
    /**
     * Photo paths collected by isValdate for category 1 and read by postOrder, so validation must
     * run first in the same submit.
     */
    private String[] filePaths;
    @Bind(R.id.btn_choose_teacher)
    FancyButton btnChooseTeacher;
    /**
     * Request codes handed to GalleryFinal; results come back through mOnHanlderResultCallback
     * rather than onActivityResult.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    @Bind(R.id.common_translator_filter_tour_layout)//初级
            LinearLayout mTourLayout;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.common_translator_filter_tour_txt)//初级
            TextView mTourTxt;
    @Bind(R.id.common_translator_filter_normal_txt)//中级
            TextView mNormalTxt;
    @Bind(R.id.common_translator_filter_professional_txt)//高级
            TextView mProfessionalTxt;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // An interpreterId extra pre-assigns the order to that interpreter; the name extra only
        // changes the button label.
        if (extras != null) {
            if (extras.containsKey("interpreterId")) {
                mInterpreterId = extras.getString("interpreterId");
            }
            if (extras.containsKey("interpreterName")) {
                btnChooseTeacher.setText(getString(R.string.user_question_teacher) + "(" + extras.getString("interpreterName") + ")");
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_put_question;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // Extras are read first so a passed interpreter is in place before anything else is set
        // up.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        MaterialDialogDefault();
        // Category 3 is the default so that selectDuration can find a starting duration without
        // the user opening the translator-type chooser; the label and the id must be set together.
        defaultTypeStr = "同声翻译";
        mCategoryId = 3;
        tvTranslateType.setText(defaultTypeStr);//咨询类型
        tvIndustryType.setText("不限");//行业类型
        // An empty industry id goes with the default label until the industry chooser returns a
        // real id.
        mIndustryId = "";
        etQuestionSimpleNeed.setHint(getResources().getString(R.string.user_question_simple_need) + "(可选)");
        etQuestionInputNeed.setHint(getResources().getString(R.string.user_question_input_need));
        // The adapter is given this same list; the gallery callback appends to it and then
        // notifies the adapter.
        mPhotoList = new ArrayList<PhotoInfo>();
        fakePhoto = new PhotoInfo();
        mPhotoEditListAdapter = new PhotoEditListAdapter(this, mPhotoList, mScreenWidth);
        lvPhoto.setAdapter(mPhotoEditListAdapter);
        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();
        // Three independent requests; each of their callbacks calls selectDuration or
        // calculateSurplusMinute, so the label appears after whichever response completes the
        // needed data.
        getLanguagePrice();
        getLanguageDuration();
        getProfile();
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
     * 恢复数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads back the map stored under "selectPhotoMap"; when the bundle has none, the existing
        // map is kept.
        HashMap<String, PhotoInfo> restoredPhotoMap = (HashMap<String, PhotoInfo>) savedInstanceState.getSerializable("selectPhotoMap");
        if (restoredPhotoMap != null) {
            mSelectPhotoMap = restoredPhotoMap;
        }
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("我要翻译");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The back arrow just closes the screen without saving the form.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
       * 咨询等级
       *
       */
    @OnCheckedChanged({R.id.common_translator_filter_tour_radbtn,//初级
            R.id.common_translator_filter_normal_radbtn,//中级
            R.id.common_translator_filter_professional_radbtn}//高级
    )
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Does nothing until the price list has loaded, so a level chosen before then leaves
        // mLevel and mPrice unchanged.
        if (mLanguagePrices != null && mLanguagePrices.size() >= 0) {
            // Events for a button being unchecked are ignored, so only the newly checked level
            // changes mLevel and mPrice.
            if (isChecked) {
                // Scans every price entry for the level matching the checked button. Example: the
                // middle button is checked and the list holds a level-2 entry priced 1.5, which
                // gives mLevel 2 and mPrice 1.5; with no matching entry both keep their old
                // values.
                for (int i = 0; i < mLanguagePrices.size(); i++) {
                    LanguagePrice tmpLanguagePrice = mLanguagePrices.get(i);
                    int tmpLevel = tmpLanguagePrice.getLevel();
                    switch (buttonView.getId()) {
                        case R.id.common_translator_filter_tour_radbtn:
                            if (tmpLevel == 1) {
                                mLevel = 1;
                                mPrice = tmpLanguagePrice.getPrice();
                            }
                            break;
                        case R.id.common_translator_filter_normal_radbtn:
                            if (tmpLevel == 2) {
                                mLevel = 2;//中级
                                mPrice = tmpLanguagePrice.getPrice();
                            }
                            break;
                        case R.id.common_translator_filter_professional_radbtn:
                            if (tmpLevel == 3) {
                                mLevel = 3;//高级
                                mPrice = tmpLanguagePrice.getPrice();
                            }
                            break;
                    }
                }
                // Recomputes the total and the remaining minutes with the new price.
                calculateSurplusMinute();
            }
        }
    }

    @OnClick({R.id.btn_sumbit, R.id.llyt_choose_language_type, R.id.llyt_choose_translate_type, R.id.llyt_choose_industry_type, R.id.llyt_choose_service_type, R.id.iv_add_photo, R.id.btn_choose_teacher})
    public void loginClick(View v) {
        // One handler for all clickable rows and buttons, dispatched by view id.
        switch (v.getId()) {
            case R.id.btn_sumbit:
                postOrder();
                break;
            case R.id.iv_add_photo:
                addPhoto();
                break;
            case R.id.btn_choose_teacher:
                Bundle bundel4 = new Bundle();
                // The chooser's result returns under RQ_ASSIGN and replaces mInterpreterId.
                bundel4.putInt(APPOINT_TEACHER, 1);
                readyGoForResult(MyUsedTeacherActivity.class, RQ_ASSIGN, bundel4);
                break;
            case R.id.llyt_choose_language_type:
                Bundle bundle = new Bundle();
                // The chooser receives the currently shown language label; its result sets both
                // the label and mLanguageId.
                bundle.putString("LANGUAGE_TYPE", tvLanguageType.getText().toString());
                readyGoForResult(ChooseLanguageTypeActivity.class, RQ_CHOOSE_LANGUAGE_TYPE, bundle);
                break;
            case R.id.llyt_choose_industry_type:
                Bundle bundle1 = new Bundle();
                // The industry chooser is also handed the language label, under the same
                // "LANGUAGE_TYPE" key.
                bundle1.putString("LANGUAGE_TYPE", tvLanguageType.getText().toString());
                readyGoForResult(RecruitActivity.class, RQ_CHOOSE_INDUSTRY_TYPE, bundle1);
                break;
            case R.id.llyt_choose_translate_type:
                Bundle bundle2 = new Bundle();
                bundle2.putString("TRANSLATOR_TYPE", tvTranslateType.getText().toString());
                readyGoForResult(ChooseTranslatorTypeActivity.class, RQ_CHOOSE_TRANSLATOR_TYPE, bundle2);
                break;
            case R.id.llyt_choose_service_type:
                chooseDate();
                break;
        }
    }

    private void chooseDate() {
        // The minimum date is now, so earlier service times can't be picked.
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        // This pattern must match the one isValdate and generateOrderDatas use to
                        // parse the text back into milliseconds.
                        tvChooseServiceTime.setText(DateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm"));
                    }

                    @Override
                    public void onDateTimeCancel() {
                    }
                })
                .setInitialDate(new Date())
                .setMinDate(new Date())
                .build()
                .show();
    }

    /**
     * Photos keyed by path, so two entries with the same path collapse into one.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<String, PhotoInfo>();
    /**
     * Fixed width handed to the photo adapter; nothing in this class measures the screen.
     */
    protected int mScreenWidth = 720;//屏幕宽度
    private List<PhotoInfo> mPhotoList;
    private PhotoEditListAdapter mPhotoEditListAdapter;
    private PhotoInfo fakePhoto = null;
    private int mSelectIndex = 0;
    private String defaultTypeStr = "同声翻译";


    public void addPhoto() {
        // Position 0 of this sheet opens the gallery and position 1 the camera; the branch below
        // relies on that order.
        final String[] stringItems = {"相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, btnChooseTeacher);
        dialog.isTitleShow(false).show();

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
                    //相册
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                } else if (position == 1) {
                    //拍照
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                }
            }
        });

    }

    protected void toPhotoEdit() {
        // Merges the current photo list into the map before the preview is built from the map's
        // values; HashMap value order is not the list order.
        takeRefreshGallery(true);
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
        startActivity(intent);
    }

    /**
     * 统计所有选择的图片，并填充图片数据
     */
    protected void takeRefreshGallery(boolean isRefreshAdapter) {

        // Put by path overwrites an earlier entry with the same path rather than adding a
        // duplicate.
        for (PhotoInfo photoInfo : mPhotoList) {
            mSelectPhotoMap.put(photoInfo.getPhotoPath(), photoInfo);
        }
    }


    /**
     * 点击预览图片
     */
    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position) {
        toPhotoEdit();
    }

    /**
     * 删除pos 对应的图片
     */
    public void deleteIndex(int position, PhotoInfo dPhoto) {
        // Removes every map entry whose photo id equals the deleted photo's id; mPhotoList itself
        // is not changed here, and any exception during the scan is swallowed.
        if (dPhoto != null) {
            try {
                Iterator<Map.Entry<String, PhotoInfo>> entries = mSelectPhotoMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, PhotoInfo> entry = entries.next();
                    if (entry.getValue() != null && entry.getValue().getPhotoId() == dPhoto.getPhotoId()) {
                        entries.remove();
                    }
                }
            } catch (Exception e) {
            }
        }

        // Picks the index to select after a delete. Example: with 3 photos, position 3 gives 2,
        // position 0 gives 0 and position 1 stays 1.
        if (mPhotoList.size() == 0) {
            mSelectIndex = 0;
        } else {
            if (position == 0) {
                mSelectIndex = 0;
            } else if (position == mPhotoList.size()) {
                mSelectIndex = position - 1;
            } else {
                mSelectIndex = position;
            }
        }
        refreshAdapter();
    }

    /**
     * 刷新图片列表
     */
    private void refreshAdapter() {
        mPhotoEditListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取语言价格
     */
    private void getLanguagePrice() {
        // The price list is fetched with no token; on code 0 the "datas" array is parsed, any
        // other code shows the server's msg, and parse failures are only printed.
        OkHttpUtils.
                get().
                url(Api.PRICE_LIST).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppException appException = new AppException(e);
                com.github.pierry.simpletoast.SimpleToast.error(PutQuestionActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        String datas = json.getString("datas");
                        mLanguagePrices = JsonUtil.getListFromJSON(datas, LanguagePrice.class);
                        // Fills the per-level price labels and checks the middle level by default.
                        loadLanguagePrice();
                    } else {
                        com.github.pierry.simpletoast.SimpleToast.info(PutQuestionActivity.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取语言时长
     */
    private void getLanguageDuration() {
        // Uses the session user's secret key as token, or an empty token when no user or key is
        // stored.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post().
                url(Api.DURATION_LIST).
                addParams("token", token).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppException appException = new AppException(e);
                com.github.pierry.simpletoast.SimpleToast.error(PutQuestionActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        String datas = json.getString("datas");
                        mLanguageDurations = JsonUtil.getListFromJSON(datas, LanguageDuration.class);
                        // Sets mDuration for the current category as soon as durations arrive.
                        selectDuration();
                    } else {
                        com.github.pierry.simpletoast.SimpleToast.info(PutQuestionActivity.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
        * 我的profile
        */
    private void getProfile() {
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils
                .post()
                .url(Api.PERSONAL_PROFILE)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        AppException appException = new AppException(e);
                        SimpleToast.error(PutQuestionActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Unlike the other two requests, this one does not dismiss the loading
                        // dialog.
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                String datas = json.getString("datas");
                                User user = JsonUtil.fromJson(datas, User.class);
                                // Stores the balance and refreshes the remaining-minutes label
                                // with it.
                                mAccount = user.getAccount();
                                calculateSurplusMinute();
                            } else {
                                com.github.pierry.simpletoast.SimpleToast.info(PutQuestionActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is ignored; otherwise the picked photos are appended to the list
            // shown by the adapter.
            if (resultList != null) {
                mPhotoList.addAll(resultList);
                mPhotoEditListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(PutQuestionActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 剩余时间
     */
    private void calculateSurplusMinute() {
        // Needs a starting duration and a category; before both are known the label stays as it
        // was.
        if (StrUtil.isEmpty(mDuration) || mCategoryId == -1) {
            return;
        }
        // Refreshes mDuration for the current category; if durations have not loaded, this issues
        // another duration request and goes on with the value already held.
        selectDuration();
        double duration = Double.parseDouble(mDuration);
        // Example: mPrice 2.0 and mDuration "30" give 60.0. With a balance of 100, 100 / 2.0 shows
        // 50 minutes; with a balance of 50, the total exceeds the balance and 0 minutes is shown.
        // mPrice is 0 until a level has been checked.
        mTotalMoney = mPrice * (duration);
        Log.i(getClass().getName(), "价格:" + mTotalMoney);
        mSurplusMinuteTxt.setVisibility(View.VISIBLE);
        if (mTotalMoney > mAccount) {
            mSurplusMinuteTxt.setText("剩" + 0 + "分钟");
        } else {
            int minute = (int) (mAccount / mPrice);
            mSurplusMinuteTxt.setText("剩" + minute + "分钟");
        }
    }

    private void MaterialDialogDefault() {
        // Built once at start-up and reused by every failed balance check in isValdate.
        dialog = new MaterialDialog(this);
        dialog.title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("您的余额不足以支付此次服务,请充值后重试")
                .contentTextSize(18)
                .btnText("立即充值", "暂不充值")
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646), getResources().getColor(R.color.c_005646))
                .showAnim(mBasIn)
                .dismissAnim(mBasOut);

        // Neither the back key nor an outside touch closes it, so the user must pick one of its
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The recharge button opens AccountActivity without dismissing this
                        // prompt.
                        readyGo(AccountActivity.class);
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 语言价格
     */
    private void loadLanguagePrice() {
        if (mLanguagePrices != null && mLanguagePrices.size() >= 0) {
            // Each entry writes the label for its level; entries with other levels are skipped.
            for (int i = 0; i < mLanguagePrices.size(); i++) {
                LanguagePrice tmpLanguagePrice = mLanguagePrices.get(i);
                int level = tmpLanguagePrice.getLevel();
                if (level == 1) {
                    mTourTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");//初级
                }
                if (level == 2) {
                    // Checking the button fires onCheckedChanged while mLanguagePrices is already
                    // set, so the middle level's price becomes mPrice.
                    mNormalRadBtn.setChecked(true);
                    mNormalTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");//中级
                }
                if (level == 3) {
                    mProfessionalTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");//高级
                }
            }
            if (mUserOrder.getCategory() > 0) {
                selectDuration();
            }
        }
    }

    /**
     * 语言时长
     */
    private void selectDuration() {
        // When several entries share the current category, the last one wins; the hint shows that
        // entry's minutes.
        if (mLanguageDurations != null && mLanguageDurations.size() > 0) {
            for (int i = 0; i < mLanguageDurations.size(); i++) {
                LanguageDuration tmpLanguageDuration = mLanguageDurations.get(i);
                int tmpCategoryId = tmpLanguageDuration.getCategory();
                if (mCategoryId == tmpCategoryId) {
                    mDuration = "" + tmpLanguageDuration.getDuration();
                    tvQuestionStartPrice.setHint("起步价格：" + tmpLanguageDuration.getDuration() + "分钟");
                }
            }
        } else {
            // With no durations loaded, a new request is sent; its response calls this method
            // again.
            getLanguageDuration();
        }
    }

    /*
     *提交订单
     */
    private void postOrder() {
        // Nothing is sent unless validation passes, which also fills the fields and filePaths used
        // below.
        if (isValdate()) {
            showLoadingDialog("正在提交问题");
            String token = "";
            if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                token = Session.getUser().getSecretKey();
            }
            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Api.POST_ORDER)
                    .addParams("token", token)
                    .addParams("orderJson", generateOrderDatas());
            // Only category 1 sends files, one "file" part per path collected during validation.
            if (mCategoryId == 1) {
                for (int i = 0; i < filePaths.length; i++) {
                    // The upload name is the last path segment. Example: "/sdcard/DCIM/a.jpg"
                    // gives "a.jpg".
                    String[] files = filePaths[i].split(File.separator);
                    postFormBuilder.addFile("file", files[files.length - 1], new File(filePaths[i]));
                }
            }
            postFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadingDialog();
                    AppException appException = new AppException(e);
                    com.github.pierry.simpletoast.SimpleToast.error(PutQuestionActivity.this, appException.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        // On code 0 the form closes and the user is taken to MyQuestionActivity;
                        // any other code shows the server message and leaves the form open for a
                        // retry.
                        if (code == 0) {
                            com.github.pierry.simpletoast.SimpleToast.info(PutQuestionActivity.this, "问题提交成功");
                            startActivity(MyQuestionActivity.class);
                            finish();
                        } else {
                            com.github.pierry.simpletoast.SimpleToast.info(PutQuestionActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*
    * 验证发布订单信息
    */
    private boolean isValdate() {
        // Copies the form text into the fields that generateOrderDatas later serializes, so it
        // must run before that method; it returns true only when every check passes and the
        // balance covers the total.
        boolean result = false;
        mLanguageName = tvLanguageType.getText().toString();
        mTitle = etQuestionSimpleNeed.getText().toString();
        mDescription = etQuestionInputNeed.getText().toString();
        mIndustryName = tvIndustryType.getText().toString();
        mTime = tvChooseServiceTime.getText().toString();//时间
        // A language needs both a shown label and an id, which only the language chooser sets.
        if (!StrUtil.isEmpty(mLanguageName) && !StrUtil.isEmpty(mLanguageId)) {
            // Checks run in a fixed order and stop at the first failure, each showing its own
            // message.
            if (StrUtil.isEmpty(mDuration)) {
                com.github.pierry.simpletoast.SimpleToast.info(this, "起步时间为空");
                return false;
            } else if (-1 == mCategoryId) {
                com.github.pierry.simpletoast.SimpleToast.info(this, "翻译类型为空");
                return false;
            } else if (-1 == mLevel) {
                com.github.pierry.simpletoast.SimpleToast.info(this, "级别为空");
                return false;
            } else if (1 == mCategoryId && StrUtil.isEmpty(mTitle)) {
                com.github.pierry.simpletoast.SimpleToast.info(this, "标题为空");
                return false;
            }
            // For category 1, at least one photo is required and its path is copied into
            // filePaths.
            if (mCategoryId == 1) {
                if (mPhotoList != null && mPhotoList.size() > 0) {
                    filePaths = new String[mPhotoList.size()];
                    for (int i = 0; i < mPhotoList.size(); i++) {
                        filePaths[i] = mPhotoList.get(i).getPhotoPath();
                    }
                } else {
                    com.github.pierry.simpletoast.SimpleToast.info(this, "翻译照片为空");
                    return false;
                }
            }
            // Categories 2 and 4 are scheduled, so an empty service time fails here.
            if (mCategoryId == 2 || mCategoryId == 4) {
                if (StrUtil.isEmpty(mTime)) {
                    com.github.pierry.simpletoast.SimpleToast.info(this, "预约时间为空");
                    return false;
                }
                long nowTimeMills = System.currentTimeMillis();
                DateUtil.getOffectMinutes(DateUtil.getDateByFormat(mTime, "yyyy-MM-dd HH:mm").getTime(), nowTimeMills);
            }
            // Recomputes mTotalMoney from the current price and duration so the balance check
            // below compares fresh values.
            calculateSurplusMinute();
            if (mTotalMoney > mAccount) {
                // The prompt is shown only if not already showing, so repeated submit taps don't
                // stack it.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                calculateSurplusMinute();
                result = true;
            }
        } else {
            com.github.pierry.simpletoast.SimpleToast.info(this, "语种为空");
        }
        return result;
    }

    /**
     * 转换订单数据
     */
    private String generateOrderDatas() {
        // Builds a new order on each submit. Order type 1 when an interpreter is chosen, 2 for
        // categories 2 and 4, otherwise 0; a chosen interpreter takes precedence over the
        // category.
        mUserOrder = new UserOrder();
        if (!StrUtil.isEmpty(mInterpreterId)) {//指定老师
            mUserOrder.setInterpreterId(mInterpreterId);
            mUserOrder.setOrderType(1);
        } else if (mCategoryId == 4 || mCategoryId == 2) {
            mUserOrder.setOrderType(2);
        } else {
            mUserOrder.setOrderType(0);//普通显示公共订单
        }

        mUserOrder.setLanguageId(mLanguageId);//语言id
        mUserOrder.setLanguageName(mLanguageName);//语言
        mUserOrder.setIndustryId(mIndustryId);//行业id
        mUserOrder.setIndustryName(mIndustryName);//行业
        mUserOrder.setCreateTime(new Date().getTime());//创建时间
        mUserOrder.setTitle(mTitle);//标题
        mUserOrder.setMoney(mTotalMoney);//总钱数
        mUserOrder.setDescription(mDescription);//描述
        // mDuration comes from an integer duration value, and isValdate has already rejected an
        // empty one.
        mUserOrder.setDuration(Integer.parseInt(mDuration));//时长
        // Any non-empty time text is sent, including one picked before the user switched to a
        // category that hides the time row.
        if (!StrUtil.isEmpty(mTime)) {
            mUserOrder.setScheduleTime(DateUtil.getDateByFormat(mTime, "yyyy-MM-dd HH:mm").getTime());//预约时间
        }
        mUserOrder.setLevel(mLevel);//级别
        mUserOrder.setCategory(mCategoryId);//翻译类型
        // Abroad flag and level price are always sent as fixed values.
        mUserOrder.setAbroad(1);//是否海外
        mUserOrder.setLevelPrice("0");

        return JsonUtil.toJson(mUserOrder);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch runs only on RESULT_OK and reads the returned extras from data.
        if (requestCode == RQ_CHOOSE_LANGUAGE_TYPE && resultCode == RESULT_OK) {
            tvLanguageType.setText(data.getStringExtra("LANGUAGE_TYPE"));
            mLanguageId = data.getStringExtra("LANGUAGE_ID");
            // The entry-level option is shown only once a language has been chosen.
            mTourRadBtn.setVisibility(View.VISIBLE);
            mTourLayout.setVisibility(View.VISIBLE);
        }

        if (requestCode == RQ_CHOOSE_INDUSTRY_TYPE && resultCode == RESULT_OK) {
            tvIndustryType.setText(data.getStringExtra("value"));
            mIndustryId = data.getStringExtra("id");
        }

        if (requestCode == RQ_CHOOSE_TRANSLATOR_TYPE && resultCode == RESULT_OK) {
            // The chooser returns the id as text; it is parsed to the int that all category checks
            // compare against.
            mCategoryId = Integer.parseInt(data.getStringExtra("TRANSLATOR_TYPE_ID"));
            // Categories 1 and 3 hide the service-time row and its divider; every other category
            // shows them.
            if (mCategoryId == 1 || mCategoryId == 3) {
                llytChooseServiceType.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            } else {
                llytChooseServiceType.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            }
            // The photo upload area is visible only for category 1, matching the photo check in
            // isValdate.
            if (mCategoryId != 1) {
                mUploadImgLayout.setVisibility(View.GONE);
            } else {
                mUploadImgLayout.setVisibility(View.VISIBLE);
            }
            tvTranslateType.setText(data.getStringExtra("TRANSLATOR_TYPE"));
            // The short-title hint is marked optional for categories 2, 3 and 4; for the rest it
            // has no such mark, which fits the category 1 title check in isValdate.
            if (mCategoryId == 3 || mCategoryId == 2 || mCategoryId == 4) {
                etQuestionSimpleNeed.setHint(getResources().getString(R.string.user_question_simple_need) + "(可选)");
                etQuestionInputNeed.setHint(getResources().getString(R.string.user_question_input_need));
            } else {
                etQuestionSimpleNeed.setHint(getResources().getString(R.string.user_question_simple_need));
                etQuestionInputNeed.setHint(getResources().getString(R.string.user_question_input_need));
            }
            // Looks up the starting duration for the new category and updates the hint; the
            // remaining-minutes label is not refreshed here.
            selectDuration();

        }
        if (requestCode == RQ_ASSIGN && resultCode == RESULT_OK) {
            // A new pick replaces any interpreter passed in the starting extras.
            mInterpreterId = data.getStringExtra("interpreterId");
            btnChooseTeacher.setText(getString(R.string.user_question_teacher) + "(" + data.getStringExtra("interpreterName") + ")");
        }
    }

}
