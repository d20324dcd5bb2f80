/*
 * Shows the details of one translation order on a swipe-back screen. On start it reads the order
 * id from the intent extras, sets up the title bar, and sends a POST with the id and the
 * interpreter's token to fetch the order. A success code hands the response's datas object to
 * loadData, which fills the text views, maps the numeric status, level and category codes to
 * labels, and loads the attached images. loadData also stores the image paths in mSelectPhotoMap,
 * which a tap on the image later passes to the preview screen, so the tap does nothing until
 * loading has filled the map.
 */
package net.obtator.yytx.ui.translator;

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
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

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

public class TranslatorQuestionDetailClosedActivity extends BaseSwipeBackActivity{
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

    /**
     * Read from the "orderId" extra and sent as the request's id parameter.
     */
    private String orderId;

    /**
     * Filled by loadData from the response. If a read fails, that field and every field read after
     * it keep their previous values, which on first load are null for strings and 0 for ints.
     */
    private String title;
    private String description;
    private String languageName;
    private int duration;
    private int orderStatus;
    private int level;
    private int category;
    private String filePath;

    /**
     * Attached images keyed by path, so a repeated path collapses into a single entry. The map
     * stays empty until loadData runs.
     */
    private  HashMap<String,PhotoInfo> mSelectPhotoMap = new HashMap<>();
    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getString("orderId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail_closed;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returns the title bar view, looked up directly in the activity, as the view the base
        // class asks for as its loading target.
        return butterknife.ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // The launching intent must carry extras, because getBundleExtras reads from them without
        // a null check. Order matters here: orderId must be set before getData sends it.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        getData();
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

    private void initTitle(){
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("翻译详情");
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

    @OnClick({ R.id.img_question_detail_wait_filepath})
    public  void onClick(View v){
        switch (v.getId()){
            case R.id.img_question_detail_wait_filepath:
                // With no images loaded, the tap does nothing. HashMap values come in no fixed
                // order, so the preview's order need not match the order of the paths in filePath.
                if (mSelectPhotoMap.size() > 0){
                    Intent intent = new Intent(this,NetPhotoPreviewActivity.class);
                    intent.putExtra("photo_list",new ArrayList<>(mSelectPhotoMap.values()));
                    startActivity(intent);
                }
                break;
        }
    }

    private void getData(){
        // Shown before the request is sent. Both callbacks dismiss it first, so it closes on
        // success, on a server error code and on a failed request.
        showLoadingDialog("正在加载");
        String url = Api.INTERPRETER_ORDER;
        OkHttpUtils.post()
                .url(url)
                .addParams("id",orderId)
                .addParams("token",Session.getInterpreter().getSecretKey())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        // Wraps the exception to obtain a message for the error toast.
                        AppException ae = new AppException(e);
                        SimpleToast.error(TranslatorQuestionDetailClosedActivity.this, ae.getMessage());
                    }
                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Code 0 means success. Any other code shows the server's msg as an
                            // info toast. Malformed JSON is only logged, which leaves the screen
                            // unfilled.
                            if(0 == code){
                                try{
                                    JSONObject datas = json.getJSONObject("datas");
                                    loadData(datas);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else{
                                SimpleToast.info(TranslatorQuestionDetailClosedActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadData(JSONObject json){
        // Any failed read skips the remaining reads, and the exception is swallowed. For example,
        // a missing "duration" key leaves duration, orderStatus, level and category at 0 and
        // filePath at null, and the views below still render with those values.
        try {
            title = json.getString("title");
            description = json.getString("description");
            languageName = json.getString("languageName");
            duration = json.getInt("duration");
            orderStatus = json.getInt("orderStatus");
            level = json.getInt("level");
            category = json.getInt("category");
            filePath = json.getString("filePath");
        }catch (Exception e){

        }
        mTitleTxt.setText(title);
        mDescTxt.setText(description);
        mLanguageNameTxt.setText(languageName);
        // The duration sits between a fixed prefix and a minutes suffix, so 30 becomes the prefix
        // followed by "30分钟".
        mDurationTxt.setText("价格："+duration+"分钟");
        // When StrUtil reports filePath as empty, the image area is hidden. INVISIBLE keeps its
        // space in the layout.
        if (!StrUtil.isEmpty(filePath)){
            if (filePath.indexOf(",") == -1){
                mNumTxt.setText("1");
                mNumTxt.setVisibility(View.VISIBLE);
                Glide.with(this).load(filePath).error(R.drawable.image_error).into(mFilePathImg);
                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(),tmpPhotoInfo);
            }else {
                // Paths are comma-separated, and split drops trailing empty pieces, so
                // "a.jpg,b.jpg," yields 2. Only the first path is drawn in the thumbnail, with
                // image_error shown if it fails to load, but every path goes into the map. The
                // shown count includes duplicates: "a.jpg,a.jpg" shows 2 while the map keeps 1
                // entry.
                String[] filePaths = filePath.split(",");
                int num = filePaths.length;
                mNumTxt.setText(""+num);
                mNumTxt.setVisibility(View.VISIBLE);
                for (int i = 0; i < num; i++){
                    String tmpFilePath = filePaths[i];
                    if (i == 0){
                        Glide.with(this).load(tmpFilePath).error(R.drawable.image_error).into(mFilePathImg);
                    }
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(),tmpPhotoInfo);
                }
            }
        }else{
            mImgLayout.setVisibility(View.INVISIBLE);
        }
        // Status codes 0 to 5 each set a label and a colored background. Any other value leaves
        // the status view as the layout defined it.
        switch (orderStatus){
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
            default:
                break;
        }
        // Level codes 1 to 3 and category codes 1 to 4 map to fixed labels. Any other value leaves
        // that text untouched.
        switch (level){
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
        switch (category){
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
}
