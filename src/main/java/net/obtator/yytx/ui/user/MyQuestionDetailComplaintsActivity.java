/*
 * Shows a finished order as a complaint form, loads the order and its interpreter from the server,
 * and posts the user's complaint. initViewsAndEvents reads the order id, sets up the title bar and
 * the result-photo strip, and then calls getData. The order response fills the form through
 * loadData(UserOrder) and the result photos through showImageResult, and loadData then chains
 * getInterpreterData, whose response fills the interpreter row. The complaint text is either a
 * preset reason picked in an action sheet or free text from the edit box, tracked by isEdt and
 * evaluateContent. submit posts it and, on success, changeServiceStatus sends a status change and
 * closes with RESULT_OK, each request carrying the session secret key as token, or an empty string
 * when there is none.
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
import butterknife.OnItemClick;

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
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.obtator.yytx.R;
import net.obtator.yytx.adapter.ChoosePhotoListAdapter2;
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
 * 文件 投诉
 */
public class MyQuestionDetailComplaintsActivity extends BaseSwipeBackActivity {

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

    //图片区域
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

    //翻译官等级
    @Bind(R.id.tv_star)
    TextView tv_star;
    //认证类型图标，此页面隐藏
    @Bind(R.id.iv_user_type)
    ImageView iv_user_type;

    @Bind(R.id.activity_question_detail_finish_evaluate_txt)
    TextView mEvaluateTxt;//选中的申诉内容

    @Bind(R.id.edt_content)
    TextView mEvaluateEdt;//自填的申诉内容

    @Bind(R.id.lv_photo)
    HorizontalListView lvPhoto;//照片

    /**
     * 订单ID
     */
    private String orderId;
    /**
     * Set only after getData parses a successful response; submit refuses to send while it is
     * still null, and the success path of submit reads its service status.
     */
    private UserOrder userOrder;
    /**
     * 翻译官
     */
    private Interpreter mInterpreter;

    /**
     * 翻译官UID
     */
    private String interpreterId;

    /**
     * The same list object backs mAnswerImageAdapter, so paths appended in showImageResult appear
     * in the strip once notifyDataSetChanged runs.
     */
    private List<PhotoInfo> mPhotoList2 = new ArrayList<PhotoInfo>();

    private ChoosePhotoListAdapter2 mAnswerImageAdapter;

    //答案图片
    private HashMap<String,PhotoInfo> mAnswerPhotoMap = new HashMap<String, PhotoInfo>();

