/*
 * Shows the current user's translation orders in a paged pull-to-refresh list and opens a screen
 * chosen by order state when a row is tapped. getData works out the page from the swipe direction
 * and posts it with the session token. The parsed rows go to loadData, which replaces or appends
 * to both mList and the adapter. A tap fetches the full order through getUserOrder, and itemClick
 * then routes on orderStatus, serviceStatus and category. The list reloads from page 1 on resume,
 * on a top pull and from the floating button, while a bottom pull fetches the next page.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.galleryfinal.widget.FloatingActionButton;

import com.github.pierry.simpletoast.SimpleToast;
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
import net.obtator.yytx.model.UserOrder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的翻译
 */
public class MyQuestionActivity extends BaseSwipeBackActivity {

    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.fb_refresh)
    FloatingActionButton fb_refresh;
    private int orderStatus;
    /**
     * 1-based page sent to the server: reset to 1 for a top pull, incremented for a bottom pull
     * and rolled back when that bottom request fails.
     */
    private int currentPage = 1;
    /**
     * Number of rows requested per page; it is sent as pageOfSize on every list request.
     */
    private int pageOfSize = 20;
    private QuickAdapter<Question> mAdapter = null;
    /**
     * Mirrors the adapter's rows. onItemClick indexes it by adapter position, so it must be
     * changed together with mAdapter.
     */
    private List<Question> mList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_refresh_listview;
    }

    @Override
    protected View getLoadingTargetView() {
        // 这里可以根据自己需求选择返回的View
        return ButterKnife.findById(this, R.id.llyt_refresh);
    }

    /**
     * initAdapter has to run before getData because the response path writes into mAdapter, and
     * initTitle needs titleBar already bound.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitle();
        initAdapter();
        getData(SwipeRefreshLayoutDirection.TOP);
        fb_refresh.setVisibility(View.VISIBLE);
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

    /**
     * The position is used as an index into mList, and the order's id is then fetched in full
     * before any detail screen opens.
     */
    @OnItemClick(R.id.list_view)
    public void onItemClick(int position) {
        getUserOrder(mList.get(position).getId());
    }

    /**
     * The left icon finishes this screen, and the text action on the right opens
     * MyQuestionHistoryActivity.
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("我的翻译");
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
        titleBar.addAction(new TitleBar.TextAction("历史翻译") {
            @Override
            public void performAction(View view) {
                readyGo(MyQuestionHistoryActivity.class);
            }
        });
    }

    private void initAdapter() {
        // A top pull reloads page 1 and a bottom pull loads the next page, because getData reads
        // the direction it is given.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });
        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<Question>(this, R.layout.item_my_question) {
            @Override
            protected void convert(BaseAdapterHelper helper, Question item) {
                int orderType = item.getOrderType();
                ProperRatingBar rb = helper.getView(R.id.tv_user_star);
                // Reset first because a row view can be reused for another item; only the branches
                // that show a scheduled time make it visible again.
                helper.getView(R.id.tv_question_detail_wait_minute_txt).setVisibility(View.GONE);
                switch (item.getOrderStatus()) {
                    case 0:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        helper.setText(R.id.tv_question_status, "等待接受");
                        break;

                    // Status 1 shows a label chosen by orderType: types 0 and 2 get "waiting to be
                    // grabbed" and type 1 gets "waiting to be accepted". Type 2 also shows the
                    // scheduled time formatted as yyyy-MM-dd HH:mm.
                    case 1:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        switch (orderType) {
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
                    case 5://预约成功
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_green);
                        helper.setText(R.id.tv_question_status, "预约成功");
                        break;
                    case 2://订单被接单-进行中
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules);

                        // The numeric service status is turned into text by concatenation and then
                        // matched as a string. For example, 5 becomes "5" and shows the
                        // awaiting-confirmation label, while 2 shows the awaiting-price-adjustment
                        // label.
                        String serviceStatus = "" + item.getServiceStatus();
                        if (serviceStatus != null && serviceStatus.equals("5")) {
                            helper.setText(R.id.tv_question_status, "等待确认");
                        } else if (serviceStatus != null && serviceStatus.equals("2")) {
                            helper.setText(R.id.tv_question_status, "等待调价");
                        } else if (serviceStatus != null && serviceStatus.equals("0")) {
                            // With service status 0 the label depends on category: text (1) waits
                            // for an answer, simultaneous (3) waits for the call, and booked
                            // categories 2 and 4 show in progress.
                            switch (item.getCategory()) {
                                case 1://文字
                                    helper.setText(R.id.tv_question_status, "等待答案");
                                    break;
                                case 2://预约同声
                                    helper.setText(R.id.tv_question_status, "进行中");
                                    break;
                                case 3://同声
                                    helper.setText(R.id.tv_question_status, "等待通话");
                                    break;
                                case 4://预约上门
                                    helper.setText(R.id.tv_question_status, "进行中");
                                    break;
                            }
                        } else {
                            // Any other service status falls back to orderType. Type 0 shows in
                            // progress, and type 2 turns the badge green and shows the scheduled
                            // time.
                            switch (orderType) {//进行中
                                case 0:
                                    helper.setText(R.id.tv_question_status, "进行中");
                                    break;
                                case 2://预约成功
                                    helper.setText(R.id.tv_question_status, "预约成功");
                                    helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_green);
                                    helper.getView(R.id.tv_question_detail_wait_minute_txt).setVisibility(View.VISIBLE);
                                    helper.setText(R.id.tv_question_detail_wait_minute_txt, "预约时间：" + DateUtil.getStringByFormat(item.getScheduleTime(), "yyyy-MM-dd HH:mm"));
                                    break;
                            }
                        }
                        break;
                    case 3://订单结束
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray);
                        helper.setText(R.id.tv_question_status, "订单结束");
                        break;
                    case 6://订单关闭
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray);
                        helper.setText(R.id.tv_question_status, "订单关闭");
                        break;
                    // Status 4 gets the same closed label as status 6 but also shows the scheduled
                    // time when orderType is 2.
                    case 4://订单关闭
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray);
                        helper.setText(R.id.tv_question_status, "订单关闭");

                        switch (orderType) {
                            case 2://预约
                                helper.getView(R.id.tv_question_detail_wait_minute_txt).setVisibility(View.VISIBLE);
                                helper.setText(R.id.tv_question_detail_wait_minute_txt, "预约时间：" + DateUtil.getStringByFormat(item.getScheduleTime(), "yyyy-MM-dd HH:mm"));
                                break;
                        }
                        break;
                }

                // Category 1 to 4 selects the type label; any other category leaves the text view
                // as it was.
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

                // With no interpreter name, a placeholder saying nobody has taken the order is
                // shown.
                if (StrUtil.isEmpty(item.getInterpreterName())) {
                    helper.setText(R.id.tv_user_name, "暂无人接单");
                } else {
                    helper.setText(R.id.tv_user_name, item.getInterpreterName());
                }

                rb.setRating(item.getStar());
                TextView tvStar = helper.getView(R.id.tv_star);
                // Level 0 hides the badge; any other level shows it prefixed with V, so level 3
                // reads "V3".
                if (item.getLevel() != 0) {
                    tvStar.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_star, "V" + item.getLevel());
                } else {
                    tvStar.setVisibility(View.GONE);
                }
                // A null avatar falls back to the bundled default icon; any non-null value is
                // loaded as a URL.
                if (item.getAvatar() != null) {
                    helper.setImageUrl(R.id.profile_image, item.getAvatar());
                } else {
                    helper.setImageResource(R.id.profile_image, R.drawable.icon_interpret_normal);
                }

                // The price line shows the order's duration in minutes.
                helper.setText(R.id.tv_question_price, "价格：" + item.getDuration() + "分钟");
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Bound to the floating button; only that id triggers a reload, and it always restarts from
     * page 1.
     */
    @OnClick(R.id.fb_refresh)
    public void refresh(View v) {
        switch (v.getId()) {
            case R.id.fb_refresh:
                getData(SwipeRefreshLayoutDirection.TOP);
                break;
        }
    }

    /**
     * Page example: with currentPage at 3, a bottom pull requests 4, and an error sets it back to
     * 3; a top pull always requests 1. Any other direction leaves currentPage unchanged.
     */
    private void getData(final SwipeRefreshLayoutDirection direction) {
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            this.currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            this.currentPage++;
        }
        // Without a logged-in user or secret key, an empty token is sent rather than skipping the
        // request.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        showLoading("正在加载");

        OkHttpUtils.post().url(Api.MY_ORDERS)
                .addParams("token", token)
                .addParams("currentPage", "" + currentPage)
                .addParams("pageOfSize", "" + pageOfSize)
                .build().execute(new StringCallback() {
            // The null check guards against the field having been cleared by unbind before the
            // response arrives.
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Undo the page increment so that the next bottom pull asks for the same page
                // again.
                if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                    currentPage--;
                }
                AppException appException = new AppException(e);
                showError(appException.getMessage());
            }

            // msg is read before code is checked, so a response without msg falls into the
            // JSONException branch and nothing is loaded. Code 0 parses the datas array into
            // Question rows; any other code only shows msg.
            @Override
            public void onResponse(String response) {
                hideLoading();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        try {
                            showToast("加载成功");
                            String datas = json.getString("datas");
                            loadData(direction, JsonUtil.getListFromJSON(datas, Question.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null or empty result shows the empty state after a top pull and a no-more-content toast
     * after a bottom pull, leaving the list untouched. Otherwise a top pull replaces all rows and
     * a bottom pull appends them, with mList and the adapter changed the same way.
     */
    private void loadData(SwipeRefreshLayoutDirection direction, List<Question> list) {
        if (list == null || list.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
        } else {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                mList.clear();
                mList.addAll(list);
                mAdapter.replaceAll(list);
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                mList.addAll(list);
                mAdapter.addAll(list);
            }
        }
    }

    /**
     * 订单详情
     */
    private void getUserOrder(final String id) {
        // Uses a dialog rather than the in-page loading view, and errors are shown as toasts
        // instead of the error state, so the list stays visible.
        showLoadingDialog("正在加载");
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }

        OkHttpUtils.post().url(Api.USER_ORDER)
                .addParams("id", id)
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(MyQuestionActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    // On code 0 the datas object is parsed into a UserOrder and routed by
                    // itemClick; a parse failure is only printed, and nothing opens.
                    if (code == 0) {
                        try {
                            String datas = json.getString("datas");
                            UserOrder userOrder = JsonUtil.fromJson(datas, UserOrder.class);
                            itemClick(userOrder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        SimpleToast.info(MyQuestionActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * item点击事件
     */
    private void itemClick(final UserOrder userOrder) {
        // The target screen receives the order id and its service status as strings in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("id", userOrder.getId());
        int orderStatus = userOrder.getOrderStatus();
        int cat = userOrder.getCategory();
        String serviceStatus = userOrder.getServiceStatus();
        bundle.putString("serviceStatus", serviceStatus);
        int orderType = userOrder.getOrderType();
        // Statuses 0 and 1 open the appointment-accept screen for orderType 2 and the waiting
        // screen otherwise. Statuses 4 and 6 open the closed screen, and any other status opens
        // nothing.
        switch (orderStatus) {
            case 0://等待接单
                if (2 == orderType) {
                    readyGoForResult(MyVoiceAppointAcceptActivity.class, 0, bundle);
                } else {
                    readyGoForResult(MyQuestionDetailWaitActivity.class, 0, bundle);
                }
                break;
            case 1://等待接单
                if (2 == orderType) {
                    readyGoForResult(MyVoiceAppointAcceptActivity.class, 0, bundle);
                } else {
                    readyGoForResult(MyQuestionDetailWaitActivity.class, 0, bundle);
                }
                break;
            // Status 2 routes by service status, then by category. For example, status "6" or "7"
            // with category 3 opens the voice finish screen. Status "2" with a category other than
            // 1 opens nothing.
            case 2://被接单进行中
                if (serviceStatus != null && serviceStatus.equals("5")) {//等待确认
                    if (cat == 3) {//同声
                        readyGoForResult(MyVoiceServiceConfirmActivity.class, 0, bundle);
                    } else if (cat == 1) {//文字
                        readyGoForResult(MyQuestionDetailRunningActivity.class, 0, bundle);
                    } else if (cat == 2 || cat == 4) {//预约
                        readyGoForResult(MyVoiceServiceConfirmActivity.class, 0, bundle);
                    }

                } else if (serviceStatus != null && (serviceStatus.equals("0") || serviceStatus.equals("14"))) {
                    if (cat == 3) {//同声
                        readyGoForResult(MyVoiceCallActivity.class, 0, bundle);
                    } else if (cat == 1) {//文字-等待答案
                        readyGoForResult(MyQuestionDetailRunningActivity.class, 0, bundle);
                    } else if (cat == 2) {//预约
                        readyGoForResult(MyVoiceOrderWaitAppointServiceActivity.class, 0, bundle);
                    } else {
                        readyGoForResult(MyVoiceOrderWaitAppointServiceActivity.class, 0, bundle);
                    }
                } else {//正常进行中
                    if (serviceStatus != null && serviceStatus.equals("2")) {//调价中
                        if (cat == 1) {//文字翻译-等待调价
                            readyGoForResult(MyQuestionDetailRunningActivity.class, 0, bundle);
                        }
                    } else if (serviceStatus != null && serviceStatus.equals("3")) {
                        readyGoForResult(MyQuestionDetailRunningActivity.class, 0, bundle);
                    } else if ((serviceStatus != null && serviceStatus.equals("6")) || (serviceStatus != null && serviceStatus.equals("7"))) {
                        if (cat == 3) {//同声-结束
                            readyGoForResult(MyVoiceServiceFinishActivity.class, 0, bundle);
                        } else if (cat == 2) {//预约-结束
                            readyGoForResult(MyVoiceServiceFinishActivity.class, 0, bundle);
                        } else if (cat == 1) {//文字翻译-结束
                            readyGoForResult(MyQuestionDetailFinishActivity.class, 0, bundle);
                        } else {
                            readyGoForResult(MyQuestionDetailFinishActivity.class, 0, bundle);
                        }
                    } else {//文字翻译-进行中
                        readyGoForResult(MyQuestionDetailRunningActivity.class, 0, bundle);
                    }
                }
                break;
            // Ended orders open a finish screen by category. Only category 3 opens it for a
            // result; categories 1, 2 and 4 use a plain start.
            case 3://结束
                if (cat == 3) {
                    readyGoForResult(MyVoiceServiceFinishActivity.class, 0, bundle);
                } else if (cat == 1) {
                    readyGo(MyQuestionDetailFinishActivity.class, bundle);
                } else if (cat == 2 || cat == 4) {
                    readyGo(MyVoiceServiceFinishActivity.class, bundle);
                }
                break;
            case 4://关闭
                readyGo(MyQuestionDetailClosedActivity.class, bundle);
                break;
            case 6://关闭
                readyGo(MyQuestionDetailClosedActivity.class, bundle);
                break;
        }
    }


    /**
     * Reloading page 1 on every resume makes status changes made in the detail screens show up
     * when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData(SwipeRefreshLayoutDirection.TOP);
    }

}
