/*
 * Shows a paged list of notification messages fetched over HTTP, either for a user or for an
 * interpreter depending on the isUser intent extra. initViewsAndEvents sets up the title bar and
 * adapter, then requests page 1; later swipe gestures on the refresh layout call getData with a
 * direction that either restarts at page 1 or moves to the next page. Each successful response is
 * parsed into Message objects and handed to loadData, which keeps mList and the adapter holding
 * the same items in the same order so that itemClick can look up a tapped row by position in
 * mList.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.swipeview.SwipeRefreshLayoutDirection;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Message;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseSwipeBackActivity {

    @Bind(R.id.list_view) ListView mListView;
    @Bind(R.id.title_bar) TitleBar titleBar;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Chooses both the endpoint and which session's secret key is sent as the token; it stays
     * false unless the launching intent carries the isUser extra.
     */
    private boolean isUser = false;
    /**
     * One-based page index sent with each request; getData sets it before sending, so it already
     * names the page being loaded.
     */
    private int currentPage = 1;
    private int pageOfSize = 20;
    private QuickAdapter<Message> mAdapter = null;
    /**
     * Mirror of the adapter's contents; itemClick indexes into it by list position, so every
     * change loadData makes to the adapter is made here too.
     */
    private List<Message> mList = new ArrayList<>();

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
        if (getIntent().hasExtra("isUser")) {
            isUser = getIntent().getBooleanExtra("isUser", false);
        }
        initTitle();
        initAdapter();
        // The first load uses TOP so the page counter starts from 1 and the result replaces the
        // list.
        getData(SwipeRefreshLayoutDirection.TOP);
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

    //    =============================OTHER METHOD============================

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("通知消息");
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

    private void initAdapter() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });

        // A fresh list replaces the one from the field initializer before any data arrives.
        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<Message>(this, R.layout.item_news) {
            @Override
            protected void convert(BaseAdapterHelper helper, Message item) {
                helper.setText(R.id.tv_news_title, item.getTitle());
                helper.setText(R.id.tv_news_desc, item.getSummary());
                // The thumbnail is loaded through Glide tied to this activity, falling back to
                // image_error when the load fails.
                ImageView view = (ImageView) helper.getView().findViewById(R.id.iv_news_thumb);
                Glide.with(NotificationActivity.this)
                        .load(item.getThumb())
                        .error(R.drawable.image_error)
                        .into(view);
                helper.setText(R.id.tv_news_time, DateUtil.getStringByFormat(item.getCreateTime(),
                        "yyyy-MM-dd HH:mm"));
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Builds the detail bundle from mList at the tapped position, which matches the row only
     * because loadData keeps mList aligned with the adapter; a null thumbnail is sent as an empty
     * string so the receiver always finds a string under thumb.
     */
    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title",mList.get(position).getTitle());
        bundle.putString("summary",mList.get(position).getSummary());
        bundle.putString("thumb",mList.get(position).getThumb()==null?"":mList.get(position).getThumb());
        bundle.putString("time",DateUtil.getStringByFormat(mList.get(position).getCreateTime(),
                "yyyy-MM-dd HH:mm"));
        readyGo(MoreNotificationActivity.class,bundle);
    }

    private void getData(SwipeRefreshLayoutDirection direction) {
        // TOP restarts at page 1 and BOTTOM asks for the next page, for example 2 becomes 3; any
        // other direction leaves the counter as it was, so the request repeats the current page.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            ++currentPage;
        }
        showLoading("正在加载");
        // Stays empty when the matching session or its secret key is missing, and the request is
        // still sent with the empty token.
        String token = "";
        if (isUser) {
            if(Session.getUser()!=null && Session.getUser().getSecretKey()!=null)
                token = Session.getUser().getSecretKey();
        }else {
            if(Session.getInterpreter()!=null && Session.getInterpreter().getSecretKey()!=null)
                token = Session.getInterpreter().getSecretKey();
        }
        // GET with token, currentPage and pageOfSize; the URL is the message endpoint for users
        // and the interpreter notice endpoint otherwise.
        OkHttpUtils
                .get()
                .url(isUser?Api.MESSAGE:
                        Api.INTERPRETER_NOTICE)
                .addParams("token", token)
                .addParams("currentPage", "" + currentPage)
                .addParams("pageOfSize", "" + pageOfSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Undoes the increment made before a failed next-page request: page 2
                        // fails, the counter returns to 1, and the next pull-up asks for 2 again.
                        if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                            currentPage--;
                        }
                        AppException appException = new AppException(e);
                        showError(appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            // A body without an integer code or a string msg throws JSONException,
                            // caught below, and the list is left unchanged.
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // Only code 0 counts as success; any other code just shows the
                            // server's msg as a toast.
                            if (code == 0) {
                                try {
                                    showToast("加载成功");
                                    String datas = jsonObject.getString("datas");
                                    // A failure while parsing datas is caught by the inner
                                    // handler, so a bad payload leaves the list as it was even
                                    // though the success toast has already been shown.
                                    List<Message> list = JsonUtil.getListFromJSON(datas, Message.class);
                                    loadData(direction, list);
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

    private void loadData(SwipeRefreshLayoutDirection direction, List<Message> list) {
        // A null or empty page means no content on a fresh load, shown as the empty state, or the
        // end of the list on a next-page load, shown as a toast while existing rows stay.
        if (list == null || list.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
        } else {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                // mList is cleared and refilled in the same step as replaceAll so row positions
                // keep matching mList indexes.
                mList.clear();
                mList.addAll(list);
                mAdapter.replaceAll(list);
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                // Appending to both keeps their order identical, e.g. 20 existing rows plus a page
                // of 20 gives 40 in each.
                mList.addAll(list);
                mAdapter.addAll(list);
            }
        }
    }
}
