/*
 * Shows one open photo-translation order, fetched by the id extra, and offers actions by service
 * status. getData fetches the order and loadData fills every text and toggles the adjust and
 * confirm panels, while clicks are ignored until the order has loaded. Agreeing to a price
 * adjustment reloads the order and refusing closes the page. Rating the answer posts the status,
 * then finishes the order in a chained request, then replaces this page with the finished-order
 * detail. Every request goes through Reply.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UserOrder;
import net.obtator.yytx.ui.common.NetPhotoPreviewActivity;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 图片翻译进行中：等待作答、处理调价、查看译文并确认满意或不满意
 */
public class MyQuestionDetailRunningActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Index 0 is blank so server values index directly; loadData range-checks them, so a level of
     * 0 or 4 shows nothing.
     */
    private static final String[] LEVELS = {"", "旅游", "普通", "专业"};
    private static final String[] CATEGORIES = {"", "图片翻译", "预约同声翻译", "同声翻译", "预约上门翻译"};

    /**
     * Order id from the intent, sent as the id parameter of every request.
     */
    private String id;
    /**
     * Null until the first load succeeds.
     */
    private UserOrder userOrder;

    @Override
    protected void initViewsAndEvents() {
        id = getIntent().getStringExtra("id");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("翻译详情");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int viewId : new int[]{R.id.activity_question_detail_running_translator_txt,
                R.id.activity_question_detail_running_photo_txt, R.id.activity_question_detail_running_result_txt,
                R.id.activity_question_detail_running_agree_btn, R.id.activity_question_detail_running_refuse_btn,
                R.id.activity_question_detail_running_good_btn, R.id.activity_question_detail_running_bad_btn}) {
            findViewById(viewId).setOnClickListener(this);
        }
        getData();
    }

    private String token() {
        // Empty token when there is no user or no secret key.
        return Session.getUser() != null && Session.getUser().getSecretKey() != null ? Session.getUser().getSecretKey() : "";
    }

    /** 请求结果的统一处理：code 不为 0 时提示 msg */
    private abstract class Reply extends StringCallback {
        /**
         * Called only for code 0, with the parsed response.
         */
        abstract void ok(JSONObject json) throws Exception;

        @Override
        public void onError(Call call, Exception e) {
            // Every request shows the loading dialog first, so both paths dismiss it before
            // anything else.
            dismissLoadingDialog();
            SimpleToast.error(MyQuestionDetailRunningActivity.this, new AppException(e).getMessage());
        }

        @Override
        public void onResponse(String response) {
            dismissLoadingDialog();
            // A malformed body, or an exception thrown inside ok, is caught here and only printed,
            // leaving the screen unchanged.
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("code") == 0) {
                    ok(json);
                } else {
                    SimpleToast.info(MyQuestionDetailRunningActivity.this, json.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getData() {
        showLoadingDialog("正在加载");
        OkHttpUtils.post().url(Api.USER_ORDER).addParams("id", id).addParams("token", token()).build().execute(new Reply() {
            @Override
            void ok(JSONObject json) throws Exception {
                userOrder = JsonUtil.fromJson(json.getString("datas"), UserOrder.class);
                loadData();
            }
        });
    }

    private TextView text(int viewId, String value) {
        TextView textView = (TextView) findViewById(viewId);
        textView.setText(value);
        return textView;
    }

    private void show(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int count(String paths) {
        // Counts comma-separated paths: a,b,c gives 3, a,b, gives 2 because split drops trailing
        // empty parts, and an empty string gives 0.
        return StrUtil.isEmpty(paths) ? 0 : paths.split(",").length;
    }

    private void loadData() {
        String ss = userOrder.getServiceStatus();
        int level = userOrder.getLevel(), cat = userOrder.getCategory();
        text(R.id.activity_question_detail_running_title_txt, userOrder.getTitle());
        // Category 1 and level 2 give 图片翻译, 普通 and the language name separated by two spaces; an
        // out-of-range value leaves its slot blank.
        text(R.id.activity_question_detail_running_info_txt, (cat > 0 && cat < 5 ? CATEGORIES[cat] : "")
                + "  " + (level > 0 && level < 4 ? LEVELS[level] : "") + "  " + userOrder.getLanguageName());
        text(R.id.activity_question_detail_running_desc_txt, userOrder.getDescription());
        text(R.id.activity_question_detail_running_money_txt, "价格：" + userOrder.getMoney() + "元");
        text(R.id.activity_question_detail_running_translator_txt, "翻译：" + (StrUtil.isEmpty(userOrder.getInterpreterName()) ? "" : userOrder.getInterpreterName()));
        text(R.id.activity_question_detail_running_photo_txt, "原图：" + count(userOrder.getFilePath()) + "张（点击查看）");
        text(R.id.activity_question_detail_running_result_txt, "译文：" + count(userOrder.getResultPath()) + "张（点击查看）");
        text(R.id.activity_question_detail_running_feeback_txt, "调价原因：" + userOrder.getFeeback()
                + "\n需加价：" + userOrder.getExtraMoney() + "元");
        // Any status other than 2, 3 or 5 keeps this default waiting text.
        String state = "等待翻译作答";
        if ("2".equals(ss)) {
            state = "翻译申请调价，请确认";
        } else if ("3".equals(ss)) {
            state = "已同意调价，等待翻译作答";
        } else if ("5".equals(ss)) {
            state = "翻译已作答，请查看译文并确认";
        }
        text(R.id.activity_question_detail_running_state_txt, state);
        // The adjust panel shows only for status 2, and the result link and confirm panel only for
        // status 5.
        show(R.id.activity_question_detail_running_adjust_layout, "2".equals(ss));
        show(R.id.activity_question_detail_running_result_txt, "5".equals(ss));
        show(R.id.activity_question_detail_running_confirm_layout, "5".equals(ss));
    }

    @Override
    public void onClick(View v) {
        // Clicks before the order loads do nothing.
        if (userOrder == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_question_detail_running_translator_txt:
                if (!StrUtil.isEmpty(userOrder.getInterpreterId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", userOrder.getInterpreterId());
                    readyGo(TeacherDetailsActivity.class, bundle);
                }
                break;
            case R.id.activity_question_detail_running_photo_txt:
                preview(userOrder.getFilePath());
                break;
            case R.id.activity_question_detail_running_result_txt:
                preview(userOrder.getResultPath());
                break;
            case R.id.activity_question_detail_running_agree_btn:
                adjustOrder(true);
                break;
            case R.id.activity_question_detail_running_refuse_btn:
                adjustOrder(false);
                break;
            case R.id.activity_question_detail_running_good_btn:
                changeServiceStatus("6");
                break;
            case R.id.activity_question_detail_running_bad_btn:
                changeServiceStatus("7");
                break;
        }
    }

    private void preview(String paths) {
        // With no paths there is nothing to preview, so no empty pager is opened.
        if (count(paths) == 0) {
            return;
        }
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (String path : paths.split(",")) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath(path);
            photos.add(photoInfo);
        }
        Intent intent = new Intent(this, NetPhotoPreviewActivity.class);
        // Sent as a serializable ArrayList, which NetPhotoPreviewActivity reads back as its photo
        // list.
        intent.putExtra("photo_list", photos);
        startActivity(intent);
    }

    /** 同意或拒绝翻译的调价 */
    private void adjustOrder(final boolean agree) {
        showLoadingDialog("正在提交");
        OkHttpUtils.post().url(Api.ADJUST_ORDER).addParams("token", token()).addParams("id", id)
                .addParams("status", agree ? "2" : "3").build().execute(new Reply() {
            @Override
            void ok(JSONObject json) {
                // After agreeing the order is reloaded to show its new state; after refusing the
                // page closes with RESULT_OK.
                if (agree) {
                    getData();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /** 满意(6)或不满意(7)，然后结束订单 */
    private void changeServiceStatus(String status) {
        showLoadingDialog("正在提交");
        OkHttpUtils.get().url(Api.CHANGE_SERVICE_STATUS).addParams("id", id).addParams("token", token())
                .addParams("status", status).build().execute(new Reply() {
            @Override
            void ok(JSONObject json) {
                // FINISH_ORDER is posted only after the status change succeeds, and the dialog is
                // shown again because Reply has just dismissed it.
                showLoadingDialog("正在提交");
                OkHttpUtils.post().url(Api.FINISH_ORDER).addParams("id", id).addParams("token", token())
                        .addParams("duration", userOrder.getDuration() + "").build().execute(new Reply() {
                    @Override
                    void ok(JSONObject json) {
                        SimpleToast.ok(MyQuestionDetailRunningActivity.this, "提交成功");
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        // RESULT_OK is set before this page is replaced by the finished-order
                        // detail for the same id.
                        setResult(RESULT_OK);
                        readyGoThenKill(MyQuestionDetailFinishActivity.class, bundle);
                    }
                });
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_question_detail_running; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
