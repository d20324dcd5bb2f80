/*
 * Shows a finished order and the other party's profile, and lets the user rate it and write a
 * review that is posted to the server. On start it reads orderId from the intent extras, styles
 * the title bar and requests the order; on success loadData fills the order fields and photo
 * thumbnail and getUserInfo fills the avatar, name, stars and rank badge. onClick sends the
 * thumbnail to a photo preview, the evaluate row to a sheet of preset phrases, and the submit
 * button to submit. submit posts the score and text, and only a success code leads to
 * changeServiceStatus, whose own success sets RESULT_OK and closes the screen. serviceStatus,
 * isEdt and evaluateContent carry state from these earlier steps into submit.
 */
package net.obtator.yytx.ui.translator;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.HashMap;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The swipe-back base class drives the screen through the hooks overridden below: layout id,
 * extras, loading target and initViewsAndEvents.
 */
public class TranslatorQuestionDetailEvaluateActivity extends BaseSwipeBackActivity {

    /**
     * Every field annotated with Bind is assigned by the generated view binder before
     * initViewsAndEvents uses it.
     */
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.tv_question_detail_wait_title)
    TextView mTitleTxt;
    // 分类
    @Bind(R.id.tv_question_detail_wait_category)
    TextView mCategoryTxt;
    // 描述
    @Bind(R.id.tv_question_detail_wait_desc)
    TextView mDescTxt;
    // 目标语言
    @Bind(R.id.tv_question_detail_wait_language_name)
    TextView mLanguageNameTxt;
    // 等级要求
    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;
    // 订单状态
    @Bind(R.id.tv_question_detail_wait_status)
    TextView mStatusTxt;

    // 图片路径
    @Bind(R.id.img_question_detail_wait_filepath)
    ImageView mFilePathImg;

    // 多张图片
    @Bind(R.id.tv_question_detail_wait_num)
    TextView mNumTxt;

    /**
     * Holds the thumbnail and the photo count; loadData hides it when the order carries no file
     * path.
     */
    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;

    // 用户的信息

    // 头像
    @Bind(R.id.profile_image)
    CircleImageView profileImage;

    // 名称
    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    // 评分
    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;

    // 距离
    @Bind(R.id.tv_distance)
    TextView mDistanceTxt;

    // 评价
    @Bind(R.id.activity_question_detail_finish_evaluate_txt)
    TextView mEvaluateTxt;

    /**
     * Free-text review box; its text is read at submit only while isEdt is true.
     */
    @Bind(R.id.edt_content)
    EditText mEvaluateEdt;


    // RatingBar
    @Bind(R.id.ratbar_evalutate)
    ProperRatingBar mEvaluateRatbar;
    /**
     * Hidden as soon as the screen is set up and never shown again in this class.
     */
    @Bind(R.id.tv_star)
    TextView tv_star;
    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;
    /**
     * Order and user values parsed from the server; a parse failure keeps earlier keys and leaves
     * later ones at null or 0.
     */
    private String title;
    private String description;
    private int level;
    private String languageName;
    private String serviceStatus;
    private String filePath;
    private String[] filePaths;
    private String avatar;
    private String userName;
    private int star;


    /**
     * True means submit takes the text from the edit box; false means a preset phrase already
     * chosen in the sheet is stored in evaluateContent.
     */
    private boolean isEdt = true;

    /**
     * Keyed by photo path, so a path repeated in the comma list is stored once, and as a HashMap
     * it does not keep the split order when passed to the preview.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();

    /**
     * Starts at 5 but is overwritten by the rating bar value each time submit runs.
     */
    private int score = 5;
    /**
     * Starts empty, so submitting before typing or choosing a phrase is rejected by the empty
     * check.
     */
    private String evaluateContent = "";
    private String orderId;
    /**
     * Rank name from the user's rank object; getUserInfo matches it against four names to pick the
     * badge.
     */
    private String levelName;

    /**
     * orderId is the key for all three requests (load, evaluate and status change), so a missing
     * extra leaves them sending null.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("orderId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_customer_evaluate;
    }

    @Override
    protected View getLoadingTargetView() {
        // The loading view covers only the content layout, leaving the title bar usable while data
        // loads.
        return ButterKnife.findById(this, R.id.activity_image_question_detail_content_layout);
    }

    /**
     * Extras are read before getData because the load request needs orderId, and the title bar is
     * styled before the network call starts.
     */
    @Override
    protected void initViewsAndEvents() {
        getBundleExtras(getIntent().getExtras());

        initTitle();
        tv_star.setVisibility(View.GONE);
        getData();

        // Made clickable so the user can change the default score before submitting.
        mEvaluateRatbar.setClickable(true);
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
     * The back arrow finishes without calling setResult, so the caller receives the default
     * canceled result, unlike a successful submit.
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("服务评价");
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
     * Single handler for the three clickable views, chosen by view id.
     */
    @OnClick({R.id.activity_question_detail_finish_evaluate_layout, R.id.activity_question_detail_finish_submit_btn, R.id.img_question_detail_wait_filepath})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_question_detail_wait_filepath:
                // Preview opens only after loadData has stored at least one photo; with no file
                // path the tap does nothing.
                if (mSelectPhotoMap.size() > 0) {
                    Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
                    // Passes a new list built from the map values as the photo_list extra.
                    intent.putExtra("photo_list", new ArrayList<>(
                            mSelectPhotoMap.values()));
                    startActivity(intent);
                }
                break;
            case R.id.activity_question_detail_finish_evaluate_layout:
                // Index 0 is a prompt entry rather than a phrase: picking it switches back to free
                // text instead of setting evaluateContent.
                final String[] stringItems = {"请选择评价", "谢谢你的认可，希望下次继续为您服务！", "合作愉快，期待下次为你服务！"};
                final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
                dialog.isTitleShow(false).show();

                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();

                        // Position 0 reenables typing and sets isEdt so submit reads the edit box,
                        // while evaluateContent keeps any phrase chosen before.
                        if (position == 0) {
                            mEvaluateEdt.setEnabled(true);
                            mEvaluateEdt.requestFocus();
                            isEdt = true;
                        } else {
                            // Any other position disables and clears the box and stores the
                            // phrase, so submit sends exactly stringItems[position]; position 2
                            // sends the third entry.
                            mEvaluateEdt.setEnabled(false);
                            mEvaluateEdt.setText("");
                            isEdt = false;

                            evaluateContent = stringItems[position];

                            mEvaluateTxt.setText(evaluateContent);
                        }
                    }
                });
                break;
            case R.id.activity_question_detail_finish_submit_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交状态
     *
     * @param status 状态
     */
    private void changeServiceStatus(String status) {
        // The token defaults to an empty string and is replaced only when a user is present and
        // the interpreter has a secret key.
        String sessionKey = "";
        if (Session.getUser() != null && Session.getInterpreter().getSecretKey() != null) {
            sessionKey = Session.getInterpreter().getSecretKey();
        }

        // GET with orderId, token and the new status value chosen by submit.
        OkHttpUtils.get()
                .url(Api.CHANGE_SERVICE_STATUS2)
                .addParams("orderId", orderId)
                .addParams("token", sessionKey)
                .addParams("servicestatus", status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();

                        AppException appException = new AppException(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Closes the loading dialog that submit opened, since submit's success
                        // path leaves the request chain to this call.
                        dismissLoadingDialog();

                        try {
                            JSONObject json = new JSONObject(response);

                            int code = json.getInt("code");
                            String msg = json.getString("msg");


                            // Only code 0 sets RESULT_OK and finishes; any other code leaves the
                            // screen open with no message.
                            if (code == 0) {
                                try {
                                    SimpleToast.ok(TranslatorQuestionDetailEvaluateActivity.this, "评价成功");
                                    setResult(RESULT_OK);

                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Validates the review, posts it, and on success hands off to changeServiceStatus, so two
     * requests run in sequence per submit.
     */
    private void submit() {
        // Typed text replaces any phrase chosen earlier whenever free-text mode is active.
        if (isEdt) {
            evaluateContent = mEvaluateEdt.getText().toString();
        }

        // An empty review stops here with an error toast and no request is sent.
        if (StrUtil.isEmpty(evaluateContent)) {
            SimpleToast.error(TranslatorQuestionDetailEvaluateActivity.this, "评价内容为空");
            return;
        }

        // The rating bar value replaces the default score; score + "" below turns a rating of 4
        // into the string "4".
        score = mEvaluateRatbar.getRating();

        // Every callback below dismisses this dialog before doing anything else, so it closes
        // whatever the response.
        showLoadingDialog("正在提交");

        OkHttpUtils.post()
                .url(Api.POST_SERVICE2)
                .addParams("orderId", orderId)
                .addParams("score", score + "")
                .addParams("content", evaluateContent)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();

                        AppException appException = new AppException(e);
                        SimpleToast.error(TranslatorQuestionDetailEvaluateActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();

                        try {
                            JSONObject json = new JSONObject(response);

                            final int code = json.getInt("code");
                            String msg = json.getString("msg");


                            // On success the next status depends on the loaded order:
                            // serviceStatus "8" moves to "10", and any other value, including null
                            // when loading failed, moves to "9".
                            if (code == 0) {
                                if ("8".equals(serviceStatus)) {
                                    changeServiceStatus("10");
                                } else {
                                    changeServiceStatus("9");
                                }
                            } else {
                                // A nonzero code shows the server message and keeps the screen
                                // open, so the user can submit again.
                                SimpleToast.info(TranslatorQuestionDetailEvaluateActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Loads the order by id; on success the same datas object feeds both loadData and getUserInfo.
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

                        SimpleToast.error(TranslatorQuestionDetailEvaluateActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();

                        try {
                            JSONObject json = new JSONObject(response);

                            int code = json.getInt("code");
                            String msg = json.getString("msg");


                            if (code == 0) {
                                // The inner catch keeps a failure in either fill step from
                                // propagating, leaving the screen partly filled.
                                try {
                                    JSONObject datas = json.getJSONObject("datas");

                                    loadData(datas);

                                    getUserInfo(datas);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(TranslatorQuestionDetailEvaluateActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Copies order fields into state and the views; a missing key stops parsing at that point,
     * e.g. no "level" key leaves level 0 and serviceStatus and filePath null.
     */
    private void loadData(JSONObject json) {
        try {
            this.title = json.getString("title");
            this.description = json.getString("description");
            this.languageName = json.getString("languageName");
            this.level = json.getInt("level");
            this.serviceStatus = json.getString("serviceStatus");

            this.filePath = json.getString("filePath");
        } catch (Exception e) {

        }

        mTitleTxt.setText(title);
        mDescTxt.setText(description);
        mLanguageNameTxt.setText(languageName);

        // 图片
        if (!StrUtil.isEmpty(filePath)) {
            // No comma means a single path: the count shows 1 and that path is the thumbnail and
            // the only map entry.
            if (filePath.indexOf(",") == -1) {
                mNumTxt.setText("1");

                Glide.with(this).load(filePath)
                        .error(R.drawable.image_error)
                        .placeholder(R.drawable.image_empty)
                        .into(mFilePathImg);

                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);

                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            } else {
                // A comma list such as "a.jpg,b.jpg,c.jpg" gives a count of 3, shows the first as
                // the thumbnail and stores all three; split drops trailing empty pieces, so
                // "a.jpg,b.jpg," counts 2.
                String[] filePaths = filePath.split(",");

                int num = filePaths.length;

                mNumTxt.setText(num + "");

                for (int i = 0; i < num; i++) {
                    String tmpFilePath = filePaths[i];

                    if (i == 0) {
                        Glide.with(this).load(tmpFilePath)
                                .error(R.drawable.image_error)
                                .placeholder(R.drawable.image_empty)
                                .into(mFilePathImg);
                    }

                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);

                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the layout's space, so views around it do not
            // shift.
            mImgLayout.setVisibility(View.INVISIBLE);
        }

        // 订单状态
        mStatusTxt.setText("订单结束");
        // Status text is fixed to the ended state whatever serviceStatus the server returned.
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);

        // Levels 1 to 3 map to a label; any other value, including 0 after a failed parse, leaves
        // the text as it was in the layout.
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

        switch (99) {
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
     * Reads the user object from the order and fills the avatar, name, star rating and rank badge.
     */
    private void getUserInfo(JSONObject data) {
        try {
            JSONObject json = data.getJSONObject("user");

            this.avatar = json.getString("avatar");
            this.userName = json.getString("userName");
            this.star = json.getInt("star");
            // If "rank" is missing the lookup throws, so levelName stays null and the badge below
            // falls to the iron icon.
            JSONObject jsonRank = json.getJSONObject("rank");
            if (jsonRank == null) {
                levelName = "铁";
            } else {
                levelName = jsonRank.getString("name");
            }
        } catch (Exception e) {

        }
        Drawable level;
        // Calling equals on the literal accepts a null levelName; a name matching none of the four
        // also gets the iron badge.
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

        // Avatar loads asynchronously, with the default user icon shown when loading fails.
        Glide.with(this).load(avatar)
                .error(R.drawable.icon_user_normal)
                .into(profileImage);

        tvUserName.setText(userName);
        // Star count from the server drives the read-only rating display; a failed parse leaves it
        // at 0.
        tvUserStar.setRating(star);
    }

}
