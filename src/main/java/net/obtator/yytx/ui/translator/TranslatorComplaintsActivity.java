/*
 * Screen on which an interpreter files a complaint about an order identified by the orderId extra.
 * On setup it reads that ID, styles the title bar and posts the ID to the order endpoint. The
 * returned datas object fills the customer's avatar, name, star rating and rank badge, and it also
 * records the order's serviceStatus. The complaint text comes from the edit field or from a preset
 * chosen in an action sheet, and isEdt and evaluateContent track which one is used. Submitting
 * posts the text; a zero response code triggers a status-change request whose success returns
 * RESULT_OK and closes the screen.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.HorizontalListView;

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
import java.util.List;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.ChoosePhotoListAdapter2;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 译员投诉
 */
public class TranslatorComplaintsActivity extends BaseSwipeBackActivity {

    /**
     * Filled by the ViewBinder from the layout of getContentViewLayoutID. Each bound ID must exist
     * there or binding throws.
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
    @Bind(R.id.activity_question_detail_finish_evaluate_txt)
    TextView mEvaluateTxt;
    /**
     * Declared as TextView but used as the free-text input. submit reads its text while isEdt is
     * true.
     */
    @Bind(R.id.edt_content)
    TextView mEvaluateEdt;
    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;
    @Bind(R.id.profile_image)
    CircleImageView profileImage;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * Rating bar that getUserInfo sets from the customer's star count.
     */
    @Bind(R.id.tv_user_star)
    ProperRatingBar tvUserStar;

    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;
    @Bind(R.id.tv_star)
    TextView tv_star;
    /**
     * Backing list for the horizontal photo row. The adapter is created over this same list in
     * initViewsAndEvents.
     */
    private List<PhotoInfo> mPhotoList2 = new ArrayList<>();
    private ChoosePhotoListAdapter2 mAnswerImageAdapter;

