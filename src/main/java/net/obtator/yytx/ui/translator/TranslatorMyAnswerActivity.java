/*
 * Shows the signed-in interpreter's orders in a pull-to-refresh list and opens a detail screen
 * chosen by each order's status and category. getData posts the session token, a page number and a
 * page size to the orders endpoint. Its callback passes the parsed list to loadData, which either
 * replaces (top pull) or appends to (bottom pull) both mList and the adapter. Because mList and
 * the adapter are kept in the same order, itemClick can look up the tapped order by position.
 * currentPage is state shared by getData and its error callback, and the list is reloaded from
 * page 1 in initViewsAndEvents and on every resume.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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

/**
 * 译员作答
 *
 */
public class TranslatorMyAnswerActivity extends BaseSwipeBackActivity{
    @Bind(R.id.list_view)
    ListView menuListView;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.fb_refresh)
    FloatingActionButton fb_refresh;

    private QuickAdapter<InterpreterOrder> menuAdapter = null;

    /**
     * Page sent with the next request. A top refresh resets it to 1, a bottom refresh increments
     * it, and a failed bottom request rolls it back.
     */
    private int currentPage = 1;
    /**
     * Number of orders requested per page, sent as pageOfSize.
     */
    private int pageOfSize = 50;
    @OnClick(R.id.fb_refresh)
    public  void refresh(View v){
        // Only the floating refresh button is routed here, and it reloads from page 1 just as a
        // pull from the top does.
        switch (v.getId()){
            case R.id.fb_refresh:
                getData(SwipeRefreshLayoutDirection.TOP);
                break;
        }
    }

    @OnItemClick(R.id.list_view)
    public  void  itemClick(int position){
        // position indexes mList, which loadData keeps in the same order as the adapter, so the
        // tapped row and the order match.
        InterpreterOrder order = mList.get(position);
        Bundle bundle =  new Bundle();
        // Every target screen receives the order id under the key orderId.
        String orderId =order.getId();  bundle.putString("orderId",orderId);
        int orderStatus = order.getOrderStatus();
        int cate = order.getCategory();
        String serviceStatus = order.getServiceStatus();
        // The screen is chosen first by orderStatus and then by category (1 image, 2 booked
        // simultaneous, 3 simultaneous, 4 booked on-site, as the adapter labels them). For
        // example, status 1 with category 2 opens the wait-appoint screen for a result. A status
        // or category with no branch here, such as status 5, opens nothing.
        if( orderStatus == 1){  // 等待抢单

            if( cate == 1 ){
                readyGoForResult(TranslatorImageAcceptSnatchActivity.class,0,bundle);
            }else if(cate == 2 || cate == 4){  // 2 = 预约同声翻译， 4 = 预约上门翻译
                readyGoForResult(TranslatorVoiceOrderWaitAppointServiceActivity.class,0,bundle);
            }else if(cate == 3 ){
                readyGo(TranslatorVoiceOrderAcceptSnatchActivity.class,bundle);
            }
        }else if( orderStatus == 0){   // 已经由平台指派给 译员
            // Only status 0 orders get isAssgin set to true, while status 1 opens some of the same
            // screens without it.
            bundle.putBoolean("isAssgin",true);
            if( cate == 1 ){
                readyGoForResult(TranslatorImageAcceptSnatchActivity.class,0,bundle);
            }else if(cate == 2 || cate == 4){   // 2 = 预约同声翻译， 4 = 预约上门翻译
                readyGo(TranslatorVoiceOrderAcceptSnatchActivity.class,bundle);
            }else if(cate == 3 ){
                readyGo(TranslatorVoiceOrderAcceptSnatchActivity.class,bundle);
            }

        }else if(orderStatus == 2){  //在处理中
            if( cate == 1){ // 图片类
                // serviceStatus is a string code and is null-checked first, so a missing status
                // falls through to the submit screen instead of throwing.
                if(serviceStatus!= null && serviceStatus.equals("5") ) {  // 待确认
                    readyGoForResult(TranslatorImageQuestionWaitConfirmActivity.class, 0, bundle);
                }else{
                    readyGoForResult(TranslatorImageQuestionDetailSubmitActivity.class, 0, bundle);
                }
            }else if(cate == 3 ){ //  同声翻译
                if(serviceStatus!= null && serviceStatus.equals("5") ) {  // 待确认
                    readyGo(TranslatorVoiceServiceOverWaitConfirmActivity.class, bundle);
                }else if( serviceStatus!= null && serviceStatus.equals("0")){
                    readyGo(TranslatorVoiceOrderWaitAppointServiceActivity.class, bundle);
                }else{
                    readyGo(TranslatorVoiceOrderWaitAppointServiceActivity.class, bundle);
                }
            }else if( cate == 4 || cate == 2 ){ // 预约同声、预约上门 翻译
                // For categories 2 and 4, any service status other than 0, including null, opens
                // the wait-confirm screen.
                if( serviceStatus!= null && serviceStatus.equals("0")){
                    readyGoForResult(TranslatorVoiceOrderWaitAppointServiceActivity.class, 0, bundle);
                }else if(serviceStatus!= null && serviceStatus.equals("5") ){
                    readyGoForResult(TranslatorVoiceServiceOverWaitConfirmActivity.class, 0, bundle);
                }else{
                    readyGoForResult(TranslatorVoiceServiceOverWaitConfirmActivity.class, 0, bundle);
                }
            }


        }else if( orderStatus == 3 ){ // 订单结束
            // Finished voice categories (2, 3, 4) open the voice service-over screen, and image
            // orders open a separate one.
            if(cate == 3 ) {
                readyGoForResult(TranslatorVoiceServiceOverActivity.class, 0, bundle);
            }else if( cate == 1){
                readyGo(TranslatorServiceOverActivity.class,bundle);
            } else  if( cate == 2 || cate == 4){
                readyGo(TranslatorVoiceServiceOverActivity.class,bundle);
            }
        }else if(orderStatus == 4){ // 订单关闭
            // Closed orders open the same screen regardless of category.
            readyGo(TranslatorQuestionDetailClosedActivity.class,bundle);
        }
    }

    /**
     * 初始化标题栏
     */
    private  void initTitle(){
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle(getString(R.string.drawer_translator_answer));
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The text action opens the history list, and the left button only finishes this activity.
        titleBar.addAction(new TitleBar.TextAction("历史翻译") {
            @Override
            public void performAction(View view) {
                startActivity(TranslatorMyAnswerHistoryActivity.class);
            }
        });
        // 左侧返回按钮关闭页面
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_refresh_listview;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.llyt_refresh);
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle();
        initAdapter();
        // The first load asks for page 1, and the refresh button is made visible once the list is
        // set up.
        getData(SwipeRefreshLayoutDirection.TOP);

        fb_refresh.setVisibility(View.VISIBLE);
    }

    private void loadData(SwipeRefreshLayoutDirection direction, List<InterpreterOrder> list){
        // An empty or missing page leaves mList and the adapter untouched. A top load shows the
        // empty state, and a bottom load only toasts that there is nothing more.
        if (list == null || list.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
            return;
        }
        if (list == null || list.size() == 0) {
            showEmpty("内容为空");
            return;
        }
        // Top replaces and bottom appends, always in mList and the adapter together, so positions
        // stay aligned. For example, after a 50-order page 1 and a 20-order page 2, both hold the
        // same 70 orders in the same order.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            mList.clear();
            mList.addAll(list);
            mAdapter.replaceAll(list);
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            mList.addAll(list);
            mAdapter.addAll(list);
        }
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

    /**
     * mList mirrors the adapter's contents and is what itemClick reads. Both are created in
     * initAdapter, so loadData must not run before it.
     */
    private List<InterpreterOrder> mList = null;
    private QuickAdapter<InterpreterOrder> mAdapter = null;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    private void initAdapter() {
        // BOTH allows pulling from the top and from the bottom, and the direction the layout
        // reports goes straight to getData to choose between a reset and the next page.
        mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection swipeRefreshLayoutDirection) {
                getData(swipeRefreshLayoutDirection);
            }
        });

        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<InterpreterOrder>(this, R.layout.item_translator_question) {
            @Override
            protected void convert(BaseAdapterHelper helper, InterpreterOrder item) {
                // Statuses 0 and 1 get orange labels, 2 gets red with text chosen by
                // serviceStatus, 3 and 4 get gray and 5 gets green. Any other value leaves the
                // label as it was last set on that row view.
                switch (item.getOrderStatus()){
                    case 0:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange); //等待接受
                        helper.setText(R.id.tv_question_status, "等待接受");
                        break;
                    case 1:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange); //等待抢单
                        helper.setText(R.id.tv_question_status, "等待抢单");
                        break;
                    case 2:
                        // 服务状态：2=待调价，5=待确认
                        String  serviceStatus = item.getServiceStatus();
                        if( serviceStatus != null && serviceStatus.equals("5") ){
                            helper.setText(R.id.tv_question_status, "等待确认");
                            helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules); // 等待确认
                        }else if( serviceStatus!= null && serviceStatus.equals("2")){
                            helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules); //等待调价
                            helper.setText(R.id.tv_question_status, "等待调价");
                        }else{
                            helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules); //进行中
                            helper.setText(R.id.tv_question_status, "进行中");
                        }
                        break;
                    case 3:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray); //订单结束
                        helper.setText(R.id.tv_question_status, "订单结束");
                        break;
                    case 4:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gray); //订单关闭
                        helper.setText(R.id.tv_question_status, "订单关闭");
                        break;
                    case 5:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_green); //预约成功
                        helper.setText(R.id.tv_question_status, "预约成功");
                        break;
                    default:
                        break;
                }

                // An order without an avatar explicitly gets the default icon, so a reused row
                // does not keep another user's picture.
                if(!StrUtil.isEmpty(item.getUser().getAvatar())){
                    helper.setImageUrl(R.id.profile_image, item.getUser().getAvatar().toString());
                }else{
                    helper.setImageResource(R.id.profile_image, R.drawable.icon_user_normal);
                }
                helper.setText(R.id.tv_question_title, item.getTitle());
                helper.setText(R.id.tv_user_name,item.getUser().getUserName());  // 用户姓名
                // The level is shown with a V prefix, so level 3 becomes V3.
                helper.setText(R.id.tv_level,"V"+item.getLevel());  // 发单人等级
                String questionType = "";
                int cate = item.getCategory();
                // Categories outside 1 to 4 leave the type text empty.
                if( cate ==  1 ){
                    questionType = "图片翻译";
                }else if( cate == 2 ){
                    questionType = "预约同声翻译";
                }else if(cate == 3 ){
                    questionType = "同声翻译";
                }else if( cate == 4 ){
                    questionType = "预约上门翻译";
                }
                helper.setText(R.id.tv_question_type,questionType);  // 问题类型

                ProperRatingBar start = (ProperRatingBar)helper.getView().findViewById(R.id.tv_user_star);
                // The user's star value is converted with Integer.valueOf before it is set as the
                // rating.
                start.setRating(Integer.valueOf(item.getUser().getStar())); // 设置用户等级
                helper.setText(R.id.tv_question_desc,item.getDescription()); // 设置问题描述
                // The price line is built from the order's duration, so a duration of 30 shows
                // 价格：30分钟.
                helper.setText(R.id.tv_question_price,"价格："+item.getDuration()+"分钟"); // 设置问题价格
            }
        };

        menuListView.setAdapter(mAdapter);
    }

    /**
     * 获取我的订单列表
     */
    private void getData(final SwipeRefreshLayoutDirection direction){
        // After a top load currentPage is 1, and a bottom pull raises it to 2 and requests page 2
        // of size 50. A direction that is neither leaves the page unchanged.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }
        showLoading("正在加载");
        // The session's secret key is sent as token, and both numbers are sent as strings.
        OkHttpUtils.post()
                .url(Api.INTERPRETER_MY_ORDERS)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .addParams("currentPage",""+currentPage)
                .addParams("pageOfSize",""+ pageOfSize)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both callbacks stop the loading indicator and the swipe spinner first, so these
                // end even if parsing later fails.
                hideLoading();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A failed bottom load steps currentPage back, so the next bottom pull asks for
                // the same page again.
                if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                    currentPage--;
                }
                AppException exception = new AppException(e);
                SimpleToast.info(TranslatorMyAnswerActivity.this, exception.getMessage());
            }
            @Override
            public void onResponse(String response) {
                hideLoading();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // msg is read before code is checked, so a reply without msg ends in the
                    // JSONException branch even when code is 0.
                    int code = obj.getInt("code");
                    String msg = obj.getString("msg");
                    // Code 0 means success: datas is parsed into orders and passed to loadData
                    // with the original direction. A failure during parsing is only printed and
                    // leaves the list unchanged.
                    if( code == 0){
                        try { // 请求成功
                            showToast("加载成功");
                            String datas = obj.getString("datas");
                            loadData(direction, JsonUtil.getListFromJSON(datas, InterpreterOrder.class));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // A non-zero code shows the server's msg and leaves both the list and
                        // currentPage as they were.
                        SimpleToast.info(TranslatorMyAnswerActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, which also refreshes the list when a detail screen
        // opened from itemClick closes.
        getData(SwipeRefreshLayoutDirection.TOP);
    }



}
