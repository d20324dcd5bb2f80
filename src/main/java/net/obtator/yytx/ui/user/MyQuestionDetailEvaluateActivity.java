/*
 * Shows a finished translation order and lets the user rate the interpreter and leave a comment,
 * then submits it and closes. Loading is a chain of callbacks: initViewsAndEvents reads the order
 * id, and getData fetches the order. loadData(UserOrder) fills the order views and saves the
 * interpreter id, then calls getInterpreterData, whose reply fills the interpreter views through
 * loadData(). On submit, the comment comes either from the edit box or from a preset picked in an
 * action sheet, depending on isEdt, and is posted with the rating. Only after the server accepts
 * it does changeServiceStatus send a follow-up status and finish with RESULT_OK. orderId,
 * userOrder, isEdt, evaluateContent and the photo map are shared state across these steps.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
 * A swipe-back screen; the base class supplies the layout hook, the loading dialog and the toast
 * helpers that are used here.
 */
public class MyQuestionDetailEvaluateActivity extends BaseSwipeBackActivity {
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
    @Bind(R.id.tv_question_detail_wait_minute_txt)
    TextView mWaitTimeTxt;
    @Bind(R.id.img_question_detail_wait_filepath)
    ImageView mFilePathImg;
    @Bind(R.id.tv_question_detail_wait_num)
    TextView mNumTxt;
    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;
    @Bind(R.id.profile_image)
    CircleImageView mProfileImg;
    @Bind(R.id.tv_user_star)
    ProperRatingBar mStartRatBar;
    @Bind(R.id.tv_user_name)
    TextView mNameTxt;
    @Bind(R.id.tv_distance)
    TextView mDistanceTxt;
    @Bind(R.id.activity_question_detail_finish_evaluate_txt)
    TextView mEvaluateTxt;
    @Bind(R.id.edt_content)
    TextView mEvaluateEdt;
    @Bind(R.id.ratbar_evalutate)
    ProperRatingBar mEvaluateRatbar;
    @Bind(R.id.tv_star)
    TextView tv_star;
    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;

    /**
     * Order id from the launching intent; it is sent with the order fetch, the evaluation post and
     * the status change.
     */
    private String orderId;
    /**
     * Null until the order fetch succeeds; submit refuses to run while it is null.
     */
    private UserOrder userOrder;

    /**
     * True while the comment is typed in mEvaluateEdt, false after a preset comment is chosen;
     * submit reads the comment from the edit box only when this is true.
     */
    private boolean isEdt = true;

    private Interpreter mInterpreter;
    /**
     * Set from the loaded order and sent as "id" in the interpreter request, so getInterpreterData
     * must run after loadData(UserOrder).
     */
    private String interpreterId;

    /**
     * Keyed by photo path, so a path repeated in the order's file list is kept only once.
     */
    private HashMap<String, PhotoInfo> mSelectPhotoMap = new HashMap<>();