    private String levelName;
    private String avatar;
    private String userName;
    private int star;
    /**
     * Service status string from the order load, null until getData's response is parsed. submit's
     * success path compares it with "11" to pick the next status.
     */
    private String servicestatus;
    /**
     * Order ID from the intent extras, sent with every request on this screen.
     */
    private String orderId;
    /**
     * True while the complaint comes from the edit field. It starts true, becomes false when a
     * preset reason is picked, and turns true again when sheet item 0 is picked.
     */
    private boolean isEdt = true;
    /**
     * Text to send. It holds a preset reason while isEdt is false; submit overwrites it from the
     * edit field while isEdt is true. An empty value is rejected by submit.
     */
    private String evaluateContent = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The starting intent must carry extras: a null Bundle throws here before any request is
        // made.
        orderId = extras.getString("orderId");
    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout inflated for this screen; every ID bound by the ViewBinder must exist in it.
        return R.layout.activity_question_detail_complaints;
    }

    /**
     * Network changes are ignored here; a failed request reports through its own onError callback.
     */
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

    /**
     * No custom transition is requested, and getOverridePendingTransitionMode returns null to
     * match.
     */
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
    protected View getLoadingTargetView() {//LoadingDialog绑定的页面控件
        return ButterKnife.findById(this, R.id.title_bar);
    }


    /**
     * getBundleExtras is called directly so that orderId is set before getData sends it.
     */
    @Override
    protected void initViewsAndEvents() {

        getBundleExtras(getIntent().getExtras());
        initTitle();

        mAnswerImageAdapter = new ChoosePhotoListAdapter2(this, mPhotoList2);
        lvPhoto.setAdapter(mAnswerImageAdapter);

        // The star text view is hidden, and the rating is shown through tvUserStar instead.
        tv_star.setVisibility(View.GONE);

        // Starts the asynchronous order load. The header views are filled only when its response
        // arrives.
        getData();
    }

    /**
     * White background, green title and grey divider. The left icon calls finish without setting a
     * result, so the caller receives RESULT_CANCELED.
     */
    private void initTitle() {

        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("投诉");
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
     * Handles the two click targets wired by the ViewBinder. Any other ID falls to default and
     * does nothing.
     */
    @OnClick({R.id.activity_question_detail_finish_evaluate_layout, R.id.activity_question_detail_finish_submit_btn})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.activity_question_detail_finish_evaluate_layout:
                // Index 0 is a prompt entry that switches back to free text. Indexes 1 and 2 are
                // preset reasons whose text is sent as written.
                final String mItems[] = {"请选择申诉内容", "客户发布的翻译订单级别与实际内容并不符合！", "我已解决了客户的问题，请工作人员检测！"};
                final ActionSheetDialog dialog = new ActionSheetDialog(this, mItems, null);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // Example: picking index 0 re-enables the field and sets isEdt, so the
                        // next submit reads whatever is typed. Picking index 2 disables and clears
                        // the field, stores mItems[2] in evaluateContent and shows it in
                        // mEvaluateTxt, so submit sends that sentence.
                        if (position == 0) {
                            mEvaluateEdt.setEnabled(true);
                            mEvaluateEdt.requestFocus();
                            isEdt = true;
                        } else {
                            mEvaluateEdt.setEnabled(false);
                            mEvaluateEdt.setText("");
                            isEdt = false;
                            evaluateContent = mItems[position];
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
     * The loading dialog shown here closes on network error or a non-zero code. On success it
     * stays up until changeServiceStatus gets its response.
     */
    private void submit() {
        // With isEdt false, evaluateContent already holds the chosen preset and the edit field is
        // not read.
        if (isEdt)
            evaluateContent = mEvaluateEdt.getText().toString();
        // When StrUtil.isEmpty reports the text empty, no request is made and only a toast is
        // shown.
        if (StrUtil.isEmpty(evaluateContent))
            showToast("反馈内容为空");
        else {
            showLoadingDialog("正在提交");
            // Sends orderId, the complaint content and the interpreter's secret key as request
            // parameters.
            OkHttpUtils.post().url(Api.POST_TRANSLATOR_COMPLAINT)
                    .addParams("orderId", orderId)
                    .addParams("content", evaluateContent)
                    .addParams("token", Session.getInterpreter().getSecretKey())
                    .build()
                    .execute(new StringCallback() {
                        // On network failure the dialog closes, and AppException supplies the
                        // message for the error toast.
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(TranslatorComplaintsActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // code 0 means the complaint was accepted. Any other code shows
                                // the server's msg and leaves the screen open.
                                final int code = json.getInt("code");
                                String msg = json.getString("msg");

                                if (code == 0) {
                                    // Picks the next status from the one loaded in getData: "11"
                                    // becomes "13". Any other value becomes "12", including null
                                    // when the load has not finished.
                                    if ("11".equals(servicestatus)) {
                                        changeServiceStatus("13");
                                    } else
                                        changeServiceStatus("12");

                                } else {
                                    dismissLoadingDialog();
                                    SimpleToast.info(TranslatorComplaintsActivity.this, msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }

    }


    /**
     * Sends the new service status for this order. The parameter shadows the field of the same
     * name, so the field keeps the value loaded in getData.
     */
    private void changeServiceStatus(String servicestatus) {
        // The token stays empty unless a user session exists and the interpreter has a secret key.
        String token = "";
        if (Session.getUser() != null && Session.getInterpreter().getSecretKey() != null)
            token = Session.getInterpreter().getSecretKey();
        OkHttpUtils.get().url(Api.CHANGE_SERVICE_STATUS2)
                .addParams("orderId", orderId)
                .addParams("token", token)
                .addParams("servicestatus", servicestatus)
                .build()
                .execute(new StringCallback() {
                    // Failure only closes the dialog. The AppException is built, but no message is
                    // shown and the screen stays open.
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so every response clears the dialog left open
                        // by submit, even one that fails to parse.
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            final int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // On success this shows a toast, sets RESULT_OK for the caller and
                            // closes the screen. A non-zero code changes nothing visible.
                            if (code == 0) {
                                try {
                                    SimpleToast.ok(TranslatorComplaintsActivity.this, "申诉成功");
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
     * Loads the order with its customer details. On code 0 the datas object goes to getUserInfo;
     * otherwise the server's msg is shown.
     */
    private void getData() {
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
                        SimpleToast.error(TranslatorComplaintsActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            final int code = json.getInt("code");
                            String msg = json.getString("msg");

                            if (code == 0) {
                                try {
                                    // A missing datas object throws inside the inner try and is
                                    // only printed, leaving the header views unset.
                                    JSONObject jsonObject = json.getJSONObject("datas");
                                    getUserInfo(jsonObject);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                SimpleToast.info(TranslatorComplaintsActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads the keys in order and stops at the first missing one. The catch swallows the error, so
     * later fields keep their previous values (null or 0 on first load). The views below are still
     * updated from whatever was read.
     */
    private void getUserInfo(JSONObject json) {
        try {
            // Kept for submit, which uses it to choose the next status.
            servicestatus = json.getString("serviceStatus");

            JSONObject user = json.getJSONObject("user");
            avatar = user.getString("avatar");
            userName = user.getString("userName");
            star = user.getInt("star");

            // The rank object supplies levelName. Without a rank key the lookup throws, and
            // levelName stays unset.
            final JSONObject jsonObject = user.getJSONObject("rank");
            if (jsonObject == null)
                levelName = "铁";
            else
                levelName = jsonObject.getString("name");

        } catch (Exception e) {
        }

        Drawable drawable;
        // Maps the rank name to a badge: 铁, 铜, 银 and 金 each have their own drawable. Any other
        // value, including null, falls back to the iron badge.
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

        // Glide loads the avatar URL into the circular image and shows the default user icon if
        // loading fails.
        Glide.with(this)
                .load(avatar)
                .error(R.drawable.icon_user_normal)
                .into(profileImage);
        tvUserName.setText(userName);

        // Example: a star value of 4 sets a rating of 4 on the bar; a missing star key leaves star
        // at 0.
        tvUserStar.setRating(star);

    }
}
