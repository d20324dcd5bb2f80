/*
 * Collects a translator's registration details on a first screen and hands them to
 * TranslatorRegisterStepTwoActivity. Choice rows open action sheets or other activities, and their
 * results land in the bound text views and in mLanguageId, mIndustryId and mLevelId. Photos picked
 * through GalleryFinal accumulate in mPhotoList, which the horizontal list shows. While the screen
 * is visible, the activity listens for Tencent location updates and fills the location field and
 * the coordinates. Pressing next makes isValidate read every field back from the views and stop
 * with a toast at the first failed check; only after all checks pass does putData pack everything
 * into a Bundle.
 */
package net.obtator.yytx.ui.translator;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.HorizontalListView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.StrUtil;
import com.huierm.util.ValidateUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.TranslatorRegisterPhotoEditListAdapter;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.view.recruit.RecruitActivity;

/**
 * The activity implements TencentLocationListener itself, so it is the object passed to
 * requestLocationUpdates and to removeUpdates.
 */
public class TranslatorRegisterStepOneActivity extends BaseSwipeBackActivity implements TencentLocationListener {
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translator_register_stepone;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    /**
     * Order matters here. mPhotoList must exist before the adapter is built on it, and the
     * location manager and request must be set before showMyLocation uses them. The adapter holds
     * this same list object, so later addAll calls appear once notifyDataSetChanged runs.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitle();
        mPhotoList = new ArrayList<PhotoInfo>();
        fakePhoto = new PhotoInfo();
        // mScreenWidth keeps its field default of 720, because nothing in this class measures the
        // screen.
        mPhotoEditListAdapter = new TranslatorRegisterPhotoEditListAdapter(this, mPhotoList, mScreenWidth);
        lvPhoto.setAdapter(mPhotoEditListAdapter);
        locationManager = TencentLocationManager.getInstance(this) ;
        locationRequest = TencentLocationRequest.create() ;
        showMyLocation();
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

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("注册翻译");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The back image finishes the activity, so entered values go with it.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.btn_goto_next_step)
    FancyButton btnGotoNextStep;

    @Bind(R.id.activity_translator_register_one_nick_name_edt) EditText mNickNameEdt;
    private String mNickName;

    @Bind(R.id.activity_translator_register_one_real_name_edt) EditText mRealNameEdt;
    private String mRealName;

    @Bind(R.id.activity_translator_register_one_sex_txt) TextView mSexTxt;
    private String mSex;

    @Bind(R.id.activity_translator_register_one_card_type_txt) TextView mCardTypeTxt;
    private String mCardType;
    @Bind(R.id.activity_translator_register_one_card_id_edt) EditText mCardIdEdt;
    private String mCardId;

    @Bind(R.id.activity_translator_register_one_language_type_txt) TextView mLanguageTypeTxt;
    private String mLanguage;
    @Bind(R.id.activity_translator_register_one_industry_txt) TextView mIndustryTxt;
    private String mIndustry;
    @Bind(R.id.activity_translator_register_one_level_txt) TextView mLevelTxt;
    private String mLevel;
    @Bind(R.id.activity_translator_register_one_email_edt) EditText mEmailEdt;
    private String mEmail;
    @Bind(R.id.activity_translator_register_one_intro_edt) EditText mIntroEdt;
    private String mIntro;
    @Bind(R.id.et_location)EditText et_location;

    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;
    @Bind(R.id.iv_add_photo)
    ImageView mAddImg;
    /**
     * These request codes are handed to GalleryFinal with each open call. The result callback
     * receives the code but does not branch on it.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * deleteIndex sets this position after a removal; it starts at 0.
     */
    private int  mSelectIndex = 0;
    private TranslatorRegisterPhotoEditListAdapter mPhotoEditListAdapter;
    private List<PhotoInfo> mPhotoList;
    private PhotoInfo fakePhoto = null;
    /**
     * The map is keyed by photo path, so adding the same path twice keeps one entry.
     * takeRefreshGallery fills it and deleteIndex trims it.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();
    protected int mScreenWidth = 720;

    /**
     * onActivityResult and chooseLevel set these ids. Until the user makes each choice they stay
     * null, or 0 for mLevelId, and putData sends them as they are.
     */
    private String mLanguageId;
    private String mIndustryId;
    private int mLevelId;
    private String mFilePath;
    private TencentLocationManager locationManager ;
    private TencentLocationRequest locationRequest ;
    /**
     * onLocationChanged fills these three values; they stay null until the first update with error
     * 0.
     */
    private String location ;
    private String latitude ;
    private String longitude ;
    /**
     * Registers this activity as the listener. onStop removes it and onRestart registers it again,
     * so updates arrive only while the screen is visible.
     */
    private void showMyLocation(){
        locationManager.requestLocationUpdates(locationRequest,this);
    }

