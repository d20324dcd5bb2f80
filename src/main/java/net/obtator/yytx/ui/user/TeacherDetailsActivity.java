/*
 * Shows one interpreter's profile, certificate images and follow state, and lets the user preview
 * the certificates or go on to ask that interpreter a question. initViewsAndEvents reads the "id"
 * extra, builds the title bar with its star action, then sends two POST requests. One fetches the
 * details, which loadData writes into the bound views. The other fetches the follow state, which
 * sets the star icon. Tapping the star posts a follow or unfollow action and flips isCollected
 * only when the server answers with code 0.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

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

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.HashMap;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailsActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.activity_teacher_details_profile_image)
    ImageView mHeadImg;

    @Bind(R.id.activity_teacher_details_name_txt)
    TextView mNameTxt;

    @Bind(R.id.tv_user_star)
    ProperRatingBar mRankRatBar;// 等级

    @Bind(R.id.activity_teacher_details_language_txt)
    TextView mLanguageTxt;// 语言
    @Bind(R.id.activity_teacher_details_industry_txt)
    TextView mIndustryTxt;// 领域

    @Bind(R.id.activity_teacher_details_level_txt)
    TextView mLevelTxt;// 水平,资历

    @Bind(R.id.activity_teacher_details_intro_txt)
    TextView mIntroTxt;// 简介

    @Bind(R.id.activity_teacher_details_num_txt)
    TextView mNumTxt;// 图片数量
    @Bind(R.id.activity_teacher_details_img)
    ImageView mImg;// 证书图片（只显示第一张）
    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;

    /**
     * Interpreter ID read from the "id" extra; every request sends it, so it must be set before
     * getData, getCollected or collected runs.
     */
    private String mId;

    private ImageView mRightView;
    /**
     * Follow state shown by the star; it chooses the action sent by collected and changes only on
     * a code 0 response.
     */
    private boolean isCollected = false;

    /**
     * Certificate photos keyed by their path, so a repeated path keeps a single entry; filled by
     * loadData and handed to the preview screen.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();// 记录图片

    /**
     * Null until the details request succeeds, so both click cases and loadData check it first.
     */
    private Interpreter mInterpreter;// 译员

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_teacher_details;
    }

    /**
     * The title bar is the view given to the base class as the loading target.
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mId = extras.getString("id");
    }

    @Override
    protected void initViewsAndEvents() {
        // Extras are read before the requests because getData and getCollected send mId.
        getBundleExtras(getIntent().getExtras());
        // initTitle must run before getCollected, since the follow-state callback writes to
        // mRightView, which initTitle assigns.
        initTitle();

        getData();
        getCollected();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @OnClick({R.id.activity_teacher_details_img, R.id.btn_sumbit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_teacher_details_img:
                // The preview opens only once at least one certificate path has been recorded;
                // otherwise the tap does nothing.
                if (mSelectPhotoMap.size() > 0) {
                    Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
                    // The map's values are copied into an ArrayList so the list can be put into
                    // the intent as an extra.
                    intent.putExtra("photo_list", new ArrayList<>(mSelectPhotoMap.values()));
                    startActivity(intent);
                }
                break;
            case R.id.btn_sumbit:
                // The interpreter's ID and nickname come from the loaded model, not from mId, so
                // this button does nothing before the details arrive.
                if (mInterpreter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("interpreterId", mInterpreter.getId());
                    bundle.putString("interpreterName", mInterpreter.getNickName());
                    readyGoThenKill(PutQuestionActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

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
                finish();
            }
        });
        // addAction returns the view it created for the action; keeping it as an ImageView lets
        // both follow callbacks swap its icon.
        mRightView = (ImageView) titleBar.addAction(new TitleBar.ImageAction(R.drawable.star_selector) {
            @Override
            public void performAction(View view) {
                collected();
            }
        });
    }

    /**
     * 获取译员详细
     */
    private void getData() {
        // With no logged-in user or no secret key, an empty token is sent rather than skipping the
        // request.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        showLoadingDialog("正在加载");
        // Both the error and the response callbacks dismiss the loading dialog first, so it closes
        // whichever way the request ends.
        OkHttpUtils.post().url(Api.INTERPRETER).addParams("token", token)
                .addParams("id", mId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(TeacherDetailsActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // A code of 0 means success; any other code shows the server's msg as an error
                    // toast and leaves the views unfilled.
                    if (code == 0) {
                        try {
                            String datas = json.getString("datas");
                            // If reading "datas" or mapping it to Interpreter throws, the error is
                            // only printed and loadData is never reached.
                            mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                            loadData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.error(TeacherDetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void loadData() {
        if (mInterpreter != null) {
            mNameTxt.setText(mInterpreter.getNickName());
            // With no avatar URL the default icon is set directly; with a URL, Glide falls back to
            // the same icon when loading fails.
            if (mInterpreter.getAvatar() != null) {
                Glide.with(this).load(mInterpreter.getAvatar()).error(R.drawable.icon_interpret_normal).into(mHeadImg);
            } else {
                mHeadImg.setImageResource(R.drawable.icon_interpret_normal);
            }
            mRankRatBar.setRating(mInterpreter.getStar());
            mLanguageTxt.setText(mInterpreter.getLanguageNames());
            mIndustryTxt.setText(mInterpreter.getIndustryName());
            // Levels 1 to 3 each set a label; any other level leaves mLevelTxt as it was.
            switch (mInterpreter.getLevel()) {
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
            mIntroTxt.setText(mInterpreter.getIntro());
            // Certificates arrive as one string of image paths separated by commas; an empty value
            // hides the image area instead.
            String filePath = mInterpreter.getCerts();
            if (!StrUtil.isEmpty(filePath)) {
                // With no comma the whole string is one path, so the count is 1 and that path is
                // both displayed and recorded.
                if (filePath.indexOf(",") == -1) {
                    mNumTxt.setText("1");
                    Glide.with(this).load(filePath).error(R.drawable.image_error).into(mImg);
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(filePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(),tmpPhotoInfo);
                } else {
                    // For "a.jpg,b.jpg" the split gives two paths, so the count shows 2, only
                    // "a.jpg" is loaded into mImg, and both paths go into the map.
                    String[] filePaths = filePath.split(",");
                    int num = filePaths.length;
                    mNumTxt.setText(num + "");
                    for (int i = 0; i < num; i++) {
                        String tmpFilePath = filePaths[i];
                        if (i == 0) {
                            Glide.with(this).load(tmpFilePath).error(R.drawable.image_error).into(mImg);
                        }
                        PhotoInfo tmpPhotoInfo = new PhotoInfo();
                        tmpPhotoInfo.setPhotoPath(tmpFilePath);
                        mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(),tmpPhotoInfo);
                    }
                }
            } else {
                // INVISIBLE hides the image area but keeps its space in the layout.
                mImgLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void getCollected() {
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        // No loading dialog is shown for this request, and only a JSON failure is caught; any
        // reply with code 0 counts as already followed.
        OkHttpUtils.post().url(Api.INTERPRETER_COLLECTED).addParams("token", token)
                .addParams("id", mId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppException appException = new AppException(e);
                SimpleToast.error(TeacherDetailsActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    json.getString("msg");
                    // Code 0 shows the filled star and any other code the plain one, so the icon
                    // always agrees with isCollected after a parsed reply.
                    if (code == 0) {
                        isCollected = true;
                        mRightView.setImageResource(R.drawable.b_nav_collection_pre);
                    } else {
                        isCollected = false;
                        mRightView.setImageResource(R.drawable.b_nav_collection);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void collected() {
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        // The action is "2" when already followed and "1" otherwise; for example, with isCollected
        // false the request sends "1", and a code 0 reply then sets it to true and shows the
        // filled star.
        OkHttpUtils.post().url(Api.COLLECTED_INTERPRETER).addParams("token", token)
                .addParams("id", mId)
                .addParams("action", isCollected ? "2" : "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppException appException = new AppException(e);
                SimpleToast.error(TeacherDetailsActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        // The flag is flipped rather than read from the reply, so it stays right
                        // only if it matched the server before the request.
                        isCollected = !isCollected;
                        if (isCollected) {
                            mRightView.setImageResource(R.drawable.b_nav_collection_pre);
                        } else {
                            mRightView.setImageResource(R.drawable.b_nav_collection);
                        }
                        SimpleToast.ok(TeacherDetailsActivity.this, isCollected ? "关注成功" : "取消关注成功");
                    } else {
                        // On a non-zero code the flag and icon are left unchanged and the server's
                        // message is shown as an info toast.
                        SimpleToast.info(TeacherDetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
