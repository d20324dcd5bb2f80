/*
 * Shows the signed-in user's past translation orders as a paged list, with pull down to reload and
 * pull up to fetch the next page. initViewsAndEvents sets up the title bar, then the adapter and
 * refresh listener, then loads page one. getData sets currentPage, posts to the history endpoint
 * and passes the parsed Question list to loadData, which replaces or appends rows in both mList
 * and the adapter. The adapter's convert turns each order's status, type and category into labels.
 * A tap reads mList at that position and opens a detail screen picked by status, so mList and the
 * adapter must keep the same order.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.swipeview.SwipeRefreshLayoutDirection;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Question;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-我的订单-历史订单-历史翻译<br>
 */
public class MyQuestionHistoryActivity extends BaseSwipeBackActivity {
    /**
     * The bound fields are package-visible so the generated binder can assign them in bind and
     * null them in unbind.
     */
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page number sent to the server: reset to 1 on a top refresh, raised by one on a
     * bottom load and lowered again if that bottom load fails.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every request.
     */
    private int pageOfSize = 20;
    private QuickAdapter<Question> mAdapter = null;
    /**
     * Mirrors the adapter's rows; itemClick indexes it by position, so each change here must be
     * made to the adapter too, as loadData does.
     */
    private List<Question> mList = new ArrayList<>();