    /**
     * onStop removed the listener, so returning to the screen has to register it again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showMyLocation();
    }

    @Override
    protected void onStop() {
        locationManager.removeUpdates(this);
        super.onStop();
    }
    /**
     * One handler for every clickable row; its $$ViewBinder routes each id listed here to it.
     */
    @OnClick({R.id.iv_add_photo,R.id.llyt_choose_translate_type,R.id.llyt_choose_sex,R.id.activity_translator_register_one_language_type_layout,R.id.activity_translator_register_one_industry_layout,R.id.activity_translator_register_one_level_layout,R.id.btn_goto_next_step})
    public void loginClick(View v){
        switch (v.getId()){
            case R.id.iv_add_photo:
                addPhoto();
                break;
            case R.id.llyt_choose_translate_type:
                chooseIdType();
                break;
            case R.id.llyt_choose_sex:
                chooseSex();
                break;
            case R.id.activity_translator_register_one_language_type_layout:
                // The current text of the language row is passed to the chooser under
                // LANGUAGE_TYPE. The reply comes back in onActivityResult under
                // RQ_CHOOSE_LANGUAGE_TYPE.
                Bundle languageBundle = new Bundle();
                languageBundle.putString("LANGUAGE_TYPE",mLanguageTypeTxt.getText().toString());
                readyGoForResult(ChooseLanguageTypeActivity.class,RQ_CHOOSE_LANGUAGE_TYPE,languageBundle);
                break;
            case R.id.activity_translator_register_one_industry_layout:
                // No extras are sent. The picked industry comes back in the value and id extras.
                readyGoForResult(RecruitActivity.class,RQ_CHOOSE_INDUSTRY_TYPE,null);
                break;
            case R.id.activity_translator_register_one_level_layout:
                chooseLevel();
                break;
            case R.id.btn_goto_next_step:
                // The flow moves forward only when every check passes; on failure, isValidate has
                // already shown a toast.
                if(isValidate())
                    putData();
                break;
            default:
                break;
        }
    }

