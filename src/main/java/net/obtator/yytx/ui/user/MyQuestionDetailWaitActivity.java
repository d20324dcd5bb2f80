/*
 * Shows one translation order that is waiting to be taken, fetched from the server by the id in
 * the launching intent, and counts down the time left before it lapses. initViewsAndEvents reads
 * the id, styles the title bar, builds the two dialogs and calls getData. A successful reply
 * stores userOrder and the server time, then loadData fills the views, collects image paths for
 * preview and starts a CountDownTimer whose ticks go to setTime. When the timer ends or
 * cancelQuestion succeeds, the activity finishes with RESULT_OK, while mDestroyed and onDestroy
 * keep late callbacks away from a closed screen.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UserOrder;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：订单详情(待接单)
 */
public class MyQuestionDetailWaitActivity extends BaseSwipeBackActivity {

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
    @Bind(R.id.tv_question_detail_order_deatils_time_txt)
    TextView mDurationTxt;
    @Bind(R.id.tv_question_detail_wait_minute_txt)
    TextView mWaitTimeTxt;
    @Bind(R.id.img_question_detail_wait_filepath)
    ImageView mFilePathImg;
    @Bind(R.id.tv_question_detail_wait_num)
    TextView mNumTxt;
    @Bind(R.id.activity_question_detail_wait_minute_txt)
    TextView mMinuteTxt;
    @Bind(R.id.activity_question_detail_wait_second_txt)
    TextView mSecondTxt;
    @Bind(R.id.activity_image_question_detail_img_layout)
    FrameLayout mImgLayout;

    /**
     * Order id taken from the intent extras; both getData and cancelQuestion send it as the id
     * parameter.
     */
    private String id;
    /**
     * Null until the first successful load, so the cancel button refuses to open its dialog before
     * data has arrived.
     */
    private UserOrder userOrder;

    private CountDownTimer mCountDownTimer = null;
    /**
     * Checked by the getData callback so a reply that arrives after the screen is gone returns
     * before touching views.
     */
    private boolean mDestroyed = false;

