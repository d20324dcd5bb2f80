/*
 * Loads, shows and edits the signed-in interpreter's profile on one screen. On start it sets up
 * the title bar, configures GalleryFinal and the photo strip adapter, then posts the session token
 * to the center endpoint and fills the views from the parsed Interpreter. Certificate URLs from
 * that profile are downloaded one after another on a shared single-thread executor and added to
 * mPhotoList on the UI thread. A title-bar action switches edit mode on and off, and pickers,
 * dialogs and child activities write chosen values into the views and id fields. Submitting reads
 * the views back, posts every field plus each listed photo as a multipart form and reloads on
 * success, while a new avatar is uploaded as soon as it is picked.
 */
package net.obtator.yytx.ui.translator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GlideImageLoader;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.HorizontalListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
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
import com.huierm.util.ValidateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.techery.properratingbar.ProperRatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.TranslatorCenterPhotoEditListAdapter;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.AccountBindActivity;
import net.obtator.yytx.ui.common.ModifyPwdActivity;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.view.recruit.RecruitActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorCenterActivity extends BaseSwipeBackActivity {

    /**
     * Request codes for readyGoForResult, matched in onActivityResult; the GalleryFinal codes
     * below come back through mOnHanlderResultCallback instead.
     */
    public static final int RQ_CHOOSE_LANGUAGE_TYPE = 0;
    public static final int RQ_CHOOSE_INDUSTRY_TYPE = 1;

    /**
     * GalleryFinal request codes: REQUEST_CODE_USER_PHOTO sends the result to the avatar branch of
     * the callback, and the other two append to the certificate photo list.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_USER_PHOTO = 1002;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.profile_image)
    ImageView mHeadImg;
    @Bind(R.id.activity_user_center_name_txt)
    TextView mUserNameTxt;
    @Bind(R.id.activity_user_center_level_txt)
    TextView mLevelTxt;
    @Bind(R.id.activity_user_center_account_txt)
    TextView mAccountTxt;
    @Bind(R.id.tv_user_star)
    ProperRatingBar mLevelRatBar;
    @Bind(R.id.activity_user_center_sex_txt)
    TextView mSexTxt;
    @Bind(R.id.activity_user_center_email_edt)
    TextView mEmailEdt;
    @Bind(R.id.activity_user_center_industry_txt)
    TextView mIndustryTxt;
    @Bind(R.id.activity_user_center_level_1_txt)
    TextView mLevel1Txt;
    @Bind(R.id.activity_user_center_language_txt)
    TextView mLanguageTxt;
    @Bind(R.id.activity_user_center_birthday_txt)
    TextView mBirthdayTxt;
    @Bind(R.id.activity_user_center_introduce_edt)
    EditText mIntroduceEdt;
    @Bind(R.id.activity_user_center_real_name_edt)
    EditText mRealNameEdt;
    @Bind(R.id.activity_user_center_nick_name_edt)
    EditText mNickNameEdt;
    @Bind(R.id.activity_translator_center_submit_layout)
    LinearLayout mSubmitLayout;
    @Bind(R.id.iv_add_photo)
    ImageView mAddImg;
    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;
    /**
     * Static, so one serial executor is shared by every instance of this activity; runOnQueue
     * creates it on first use and downloads run one at a time in submission order.
     */
    private static ExecutorService singleExecutor = null;
    /**
     * The image view returned by the title bar action, kept so performAction can swap its icon
     * between edit and cancel.
     */
    private ImageView actionView;
    /**
     * Starts false and flips on each tap of the title action; editMod reads it to enable or
     * disable the fields.
     */
    private boolean isEditMod = false;

    private TranslatorCenterPhotoEditListAdapter mPhotoEditListAdapter;
    /**
     * Backing list for the photo strip adapter and the list that modifyV uploads; the map below
     * holds the same PhotoInfo objects keyed by photo path, so two entries with one path leave one
     * map entry but two list entries.
     */
    private List<PhotoInfo> mPhotoList;
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<String, PhotoInfo>();
    /**
     * Fixed width handed to the photo adapter; it is not measured from the screen here.
     */
    protected int mScreenWidth = 720;
    private int mSelectIndex = 0;

    /**
     * Ids start empty; loadData and onActivityResult fill them, while the name fields are
     * overwritten from the text views by isValidate before each submit.
     */
    private String mLanguageId = "";
    private String mLanguageName = "";
    private String mIndustryId = "";
    private String mIndustryName = "";
    /**
     * Snapshot of the form text, filled by isValidate just before modifyV builds the request.
     */
    private String mRealName;
    private String mNickName;
    private String mBirthday;
    private String mSex;
    private String mEmail;
    private String mIntro;
    private Interpreter mInterpreter;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translator_center;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    /**
     * Order matters: init creates mPhotoList and its adapter before getData clears them and the
     * downloads started by loadData append to them.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitle();

        init();

        getData();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Reads back the map stored by onSaveInstanceState under the same key; only the map is
     * restored, not mPhotoList.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        mSelectPhotoMap = (HashMap<String, PhotoInfo>) savedInstanceState.getSerializable("selectPhotoMap");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // HashMap is Serializable, so the whole path-to-photo map goes into the bundle; its values
        // must be serializable too.
        outState.putSerializable("selectPhotoMap", mSelectPhotoMap);
    }

    @OnClick({R.id.profile_image,
            R.id.iv_add_photo,
            R.id.activity_user_center_sex_txt,
            R.id.activity_user_center_modify_layout,
            R.id.activity_user_center_bind_layout,
            R.id.activity_user_center_birthday_txt,
            R.id.activity_user_center_language_txt,
            R.id.activity_user_center_industry_txt,
            R.id.activity_user_center_level_1_txt,
            R.id.activity_translator_center_submit_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_image:
                choosePhoto();
                break;
            case R.id.iv_add_photo:
                addPhoto();
                break;
            case R.id.activity_user_center_sex_txt:
                chooseSex();
                break;
            case R.id.activity_user_center_modify_layout:
                Bundle modBundle = new Bundle();
                modBundle.putBoolean("isUser", false);
                readyGo(ModifyPwdActivity.class, modBundle);
                break;
            case R.id.activity_user_center_bind_layout:
                readyGo(AccountBindActivity.class);
                break;
            case R.id.activity_user_center_birthday_txt:
                chooseDate();
                break;
            case R.id.activity_user_center_language_txt:
                Bundle bundle = new Bundle();
                // Passes the current language text under LANGUAGE_TYPE, the same key
                // onActivityResult reads the chosen name from.
                bundle.putString("LANGUAGE_TYPE", mLanguageTxt.getText().toString());
                readyGoForResult(ChooseLanguageTypeActivity.class, RQ_CHOOSE_LANGUAGE_TYPE, bundle);
                break;
            case R.id.activity_user_center_industry_txt:
                readyGoForResult(RecruitActivity.class, RQ_CHOOSE_INDUSTRY_TYPE);
                break;
            case R.id.activity_user_center_level_1_txt:
                chooseLevel();
                break;
            case R.id.activity_translator_center_submit_layout:
                modifyV();
                break;
            default:
                break;
        }
    }

    /**
     * Opens single selection; the picked photo comes back to mOnHanlderResultCallback with
     * REQUEST_CODE_USER_PHOTO, which shows and uploads it as the avatar.
     */
    private void choosePhoto() {
        GalleryFinal.openGallerySingle(REQUEST_CODE_USER_PHOTO, functionConfig, mOnHanlderResultCallback);
    }

    /**
     * Back arrow finishes the activity; the one image action toggles between viewing and editing.
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setTitleColor(Color.parseColor("#FFFFFF"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#FFFFFF"));
        titleBar.setActionTextColor(Color.parseColor("#FFFFFF"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslatorCenterActivity.this.finish();
            }
        });
        // addAction returns the created view, cast here so its icon can be changed when the mode
        // flips.
        actionView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.drawable.b_edit) {
            @Override
            public void performAction(View view) {
                // The flag is flipped first, then the icon and toast follow the new value, and
                // editMod applies it to the fields.
                isEditMod = !isEditMod;
                if (isEditMod) {
                    actionView.setImageResource(R.drawable.b_edit_cancel);
                    SimpleToast.info(TranslatorCenterActivity.this, "编辑模式");
                } else {
                    actionView.setImageResource(R.drawable.b_edit);
                    SimpleToast.info(TranslatorCenterActivity.this, "查看模式");
                }
                editMod();
            }
        });
    }

    /**
     * GalleryFinal.init installs a global configuration and must run before any openGallery or
     * openCamera call; the FunctionConfig built here is a local, separate from the field used by
     * the picker calls.
     */
    private void init() {
        ThemeConfig theme = new ThemeConfig.Builder().build();
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .setEnableRotate(false)
                .setCropSquare(false)
                .setEnablePreview(true)
                .build();

        ImageLoader imageloader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(this.getApplicationContext(), imageloader, theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);

        mPhotoList = new ArrayList<PhotoInfo>();
        // The adapter keeps this same list instance, so later adds and removes on mPhotoList show
        // after notifyDataSetChanged without resetting the adapter.
        mPhotoEditListAdapter = new TranslatorCenterPhotoEditListAdapter(this, mPhotoList, mScreenWidth);
        lvPhoto.setAdapter(mPhotoEditListAdapter);
    }

    /**
     * Both collections are emptied before reloading because loadData re-downloads every
     * certificate image; without this a reload after submit would show each image twice.
     */
    private void getData() {
        if (mPhotoList != null) {
            mPhotoList.clear();
        }

        if (mSelectPhotoMap != null) {
            mSelectPhotoMap.clear();
        }
        showLoadingDialog("正在加载");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_CENTER)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorCenterActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Code 0 means success and the datas string is parsed into
                            // mInterpreter; any other code only shows msg. A missing key throws
                            // JSONException, which is printed and leaves the views unchanged.
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            if (code == 0) {
                                String datas = json.getString("datas");
                                mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                                loadData();
                            } else {
                                SimpleToast.info(TranslatorCenterActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private String mLevel;
    private int mLevelId;

    /**
     * Copies mInterpreter into the views; most optional fields are written only when non-empty, so
     * the layout's default text stays for missing values.
     */
    private void loadData() {
        if (mInterpreter != null) {
            // The industry id is turned into a string by concatenation so it can be posted as a
            // form value.
            mIndustryId = mInterpreter.getIndustryId() + "";
            if (!StrUtil.isEmpty(mInterpreter.getNickName()))
                mNickNameEdt.setText(mInterpreter.getNickName());
            if (!StrUtil.isEmpty(mInterpreter.getNickName()))
                mUserNameTxt.setText(mInterpreter.getRealName());

            if (!StrUtil.isEmpty(mInterpreter.getLanguageNames())) {
                mLanguageTxt.setText(mInterpreter.getLanguageNames());
            }
            if (!StrUtil.isEmpty(mInterpreter.getLanguageIds())) {
                mLanguageId = mInterpreter.getLanguageIds();
            }

            if (!StrUtil.isEmpty(mInterpreter.getIndustryName())) {
                mIndustryTxt.setText(mInterpreter.getIndustryName());
            }

            // With no avatar URL a default icon is shown; a failed load falls back to the error
            // drawable.
            if (!StrUtil.isEmpty(mInterpreter.getAvatar())) {
                Glide.with(this).load(mInterpreter.getAvatar()).error(R.drawable.image_error).into(mHeadImg);
            } else {
                mHeadImg.setImageResource(R.drawable.icon_interpret_normal);
            }

            if (!StrUtil.isEmpty(mInterpreter.getMobile())) {
                mAccountTxt.setText(mInterpreter.getMobile());
            }
            if (!StrUtil.isEmpty(mInterpreter.getSex())) {
                mSexTxt.setText(mInterpreter.getSex());
            }

            if (!StrUtil.isEmpty(mInterpreter.getEmail())) {
                mEmailEdt.setText(mInterpreter.getEmail());
            }

            // A birthday of 0 counts as unset; otherwise it is formatted as yyyy-MM-dd, the same
            // pattern chooseDate writes and modifyV parses back.
            if (!StrUtil.isEmpty(mInterpreter.getBirthday()) && !(0 == mInterpreter.getBirthday())) {
                mBirthdayTxt.setText(DateUtil.getStringByFormat(mInterpreter.getBirthday(), "yyyy-MM-dd"));
            }

            mLevelRatBar.setRating(mInterpreter.getStar());
            if (!StrUtil.isEmpty(mInterpreter.getRealName())) {
                mRealNameEdt.setText(mInterpreter.getRealName());
            }

            if (!StrUtil.isEmpty(mInterpreter.getIntro())) {
                mIntroduceEdt.setText(mInterpreter.getIntro());
            }
            // mLevelId keeps the server value even outside 1 to 3, and is sent as-is on submit;
            // only levels 1, 2 and 3 change the two level labels.
            mLevelId = mInterpreter.getLevel();
            switch (mInterpreter.getLevel()) {
                case 1:
                    mLevelTxt.setText("旅游");
                    mLevel1Txt.setText("旅游");
                    break;
                case 2:
                    mLevelTxt.setText("普通");
                    mLevel1Txt.setText("普通");
                    break;
                case 3:
                    mLevelTxt.setText("专业");
                    mLevel1Txt.setText("专业");
                    break;
            }

            // Certificates arrive as one comma-separated string; for example "a.jpg,b.jpg" queues
            // two downloads in that order, while a string with no comma is downloaded once.
            String filePath = mInterpreter.getCerts();
            if (!StrUtil.isEmpty(filePath)) {
                if (filePath.indexOf(",") == -1) {
                    onDownLoad(filePath);
                } else {
                    String[] filePaths = filePath.split(",");
                    for (int i = 0, num = filePaths.length; i < num; i++) {
                        String tmpFilePath = filePaths[i];
                        onDownLoad(tmpFilePath);
                    }
                }
            }
        }
    }

    /**
     * Lazily creates the shared executor and queues the task; tasks never run in parallel, so
     * downloads finish in the order queued.
     */
    public void runOnQueue(Runnable runnable) {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.submit(runnable);
    }

    /**
     * On success the downloaded cache file becomes a new PhotoInfo; list, map and adapter are
     * touched only inside runOnUiThread because the callback runs on the executor thread. A failed
     * download is ignored, so that certificate is simply absent.
     */
    private void onDownLoad(String url) {
        DownLoadImageService service = new DownLoadImageService(TranslatorCenterActivity.this, url,
                new ImageDownLoadCallBack() {

                    @Override
                    public void onDownLoadSuccess(File file) {
                        final PhotoInfo tmpPhotoInfo = new PhotoInfo();
                        tmpPhotoInfo.setPhotoPath(file.getAbsolutePath());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPhotoList.add(tmpPhotoInfo);
                                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                                mPhotoEditListAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDownLoadFailed() {
                        // 图片下载失败
                    }
                });
        runOnQueue(service);
    }

    /**
     * Enables or disables every editable field together; the avatar and add-photo views are not
     * affected.
     */
    private void editMod() {
        mEmailEdt.setEnabled(isEditMod);
        mRealNameEdt.setEnabled(isEditMod);
        mNickNameEdt.setEnabled(isEditMod);
        mIntroduceEdt.setEnabled(isEditMod);
        mSexTxt.setEnabled(isEditMod);
        mBirthdayTxt.setEnabled(isEditMod);
        mLanguageTxt.setEnabled(isEditMod);
        mLevel1Txt.setEnabled(isEditMod);
        mIndustryTxt.setEnabled(isEditMod);

        if (isEditMod) {
            // setCompoundDrawables needs explicit bounds, so they are set to the drawable's
            // minimum size; one drawable instance is shared by all five views.
            Drawable rightDrawable = getResources().getDrawable(R.drawable.b_list_arrow_next);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            mSexTxt.setCompoundDrawables(null, null, rightDrawable, null);
            mBirthdayTxt.setCompoundDrawables(null, null, rightDrawable, null);
            mLanguageTxt.setCompoundDrawables(null, null, rightDrawable, null);
            mIndustryTxt.setCompoundDrawables(null, null, rightDrawable, null);
            mLevel1Txt.setCompoundDrawables(null, null, rightDrawable, null);

            // Leaving edit mode hides only the submit button; the photo strip stays visible once
            // shown.
            lvPhoto.setVisibility(View.VISIBLE);
            mSubmitLayout.setVisibility(View.VISIBLE);
        } else {
            mSubmitLayout.setVisibility(View.GONE);

            mSexTxt.setCompoundDrawables(null, null, null, null);
            mBirthdayTxt.setCompoundDrawables(null, null, null, null);
            mLanguageTxt.setCompoundDrawables(null, null, null, null);
            mIndustryTxt.setCompoundDrawables(null, null, null, null);
            mLevel1Txt.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Both the initial and the maximum date are now, so a future birthday cannot be chosen;
     * cancelling leaves the current text.
     */
    private void chooseDate() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mBirthdayTxt.setText(DateUtil.getStringByFormat(date, "yyyy-MM-dd"));
                    }

                    @Override
                    public void onDateTimeCancel() {
                    }
                }).setInitialDate(new Date()).setMaxDate(new Date()).build().show();
    }

    /**
     * The chosen label text itself is written to the view and later posted as the sex value.
     */
    private void chooseSex() {
        final String[] stringItems = {"男", "女"};
        final ActionSheetDialog dialog = new ActionSheetDialog(TranslatorCenterActivity.this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                mSexTxt.setText(stringItems[position]);
            }
        });
    }

    /**
     * Maps list position 0, 1, 2 to level ids 1, 2, 3, the inverse of the label switch in
     * loadData; the label text goes to the view and the id to mLevelId.
     */
    private void chooseLevel() {
        final String[] stringItems = {"旅游", "普通", "专业"};
        final ActionSheetDialog dialog = new ActionSheetDialog(TranslatorCenterActivity.this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                mLevel1Txt.setText(stringItems[position]);
                switch (position) {
                    case 0:
                        mLevelId = 1;
                        break;
                    case 1:
                        mLevelId = 2;
                        break;
                    case 2:
                        mLevelId = 3;
                        break;
                }
            }
        });
    }

    /**
     * isValidate also snapshots the form into the m* fields used below, so it must run before the
     * builder is filled.
     */
    private void modifyV() {
        if (!isValidate()) {
            return;
        }
        showLoadingDialog("正在上传资料");

        PostFormBuilder postFormBuilder = OkHttpUtils.
                post()
                .url(Api.INTERPRETER_UPDATE)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .addParams("birthday", DateUtil.getLongTime(mBirthday) + "")
                .addParams("sex", mSex)
                .addParams("email", mEmail)
                .addParams("intro", mIntro)
                .addParams("languageids", mLanguageId)
                .addParams("languagenames", mLanguageName)
                .addParams("industryid", mIndustryId)
                .addParams("industryname", mIndustryName)
                .addParams("level", mLevelId + "")
                .addParams("nickName", mNickName)
                .addParams("realName", mRealName);
        // Every photo in mPhotoList is sent as a part named file, including certificates
        // downloaded from the server, which are re-sent from their local cache files; each part's
        // file name is the file's last path segment.
        for (int i = 0; i < mPhotoList.size(); i++) {
            File file = new File(mPhotoList.get(i).getPhotoPath());
            postFormBuilder.addFile("file", file.getName(), file);
        }
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(TranslatorCenterActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // On code 0 the profile is reloaded, which clears and re-downloads the photo
                    // list; any other code only dismisses the dialog.
                    if (code == 0) {
                        SimpleToast.info(TranslatorCenterActivity.this, "提交成功");
                        getData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * All view text is read before any check, so the snapshot fields are current even when a check
     * fails and returns false.
     */
    private boolean isValidate() {
        mIndustryName = mIndustryTxt.getText().toString();
        mLanguageName = mLanguageTxt.getText().toString();
        mRealName = mRealNameEdt.getText().toString();
        mNickName = mNickNameEdt.getText().toString();
        mSex = mSexTxt.getText().toString();
        mEmail = mEmailEdt.getText().toString();
        mIntro = mIntroduceEdt.getText().toString();
        mBirthday = mBirthdayTxt.getText().toString();

        // Required fields are checked in this order and the first empty one shows its toast; email
        // is optional but must pass isEmail when present.
        if (StrUtil.isEmpty(mRealName)) {
            showToast("真实姓名不能为空");
            return false;
        }
        if (StrUtil.isEmpty(mBirthday)) {
            showToast("出生日期不能为空");
            return false;
        }
        if (StrUtil.isEmpty(mNickName)) {
            showToast("昵称不能为空");
            return false;
        }
        if (StrUtil.isEmpty(mSex)) {
            showToast("性别不能为空");
            return false;
        }
        if (StrUtil.isEmpty(mLanguageName)) {
            showToast("语种不能为空");
            return false;
        }
        if (StrUtil.isEmpty(mIndustryName)) {
            showToast("擅长行业不能为空");
            return false;
        }

        if (!StrUtil.isEmpty(mEmail) && !ValidateUtil.isEmail(mEmail)) {
            showToast("邮箱不正确");
            return false;
        }
        // The total photo count is capped here: 3 photos pass, 4 are rejected. Level is not
        // checked; mLevelId comes from loadData or chooseLevel.
        if(mPhotoList != null ){
            if(mPhotoList.size() > 3){
                showToast("最多上传三张图片");
                return false;
            }

        }
        return true;
    }

    /**
     * Position 0 opens the gallery and position 1 the camera; the multi-select cap of 3 applies to
     * one pick only, so the overall limit is the one in isValidate.
     */
    public void addPhoto() {
        final String[] stringItems = {"相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(TranslatorCenterActivity.this, stringItems, mAddImg);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Assigns the shared functionConfig field, which choosePhoto also passes to
                // GalleryFinal.
                functionConfig = new FunctionConfig.Builder()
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
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                }
            }
        });
    }

    FunctionConfig functionConfig = null;

    /**
     * Handles results from all three GalleryFinal request codes: the avatar code takes its own
     * branch, and gallery and camera results are appended to the photo list.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                if(reqeustCode == REQUEST_CODE_USER_PHOTO){
                    String path="";
                    // Only the first result is used for the avatar; if it is null the path stays
                    // empty.
                    PhotoInfo photoInfo = resultList.get(0);
                    if(photoInfo!=null){
                        path = photoInfo.getPhotoPath();
                    }
                    Glide.with(TranslatorCenterActivity.this)
                            .load("file://" + path)
                            .override(100, 100)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(mHeadImg);
                    uploadFile(path);
                }else{
                    // New photos are appended after any existing ones and indexed by path in the
                    // map; a second photo with the same path replaces the map entry but stays in
                    // the list.
                    mPhotoList.addAll(resultList);
                    for (int i = 0; i < resultList.size(); i++) {
                        PhotoInfo tmpPhotoInfo = resultList.get(i);
                        mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                    }

                    mPhotoEditListAdapter.notifyDataSetChanged();
                }

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(TranslatorCenterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The upload file name is the last segment of the path; for example "/sdcard/DCIM/a.jpg" gives
     * "a.jpg". The token falls back to an empty string when no session or key is present.
     */
    private void uploadFile(String path) {
        String[] files = path.split(File.separator);
        String token = "";
        if(Session.getInterpreter() != null){
            if(Session.getInterpreter().getSecretKey() != null) {
                token = Session.getInterpreter().getSecretKey();
            }
        }
        showLoadingDialog("正在上传图像");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_UPDATE_FILEPATH)
                .addParams("token",token)
                .addFile("file",
                        files[files.length - 1],
                        new File(path))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorCenterActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            // Success only shows a toast; mInterpreter is not reloaded, and the
                            // header already shows the locally picked image.
                            if (code == 0) {
                                SimpleToast.ok(TranslatorCenterActivity.this, "修改成功");
                            } else {
                                SimpleToast.info(TranslatorCenterActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * The map is first refilled from mPhotoList, then its values are passed to the preview, so
     * their order follows HashMap iteration rather than list order.
     */
    protected void toPhotoEdit() {
        takeRefreshGallery(true);
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("photo_list", new ArrayList(mSelectPhotoMap.values()));
        startActivity(intent);
    }

    /**
     * The selected argument is not read; each photo in the list is put into the map by its path.
     */
    protected void takeRefreshGallery(boolean selected) {

        for (PhotoInfo photoInfo : mPhotoList) {
            mSelectPhotoMap.put(photoInfo.getPhotoPath(), photoInfo);
        }
    }

    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position) {
    }

    /**
     * Removes every map entry whose path equals the deleted photo's path and removes that entry's
     * object from the list; any exception in the loop is swallowed, leaving the collections as far
     * as they got.
     */
    public void deleteIndex(int position, PhotoInfo dPhoto) {
        if (dPhoto != null) {
            try {
                Iterator<Map.Entry<String, PhotoInfo>> entries = mSelectPhotoMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, PhotoInfo> entry = entries.next();
                    if (entry.getValue() != null
                            && entry.getValue().getPhotoPath().equals(dPhoto.getPhotoPath())) {
                        entries.remove();
                        mPhotoList.remove(entry.getValue());
                    }
                }

            } catch (Exception e) {

            }

        }
        // Clamps the selection after a delete: with 3 photos, deleting position 2 leaves size 2,
        // equal to the position, so the index becomes 1; deleting position 0 gives 0, and a middle
        // position keeps its value.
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

    private void refreshAdapter() {
        mPhotoEditListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches assume data is non-null whenever the result is RESULT_OK. The language
        // picker returns LANGUAGE_TYPE and LANGUAGE_ID, and the industry screen returns value and
        // id.
        if (requestCode == RQ_CHOOSE_LANGUAGE_TYPE && resultCode == RESULT_OK) {
            //语言
            mLanguageName = data.getStringExtra("LANGUAGE_TYPE");
            mLanguageId = data.getStringExtra("LANGUAGE_ID");
            mLanguageTxt.setText(mLanguageName);
        }
        if (requestCode == RQ_CHOOSE_INDUSTRY_TYPE && resultCode == RESULT_OK) {
            //行业
            mIndustryName = data.getStringExtra("value");
            mIndustryId = data.getStringExtra("id");
            mIndustryTxt.setText(mIndustryName);
        }
    }

    /**
     * The download service calls exactly one of these per run, on the executor thread, not the
     * main thread.
     */
    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadFailed();
    }

    /**
     * Inner class, so each instance also holds a reference to this activity; it is queued through
     * runOnQueue.
     */
    public class DownLoadImageService implements Runnable {

        private String url;
        private ImageDownLoadCallBack callBack;
        private Context context;

        public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
            this.url = url;
            this.callBack = callBack;
            this.context = context;
        }

        /**
         * future.get blocks until the download completes; Glide rejects this blocking call on the
         * main thread, which is why the service runs on the executor.
         */
        @Override
        public void run() {
            File file = null;
            FutureTarget<File> future = null;
            try {
                // downloadOnly at original size stores the source in Glide's disk cache and
                // returns that cache file, not a decoded bitmap.
                future = Glide.with(context)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                file = future.get();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The outcome is reported from finally, so any exception, interruption included,
                // ends in onDownLoadFailed because file is still null.
                if (file != null) {
                    callBack.onDownLoadSuccess(file);
                } else {
                    callBack.onDownLoadFailed();
                }
            }

        }
    }
}