    /**
     * On every press, the text of each view is re-read into the m* string fields, so putData sends
     * what is on screen now. Checks run in a fixed order and return false at the first failure, so
     * each press shows at most one toast. Email and intro are optional, and the location field is
     * not checked.
     */
    private boolean isValidate(){
        mRealName = mRealNameEdt.getText().toString();
        mNickName = mNickNameEdt.getText().toString();
        mEmail = mEmailEdt.getText().toString();
        mIntro = mIntroEdt.getText().toString();
        mSex = mSexTxt.getText().toString();
        mLevel = mLevelTxt.getText().toString();
        mCardId = mCardIdEdt.getText().toString();
        mCardType = mCardTypeTxt.getText().toString();
        mLanguage = mLanguageTypeTxt.getText().toString();
        mIndustry = mIndustryTxt.getText().toString();

        if(StrUtil.isEmpty(mRealName)){
            SimpleToast.info(this, "姓名为空");
            return false;
        }

        if(StrUtil.isEmpty(mNickName)){
            SimpleToast.info(this, "昵称为空");
            return false;
        }

        if(StrUtil.isEmpty(mSex)){
            SimpleToast.info(this, "性别为空");
            return false;
        }

        if(StrUtil.isEmpty(mCardId)){
            SimpleToast.info(this, "证件号码为空");
            return false;
        }

        if(StrUtil.isEmpty(mCardType)){
            SimpleToast.info(this, "证件类型为空");
            return false;
        }

        if(StrUtil.isEmpty(mLevel)){
            SimpleToast.info(this, "级别为空");
            return false;
        }

        if(StrUtil.isEmpty(mLanguage)){
            SimpleToast.info(this, "语言为空");
            return false;
        }

        if(StrUtil.isEmpty(mIndustry)){
            SimpleToast.info(this, "擅长行业为空");
            return false;
        }

        // At least one photo is required. Because the photo callback appends, a single pick is
        // enough.
        if(mPhotoList==null || mPhotoList.size()<=0){
            SimpleToast.info(this, "请选择证件照");
            return false;
        }

        // Email may be empty, but a non-empty value must pass ValidateUtil.isEmail.
        if(!StrUtil.isEmpty(mEmail) && !ValidateUtil.isEmail(mEmail)){
            SimpleToast.info(this, "邮箱不正确");
            return false;
        }

        // mCardType is compared against the first item offered by chooseIdType. Only that card
        // type goes through validateCard; the other type gets no format check on the number.
        if(mCardType.equals("身份证")){
            if(!ValidateUtil.validateCard(mCardId)){
                SimpleToast.info(this, "身份证不正确");
                return false;
            }
        }

        // Only the first photo's path is sent onward, even if several were added.
        mFilePath = mPhotoList.get(0).getPhotoPath();
        return true;
    }

    private void putData(){
        Bundle bundle = new Bundle();
        bundle.putString("nickname",mNickName);
        bundle.putString("realname",mRealName);
        bundle.putString("sex",mSex);
        bundle.putString("languageids",mLanguageId);
        bundle.putString("languagenames",mLanguage);
        // Concatenation with "" turns each value into a string. For example, a level id of 2
        // becomes "2", and a mLevelId that was never set becomes "0".
        bundle.putString("industryid",""+mIndustryId);
        bundle.putString("industryname",mIndustry);
        bundle.putString("level",""+mLevelId);
        bundle.putString("email",mEmail);
        bundle.putString("intro",mIntro);
        bundle.putString("file",mFilePath);
        bundle.putString("credentialsType",mCardType);
        bundle.putString("credentials",mCardId);
        // The coordinates and location are still null if no successful update arrived before the
        // press.
        bundle.putString("longitude",longitude);
        bundle.putString("latitude",latitude);
        bundle.putString("location",location);
        readyGo(TranslatorRegisterStepTwoActivity.class,bundle);
    }

