/*
 * Shows the interpreter's order history as a paged list with pull-down refresh and pull-up
 * load-more, and opens a detail screen for a tapped order. initViewsAndEvents sets up the title
 * bar and the adapter, then loads the first page. getData sets the page number and posts the
 * request. On success, the "datas" array is parsed into orders, and loadData replaces or appends
 * them in both mList and the adapter. The two lists must stay in the same order, because itemClick
 * looks up the tapped row in mList by its position.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.swipeview.SwipeRefreshLayoutDirection;
import com.huierm.titlebar.TitleBar;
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
import net.obtator.yytx.model.InterpreterOrder;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorMyAnswerHistoryActivity extends BaseSwipeBackActivity {
    @Bind(R.id.list_view)
    ListView menuListView;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The page number is reset to 1 by a top refresh and raised by one on each bottom load, then
     * sent with every request.
     */
    private int currentPage = 1;
    /**
     * This page size is sent with every request, so up to 50 orders are requested per page.
     */
    private int pageOfSize = 50;

    private QuickAdapter<InterpreterOrder> mAdapter = null;
    /**
     * Holds the same orders as the adapter, in the same order, and stays null until initAdapter
     * runs.
     */
    private List<InterpreterOrder> mList = null;

    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        // The position matches an index in mList only because loadData always changes mList and
        // the adapter together.
        InterpreterOrder interpreterOrder = mList.get(position);
        Bundle bundle =new Bundle();
        String orderId = interpreterOrder.getId();
        bundle.putString("orderId", orderId);

        // Only status 1, status 2 and status 3 with category 1 to 4 open a screen. Statuses 0, 4
        // and 5, and status 3 with any other category, do nothing on tap.
        int orderStatus = interpreterOrder.getOrderStatus();//订单状态
        int cate = interpreterOrder.getCategory();//服务类型
        // Service status is a string, so it is compared with "2", "5" and "6" after a null check.
        String serviceStatus = interpreterOrder.getServiceStatus();

        // 0：等待接受--1：等待抢单--2：进行中 3:订单结束 4:订单关闭 5:预约成功
        // 服务状态：2：待调价 5：待确认 6：服务结束
        if (orderStatus == 1) {
            // 如果当前订单状态为抢单状态
            readyGo(TranslatorImageAcceptSnatchActivity.class, bundle);
        } else if (orderStatus == 2) {
            // 如果当前订单状态为进行中状态
            if (serviceStatus != null && serviceStatus.equals("5")) {
                // 如果当前服务状态为待确认状态
                readyGo(TranslatorImageQuestionWaitConfirmActivity.class, bundle);
            } else if (serviceStatus != null && serviceStatus.equals("2")) {
                // 如果当前服务状态为待调价状态
                readyGo(TranslatorImageQuestionDetailSubmitActivity.class, bundle);
            } else if (serviceStatus != null && serviceStatus.equals("6")) {
                // 如果当前服务状态为服务结束状态
                readyGo(TranslatorServiceOverActivity.class, bundle);
            } else {
                // An in-progress order whose service status is null or any value other than 2, 5
                // or 6 opens the same screen as the price-adjustment case.
                readyGo(TranslatorImageQuestionDetailSubmitActivity.class, bundle);
            }
        } else if (orderStatus == 3) {
            // 如果当前订单状态为订单结束
            if(cate == 1){
                // 如果当前服务类型为图片翻译
                readyGo(TranslatorServiceOverActivity.class, bundle);
            }else if(cate == 3){
                // 如果当前服务类型为同声翻译
                readyGo(TranslatorVoiceServiceOverActivity.class, bundle);
            }else if(cate == 2){
                // 如果当前服务类型为预约同声翻译
                readyGo(TranslatorVoiceServiceOverActivity.class, bundle);
            }else if(cate == 4){
                // 如果当前服务类型为预约上门翻译
                readyGo(TranslatorVoiceServiceOverActivity.class, bundle);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_refresh_listview;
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
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected View getLoadingTargetView() {
        // The base activity asks for a loading target view, and this returns the llyt_refresh
        // container from the inflated layout.
        return ButterKnife.findById(this, R.id.llyt_refresh);
    }

    /**
     * Needs titleBar to be bound already. Tapping the left back icon just finishes the activity.
     */
    private void initTitle(){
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

    @Override
    protected void initViewsAndEvents() {
        // initAdapter must run before getData, because loadData writes into mList and mAdapter,
        // which initAdapter creates.
        initTitle();
        initAdapter();
        getData(SwipeRefreshLayoutDirection.TOP);
    }

    /**
     * Empty or null results leave the current items in place. A top refresh then shows the empty
     * state, and a bottom load shows a "no more" toast. Otherwise a top refresh replaces
     * everything, and a bottom load appends, so 50 rows plus a 20-row page gives 70 rows.
     */
    private void loadData(SwipeRefreshLayoutDirection direction, List<InterpreterOrder> list ){

        if(list == null  || list.size() == 0){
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

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private void initAdapter() {
        // 上拉加载、下拉刷新
        mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });

        mList = new ArrayList<InterpreterOrder>();

        // Fills one row for each order: the status label and its background, the avatar, title,
        // user name, level, category text, star rating, description and duration.
        mAdapter = new QuickAdapter<InterpreterOrder>(this, R.layout.item_translator_question) {
            @Override
            protected void convert(BaseAdapterHelper helper, InterpreterOrder interpreterOrder) {

                // The label colour follows the order status: 0 and 1 are orange, 2 uses the gules
                // drawable, 3 and 4 are grey, and 5 is green. Any other status leaves the label
                // untouched.
                switch (interpreterOrder.getOrderStatus()) {
                    case 0:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        helper.setText(R.id.tv_question_status, "等待接受");

                        break;
                    case 1:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        helper.setText(R.id.tv_question_status, "等待抢单");
                        break;
                    case 2:

                        // For in-progress orders, the service status picks the text: 5 shows
                        // awaiting confirmation, 2 shows awaiting price adjustment, and anything
                        // else, including null, shows in progress.
                        String serviceStatus = interpreterOrder.getServiceStatus();

                        if (serviceStatus != null && serviceStatus.equals("5")) { /* 5:待确认 */
                            helper.setText(R.id.tv_question_status, "等待确认");
                            helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules);
                        } else if (serviceStatus != null && serviceStatus.equals("2")) { /* 2:待调价 */
                            helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules);
                            helper.setText(R.id.tv_question_status, "等待调价");
                        } else {
                            helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules);
                            helper.setText(R.id.tv_question_status, "进行中");
                        }
                        break;
                    case 3:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray);
                        helper.setText(R.id.tv_question_status, "订单结束");
                        break;
                    case 4:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray);
                        helper.setText(R.id.tv_question_status, "订单关闭");
                        break;
                    case 5:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_green);
                        helper.setText(R.id.tv_question_status, "预约成功");
                        break;
                    default:
                        break;
                }

                // A non-empty avatar value is loaded as an image URL. Otherwise the default user
                // icon is shown.
                if (!StrUtil.isEmpty(interpreterOrder.getUser().getAvatar())) {
                    helper.setImageUrl(R.id.profile_image, interpreterOrder.getUser().getAvatar().toString());
                } else {
                    helper.setImageResource(R.id.profile_image, R.drawable.icon_user_normal);
                }

                helper.setText(R.id.tv_question_title, interpreterOrder.getTitle());
                helper.setText(R.id.tv_user_name, interpreterOrder.getUser().getUserName());
                // The level is shown with a "V" prefix, so level 3 shows as "V3".
                helper.setText(R.id.tv_level, "V" + interpreterOrder.getLevel());
                String questionType = "";
                // Categories 1 to 4 map to their service names. Any other category leaves the type
                // text empty.
                int cate = interpreterOrder.getCategory();
                if (cate == 1) { // 图片翻译
                    questionType = "图片翻译";
                } else if (cate == 2) { // 预约同声翻译
                    questionType = "预约同声翻译";
                } else if (cate == 3) { // 同声翻译
                    questionType = "同声翻译";
                } else if (cate == 4) { // 预约上门翻译
                    questionType = "预约上门翻译";
                }

                helper.setText(R.id.tv_question_type, questionType);
                ProperRatingBar start = (ProperRatingBar) helper.getView().findViewById(R.id.tv_user_star);
                // The user's star value is converted with Integer.valueOf and set as a
                // whole-number rating.
                start.setRating(Integer.valueOf(interpreterOrder.getUser().getStar()));

                helper.setText(R.id.tv_question_desc, interpreterOrder.getDescription());
                // The text is built from the order's duration, so a duration of 30 shows as
                // "价格：30分钟".
                helper.setText(R.id.tv_question_price, "价格：" + interpreterOrder.getDuration() + "分钟");
            }
        };

        menuListView.setAdapter(mAdapter);

    }

    private void getData(SwipeRefreshLayoutDirection direction) {
        // Any direction other than TOP or BOTTOM keeps the current page. For example, two
        // load-mores after a refresh request page 3.
        if(direction == SwipeRefreshLayoutDirection.TOP){
            currentPage = 1;
        } else if(direction == SwipeRefreshLayoutDirection.BOTTOM){
            currentPage = currentPage + 1;
        }

        // 分页获取历史订单
        showLoading("正在加载");

        // Posts the interpreter's secret key from Session as the token, plus the page number and
        // page size as strings.
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_HISTORY_ORDERS)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .addParams("currentPage", currentPage + "")
                .addParams("pageOfSize", pageOfSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        // Hides the loading view and stops the refresh spinner, then shows the
                        // message of an AppException that wraps the failure.
                        hideLoading();
                        if (mSwipeRefreshLayout != null)  mSwipeRefreshLayout.setRefreshing(false);
                        AppException appException = new AppException(e);

                        showError(appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // The spinner is stopped before parsing, so it ends even when the body
                        // turns out to be invalid.
                        hideLoading();
                        mSwipeRefreshLayout.setRefreshing(false);
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);
                            int code = jsonObj.getInt("code");
                            String msg = jsonObj.getString("msg");

                            // A code of 0 means success. Any other code shows the server's msg in
                            // an info toast and leaves the list as it is.
                            if (code == 0) {
                                try {
                                    showToast("加载成功");

                                    String datas = jsonObj.getString("datas");
                                    List<InterpreterOrder> interpreterOrderList = JsonUtil.getListFromJSON(datas, InterpreterOrder.class);

                                    // The direction comes from the getData call that sent this
                                    // request, so the result lands as a replace or an append to
                                    // match its gesture.
                                    loadData(direction, interpreterOrderList);

                                } catch (Exception e) {
                                    // A failure while reading or parsing "datas" is only printed,
                                    // and the list stays unchanged.
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(TranslatorMyAnswerHistoryActivity.this, msg);
                            }
                        } catch (JSONException e1) {
                            // A body that is not JSON, or that lacks "code" or "msg", is only
                            // printed, with no message shown.
                            e1.printStackTrace();
                        }
                    }
                });

    }

}
