/*
 * Shows and edits the signed-in user's profile. On start it fires two independent POSTs, one for
 * the profile and one for the rank list, and fills the views from whichever data has arrived. A
 * title-bar action flips isEditMod; editMod then enables the fields and shows the save buttons,
 * and the sex and birthday pickers only open while it is set. Saving sends the basic fields to
 * UPDATE_BASIC, or the real name, id number and first picked photo to UPDATE. A new avatar goes to
 * UPDATE_FILE. Gallery and camera results all come back through one callback and are told apart by
 * request code.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.AppUtil;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.huierm.util.ValidateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.techery.properratingbar.ProperRatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.UserCenterPhotoEditListAdapter;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;
import net.obtator.yytx.model.UserRank;
import net.obtator.yytx.ui.common.AccountBindActivity;
import net.obtator.yytx.ui.common.ModifyPwdActivity;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserDetailActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar) TitleBar titleBar;
    /**
     * Kept so the edit toggle can swap the title-bar icon between edit and cancel.
     */
    private ImageView actionView;

    /**
     * The three request codes let the shared gallery callback tell a new avatar (1002) from a
     * certification photo picked in the gallery (1001) or shot with the camera (1000).
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_USER_PHOTO = 1002;

    @Bind(R.id.profile_image) ImageView mHeadImg;
    @Bind(R.id.activity_user_center_name_txt) TextView mUserNameTxt;
    @Bind(R.id.activity_user_center_level_txt) TextView mRankTxt;
    @Bind(R.id.activity_user_center_account_txt) TextView mAccountTxt;
    @Bind(R.id.activity_user_center_level_ratbar) ProperRatingBar mLevelRatBar;
    @Bind(R.id.activity_user_center_sex_txt) TextView mSexTxt;
    @Bind(R.id.activity_user_center_email_edt) TextView mEmailEdt;
    @Bind(R.id.activity_user_center_birthday_txt) TextView mBirthdayTxt;
    @Bind(R.id.tv_question_detail_wait_num) TextView mNumTxt;
    @Bind(R.id.activity_user_center_introduce_edt) EditText mIntroduceEdt;
    @Bind(R.id.btn_user_modify) FancyButton mUserModifyBtn;
    @Bind(R.id.activity_user_center_real_name_edt) EditText mRealNameEdt;
    @Bind(R.id.activity_user_center_id_edt) EditText mIdEdt;
    @Bind(R.id.btn_v_modify) FancyButton mVModifyBtn;
    @Bind(R.id.iv_add_photo) ImageView mAddImg;
    @Bind(R.id.img_question_detail_wait_filepath) ImageView mFilePathImg;
    @Bind(R.id.lv_photo) HorizontalListView lvPhoto;
    @Bind(R.id.activity_image_question_detail_img_layout) FrameLayout mPhotoLayout;

    private User user;
    /**
     * Filled by isValidate from the form; filePath is set only once validation passes and is then
     * read by modifyV.
     */
    private String realName;
    private String idCard;
    private String filePath;

    /**
     * Null until the rank-list response arrives; loadData and the rank callback each check it,
     * because the two requests can finish in either order.
     */
    private List<UserRank> mUserRanks;
    /**
     * Starts in view mode; flipped only by the title-bar action.
     */
    private boolean isEditMod = false;

    /**
     * Photos picked locally for certification, in pick order; the adapter shows this list, and
     * isValidate uploads only element 0.
     */
    private List<PhotoInfo> mPhotoList;

    /**
     * Photos keyed by path for the preview screen; it survives recreation through the saved-state
     * bundle under "selectPhotoMap".
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<String, PhotoInfo>();
    /**
     * Photos already on the server, keyed by path, filled by loadData and shown by the thumbnail
     * preview; a repeated path keeps one entry.
     */
    private HashMap<String, PhotoInfo> mPhotoMap = new HashMap<String, PhotoInfo>();
    private UserCenterPhotoEditListAdapter mPhotoEditListAdapter;
    /**
     * Fixed width handed to the photo adapter; it is not measured from the display here.
     */
    protected int mScreenWidth = 720;
    /**
     * Selection index recomputed by deleteIndex after a removal.
     */
    private int mSelectIndex = 0;
    private PhotoInfo fakePhoto = null;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_center;
    }

    @Override
    protected View getLoadingTargetView() {
        // The title bar is the view handed to the base class as the loading target.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // The two requests are sent back to back without waiting, so each response handler must
        // cope with the other's data being absent.
        AppUtil.closeSoftInput(this);
        initTitle();
        // init must run before any gallery result or edit toggle, since both use mPhotoList and
        // its adapter.
        init();

        getData();
        getRankListData();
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
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the map created at field initialisation with the one saved by
        // onSaveInstanceState.
        mSelectPhotoMap = (HashMap<String, PhotoInfo>) savedInstanceState
                .getSerializable("selectPhotoMap");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onRestoreInstanceState.
        outState.putSerializable("selectPhotoMap", mSelectPhotoMap);
    }

    @OnClick({R.id.img_question_detail_wait_filepath,R.id.profile_image,
              R.id.iv_add_photo,
              R.id.activity_user_center_sex_txt,
              R.id.activity_user_center_modify_layout,
              R.id.activity_user_center_bind_layout,
              R.id.activity_user_center_birthday_txt,
              R.id.btn_user_modify, R.id.btn_v_modify})
    public void onClick(View v) {
        // All clickable ids bound in @OnClick arrive here and are split by view id.
        switch (v.getId()) {
            case R.id.img_question_detail_wait_filepath:
                // Opens the preview only when the profile returned at least one photo; with none,
                // the tap does nothing.
                if (mPhotoMap.size() > 0) {
                    Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
                    // The map values are copied into an ArrayList for the intent; their order
                    // follows the HashMap, not the server string.
                    intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mPhotoMap.values()));
                    startActivity(intent);
                }
                break;
            case R.id.profile_image:
                choosePhoto();
                break;
            case R.id.iv_add_photo:
                addPhoto();
                break;
            case R.id.activity_user_center_sex_txt:
                // The sex sheet opens only in edit mode; in view mode the tap is ignored even
                // though the view is clickable.
                if (isEditMod) {
                    final String[] stringItems = {"男","女"};
                    final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
                    dialog.isTitleShow(false).show();
                    dialog.setOnOperItemClickL(new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            // Item 0 sets the first label and item 1 the second; the chosen text
                            // is later sent as the "sex" parameter by modifyBase.
                            if (position == 0) {
                                mSexTxt.setText("男");
                            } else if (position == 1) {
                                mSexTxt.setText("女");
                            }
                        }
                    });
                }
                break;
            case R.id.activity_user_center_modify_layout:
                readyGo(ModifyPwdActivity.class);
                break;
            case R.id.activity_user_center_bind_layout:
                readyGo(AccountBindActivity.class);
                break;
            case R.id.activity_user_center_birthday_txt:
                chooseDate();
                break;
            case R.id.btn_user_modify:
                modifyBase();
                break;
            case R.id.btn_v_modify:
                modifyV();
                break;
            default:
                break;
        }
    }

    private void choosePhoto() {

        // Avatar picking uses a square 100 by 100 crop with editing and preview on and camera off.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setCropWidth(100)
                .setCropHeight(100)
                .setEnableRotate(false)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        // The single-pick result comes back in mOnHanlderResultCallback under
        // REQUEST_CODE_USER_PHOTO.
        GalleryFinal.openGallerySingle(REQUEST_CODE_USER_PHOTO, functionConfig, mOnHanlderResultCallback);
    }

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setTitleColor(Color.parseColor("#FFFFFF"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#FFFFFF"));
        titleBar.setActionTextColor(Color.parseColor("#FFFFFF"));
        // The left button closes the screen without saving anything.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The action's view is cast to ImageView so the toggle can change its icon later.
        actionView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.drawable.b_edit) {
            @Override
            public void performAction(View view) {
                // Toggles first and then picks icon and toast from the new value; editMod reads
                // the same flag to enable or hide the form controls.
                isEditMod = !isEditMod;
                if (isEditMod) {
                    actionView.setImageResource(R.drawable.b_edit_cancel);
                    SimpleToast.info(UserDetailActivity.this,"编辑模式");
                }
                else {
                    actionView.setImageResource(R.drawable.b_edit);
                    SimpleToast.info(UserDetailActivity.this,"查看模式");
                }
                editMod();
            }
        });
    }

    /**
     * Creates the list and adapter once; the adapter holds this same list object, so gallery
     * results added later show after notifyDataSetChanged.
     */
    private void init() {
        mPhotoList = new ArrayList<PhotoInfo>();
        fakePhoto = new PhotoInfo();
        mPhotoEditListAdapter = new UserCenterPhotoEditListAdapter(this, mPhotoList, mScreenWidth);
        lvPhoto.setAdapter(mPhotoEditListAdapter);
    }

    private void getData() {
        showLoadingDialog("正在加载");
        // Falls back to an empty token when there is no session user or key, so the request is
        // still sent.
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
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(UserDetailActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a malformed body leaves no
                        // spinner; a JSONException is only printed.
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Replies carry code, msg and datas; code 0 means success and datas
                            // holds the User JSON, while any other code shows msg.
                            if (code == 0) {
                                String datas = json.getString("datas");
                                user = JsonUtil.fromJson(datas, User.class);
                                loadData();
                            } else {
                                SimpleToast.info(UserDetailActivity.this, msg);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs without a loading dialog, alongside getData.
     */
    private void getRankListData() {

        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils
                .post()
                .url(Api.RANK_LIST)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        AppException appException = new AppException(e);
                        SimpleToast.error(UserDetailActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                String datas = json.getString("datas");
                                mUserRanks = JsonUtil.getListFromJSON(datas, UserRank.class);
                                // If the profile came first, the rank text is set here; if the
                                // profile is still missing, loadData sets it later from
                                // mUserRanks.
                                if (user != null && !StrUtil.isEmpty(user.getRankId()) && mUserRanks != null && mUserRanks.size() > 0) {
                                    for (int i=0;i<mUserRanks.size();i++) {
                                        // The first rank whose id matches the user's rankId wins;
                                        // e.g. a rank named "Gold" shows as "Gold" plus the user
                                        // suffix.
                                        if (user.getRankId().equals(mUserRanks.get(i).getId())) {
                                            mRankTxt.setText(mUserRanks.get(i).getName() + "用户");
                                            break;
                                        }
                                    }
                                }
                            } else {
                                SimpleToast.info(UserDetailActivity.this, msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the views from user; it does nothing when user is null.
     */
    private void loadData() {

        if (user != null) {
            mBirthdayTxt.setText(DateUtil.getStringByFormat(user.getBirthday(), "yyyy-MM-dd"));
            mLevelRatBar.setRating(user.getStar());

            // Each text field is overwritten only when the server value is non-empty, so the
            // layout's default text stays otherwise.
            if (!StrUtil.isEmpty(user.getUserName())) {
                mUserNameTxt.setText(user.getUserName());
            }

            if (!StrUtil.isEmpty(user.getAvatar())) {
                // The image is loaded from the session user's avatar, not from the freshly fetched
                // user; a load failure shows image_error.
                Glide.with(this).load(Session.getUser().getAvatar()).error(R.drawable.image_error).into(mHeadImg);
            }
            else {
                mHeadImg.setImageResource(R.drawable.icon_user_normal);
            }

            if (!StrUtil.isEmpty(user.getMobile())) {
                mAccountTxt.setText(user.getMobile());
            }

            if (!StrUtil.isEmpty(user.getSex())) {
                mSexTxt.setText(user.getSex());
            }

            if (!StrUtil.isEmpty(user.getEmail())) {
                mEmailEdt.setText(user.getEmail());
            }

            if (!StrUtil.isEmpty(user.getIdentity())) {
                mIdEdt.setText(user.getIdentity());
            }

            if (!StrUtil.isEmpty(user.getRealName())) {
                mRealNameEdt.setText(user.getRealName());
            }

            if (!StrUtil.isEmpty(user.getIntro())) {
                mIntroduceEdt.setText(user.getIntro());
            }

            // Sets the rank text here only when the rank list arrived before the profile;
            // otherwise the rank callback does it.
            if (mUserRanks != null && mUserRanks.size() > 0) {
                for (int i=0;i<mUserRanks.size();i++) {
                    if (user.getRankId() != null && user.getRankId().equals(mUserRanks.get(i).getId())) {
                        mRankTxt.setText(mUserRanks.get(i).getName() + "用户");
                        break;
                    }
                }
            }

            // The photo field is a comma-separated list of paths; this local shadows the filePath
            // field used for uploads.
            String filePath = user.getPhoto();
            if (!StrUtil.isEmpty(filePath)) {
                // A value without a comma is one photo: count "1", shown as the thumbnail and
                // stored in mPhotoMap.
                if (filePath.indexOf(",") == -1) {
                    mNumTxt.setText("1");
                    Glide.with(this).load(filePath).error(R.drawable.image_error).into(mFilePathImg);
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(filePath);
                    mPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
                else {
                    // E.g. "a,b,c" gives a count of 3, shows "a" as the thumbnail and puts all
                    // three into mPhotoMap; repeated paths count toward the number but keep one
                    // map entry.
                    String[] filePaths = filePath.split(",");
                    int num = filePaths.length;
                    mNumTxt.setText(num + "");
                    for (int i=0;i<num;i++) {
                        String tmpFilePath = filePaths[i];
                        if (i == 0) {
                            Glide.with(this).load(tmpFilePath).error(R.drawable.image_error).into(mFilePathImg);
                        }
                        PhotoInfo tmpPhotoInfo = new PhotoInfo();
                        tmpPhotoInfo.setPhotoPath(tmpFilePath);
                        mPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                    }
                }
            }
            else {
                // With no photo string the thumbnail area is hidden, though editMod may show it
                // again.
                mPhotoLayout.setVisibility(View.GONE);
            }
        }
    }

    private void editMod() {
        // Each editable control is switched on exactly when edit mode is on.
        mEmailEdt.setEnabled(isEditMod);
        mIntroduceEdt.setEnabled(isEditMod);
        mRealNameEdt.setEnabled(isEditMod);
        mIdEdt.setEnabled(isEditMod);
        mBirthdayTxt.setEnabled(isEditMod);
        mSexTxt.setEnabled(isEditMod);

        if (isEditMod) {
            // 画箭头
            Drawable rightDrawable = getResources().getDrawable(R.drawable.b_list_arrow_next);
            // Bounds must be set before setCompoundDrawables, which draws with the drawable's
            // existing bounds; the intrinsic minimum size is used.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            // The same drawable instance is shared by both text views.
            mSexTxt.setCompoundDrawables(null, null, rightDrawable, null);
            mBirthdayTxt.setCompoundDrawables(null, null, rightDrawable, null);

            mUserModifyBtn.setVisibility(View.VISIBLE);
            mVModifyBtn.setVisibility(View.VISIBLE);
            mAddImg.setVisibility(View.VISIBLE);
            lvPhoto.setVisibility(View.VISIBLE);
            // In edit mode the thumbnail area depends on local picks in mPhotoList, not on the
            // server photos in mPhotoMap.
            if (mPhotoList == null || mPhotoList.size() == 0) {
                mPhotoLayout.setVisibility(View.GONE);
            } else {
                mPhotoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mSexTxt.setCompoundDrawables(null, null, null, null);
            mBirthdayTxt.setCompoundDrawables(null, null, null, null);

            mUserModifyBtn.setVisibility(View.GONE);
            mVModifyBtn.setVisibility(View.GONE);
            mAddImg.setVisibility(View.GONE);
            lvPhoto.setVisibility(View.GONE);
            // Leaving edit mode always shows the thumbnail area again, even when loadData had
            // hidden it for lack of photos.
            mPhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void chooseDate() {
        // Only opens in edit mode, matching the sex picker.
        if (isEditMod) {
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            // Formatted as yyyy-MM-dd, the format modifyBase parses back before
                            // sending.
                            mBirthdayTxt.setText(DateUtil.getStringByFormat(date, "yyyy-MM-dd"));
                        }
                        @Override
                        public void onDateTimeCancel() {

                        }
                    })
                    .setInitialDate(new Date())
                    .setMaxDate(new Date())
                    .build()
                    .show();
        }
    }

    /**
     * Reads the form, checks the email and posts the basic fields; nothing is sent while
     * validation fails.
     */
    private void modifyBase() {
        String birthday = mBirthdayTxt.getText().toString();
        String email = mEmailEdt.getText().toString();

        if (!ValidateUtil.isEmail(email)) {
            SimpleToast.info(this, "邮箱不正确");
        }
        else {
            showLoadingDialog("正在修改");
            String token = "";
            if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                token = Session.getUser().getSecretKey();
            }
            OkHttpUtils
                    .post()
                    .url(Api.UPDATE_BASIC)
                    .addParams("token", token)
                    .addParams("sex", mSexTxt.getText().toString())
                    .addParams("email", email)
                    .addParams("birthday", DateUtil.getDateByFormat(birthday, "yyyy-MM-dd").getTime() + "")
                    .addParams("intro", mIntroduceEdt.getText().toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(UserDetailActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                // On success only a toast is shown; the local user object and the
                                // views are left as they are.
                                if (code == 0) {
                                    SimpleToast.ok(UserDetailActivity.this, "修改成功");
                                } else {
                                    SimpleToast.info(UserDetailActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void modifyV() {
        // isValidate also sets filePath to the first picked photo, which the upload below needs.
        if(isValidate()) {

            // The last segment after splitting on the path separator is the upload's file name,
            // e.g. "dir/img.jpg" gives "img.jpg".
            String[] files = filePath.split(File.separator);

            showLoadingDialog("正在上传图片");
            String token = "";
            if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                token = Session.getUser().getSecretKey();
            }
            OkHttpUtils
                    .post()
                    .url(Api.UPDATE)
                    .addParams("token", token)
                    .addParams("realName", mRealNameEdt.getText().toString())
                    .addParams("identity", mIdEdt.getText().toString())
                    .addFile("file", files[files.length - 1], new File(filePath))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(UserDetailActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                if (code == 0) {
                                    SimpleToast.ok(UserDetailActivity.this, "修改成功");
                                } else {
                                    SimpleToast.info(UserDetailActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * The checks run in order: real name, id number, a picked photo, then the id format. Only the
     * first failure is shown, and true is returned only when all pass.
     */
    private boolean isValidate() {
        boolean valid = false;
        realName = mRealNameEdt.getText().toString();
        idCard = mIdEdt.getText().toString();

        if (StrUtil.isEmpty(realName)) {
            // 真实姓名不能为空
            SimpleToast.info(this, "真实姓名不能为空");
        }
        else if (StrUtil.isEmpty(idCard)) {
            // 身份证
            SimpleToast.info(this, "身份证不能为空");
        }
        else if (mPhotoList != null && mPhotoList.size() > 0) {
            if (!ValidateUtil.validateCard(idCard)) {
                SimpleToast.info(this, "身份证不正确");
            }
            else {
                // Only the first picked photo is used, even if more were added.
                filePath = mPhotoList.get(0).getPhotoPath();
                valid = true;
            }
        }
        else {
            SimpleToast.info(this, "请选择持证照片");
        }
        return valid;
    }

    public void addPhoto() {
        final String[] stringItems = {"相册","拍照"};
        // The sheet is anchored to the add button; item 0 opens the gallery and item 1 the camera.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, mAddImg);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                FunctionConfig functionConfig;
                // No crop or edit here, unlike the avatar picker, so the original image is
                // returned.
                functionConfig = new FunctionConfig.Builder()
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

    private void updateUser() {

    }

    /**
     * Shared result handler for all three request codes; a null result list is ignored.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // The avatar path shows the new image at once and then uploads it.
                if (reqeustCode == REQUEST_CODE_USER_PHOTO){
                    String path = "";
                    // Takes the first result; if it is null the path stays empty and an empty file
                    // name is loaded and uploaded.
                    PhotoInfo photoInfo = resultList.get(0);
                    if (photoInfo != null) {
                        path = photoInfo.getPhotoPath();
                    }
                                    // The local path is prefixed with the file scheme, and memory
                                    // and disk caches are skipped so a re-picked file at the same
                                    // path is not shown from cache.
                                    Glide.with(UserDetailActivity.this)
                                            .load("file://" + path)
                                            .override(100, 100)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .into(mHeadImg);
                                    uploadFile(path);
                }
                else {
                    // Gallery and camera picks are appended, and the adapter is told to redraw
                    // from the shared list.
                    mPhotoList.addAll(resultList);
                    mPhotoEditListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure is reported with the library's message and leaves the lists unchanged.
            Toast.makeText(UserDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Uploads the new avatar on its own, separate from the basic-fields save.
     */
    private void uploadFile(String path) {
        // Same last-segment file-name rule as modifyV.
        String[] files = path.split(File.separator);
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        showLoadingDialog("正在上传图像");
        OkHttpUtils
                .post()
                .url(Api.UPDATE_FILE)
                .addParams("token", token)
                .addFile("file", files[files.length - 1], new File(path))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(UserDetailActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                SimpleToast.ok(UserDetailActivity.this, "修改成功");
                            } else {
                                SimpleToast.info(UserDetailActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Copies the picked photos into mSelectPhotoMap first, so the preview gets everything picked
     * so far.
     */
    protected void toPhotoEdit() {
        takeRefreshGallery(true);
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
        startActivity(intent);
    }

    protected void takeRefreshGallery(boolean selected) {
        // Keyed by path, so picking the same path twice keeps one entry in the map.
        for (PhotoInfo photoInfo : mPhotoList) {
            mSelectPhotoMap.put(photoInfo.getPhotoPath(), photoInfo);
        }
    }

    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position) {
        // Any row opens the same preview of all picked photos; the position is not used.
        toPhotoEdit();
    }

    /**
     * Removes dPhoto from the preview map by photo id, then moves the selection index and redraws
     * the list.
     */
    public void deleteIndex(int position, PhotoInfo dPhoto) {
        if (dPhoto != null) {
            try {
                Iterator<Map.Entry<String, PhotoInfo>> entries = mSelectPhotoMap
                        .entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, PhotoInfo> entry = entries.next();
                    // Every entry with the same photo id is removed; the iterator's remove keeps
                    // the loop valid during deletion.
                    if (entry.getValue() != null && entry.getValue().getPhotoId() == dPhoto.getPhotoId()) {
                        entries.remove();
                    }
                }
            } catch (Exception e) {
            }

        }
        // Empty list or first row selects 0; when position equals the list size the selection
        // steps back one (position 2 with 2 left gives 1); otherwise it stays at position.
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

    /**
     * Redraws the strip from mPhotoList, which the adapter shares.
     */
    private void refreshAdapter() {
        mPhotoEditListAdapter.notifyDataSetChanged();
    }
}