    /**
     * Image paths of the order keyed by the path itself, filled by loadData and handed to the
     * preview screen; keying by path means a repeated path is stored once.
     */
    private HashMap<String,PhotoInfo> mSelectPhotoMap = new HashMap<>();
    /**
     * Server time from the last getData reply, used as the current moment for the countdown; when
     * it is 0, loadData falls back to the device clock.
     */
    private long currentTime = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads only the id extra; extras must be non-null, since getString is called on it
        // directly.
        id = extras.getString("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_question_detail_wait;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // Sets id before getData sends it.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        // Both dialogs must exist before getData: the countdown's onFinish calls dialog.isShowing
        // and the cancel reply calls dialog.dismiss, and either would fail on a null dialog.
        MaterialDialogDefault();
        initCancelDialog();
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
        // The back arrow just finishes without setting a result, unlike the two dialog paths,
        // which return RESULT_OK.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One handler for the three views wired in the view binder, dispatched by view id.
     */
    @OnClick({ R.id.btn_cancel_service, R.id.btn_restart, R.id.img_question_detail_wait_filepath})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_question_detail_wait_filepath:
                // Preview opens only once loadData has collected at least one path; with no image
                // the tap does nothing.
                if(mSelectPhotoMap.size()>0){
                    Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
                    // The list is built from the map values, so its order follows the HashMap
                    // rather than the order of paths in filePath.
                    intent.putExtra("photo_list", new ArrayList<>(mSelectPhotoMap.values()));
                    startActivity(intent);
                }
                break;
            case R.id.btn_cancel_service://取消订单
                // Only status 1 can be cancelled from here; a null userOrder, not yet loaded or
                // failed, also falls through to the toast.
                if(userOrder != null && userOrder.getOrderStatus() == 1){//等待抢单
                    if(cancelDialog != null){
                        cancelDialog.show();
                    }
                }else{
                    SimpleToast.info(this,"订单不是等待状态不可以取消");
                }
                break;
            case R.id.btn_restart:
                // Restart cancels the order directly, with neither the confirmation dialog nor the
                // status check used by the cancel button; on success the screen finishes with
                // RESULT_OK.
                cancelQuestion();
                break;
        }
    }


    /**
     * Posts id and token to Api.USER_ORDER; callbacks run after the request completes, and only a
     * reply with code 0 reaches loadData.
     */
    private void getData(){
        showLoadingDialog("正在加载");
        String token = "";
        // Without a logged-in user or secret key the token is sent as an empty string rather than
        // left out.
        if(Session.getUser() !=null && Session.getUser().getSecretKey() !=null){
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post().url(Api.USER_ORDER)
                .addParams("id",id)
                .addParams("token",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e){
                        dismissLoadingDialog();
                        AppException mException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailWaitActivity.this,mException.getMessage());
                    }
                    @Override
                    public void onResponse(String response){
                        // Returns before dismissing the loading dialog or touching any view if
                        // onDestroy has already run.
                        if(mDestroyed){
                            return;
                        }
                        dismissLoadingDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // time is read before code is checked, so it is stored even when the
                            // reply reports an error.
                            currentTime = Long.valueOf(jsonObject.getString("time"));
                            if(code==0){
                                // Failures while parsing datas or filling views are only printed;
                                // the screen keeps whatever loadData had already set.
                                try{
                                    String datas = jsonObject.getString("datas");
                                    userOrder = JsonUtil.fromJson(datas,UserOrder.class);
                                    loadData(userOrder);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                SimpleToast.info(MyQuestionDetailWaitActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Fills every detail view from one order, then starts the countdown; it adds to
     * mSelectPhotoMap without clearing it first.
     */
    private void loadData(UserOrder userOrder){
        mTitleTxt.setText(userOrder.getTitle());
        mDescTxt.setText(userOrder.getDescription());
        mLanguageNameTxt.setText(userOrder.getLanguageName());

        int orderType = userOrder.getOrderType();
        // Order type 2 hides the duration line but keeps its space, since INVISIBLE is used; its
        // text is still set below.
        if(2 == orderType){
            mDurationTxt.setVisibility(View.INVISIBLE);
        }

        mDurationTxt.setText("价   格："+userOrder.getDuration()+"分钟");
        String filePath = userOrder.getFilePath();
        if(!StrUtil.isEmpty(filePath)){
            // A path with no comma is a single image: the count shows 1 and that image becomes the
            // thumbnail.
            if(filePath.indexOf(",") == -1){
                mNumTxt.setText("1");
                Glide.with(this).load(filePath).error(R.drawable.image_error).into(mFilePathImg);
                PhotoInfo tmpPhotoInfo = new PhotoInfo();
                tmpPhotoInfo.setPhotoPath(filePath);
                mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
            }else{
                // Comma-separated paths: the count shows the array length, the first entry becomes
                // the thumbnail and every entry goes into the map. For "a.jpg,b.jpg,a.jpg" the
                // count reads 3 but the map holds 2; split also drops trailing empty pieces, so
                // "a.jpg,b.jpg," counts 2.
                String[] filePaths = filePath.split(",");
                int num = filePaths.length;
                mNumTxt.setText(num+"");
                for(int i=0;i<num;i++) {
                    String tmpFilePath = filePaths[i];
                    if(i==0){
                        Glide.with(this).load(tmpFilePath).error(R.drawable.image_error).into(mFilePathImg);
                    }
                    PhotoInfo tmpPhotoInfo = new PhotoInfo();
                    tmpPhotoInfo.setPhotoPath(tmpFilePath);
                    mSelectPhotoMap.put(tmpPhotoInfo.getPhotoPath(), tmpPhotoInfo);
                }
            }
        }else{
            // With no path the image area is hidden but keeps its space, and the map stays empty,
            // so taps on it do nothing.
            mImgLayout.setVisibility(View.INVISIBLE);
        }
        // Status codes outside 0 to 5 leave the label's text and background as the layout set
        // them.
        switch (userOrder.getOrderStatus()){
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

        // Level and category likewise leave their labels unchanged for values not listed.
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

        // Using the server time keeps the countdown independent of the device clock whenever the
        // reply carried one.
        long nowTimeMills = System.currentTimeMillis();
        if(currentTime == 0){
            currentTime = nowTimeMills;
        }
        // offSecond from DateUtil is compared with the wait limit: below it, the remainder becomes
        // the timer length in seconds; at or above it, the length is 0. With a limit of 600 and
        // offSecond 150, the timer runs 450 s with 1 s ticks.
        long offSecond = DateUtil.getOffectSecond(currentTime,userOrder.getCreateTime());
        // Categories 1 and 3 use WAIT_TIME_1 and every other category uses WAIT_TIME; the two
        // branches differ only in that limit.
        if(userOrder.getCategory() ==1 || userOrder.getCategory() ==3){
            if(offSecond < AppConfig.WAIT_TIME_1){
                offSecond = AppConfig.WAIT_TIME_1 - offSecond;
            }else{
                offSecond = 0;
            }
            // A zero length still starts the timer, and a CountDownTimer with no time left goes
            // straight to onFinish, so an already expired order shows the closed dialog at once.
            mCountDownTimer = new CountDownTimer(offSecond * 1000, 1000) {//1000ms=1s
                @Override
                public void onTick(long millisUntilFinished) {//每隔countDownInterval毫秒会回调一次onTick()方法
                    setTime(millisUntilFinished);
                }
                @Override
                public void onFinish() {//倒计时完成后回调这个方法
                    // The isShowing check keeps the closed dialog from being shown a second time.
                    if(!dialog.isShowing()){
                        dialog.show();
                    }
                }
            }.start();//调用Start()方法开始倒计时
        }else{
            if(offSecond < AppConfig.WAIT_TIME){
                offSecond = AppConfig.WAIT_TIME - offSecond;
            }else{
                offSecond = 0;
            }
            mCountDownTimer = new CountDownTimer(offSecond * 1000, 1000) {//1000ms=1s
                @Override
                public void onTick(long millisUntilFinished) {//每隔countDownInterval毫秒会回调一次onTick()方法
                    setTime(millisUntilFinished);
                }
                @Override
                public void onFinish() {//倒计时完成后回调这个方法
                    if(!dialog.isShowing()){
                        dialog.show();
                    }
                }
            }.start();//调用Start()方法开始倒计时
        }
    }


    /**
     * 作用：取消问题
     */
    private void cancelQuestion(){
        // Posts id, an empty reason and token to Api.CANCEL_ORDER. On code 0 it dismisses the
        // closed-order dialog, returns RESULT_OK and finishes; any other code shows the server's
        // msg and the screen stays open.
        showLoadingDialog("正在取消订单");
        String token = "";
        if(Session.getUser() !=null && Session.getUser().getSecretKey() !=null){
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post().url(Api.CANCEL_ORDER)
                .addParams("id",id)
                .addParams("reason","")
                .addParams("token",token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e){
                        dismissLoadingDialog();
                        AppException mException = new AppException(e);
                        SimpleToast.error(MyQuestionDetailWaitActivity.this,mException.getMessage());
                    }
                    @Override
                    public void onResponse(String response){
                        dismissLoadingDialog();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if(code==0){
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                SimpleToast.info(MyQuestionDetailWaitActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Closed-order notice shown by the countdown's onFinish; built once in MaterialDialogDefault.
     */
    private MaterialDialog dialog;


    private void MaterialDialogDefault() {
        dialog = new MaterialDialog(this);
        dialog.title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("由于长时间无人接单,当前订单已经关闭")
                .contentTextSize(18)
                .btnText("确定")
                .btnNum(1)
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646), getResources().getColor(R.color.c_005646));
        // Not cancellable by back or an outside tap, so the single button is the only way out, and
        // it always finishes with RESULT_OK.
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
     * Confirmation dialog opened by the cancel button, only for orders in status 1.
     */
    private MaterialDialog cancelDialog;


    private void initCancelDialog() {
        cancelDialog = new MaterialDialog(this);
        cancelDialog.title("提示")
                .titleTextSize(18)
                .titleTextColor(getResources().getColor(R.color.c_005646))
                .content("取消订单会关闭当前订单,确定吗")
                .contentTextSize(18)
                .btnText("确定","取消")
                .btnNum(2)
                .btnTextSize(18)
                .btnTextColor(getResources().getColor(R.color.c_005646), getResources().getColor(R.color.c_005646));
        // Listeners pair with the button texts in order: the first button dismisses and calls
        // cancelQuestion, the second only dismisses.
        cancelDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        cancelDialog.dismiss();
                        cancelQuestion();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        cancelDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Splits the remaining milliseconds into zero-padded minute and second labels. minute is the
     * whole seconds divided by 60, and second starts as the whole seconds, with minute*60 removed
     * once it reaches 60. For 125000 ms: 125 s, minute 2, second 125 - 120 = 5, shown as "02" and
     * "05". Minutes of 100 or more print with three digits.
     */
    private void setTime(long millisUntilFinished) {
        int minute = (int) ((millisUntilFinished / 1000) / 60);
        int second =   (int)( millisUntilFinished / 1000);
        if (minute >= 10) {
            mMinuteTxt.setText("" + minute);
        } else {
            mMinuteTxt.setText("0" + minute );
        }
        if (second >= 60) {
            int  offSecond = second - (minute * 60);
            if (offSecond >= 10) {
                mSecondTxt.setText("" + offSecond);
            } else {
                mSecondTxt.setText("0" + offSecond);
            }
        } else {
            if (second >= 10) {
                mSecondTxt.setText("" + second);
            } else {
                mSecondTxt.setText("0" + second);
            }
        }
        // The same value also goes to mWaitTimeTxt, formatted by DateUtil with the pattern mm:ss.
        mWaitTimeTxt.setText("等待接单: "+DateUtil.getStringByFormat(millisUntilFinished,"mm:ss"));
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so any getData reply delivered afterwards is ignored.
        mDestroyed = true;
        super.onDestroy();
        // Cancelling stops further onTick updates and keeps onFinish from showing the dialog over
        // a finished activity; the timer stays null if no load succeeded.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }

    }
}