    /**
     * The binder calls this with the tapped row's position. Exactly one branch matches for
     * statuses 0 to 4; for example status 2 opens the running-order screen. Any other status, such
     * as 5 or 6, opens nothing. Each screen gets the order id in the bundle under the key "id".
     */
    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        Question question = mList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("id", mList.get(position).getId());
        int status = question.getOrderStatus();
        if (status == 4) {// 4代表订单关闭
            readyGo(MyQuestionDetailClosedActivity.class, bundle);
        }
        if (status == 0 || status == 1) {//	等待接受   对应详细状态中这两个是等待接受订单
            readyGo(MyQuestionDetailWaitActivity.class, bundle);
        }
        if (status == 2) {//  对应详细状态中此状态后是进行中
            readyGo(MyQuestionDetailRunningActivity.class, bundle);
        }
        if (status == 3) {//完成    对应详细状态中是完成订单
            readyGo(MyQuestionDetailFinishActivity.class, bundle);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.llyt_refresh);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_refresh_listview;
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
     * Order matters: initAdapter needs the bound views and must create mAdapter before getData's
     * response reaches loadData.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitle();
        initAdapter();
        getData(SwipeRefreshLayoutDirection.TOP);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
    }

    /**
     * Styles the title bar; its left button closes this screen.
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("历史翻译");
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
     * The refresh listener passes the gesture direction straight to getData, so a top pull reloads
     * page one and a bottom pull asks for the next page.
     */
    private void initAdapter() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh(
                    SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });
        mList = new ArrayList<Question>();
        mAdapter = new QuickAdapter<Question>(this, R.layout.item_my_question) {
            @Override
            protected void convert(BaseAdapterHelper helper, Question item) {
                int type = item.getOrderType();
                ProperRatingBar rb = helper.getView(R.id.tv_user_star);
                helper.getView(R.id.tv_question_detail_wait_minute_txt).setVisibility(View.GONE);
                switch (item.getOrderStatus()) {
                    case 0:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        helper.setText(R.id.tv_question_status, "等待接受");
                        break;
                    // Types 0 and 2 share one label; type 2 also shows the scheduled time
                    // formatted as yyyy-MM-dd HH:mm.
                    case 1://该状态下按订单类型显示不同文字
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        switch (type) {
                            case 0:
                                helper.setText(R.id.tv_question_status, "等待抢单");
                                break;
                            case 1:
                                helper.setText(R.id.tv_question_status, "等待接受");
                                break;
                            case 2:
                                helper.setText(R.id.tv_question_status, "等待抢单");
                                helper.getView(R.id.tv_question_detail_wait_minute_txt).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tv_question_detail_wait_minute_txt, "预约时间：" + DateUtil.getStringByFormat(item.getScheduleTime(), "yyyy-MM-dd HH:mm"));
                                break;
                        }
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        break;
                    // The service status takes precedence over the order type here: "5" and "2"
                    // choose their labels whatever the type, and only otherwise does the type
                    // decide. Type 2 also turns the badge green and shows the appointment time.
                    case 2:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules);
                        //serviceStatus（"2"：已完成未调价，"5": 调价未确认）
                        String serviceStatus = item.getServiceStatus() + "";
                        if (null != serviceStatus && serviceStatus.equals("5")) {
                            helper.setText(R.id.tv_question_status, "等待确认");
                        } else if (null != serviceStatus && serviceStatus.equals("2")) {
                            helper.setText(R.id.tv_question_status, "等待调价");
                        } else {
                            switch (type) {
                                case 0:
                                    helper.setText(R.id.tv_question_status, "进行中");
                                    break;
                                case 2:
                                    helper.setText(R.id.tv_question_status, "预约成功");
                                    helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_green);
                                    helper.getView(R.id.tv_question_detail_wait_minute_txt).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.tv_question_detail_wait_minute_txt, "预约时间：" + DateUtil.getStringByFormat(item.getScheduleTime(), "yyyy-MM-dd HH:mm"));
                                    break;
                            }
                        }
                        break;
                    case 3:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray);
                        helper.setText(R.id.tv_question_status, "订单结束");
                        break;
                    case 4:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray);
                        helper.setText(R.id.tv_question_status, "订单关闭");
                        switch (type) {
                            case 2:
                                helper.getView(R.id.tv_question_detail_wait_minute_txt).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tv_question_detail_wait_minute_txt, "预约时间：" + DateUtil.getStringByFormat(item.getScheduleTime(), "yyyy-MM-dd HH:mm"));
                                break;
                        }
                        break;
                    case 5:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_green);
                        helper.setText(R.id.tv_question_status, "预约成功");
                        break;
                    case 6:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray);
                        helper.setText(R.id.tv_question_status, "订单关闭");
                        break;
                }
                // Sets the label for categories 1 to 4; any other category leaves the text view
                // unchanged.
                switch (item.getCategory()) {
                    case 1:
                        helper.setText(R.id.tv_question_type, "图片翻译");
                        break;
                    case 2:
                        helper.setText(R.id.tv_question_type, "预约同声翻译");
                        break;
                    case 3:
                        helper.setText(R.id.tv_question_type, "同声翻译");
                        break;
                    case 4:
                        helper.setText(R.id.tv_question_type, "预约上门翻译");
                        break;
                }
                helper.setText(R.id.tv_question_title, item.getTitle());
                helper.setText(R.id.tv_question_desc, item.getDescription());
                // A row with no interpreter name gets a placeholder label instead.
                if (StrUtil.isEmpty(item.getInterpreterName())) {
                    helper.setText(R.id.tv_user_name, "暂无人接单");
                } else {
                    helper.setText(R.id.tv_user_name, item.getInterpreterName());
                }

                // The rating bar is always set, but the text badge shows only for a nonzero star
                // value; for example, star 3 shows "V3", and star 0 hides it.
                rb.setRating(item.getStar());
                TextView textView = helper.getView(R.id.tv_star);
                if (item.getStar() != 0) {
                    textView.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_star, "V" + item.getStar());
                } else {
                    textView.setVisibility(View.GONE);
                }

                // Loads the avatar from its URL when present; otherwise it shows the bundled
                // default icon.
                if (item.getAvatar() != null) {
                    helper.setImageUrl(R.id.profile_image, item.getAvatar());
                } else {
                    helper.setImageResource(R.id.profile_image, R.drawable.icon_interpret_normal);
                }

                // The price label shows the getDuration value with a minutes suffix.
                helper.setText(R.id.tv_question_price, "价格：" + item.getDuration() + "分钟");
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Example: after two pages currentPage is 2; a bottom pull makes it 3 before the request, and
     * a top pull makes it 1. Any other direction keeps the current page.
     */
    private void getData(final SwipeRefreshLayoutDirection direction) {

        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }
        // Shown before the request and hidden in both callbacks.
        showLoading("正在加载");
        String secretKey = "";
        // If there is no user or no secret key in the session, the token parameter is sent as the
        // initial empty value.
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            secretKey = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post()
                .url(Api.HISTORY_ORDERS)
                .addParams("token", secretKey)
                .addParams("currentPage", currentPage + "")
                .addParams("pageOfSize", pageOfSize + "")
                .build()
                .execute(new StringCallback() {
                    // Hides the loading state and stops the refresh spinner. It undoes a bottom
                    // load's increment so the next pull up asks for the same page again; for
                    // example, if page 3 fails, currentPage goes back to 2.
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                            currentPage--;
                        }
                        AppException appException = new AppException(e);
                        showError(appException.getMessage());
                    }


                    // Expects JSON with code and msg. Only code 0 is treated as success, and then
                    // datas.items is parsed as a list of Question. getInt and getString throw
                    // JSONException when a key is absent; the outer catch only logs it, so the
                    // list stays as it was.
                    @Override
                    public void onResponse(final String result) {
                        hideLoading();
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject returnjson = new JSONObject(result);
                            int code = returnjson.getInt("code");
                            String msg = returnjson.getString("msg");
                            if (code == 0) {
                                try {
                                    showToast("加载成功");
                                    JSONObject data = returnjson.getJSONObject("datas");
                                    String list = data.getString("items");
                                    // Failures while parsing the items are caught and logged just
                                    // below, so loadData does not run.
                                    loadData(direction, JsonUtil.getListFromJSON(list, Question.class));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A nonzero code shows the server's msg and leaves the list and
                                // page number unchanged.
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * A null or empty result changes neither list: a top load shows the empty state and a bottom
     * load shows a no-more-content toast. Otherwise a top load replaces all rows and a bottom load
     * appends them. The same items go into mList and the adapter so tap positions stay aligned.
     */
    private void loadData(SwipeRefreshLayoutDirection direction, List<Question> items) {
        if (items == null || items.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
            return;
        }
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            mList.clear();
            mList.addAll(items);
            mAdapter.replaceAll(items);
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            mList.addAll(items);
            mAdapter.addAll(items);
        }
    }
}
