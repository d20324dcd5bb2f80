/*
 * Shows one image-translation order to an interpreter, lets them attach answer photos, uploads
 * those photos and then changes the order's service status. initViewsAndEvents reads orderId,
 * builds the title bar, the photo adapter and the closing dialog, then getData fetches the order.
 * loadData fills the views, chooses the price line and buttons from serviceStatus, collects the
 * question's photos into mSelectPhotoMap, and either starts the feedback countdown or shows the
 * closing dialog; getUserInfo fills the customer card. Picked photos collect in mPhotoList through
 * the GalleryFinal callback, and submit uploads them before calling changeServiceStatus. The
 * countdown is cancelled in onPause and rebuilt from mCountDownEnd in onResume.
 */
package net.obtator.yytx.ui.translator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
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
import cn.finalteam.galleryfinal.PhotoPreviewActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.PhotoEditListAdapter2;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.LanguagePrice;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.utils.AppConfig;
import net.obtator.yytx.utils.Constants;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state comes from two sources: order fields filled by loadData from the server, and photo
 * lists filled by the user through GalleryFinal.
 */
public class TranslatorImageQuestionDetailSubmitActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Title-bar action created in initTitle; loadData shows it only when serviceStatus is "0", so
     * initTitle must run before any data arrives.
     */
    private TextView improvePriceAction;

    /**
     * Order key from the launching intent, sent with every request; differs from id, which is the
     * key the server returns in the order data.
     */
    private String orderId;
    /**
     * Server-side order id from loadData, passed to the price-adjustment screen rather than
     * orderId.
     */
    private String id;
    private String title;
    private String description;

    @Bind(R.id.tv_question_title)
    TextView mTitleTxt;
    @Bind(R.id.tv_question_type)
    TextView mCategoryTxt;
    @Bind(R.id.tv_question_desc)
    TextView mDescTxt;
    @Bind(R.id.img_question_detail_wait_filepath)
    ImageView mFilePathImg;

    @Bind(R.id.tv_result)
    TextView tvResult;

    @Bind(R.id.tv_question_price)
    TextView tv_question_price;

    @Bind(R.id.btn_user_confirm_answer)
    FancyButton btn_user_confirm_answer;


    private String languageName;
    @Bind(R.id.tv_question_language)
    TextView mLanguageNameTxt;

    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;

    private int duration;
    private String money;
    private int orderStatus;
    private int level;
    private int category;
    private String serviceStatus;

    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;
    @Bind(R.id.tv_question_status)
    TextView mStatusTxt;

    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mDurationTxt;
    @Bind(R.id.tv_question_detail_wait_num)
    TextView mNumTxt;
    //翻译照片列表
    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;

    @Bind(R.id.llyt_improve_price)
    LinearLayout llytImprovePrice;

    @Bind(R.id.iv_add_photo)
    ImageView ivAddPhoto;

    @Bind(R.id.btn_submit)
    FancyButton btnSubmit;
    /**
     * Bound to mPhotoList in initViewsAndEvents, so any change to that list needs
     * notifyDataSetChanged to reach the horizontal list.
     */
    private PhotoEditListAdapter2 mPhotoEditListAdapter;
    /**
     * Set by deleteIndex to the position that should be current after a removal.
     */
    private int mSelectIndex = 0;

    /**
     * Answer photos picked by the user; submit uploads every entry, in list order.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * Keyed by photo path, so the same path is stored once. Holds the question's photos parsed
     * from filePath, and after toPhotoEdit also the user's picked photos.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();//已选相片列表
    private List<PhotoInfo> mPhotoList2;
    private PhotoInfo fakePhoto = null;
    private HashMap<String, PhotoInfo> mAnswerPhotoMap = new HashMap<>();

    @Bind(R.id.et_improve_content)
    EditText etImproveContent;

    private String feedback;
    /**
     * Comma-separated list of the question's image locations as sent by the server; parsed in
     * loadData.
     */
    private String filePath;//------------文件地址------------
    private int star;

    private String userName;
    private String levelName;
    private String avatar;
    @Bind(R.id.profile_image)
    CircleImageView profileImage;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;

    /**
     * Request code used by answerImageQuestion for its preview screen.
     */
    private int intentType = 0;
    /**
     * Local paths of the answer photos, rebuilt by each submit call.
     */
    private String[] filePaths;

    private List<LanguagePrice> mLanguagePrices;
    private String levelPrice;

    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;
    private String extraMoney;
    private MaterialDialog dialog;
    /**
     * Server time from the order response; 0 means no server time was received, and loadData then
     * substitutes the device clock.
     */
    private long currentTime = 0;
    /**
     * Feedback timestamp from the order data, compared with currentTime to decide whether the
     * answer window is still open.
     */
    private long feebackTime;
    /**
     * Kept after onPause cancels it, because onResume uses a non-null timer as the sign that a
     * countdown was running.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Set first in onDestroy so a late getData response is dropped instead of touching released
     * views.
     */
    private boolean mDestroyed = false;
    /**
     * Absolute device time in milliseconds at which the current countdown ends; lets onResume
     * compute how much time is left.
     */
    private long mCountDownEnd = 0;

    /**
     * One handler for three views: the question picture area opens the preview, the add icon opens
     * the photo source sheet, and the submit button starts the upload.
     */
    @OnClick({R.id.llyt_question_pictures,R.id.iv_add_photo, R.id.btn_submit})
    public void loginClick(View view) {
        switch (view.getId()) {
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
     * The menu key is consumed and ignored; back returns RESULT_OK and finishes, matching the
     * title bar's back arrow, so the caller can refresh in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            setResult(RESULT_OK);
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    //    获取指定目录内所有图片路径
    public ArrayList<String> getPictures(final String strPath) {
        // Returns null rather than an empty list when the directory cannot be listed, so callers
        // must check for null. Subfolders are skipped, and a match needs a lower-cased suffix of
        // jpg, jpeg, bmp, png or gif; for example "/a/photo.JPG" gives ".JPG", lower-cased to
        // ".jpg", and is added.
        ArrayList<String> list = new ArrayList<>();
        File f = new File(strPath);
        File[] allfiles = f.listFiles();
        if (allfiles == null) {
            list = null;
        } else {
            for (int k = 0; k < allfiles.length; k++) {
                final File fi = allfiles[k];
                if (fi.isFile()) {
                    int idx = fi.getPath().lastIndexOf(".");
                    // The suffix is taken from the full path, so a path with no dot, or whose only
                    // dot is at the start, has no extension and is skipped.
                    if (idx <= 0) {
                        continue;
                    }
                    String suffix = fi.getPath().substring(idx);
                    if (suffix.toLowerCase().equals(".jpg") ||
                            suffix.toLowerCase().equals(".jpeg") ||
                            suffix.toLowerCase().equals(".bmp") ||
                            suffix.toLowerCase().equals(".png") ||
                            suffix.toLowerCase().equals(".gif")) {
                        list.add(fi.getPath());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Second step of answering, reached only from a successful upload in submit. It sends the new
     * service status with a GET request; on server code 0 it opens the wait-confirm screen for the
     * same orderId and closes this one, and on any other code it only dismisses the loading
     * dialog.
     */
    private void changeServiceStatus(String serviceStatus) {
        showLoadingDialog("正在提交");
        String token = "";
        // With no interpreter or no secret key the request still goes out, carrying an empty
        // token.
        if (Session.getInterpreter() != null && Session.getInterpreter().getSecretKey() != null) {
            token = Session.getInterpreter().getSecretKey();
        }
        OkHttpUtils
                .get()
                .url(Api.CHANGE_SERVICE_STATUS2)
                .addParams("orderId", orderId)
                .addParams("token", token)
                .addParams("servicestatus", serviceStatus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorImageQuestionDetailSubmitActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                SimpleToast.ok(TranslatorImageQuestionDetailSubmitActivity.this, "回答成功");
                                Bundle bundle=new Bundle();
                                bundle.putString("orderId",orderId);
                                readyGoThenKill(TranslatorImageQuestionWaitConfirmActivity.class,bundle);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds one multipart POST holding every photo in mPhotoList. An empty list stops here with
     * an error toast and sends nothing.
     */
    private void submit() {
        if (mPhotoList == null || mPhotoList.size() <= 0) {
            SimpleToast.error(this, "翻译照片为空");
            return;
        }
        filePaths = new String[mPhotoList.size()];
        int i = 0;

//获取图片路径信息
        for (i = 0; i < mPhotoList.size(); i++) {
            filePaths[i] = mPhotoList.get(i).getPhotoPath();
        }

        showLoadingDialog("正在提交答案");

        // Each request carries the interpreter's secret key as token plus orderId; the upload is
        // sent only after every file has been added.
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(Api.INTERPRETER_FILEPATH)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .addParams("orderId", orderId);

        for (int j = 0; j < filePaths.length; j++) {
            // The upload name is the last path segment: "/storage/emulated/0/DCIM/a.jpg" is sent
            // as "a.jpg". Every file goes under the same form field "file".
            String[] files = filePaths[j].split(File.separator);
            postFormBuilder.addFile("file", files[files.length - 1], new File(filePaths[j]));

        }

        postFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.info(TranslatorImageQuestionDetailSubmitActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                // The status is changed only after the server accepts the files,
                                // so a failed upload never marks the order as answered. "5" is the
                                // same value loadData labels under order status 2.
                                changeServiceStatus("5");
                            } else {
                                SimpleToast.error(TranslatorImageQuestionDetailSubmitActivity.this, msg);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only orderId is read; initViewsAndEvents calls this itself, before getData needs the id.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("orderId");
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_image_translator_question_detail_submit;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    //获取用户数据
    private void getUserInfo(JSONObject data) {

        // Any missing key or parse error ends the reads at that point, and the fields keep
        // whatever they held before; the icon, avatar and rating below are set either way.
        try {
            JSONObject json = data.getJSONObject("user");
            avatar = json.getString("avatar");
            userName = json.getString("userName");
            star = json.getInt("star");
            JSONObject jsonRank = json.getJSONObject("rank");
            if (jsonRank == null) {
                levelName = "铁";
            } else {
                levelName = jsonRank.getString("name");
            }
        } catch (Exception e) {
        }

        // Chooses the badge from the rank name; a name matching none of the four cases, including
        // null, gets the same icon as the first case.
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
        // Loads the avatar URL into the round image, falling back to the default user icon when
        // loading fails.
        Glide.with(this).
                load(avatar)
                .error(R.drawable.icon_user_normal)
                .into(profileImage);
        tvUserName.setText(userName);
        tvUserStar.setRating(star);

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading dialogs from the base class are anchored to the title bar.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // Order matters: orderId must be read before getData, the title action must exist before
        // loadData changes its visibility, and the dialog must exist before loadData or a timer
        // can show it.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        mPhotoList = new ArrayList<PhotoInfo>();
        mPhotoList2 = new ArrayList<PhotoInfo>();
        fakePhoto = new PhotoInfo();
        // The adapter receives the same list object that the photo callback appends to, so this
        // list must never be replaced, only modified.
        mPhotoEditListAdapter = new PhotoEditListAdapter2(this, mPhotoList, mScreenWidth);
        lvPhoto.setAdapter(mPhotoEditListAdapter);
        MaterialDialogDefault();
        getData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the question-photo map only when the saved state holds one under
        // "selectPhotoMap"; otherwise the empty map from the field stays.
        HashMap<String, PhotoInfo> restoredMap = (HashMap<String, PhotoInfo>) savedInstanceState.getSerializable("selectPhotoMap");
        if (restoredMap != null) {
            mSelectPhotoMap = restoredMap;
        }
    }

    /**
     * Sets the title bar's look and two listeners; the back arrow returns RESULT_OK like the back
     * key.
     */
    private void initTitle() {

        titleBar.setImmersive(true);//沉浸式
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("翻译进行中");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Opens the price-adjustment screen with the order level and server id; a RESULT_OK under
        // RQ_IMPROVE_OK makes onActivityResult reload the order.
        improvePriceAction = (TextView) titleBar.addAction(new TitleBar.TextAction("调整价格") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(TranslatorImageQuestionDetailSubmitActivity.this, TranslatorImprovePriceActivity.class);
                intent.putExtra("languageLevel", level);
                intent.putExtra("orderId", id);
                startActivityForResult(intent, RQ_IMPROVE_OK);

            }
        });

    }

    /**
     * Request code for the price-adjustment screen; onActivityResult acts only on this code.
     */
    public static final int RQ_IMPROVE_OK = 0;

    //加载数据
    private void getData() {
        // Loads the order by orderId and fills the screen; it runs on creation and again after a
        // price change, so loadData must be able to run more than once.
        showLoadingDialog("正在加载");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_ORDER)
                .addParams("id", orderId)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorImageQuestionDetailSubmitActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Returning before dismissing the loading dialog is deliberate: after
                        // onDestroy no view work should happen.
                        if (mDestroyed) {
                            return;
                        }
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                             // Server time is read before the code check, so it is stored even
                             // when the server reports an error.
                             currentTime = Long.valueOf(json.getString("time"));
                            if (code == 0) {
                                try {
                                    JSONObject datas = json.getJSONObject("datas");
                                    // loadData runs before getUserInfo; if loadData throws, the
                                    // user card is not filled.
                                    loadData(datas);
                                    getUserInfo(datas);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(TranslatorImageQuestionDetailSubmitActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads all order fields inside one try; the first failing key stops the reads, and later
     * fields keep their earlier values. It then sets the texts, the price line, the buttons, the
     * question photos, the status label, the level, the category and the countdown.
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
            extraMoney = json.getString("extraMoney");
            feebackTime = json.getLong("feebackTime");
        } catch (Exception e) {
        }
        // 翻译标题
        mTitleTxt.setText(title);
        // 翻译描述
        mDescTxt.setText(description);
        // 语言名称
        mLanguageNameTxt.setText(languageName);

        // 翻译价格
        if (serviceStatus.equals("3")) {
            // With serviceStatus "3" or "2", extra minutes are 60% of extraMoney divided by
            // levelPrice, rounded half-up to two places and then to a whole number: extraMoney
            // "10" and levelPrice "2" give 6.0 / 2 = 3.00, shown as 3 extra minutes.
            BigDecimal extraMoney_ = new BigDecimal((Double.valueOf(extraMoney) * 0.6));
            BigDecimal levelPrice_ = new BigDecimal((levelPrice));
            BigDecimal extraMinute = extraMoney_.divide(levelPrice_, 2, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            tv_question_price.setText("价格：" + duration + "分钟" + " +  " + extraMinute + "分钟");
            llytImprovePrice.setVisibility(View.VISIBLE);
            // Status "3" shows the feedback and keeps submit; status "2" below shows the same
            // block but swaps submit for the confirm button.
            etImproveContent.setText(feedback.toString());
            improvePriceAction.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            btn_user_confirm_answer.setVisibility(View.GONE);
        } else if (serviceStatus.equals("2")) {
            BigDecimal extraMoney_ = new BigDecimal((Double.valueOf(extraMoney) * 0.6));
            BigDecimal levelPrice_ = new BigDecimal((levelPrice));
            BigDecimal extraMinute = extraMoney_.divide(levelPrice_, 2, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_HALF_UP);
            tv_question_price.setText("价格：" + duration + "分钟" + " +  " + extraMinute + "分钟");
            llytImprovePrice.setVisibility(View.VISIBLE);
            improvePriceAction.setVisibility(View.GONE);
            etImproveContent.setText(feedback.toString());
            btnSubmit.setVisibility(View.GONE);
            btn_user_confirm_answer.setVisibility(View.VISIBLE);
        } else if (serviceStatus.equals("0")) {
            tv_question_price.setText("价格：" + duration + "分钟");
            llytImprovePrice.setVisibility(View.GONE);
            improvePriceAction.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            btn_user_confirm_answer.setVisibility(View.GONE);

        } else {
            // Any other status shows the base duration only, with submit visible and the confirm
            // button hidden.
            tv_question_price.setText("价格：" + duration + "分钟");
            llytImprovePrice.setVisibility(View.GONE);
            improvePriceAction.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            btn_user_confirm_answer.setVisibility(View.GONE);
        }

        //  翻译照片加载
        if (!StrUtil.isEmpty(filePath)) {
            // A filePath with no comma is a single image: the count is 1 and the image falls back
            // to an error picture if it fails to load.
            if (filePath.indexOf(",") == -1) {
                int num = 1;
                mNumTxt.setText(num + "");
                Glide.with(this).load(filePath).error(R.drawable.image_error).into(mFilePathImg);
                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            } else {
                String[] filePaths = null;
                // For "a.jpg,b.jpg" the count reads 2 and a.jpg is the preview. The count is the
                // number of split parts, while the map keys by path, so a repeated path is counted
                // twice but stored once.
                filePaths = filePath.split(",");
                int num = filePaths.length;
                mNumTxt.setText(num + "");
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
            // INVISIBLE rather than GONE, so the empty picture area keeps its place in the layout.
            mImgLayout.setVisibility(View.INVISIBLE);
        }
        // 订单状态
        switch (orderStatus) {
            // Each known order status gets its own label and background; a value outside 0 to 5
            // leaves the label as the layout set it.
            case 0:
                mStatusTxt.setText("等待接受");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 1:
                mStatusTxt.setText("等待抢单");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
                break;
            case 2:

                // Under status 2 the label depends on serviceStatus: "5" and "1" each have their
                // own text, and anything else, including null, gets the in-progress text.
                if (serviceStatus != null && serviceStatus.equals("5")) {
                    mStatusTxt.setText("等待确认");
                    mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
                } else if (serviceStatus != null && serviceStatus.equals("1")) {
                    mStatusTxt.setText("等待答案");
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

        }


        // 等级
        switch (level) {
            // Levels outside 1 to 3 leave the level text unchanged; the number itself is also sent
            // to the price screen.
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


        //问题类型
        switch (category) {
            // Categories outside 1 to 4 leave the category text unchanged.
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

        //服务器时间与反馈时间之差超过等待时间就弹框，否则开始倒计时
        long nowTimeMills = System.currentTimeMillis();
        // No server time means the device clock is used instead, so the window is then measured
        // against local time.
        if (currentTime == 0f) {
            currentTime = nowTimeMills;

        }
        // If the offset is within WAIT_TIME_1 seconds, the countdown runs for the rest: an offset
        // of 100 against a limit of 300 starts a 200 000 ms timer. A larger offset shows the
        // closing dialog at once.
        long offectSecond = DateUtil.getOffectSecond(currentTime, feebackTime);
        if (offectSecond <= AppConfig.WAIT_TIME_1) {
            offectSecond = AppConfig.WAIT_TIME_1 - offectSecond;
            mCountDownTimer = startCountDown(offectSecond * 1000);
        } else {
            // The isShowing check stops the same dialog from being shown twice by this path,
            // onResume and onFinish.
            if (!dialog.isShowing())
            dialog.show();
        }


    }


    // 添加图片
    public void addPhoto() {
        // Offers three photo sources. All three share a config with preview on, editing, cropping
        // and rotating off, and at most 3 photos per pick; results of every source arrive in
        // mOnHanlderResultCallback.
        String[] stringItems = {"下载", "相册", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, tvResult);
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

                if (position == 0) {//打开下载文件夹
                    // For the first source the folder at Constants.filePath is passed to the media
                    // scanner and GalleryFinal's cache is cleared before the gallery opens.
                    File dir = new File(Constants.filePath);
                    MediaScannerConnection.scanFile(TranslatorImageQuestionDetailSubmitActivity.this, new String[]{dir.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

                    GalleryFinal.cleanCacheFile();
                    GalleryFinal.openGalleryMutiAppoint(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);


                } else if (position == 1) {//打开相册
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                } else if (position == 2) {//拍照
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                }
            }
        });
    }

    /**
     * Request codes given to GalleryFinal; the result callback does not tell them apart.
     */
    private final int REQUEST_CODE_CAMERA = 1000;

    private final int REQUEST_CODE_GALLERY = 1001;
    //用户插入的图片处理回调
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Every successful pick is appended, so photos from several picks add up and are all
            // uploaded by submit; no check for duplicates is made.
            if (resultList != null) {
                mPhotoList.addAll(resultList);
                mPhotoEditListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Failures from the camera or gallery are shown to the user as a short toast.
            Toast.makeText(TranslatorImageQuestionDetailSubmitActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Request code for the question-photo preview; onActivityResult does nothing for it.
     */
    private static final int PHOTO_ADD_TEXT_DATA = 3033;

    /**
     * Opens the preview only when mSelectPhotoMap has entries; with none, the tap does nothing.
     * The list is built from the map's values, so its order is HashMap order, not the order in
     * filePath.
     */
    private void answerImageQuestion() {
        if (mSelectPhotoMap.size() > 0) {
            Class<?> intentClass;
            intentClass = net.obtator.yytx.ui.common.NetPhotoPreviewActivity.class;
            intentType = PHOTO_ADD_TEXT_DATA;
            //启动添加文字界面并传递图片列表信息
            Intent photoFrameIntent = new Intent(this, intentClass);
            photoFrameIntent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
            startActivityForResult(photoFrameIntent, intentType);
            return;
        }

    }


    //预览已选图片
    protected void toPhotoEdit() {
        // Copies the picked photos into mSelectPhotoMap before opening the preview, so from then
        // on the map, and answerImageQuestion's list, also contain the user's own photos.
        takeRefreshGallery(true);
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
        startActivity(intent);
    }

    /**
     * Keys by photo path, so a photo already in the map is replaced rather than added twice.
     */
    protected void takeRefreshGallery(boolean isEdit) {
        for (PhotoInfo info : mPhotoList) {
            mSelectPhotoMap.put(info.getPhotoPath(), info);
        }
    }


    /**
     * Any item in the answer list opens the same preview of all photos, whatever the tapped
     * position.
     */
    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position) {
        toPhotoEdit();

    }

    /**
     * Removes from mSelectPhotoMap every entry whose photo id equals the deleted photo's id;
     * mPhotoList itself is not changed here, and errors during removal are ignored.
     */
    public void deleteIndex(int position, PhotoInfo dPhoto) {

        //delete Gallery Map
        try {
            if (dPhoto != null) {
                Iterator<Map.Entry<String, PhotoInfo>> entries = mSelectPhotoMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, PhotoInfo> entry = entries.next();
                    if (entry.getValue() != null && (entry.getValue().getPhotoId()) == (dPhoto.getPhotoId())) {
                        entries.remove();
                    }
                }
            }
        } catch (Exception e) {
        }

        //current index
        if (mPhotoList.size() == 0) {
            mSelectIndex = 0;
        } else if (position == 0) {
            mSelectIndex = 0;
        } else if (position == mPhotoList.size()) {//last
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
     * Reloads the order only when the price screen returns RESULT_OK, so the price and buttons
     * reflect the new state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RQ_IMPROVE_OK && resultCode == RESULT_OK) {
            getData();
        }
    }

    /**
     * Builds the single closing dialog once; it cannot be cancelled by back or outside touch, so
     * its button, which returns RESULT_OK and finishes, is the only way out.
     */
    private void MaterialDialogDefault() {
        dialog=new MaterialDialog(this);
        dialog.title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间没有作答,当前订单已经关闭")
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
                finish();
            }
        });
    }
    /**
     * Formats the remaining time as two-digit minutes and seconds: 125 000 ms gives minute 2 and
     * second 125, so the seconds become 125 − 120 = 5 and the text shows "02:05". Minutes of 100
     * or more print with three digits.
     */
    private void setTime(long millisUntilFinished) {
        String minuteStr = "";
        String secondStr = "";
        int minute = (int) ((millisUntilFinished / 1000) / 60);
        int second = (int) (millisUntilFinished / 1000);
        if (minute >= 10) {
            minuteStr = minute + "";
        } else {
            minuteStr = "0" + minute;
        }
        if (second >= 60) {
            int offsetSecond = second - minute * 60;
            if (offsetSecond >= 10) {
                secondStr = offsetSecond + "";
            } else {
                secondStr = "0" + offsetSecond;
            }
        } else {
            if (second >= 10) {
                secondStr = second + "";
            } else {
                secondStr = "0" + second;
            }
        }
        mDurationTxt.setText("反馈计时：" + minuteStr + ":" + secondStr);
    }
    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so an in-flight getData callback sees it and
        // returns.
        mDestroyed = true;
        super.onDestroy();
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled but the field is kept, so onResume can rebuild it.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Remaining time comes from the stored end time: a countdown that ends at T + 60 000
            // and resumes at T + 20 000 restarts with 40 000 ms. If the time ran out while paused,
            // the closing dialog is shown instead.
            long remaining = mCountDownEnd - System.currentTimeMillis();
            if (remaining > 0) {
                mCountDownTimer = startCountDown(remaining);
            } else if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Records the end time before starting, so onResume can compute what is left; the timer ticks
     * once per second, updating the label, and shows the closing dialog when it finishes.
     */
    private CountDownTimer startCountDown(long millis) {
        mCountDownEnd = System.currentTimeMillis() + millis;
        return new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (!dialog.isShowing())
                    dialog.show();
            }
        }.start();
    }
}