    /**
     * Holds the chosen preset text, or the typed text copied in by submit.
     */
    private String evaluateContent = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail_evaluate;
    }

    /**
     * Connectivity changes are ignored on this screen.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * The title bar is the view the base class uses as its loading target.
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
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

    /**
     * A missing "id" extra leaves orderId null, and a null extras Bundle throws a
     * NullPointerException here.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("id");
    }

    /**
     * Order matters: orderId must be set before getData sends it, and the title bar is styled
     * before the requests start.
     */
    @Override
    protected void initViewsAndEvents() {
        getBundleExtras(getIntent().getExtras());
        initTitle();
        // The user-type icon is always hidden on this screen.
        iv_user_type.setVisibility(View.GONE);
        getData();
    }

    /**
     * Styles the title bar and makes its left button close the activity without a result.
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
     * One handler for the photo thumbnail, the evaluate layout and the submit button, told apart
     * by view id.
     */
    @OnClick({ R.id.img_question_detail_wait_filepath, R.id.activity_question_detail_finish_evaluate_layout, R.id.activity_question_detail_finish_submit_btn})
    public void onClick(View v){
        switch(v.getId()){
            case R.id.img_question_detail_wait_filepath:
                // Does nothing until loadData has put at least one photo into the map, so tapping
                // the thumbnail before the order loads is a no-op.
                if(mSelectPhotoMap.size() > 0){
                    Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
                    // The preview list is copied from a HashMap, so its order need not match the
                    // order of paths in the order record.
                    intent.putExtra("photo_list", new ArrayList(mSelectPhotoMap.values()));
                    startActivity(intent);
                }
                break;
            case R.id.activity_question_detail_finish_evaluate_layout:
                // Item 0 is a prompt rather than a comment; items 1 and 2 are the preset comments
                // that can be submitted.
                final String[] stringItems = {"请选择评价","翻译老师很棒，完美的解决了我的问题！","完美的一次合作，下次一定指定服务！"};
                final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // Picking the prompt switches back to typed input: the edit box is enabled
                        // and focused, and submit will read from it again.
                        if(position == 0){
                            mEvaluateEdt.setEnabled(true);
                            mEvaluateEdt.requestFocus();
                            isEdt = true;
                        }else{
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
     * 更改订单状态
     */
    private void changeServiceStatus(String status) {
        // Runs only after the evaluation post succeeds, and sends the order id, the session token
        // and the new status value as GET parameters.
        showLoadingDialog("正在提交");
        // Without a logged-in user or secret key, an empty token is sent.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.get().url(Api.CHANGE_SERVICE_STATUS)
                .addParams("id", orderId)
                .addParams("token", token)
                .addParams("status", status)
                .build()
                .execute(new StringCallback() {
                    // A failed request closes the dialog and leaves the screen open with no
                    // message shown.
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Only code 0 shows the success toast and finishes with RESULT_OK; any
                            // other code leaves the screen open without telling the user.
                            if (code == 0) {
                                SimpleToast.ok(MyQuestionDetailEvaluateActivity.this, "评价成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Validates the input, then posts the evaluation; the status change follows only on a
     * successful reply.
     */
    private void submit(){
        // Guards against submitting before getData has delivered the order, which the status
        // choice below depends on.
        if(userOrder == null){
            showToast("订单信息未加载");
            return;
        }
        // In typed mode the edit box replaces any earlier value, so an empty box counts as no
        // comment even if a preset was shown before.
        if(isEdt){
            evaluateContent = mEvaluateEdt.getText().toString();
        }
        // An empty comment stops here with a toast, and no request is sent.
        if(StrUtil.isEmpty(evaluateContent)){
            showToast("评价内容为空");
        }else{
            showLoadingDialog("正在提交");
            String token = "";
            if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                token = Session.getUser().getSecretKey();
            }
            // The score is the rating bar's current value turned into a string by concatenation.
            OkHttpUtils.get().url(Api.POST_SERVICE)
                    .addParams("orderId", orderId)
                    .addParams("score", "" + mEvaluateRatbar.getRating())
                    .addParams("content", evaluateContent)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(MyQuestionDetailEvaluateActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                // On success, the follow-up status depends on the order's service
                                // status. For example, "9" sends "10", and any other value, null
                                // included, sends "8".
                                if (code == 0) {
                                    if("9".equals(userOrder.getServiceStatus())){
                                        changeServiceStatus("10");
                                    }else{
                                        changeServiceStatus("8");
                                    }
                                } else {
                                    SimpleToast.info(MyQuestionDetailEvaluateActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the order by orderId and hands it to loadData, which starts the interpreter fetch.
     */
    private void getData(){
        showLoadingDialog("正在加载");
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils
                .post()
                .url(Api.USER_ORDER)
                .addParams("id", orderId)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailEvaluateActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Only code 0 carries the "datas" payload; other codes show the
                            // server's msg.
                            if (code == 0) {
                                try{
                                    String datas = json.getString("datas");
                                    userOrder = JsonUtil.fromJson(datas, UserOrder.class);
                                    loadData(userOrder);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(MyQuestionDetailEvaluateActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the order section and then starts the interpreter request, so the interpreter id is
     * always saved before it is needed.
     */
    private void loadData(UserOrder userOrder){
        interpreterId= userOrder.getInterpreterId();
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mLanguageNameTxt.setText(userOrder.getLanguageName());
        // The duration is shown as returned, behind a fixed label.
        mWaitTimeTxt.setText("服务计时：" + userOrder.getDuration());
        mDistanceTxt.setText("服务结束");


        String filePath = userOrder.getFilePath();
        // filePath holds one path or several joined by commas. For example, "a.jpg,b.jpg" shows
        // the count 2, loads a.jpg into the thumbnail and adds both paths to the preview map.
        if(!StrUtil.isEmpty(filePath)){
            // A single path needs no split: the count is 1 and that path is both the thumbnail and
            // the only preview entry.
            if(filePath.indexOf(",") == -1){
                mNumTxt.setText(1 + "");
                Glide.with(this).load(filePath).error(R.drawable.image_error).into(mFilePathImg);

                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            }else{
                // The count shown is the number of split parts, which can be larger than the map
                // size when a path repeats.
                String[] filePaths = filePath.split(",");
                int num = filePaths.length;
                mNumTxt.setText(num + "");
                for(int i = 0; i < num; ++i){
                    String tmpFilePath = filePaths[i];
                    if(i == 0){
                        Glide.with(this).load(tmpFilePath).error(R.drawable.image_error).into(mFilePathImg);
                    }
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }
        }else{
            // With no files the image block is made invisible, so it still takes up its space in
            // the layout.
            mImgLayout.setVisibility(View.INVISIBLE);
        }

        // Status values outside 0 to 5 leave the label text and background as they are in the
        // layout; the same holds for the level and category switches below.
        switch(userOrder.getOrderStatus()){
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
        }

        switch(userOrder.getLevel()){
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

        switch(userOrder.getCategory()){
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
        // The interpreter request is chained here because interpreterId is only known once the
        // order is loaded.
        getInterpreterData();
    }

    /**
     * Does not open a loading dialog of its own, but both of its callbacks still call
     * dismissLoadingDialog.
     */
    private void getInterpreterData(){
        String token = "";
        if(Session.getUser() != null && Session.getUser().getSecretKey() != null){
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER)
                .addParams("token", token)
                .addParams("id", interpreterId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailEvaluateActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try{
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Only code 0 parses the interpreter and fills its views; parse errors
                            // are printed and leave the previous mInterpreter in place.
                            if(code == 0){
                                try{
                                    String datas = json.getString("datas");
                                    mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                                    loadData();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                SimpleToast.info(MyQuestionDetailEvaluateActivity.this, msg);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the interpreter section from mInterpreter; if it is null, only the level badge is
     * touched.
     */
    private void loadData(){
        // Level 0 hides the badge; any other level is shown with a "V" prefix, so level 3 reads
        // "V3".
        if(mInterpreter != null && mInterpreter.getLevel() != 0){
            tv_star.setVisibility(View.VISIBLE);
            tv_star.setText("V" + mInterpreter.getLevel());
        }else{
            tv_star.setVisibility(View.GONE);
        }
        if(mInterpreter != null){
            mNameTxt.setText(mInterpreter.getNickName());
            // A null avatar shows the default user icon. A non-null avatar that fails to load
            // falls back to a different icon, the interpreter one.
            if(mInterpreter.getAvatar() != null){
                Glide.with(this).load(mInterpreter.getAvatar()).error(R.drawable.icon_interpret_normal).into(mProfileImg);
            }else{
                mProfileImg.setImageResource(R.drawable.icon_user_normal);
            }
            // The star rating bar is filled only when interpreter data is present.
            mStartRatBar.setRating(mInterpreter.getStar());
        }
    }
}