    private void chooseSex(){
        final String[] stringItems = {"男", "女"};
        // btnGotoNextStep is only the anchor view the dialog is built with; which row was tapped
        // does not affect it.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, btnGotoNextStep);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                mSexTxt.setText(stringItems[position]);
            }
        });
    }

    private void chooseIdType(){
        final String[] stringItems = {"身份证", "护照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, btnGotoNextStep);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                mCardTypeTxt.setText(stringItems[position]);
            }
        });
    }

    /**
     * Each position maps to a level id one higher. Picking the second item (position 1) shows its
     * label and sets mLevelId to 2.
     */
    private void chooseLevel(){
        final String[] stringItems = {"旅游", "普通", "专业"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, btnGotoNextStep);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                mLevelTxt.setText(stringItems[position]);
                switch (position){
                    case 0:
                        mLevelId = 1;
                        break;
                    case 1:
                        mLevelId = 2;
                        break;
                    case 2:
                        mLevelId = 3;
                        break;
                    default:break;
                }
            }
        });
    }

    /**
     * The sheet offers two sources: the gallery at position 0 and the camera at position 1. Both
     * use one config that turns off editing, cropping and rotation and caps a gallery pick at one
     * photo.
     */
    private void addPhoto() {
        final String[] stringItems = {"相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, mAddImg);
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
                        .setMutiSelectMaxSize(1)
                        .build();
                if (position == 0) {
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                } else if (position == 1) {
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                }
            }
        });
    }

    /**
     * Success appends to mPhotoList rather than replacing it, so each pick grows the list, and a
     * null result list is ignored. Failure only shows the message the library passes in.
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
            Toast.makeText(TranslatorRegisterStepOneActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Every listed photo is first copied into mSelectPhotoMap, and the preview then opens on the
     * map's values, so it shows photos deduplicated by path. Entries from earlier calls stay in
     * the map until deleteIndex removes them.
     */
    protected void toPhotoEdit() {
        takeRefreshGallery(true);
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
        startActivity(intent);
    }

    /**
     * Each call adds every mPhotoList entry to the map, replacing any entry with the same path.
     */
    protected void takeRefreshGallery(boolean isTake) {
        for (PhotoInfo photos : mPhotoList) {
            mSelectPhotoMap.put(photos.getPhotoPath(), photos);
        }
    }

    /**
     * Tapping any row opens the preview of all photos.
     */
    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position){
        toPhotoEdit();
    }

    /**
     * Removes the map entries whose photo id matches dPhoto, then chooses mSelectIndex from the
     * current list size. Any exception thrown while walking the map is swallowed, and the index
     * update still runs.
     */
    public void deleteIndex(int position, PhotoInfo dPhoto) {
        try {
            if (dPhoto != null) {
                Iterator<Map.Entry<String, PhotoInfo>> entries = mSelectPhotoMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, PhotoInfo> entry = entries.next();
                    if (entry.getValue() != null && entry.getValue().getPhotoId() == dPhoto.getPhotoId()) {
                        entries.remove();
                    }
                }
            }
        } catch (Exception e) {
        }

        // Example with 3 photos: position 0 gives 0, position 3 (equal to the size) gives 2, and
        // position 1 gives 1. An empty list gives 0.
        if (mPhotoList.size() == 0) {
            mSelectIndex = 0;
        } else if (position == 0) {
            mSelectIndex = 0;
        } else if (position == mPhotoList.size()) {
            mSelectIndex = position - 1;
        } else {
            mSelectIndex = position;
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        mPhotoEditListAdapter.notifyDataSetChanged();
    }

    /**
     * These request codes go to readyGoForResult. They must differ so that onActivityResult can
     * tell the two replies apart.
     */
    public final static int RQ_CHOOSE_INDUSTRY_TYPE = 1;
    public final static int RQ_CHOOSE_LANGUAGE_TYPE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is applied only when its own code matches and the screen returned RESULT_OK.
        // A cancelled chooser leaves both the row and the id unchanged.
        if(requestCode == RQ_CHOOSE_INDUSTRY_TYPE && resultCode == RESULT_OK){
            mIndustryTxt.setText(data.getStringExtra("value"));
            mIndustryId = data.getStringExtra("id");
        }

        if(requestCode == RQ_CHOOSE_LANGUAGE_TYPE && resultCode == RESULT_OK){
            mLanguageTypeTxt.setText(data.getStringExtra("LANGUAGE_TYPE"));
            mLanguageId = data.getStringExtra("LANGUAGE_ID");
        }

    }

    /**
     * Only error 0 updates anything. The shown location is the address followed by the name, and
     * location is read back from the field so it matches the screen. Coordinates become strings by
     * concatenation; for example, 31.2 becomes "31.2". Any exception stops the update at that step
     * and is ignored.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if(error==0){
            try {
                et_location.setText(tencentLocation.getAddress()+tencentLocation.getName());
                location = et_location.getText().toString() ;
                latitude = tencentLocation.getLatitude() + "" ;
                longitude = tencentLocation.getLongitude() + "" ;
            }catch (Exception e){

            }
        }

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