    /**
     * Takes the order id from the "id" extra. The launching intent must carry extras, because a
     * null Bundle here throws before any request is built.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail_complaints;
    }

    @Override
    protected View getLoadingTargetView() {
        // The title bar is returned as the loading target view.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // Must run before getData, which sends orderId as the request's id parameter.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        // The adapter has to exist before the order response arrives, because showImageResult
        // calls notifyDataSetChanged on it.
        mAnswerImageAdapter = new ChoosePhotoListAdapter2(this, mPhotoList2);
        lvPhoto.setAdapter(mAnswerImageAdapter);
        // The verification-type icon is hidden on this page whatever the interpreter data holds.
        iv_user_type.setVisibility(View.GONE);
        getData();
    }

    /**
     * Both network callbacks are empty, so connectivity changes cause no reload or message here.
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

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Styles the title bar with fixed colors and makes its left icon close the activity without
     * setting a result.
     */
    private void initTitle(){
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
     * 附件图片
     */
    private HashMap<String,PhotoInfo> mSelectPhotoMap = new HashMap<String, PhotoInfo>();

    /**
     * True means the free-text box is the source of the complaint. It starts true, so typing
     * without picking a reason still submits the text.
     */
    private boolean isEdt = true;

    /**
     * Holds the chosen preset reason, or the box text copied in by submit when isEdt is true.
     */
    private String evaluateContent = "";

    @OnClick({
            R.id.img_question_detail_wait_filepath,
            R.id.activity_question_detail_order_success_teacher_layout,
            R.id.activity_question_detail_finish_evaluate_layout,
            R.id.activity_question_detail_finish_submit_btn})
    public void onClick(View view){
        // Dispatches the four clicks wired up in the binder by view id.
        switch (view.getId()){
            case R.id.img_question_detail_wait_filepath:
                // The preview opens only when the order had attachments. The map is keyed by path,
                // so a path repeated in filePath is shown once.
                if(mSelectPhotoMap.size() > 0){
                    Intent intent = new Intent(MyQuestionDetailComplaintsActivity.this, NetPhotoPreviewActivity.class);
                    intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mSelectPhotoMap.values()));
                    startActivity(intent);
                }
                break;
            case R.id.activity_question_detail_order_success_teacher_layout:
                // Does nothing until getInterpreterData has stored an interpreter; once it has,
                // the detail screen is opened with the interpreter's id in the bundle.
                if(mInterpreter != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("id",mInterpreter.getId());
                    readyGo(TeacherDetailsActivity.class,bundle);
                }
                break;
            case R.id.activity_question_detail_finish_evaluate_layout:
                // Item 0 is a prompt rather than a reason. Picking it hands input back to the edit
                // box, while items 1 and 2 become the complaint text.
                final String[] stringItems = {"请选择申诉内容", "错误太多，未能解决我的问题！", "翻译老师服务态度差，办事效率低下！"};
                final ActionSheetDialog dialog = new ActionSheetDialog(MyQuestionDetailComplaintsActivity.this, stringItems, null);
                dialog.isTitleShow(false).show();

                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // For example, position 2 disables and clears the box, sets isEdt to false
                        // and sets evaluateContent and the label to stringItems[2]. Position 0
                        // leaves the old label and evaluateContent alone, but submit overwrites
                        // evaluateContent from the box because isEdt is true again.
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
        }
    }

    /**
     * 改变订单状态
     * @param status
     */
    private void changeServiceStatus(String status){
        // Sends a GET with the order id, token and new status. Only a response code of 0 acts: it
        // shows the success toast, sets RESULT_OK and finishes. Any other code or a network error
        // only dismisses the dialog.
        showLoadingDialog("正在提交");

        String token = "";
        if(Session.getUser() != null && Session.getUser().getSecretKey() != null){
            token = Session.getUser().getSecretKey();
        }

        OkHttpUtils.get().url(Api.CHANGE_SERVICE_STATUS)
                .addParams("id", orderId)
                .addParams("token", token)
                .addParams("status", status).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        new AppException(e);

                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            // The message is read but not used, so a response without "msg" throws
                            // JSONException, which is printed, and nothing else happens.
                            json.getString("msg");
                            if(code == 0){
                                try {
                                    SimpleToast.ok(MyQuestionDetailComplaintsActivity.this,"申诉成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void submit(){

        // In free-text mode the box content replaces any earlier preset reason, so the text in the
        // box at the moment of submit is what gets sent.
        if (isEdt) {
            evaluateContent = mEvaluateEdt.getText().toString();
        }
        // Empty content is checked before the order, so an empty form reports the empty text even
        // while the order is still loading.
        if (StrUtil.isEmpty(evaluateContent)) {

            showToast("反馈内容为空");
        } else if (userOrder == null) {
            showToast("订单信息未加载");
        } else {
            showLoadingDialog("正在提交");

            String token = "";
            if(Session.getUser() != null && Session.getUser().getSecretKey() != null){
                token = Session.getUser().getSecretKey();
            }

            // Posts the order id, content and token. A non-zero code shows the server message, and
            // a network error shows the AppException message.
            OkHttpUtils.post().url(Api.POST_COMPLAINT)
                            .addParams("orderId", orderId)
                            .addParams("content",evaluateContent)
                            .addParams("token", token).build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    dismissLoadingDialog();
                                    AppException appException = new AppException(e);
                                    SimpleToast.error(MyQuestionDetailComplaintsActivity.this, appException.getMessage());

                                }

                                @Override
                                public void onResponse(String response) {
                                    dismissLoadingDialog();
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        int code = json.getInt("code");
                                        String msg = json.getString("msg");

                                        if(code == 0){
                                            // The follow-up status depends on the loaded order: a
                                            // service status of "12" sends "13", and any other
                                            // value sends "11". The activity only closes after
                                            // that second request succeeds.
                                            if(userOrder.getServiceStatus().equals("12")){
                                                changeServiceStatus("13");
                                            }else{
                                                changeServiceStatus("11");
                                            }
                                        }else{
                                            SimpleToast.info(MyQuestionDetailComplaintsActivity.this, msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
        }
    }

    private void getData(){
        // Requests the order by orderId. On code 0 the "datas" string is parsed into userOrder,
        // and then the detail and result photos are filled in.
        showLoadingDialog("正在加载");

        String token = "";
        if(Session.getUser() != null && Session.getUser().getSecretKey() != null){
            token = Session.getUser().getSecretKey();
        }

        OkHttpUtils.post().url(Api.USER_ORDER)
                .addParams("id", orderId)
                .addParams("token", token).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        AppException appException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailComplaintsActivity.this, appException.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            if(code == 0){
                                try {
                                    String datas = json.getString("datas");
                                    userOrder = JsonUtil.fromJson(datas, UserOrder.class);
                                    loadData(userOrder);
                                    showImageResult(userOrder.getResultPath());
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }else{
                                SimpleToast.info(MyQuestionDetailComplaintsActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 加载详情
     * @param userOrder
     */
    private void loadData(UserOrder userOrder){

        // Fills the order section from the parsed order and stores interpreterId for the chained
        // interpreter request. The distance text is always replaced with the fixed service-ended
        // label.
        mDistanceTxt.setText("服务结束");
        interpreterId = userOrder.getInterpreterId();
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        //语种名称
        mLanguageNameTxt.setText(userOrder.getLanguageName());
        mWaitTimeTxt.setText("服务计时：" + userOrder.getServiceTime());

        // filePath holds one path or a comma-separated list. For "a.jpg,b.jpg" the count shows 2,
        // the thumbnail loads a.jpg, and both paths go into mSelectPhotoMap. The count is the
        // split length, so "a,b," shows 2 and "a,a" shows 2 but stores one map entry.
        String filePath = userOrder.getFilePath();
        if(!StrUtil.isEmpty(filePath)){
            if(filePath.indexOf(",") == -1){
                mNumTxt.setText("1");
                // A failed image load shows the image_error drawable in the thumbnail instead.
                Glide.with(this).load(filePath).error(R.drawable.image_error).into(mFilePathImg);

                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(),tmpPhotoInfo);
            }else{
                String filePaths[] = filePath.split(",");
                int num = filePaths.length;
                mNumTxt.setText(num + "");
                for (int i = 0; i < num; i++) {
                    String tmpFilePath = filePaths[i];

                    if(i == 0){
                        Glide.with(this).load(tmpFilePath).error(R.drawable.image_error).into(mFilePathImg);
                    }

                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(),tmpPhotoInfo);
                }
            }
        }else{
            // With no attachments the image area is made invisible and keeps its space in the
            // layout.
            mImgLayout.setVisibility(View.INVISIBLE);
        }

        // Order status codes 0 to 5 each set a label and a background color. Any other value
        // leaves mStatusTxt as the layout had it, and the same holds for the level and category
        // switches below.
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
        }

        switch (userOrder.getLevel()){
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

        switch (userOrder.getCategory()){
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

        // Called last because it depends on the interpreterId stored above. If the order has no
        // interpreter id, the interpreter row stays unfilled.
        getInterpreterData();
    }



    private void getInterpreterData(){

        // An empty interpreter id skips the request entirely. Otherwise a code 0 response is
        // parsed into mInterpreter and shown by loadData().
        if(!StrUtil.isEmpty(interpreterId)){
            String token = "";
            if(Session.getUser() != null && Session.getUser().getSecretKey() != null){
                token = Session.getUser().getSecretKey();
            }

            OkHttpUtils.post().url(Api.INTERPRETER)
                    .addParams("token",token)
                    .addParams("id", interpreterId).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(MyQuestionDetailComplaintsActivity.this, appException.getMessage());

                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");

                                if(code == 0){
                                    try {
                                        String datas = json.getString("datas");
                                        mInterpreter = JsonUtil.fromJson(datas, Interpreter.class);
                                        loadData();
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    SimpleToast.info(MyQuestionDetailComplaintsActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

        }

    }


    private void loadData(){
        // A non-zero level shows a badge, so level 3 shows "V3"; level 0 hides the badge.
        if (mInterpreter.getLevel() != 0) {
            tv_star.setVisibility(View.VISIBLE);
            tv_star.setText("V"+mInterpreter.getLevel());

        }else{
            tv_star.setVisibility(View.GONE);
        }
        if(mInterpreter != null){
            mNameTxt.setText(mInterpreter.getNickName());
            // A null avatar shows the default interpreter icon directly. A non-null avatar that
            // fails to load falls back to the same icon.
            if(mInterpreter.getAvatar() != null){
                Glide.with(this).load(mInterpreter.getAvatar())
                        .error(R.drawable.icon_interpret_normal)
                        .into(mProfileImg);
            }else{
                mProfileImg.setImageResource(R.drawable.icon_interpret_normal);
            }
            mStartRatBar.setRating(mInterpreter.getStar());

        }
    }

    private void showImageResult(String resultPath){



        // resultPath uses the same format as filePath: one path or a comma-separated list. Each
        // path is appended to mPhotoList2 for the strip and also stored in mAnswerPhotoMap by
        // path.
        if(!StrUtil.isEmpty(resultPath)){
            if(resultPath.indexOf(",") == -1){
                PhotoInfo photoInfo2 = new PhotoInfo();
                photoInfo2.setPhotoPath(resultPath);
                mPhotoList2.add(photoInfo2);
                mAnswerPhotoMap.put(photoInfo2.getPhotoPath(),photoInfo2);
            }else{
                String filePaths[] = resultPath.split(",");
                int num = filePaths.length;
                for (int i = 0; i < num; i++) {
                    String tmpFilePath = filePaths[i];
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mPhotoList2.add(tmpPhotoInfo);
                    mAnswerPhotoMap.put(tmpPhotoInfo.getPhotoPath(),tmpPhotoInfo);
                }
            }
        }
        // Runs even when resultPath is empty, so the strip is refreshed with whatever the list
        // holds.
        mAnswerImageAdapter.notifyDataSetChanged();
    }


    protected void toPhotoEdit() {
        // Copies the current strip contents into the map before building the intent, so every
        // photo in the strip is included in the preview.
        takeRefreshGallery(true);
        Intent intent = new Intent(MyQuestionDetailComplaintsActivity.this, NetPhotoPreviewActivity.class);
        // The preview list comes from HashMap values, so its order need not match the order of the
        // strip.
        intent.putExtra("photo_list", new ArrayList<PhotoInfo>(mAnswerPhotoMap.values()));
        startActivity(intent);
    }

    protected void takeRefreshGallery(boolean selected) {
        // Re-puts every strip photo under its path; entries with the same path replace the earlier
        // one.
        for (PhotoInfo photoInfo : mPhotoList2) {
            mAnswerPhotoMap.put(photoInfo.getPhotoPath(),photoInfo);
        }
    }

    @OnItemClick(R.id.lv_photo)
    public void itemClick(int position){
        toPhotoEdit();
    }
}
