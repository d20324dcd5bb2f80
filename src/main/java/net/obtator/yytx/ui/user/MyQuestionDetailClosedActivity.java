/*
 * Shows one translation order, fetched by id, together with the interpreter assigned to it.
 * initViewsAndEvents reads the order id, styles the title bar and calls getData, which posts the
 * id and session token to the order endpoint. A success code is parsed into a UserOrder, which
 * loadData(UserOrder) writes into the views. Then getInterpreterData fetches the interpreter, and
 * loadData() fills the translator panel. The two requests run one after the other because the
 * second needs the interpreter id that the first stores. Clicks read the photo map and interpreter
 * that those callbacks fill, so taps made before the responses arrive do nothing.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UserOrder;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的提问-已关闭的详情
 */
public class MyQuestionDetailClosedActivity extends BaseSwipeBackActivity {

    /**
     * Assigned by the generated ViewBinder when the layout is bound and set back to null by its
     * unbind.
     */
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.tv_question_detail_wait_title)
    TextView mTitleTxt;
    @Bind(R.id.tv_question_detail_wait_category)
    TextView mCategoryTxt;
    @Bind(R.id.tv_question_detail_wait_desc)
    TextView mDescTxt;
    @Bind(R.id.tv_question_detail_wait_language_name)
    TextView mLanguageNameTxt;
    @Bind(R.id.tv_question_detail_wait_level)
    TextView mLevelTxt;
    @Bind(R.id.tv_question_detail_wait_status)
    TextView mStatusTxt;
    @Bind(R.id.tv_question_detail_wait_duration)
    TextView mDurationTxt;
    @Bind(R.id.img_question_detail_wait_filepath)
    ImageView mFilePathImg;
    @Bind(R.id.tv_question_detail_wait_num)
    TextView mNumTxt;
    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;
    @Bind(R.id.activity_question_detail_closed_translator_layout)
    LinearLayout mTranslatorLayout;
    @Bind(R.id.profile_image)
    CircleImageView mProfileImg;
    /**
     * Bound to the tv_user_star id; loadData() puts the interpreter's star value into it.
     */
    @Bind(R.id.tv_user_star)
    ProperRatingBar mStartRatBar;
    @Bind(R.id.tv_user_name)
    TextView mNameTxt;
    /**
     * Shows V followed by the interpreter's level, or is hidden when that level is 0.
     */
    @Bind(R.id.tv_star)
    TextView tv_star;

    private UserOrder userOrder;
    /**
     * Keyed by photo path, so a path repeated in the order's file list is stored only once;
     * because it is a HashMap, its values reach the preview in no set order, not in the order of
     * the list.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();
    private String orderId;
    /**
     * Taken from the order response; when it is empty, getInterpreterData sends no request.
     */
    private String mInterpreterId;
    /**
     * Null until the interpreter response parses; while it is null, onClick ignores taps on the
     * translator panel.
     */
    private Interpreter mInterpreter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The caller passes the order id under the key id; TeacherDetailsActivity is started the
        // same way further down.
        orderId = extras.getString("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail_closed;
    }

    @Override
    protected View getLoadingTargetView() {
        // The title bar is the view the base class uses as its loading target.
        return ButterKnife.findById(this, R.id.title_bar);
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
    protected void initViewsAndEvents() {
        // Must run before getData, which sends orderId as the id parameter.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        getData();
    }

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("翻译详情");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The back arrow on the left of the title bar closes this screen.
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.img_question_detail_wait_filepath,R.id.activity_question_detail_closed_translator_layout})
    public void onClick(View v) {
        // Both ids reach this method through the binder's debouncing listeners.
        switch (v.getId()) {
            // 查看相片
            case R.id.img_question_detail_wait_filepath:
                // The map is empty when the order has no file path or when its response has not
                // arrived yet, and in both cases the tap is ignored.
                if (this.mSelectPhotoMap.size() > 0) {
                    Intent intent = new Intent(MyQuestionDetailClosedActivity.this, NetPhotoPreviewActivity.class);
                    // The values are copied into an ArrayList, which putExtra takes through its
                    // Serializable overload.
                    intent.putExtra("photo_list", new ArrayList(this.mSelectPhotoMap.values()));
                    startActivity(intent);
                }
                break;

            // 查看译者
            case R.id.activity_question_detail_closed_translator_layout:
                if (this.mInterpreter != null) {
                    Bundle bundle = new Bundle();
                    // The interpreter id goes under the same id key that this screen reads from
                    // its own extras.
                    bundle.putString("id", this.mInterpreter.getId());
                    readyGo(TeacherDetailsActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 获取翻译详情数据
     */
    private void getData() {

        // Both callbacks dismiss this dialog first, so it closes on failure as well as on success.
        showLoadingDialog("正在加载");

        // With no logged-in user or no secret key, the request is still sent, carrying an empty
        // token.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }

        OkHttpUtils.post().url(Api.USER_ORDER)
                .addParams("id", orderId)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        dismissLoadingDialog();

                        // The request failure is wrapped in AppException to get the message shown
                        // in the error toast.
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailClosedActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(final String response) {

                        dismissLoadingDialog();

                        try {

                            JSONObject json = new JSONObject(response);
                            // A missing code or msg key throws JSONException, which is caught
                            // below and only printed; the dialog is already gone, so the screen
                            // stays empty.
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            // Code 0 means success; any other code shows the server's msg as an
                            // info toast.
                            if (code == 0) {
                                try {
                                    String datas = json.getString("datas");
                                    // Any exception while parsing or filling the views is printed,
                                    // and it also skips the interpreter request, which comes
                                    // after.
                                    userOrder = JsonUtil.fromJson(datas, UserOrder.class);
                                    MyQuestionDetailClosedActivity.this.loadData(userOrder);

                                    // Runs after loadData, so mInterpreterId is already set when
                                    // the second request is built.
                                    MyQuestionDetailClosedActivity.this.getInterpreterData();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(MyQuestionDetailClosedActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 加载数据
    private void loadData(UserOrder userOrder) {

        // Stored for getInterpreterData, which the caller runs right after this method.
        mInterpreterId = userOrder.getInterpreterId();
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mLanguageNameTxt.setText(userOrder.getLanguageName());
        mDurationTxt.setText("价格：" + userOrder.getDuration() + "分钟");

        String filePath = userOrder.getFilePath();
        if (!StrUtil.isEmpty(filePath)) {
            // A path with no comma counts as one image. For a.jpg,b.jpg, split gives two paths:
            // the count shows 2, a.jpg fills the thumbnail and both paths go into the map. For
            // a.jpg, with a trailing comma, split drops the empty last entry, so the count is 1.
            if (filePath.indexOf(",") == -1) {
                // 单张图片
                mNumTxt.setText("1");

                // If the load fails, Glide shows image_error in the thumbnail instead.
                Glide.with(MyQuestionDetailClosedActivity.this).load(filePath).error(R.drawable.image_error).into(this.mFilePathImg);

                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                this.mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);

            } else {
                // 多张图片
                String filePaths[] = filePath.split(",");
                int num = filePaths.length;

                mNumTxt.setText(num + "");

                for (int i = 0; i < num; i++) {

                    String tmpFilePath = filePaths[i];
                    // Only the first path is loaded into the thumbnail; the others are reached
                    // through the preview.
                    if (i == 0) {
                        Glide.with(MyQuestionDetailClosedActivity.this).load(tmpFilePath).error(R.drawable.image_error).into(this.mFilePathImg);
                    }

                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    this.mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }

        } else {
            // INVISIBLE keeps the image area's space in the layout, unlike GONE; the count text is
            // left unset in this case.
            mImgLayout.setVisibility(View.INVISIBLE);
        }

        // Maps the status code to a label and a background; codes 4 and 6 both give the closed
        // label on gray, and any code outside 0 to 6 leaves the label as the layout set it.
        switch (userOrder.getOrderStatus()) {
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
            // Case 6 has no break and runs into default, which only breaks.
            case 6:
                mStatusTxt.setText("订单关闭");
                mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
            default:
                break;
        }

        // Levels 1 to 3 map to travel, ordinary and professional; any other value leaves the text
        // unchanged.
        switch (userOrder.getLevel()) {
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

        // Categories 1 to 4 each get their own label; any other value leaves the text unchanged.
        switch (userOrder.getCategory()) {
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
    }

    /**
     * 获取详情
     */
    private void getInterpreterData() {

        // Without an interpreter id, no request is sent, mInterpreter stays null and the
        // translator panel is never filled.
        if (!StrUtil.isEmpty(this.mInterpreterId)) {

            String token = "";
            if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                token = Session.getUser().getSecretKey();
            }

            OkHttpUtils.post().url(Api.INTERPRETER)
                    .addParams("token", token)
                    .addParams("id", this.mInterpreterId)
                    .build()
                    .execute(new StringCallback() {
                        // No loading dialog is shown for this request, so the error path only
                        // shows a toast.
                        @Override
                        public void onError(Call call, Exception e) {
                            AppException appException = new AppException(e);
                            SimpleToast.error(MyQuestionDetailClosedActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(final String response) {
                            try {

                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");

                                if (code == 0) {
                                    try {

                                        String datas = json.getString("datas");
                                        // If parsing throws, mInterpreter keeps its previous value
                                        // and the panel is not filled.
                                        mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                                        MyQuestionDetailClosedActivity.this.loadData();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    SimpleToast.info(MyQuestionDetailClosedActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    // 翻译信息
    private void loadData() {

        // A nonzero level shows as V plus the number, so level 3 gives V3; level 0 hides the badge
        // with GONE, which frees its space.
        if (this.mInterpreter.getLevel() != 0) {
            this.tv_star.setVisibility(View.VISIBLE);
            this.tv_star.setText("V" + this.mInterpreter.getLevel());
        } else {
            this.tv_star.setVisibility(View.GONE);
        }

        // The translator panel is made visible and filled only here.
        if (this.mInterpreter != null) {
            this.mTranslatorLayout.setVisibility(View.VISIBLE);
            this.mNameTxt.setText(this.mInterpreter.getNickName());
            // If the avatar fails to load, icon_interpret_normal is shown in its place.
            Glide.with(MyQuestionDetailClosedActivity.this).load(this.mInterpreter.getAvatar()).error(R.drawable.icon_interpret_normal).into(this.mProfileImg);

            mStartRatBar.setRating(mInterpreter.getStar());
        }
    }

    /**
     * Nothing reloads when the network comes back; the data is fetched only once, from
     * initViewsAndEvents.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

}
