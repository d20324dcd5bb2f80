/*
 * Shows a paged list of activity entries loaded by POST from the information list endpoint with
 * the current user's token, and opens PromoteDetailActivity with the tapped entry's id.
 * initViewsAndEvents builds the title bar and adapter, then loads page 1; swipe gestures call
 * getData with a direction that restarts at page 1 or fetches the next page. Each successful
 * response overwrites mList with just that page, and loadData then replaces or appends to the
 * adapter's contents, so the adapter is what holds all loaded rows.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.swipeview.SwipeRefreshLayoutDirection;
import com.huierm.titlebar.TitleBar;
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
import net.obtator.yytx.model.Information;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoteActivity extends BaseSwipeBackActivity {

    @Bind(R.id.list_view) ListView mListView;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.title_bar) TitleBar titleBar;

    /**
     * One-based page number for the request; TOP resets it to 1 and BOTTOM increments it before
     * sending.
     */
    private int currentPage = 1;
    private int pageOfSize = 20;
    private QuickAdapter<Information> mAdapter = null;
    /**
     * Set to a new list in initAdapter, then reassigned to each parsed page in onResponse;
     * loadData reads it rather than taking a parameter, so it must be assigned before loadData
     * runs.
     */
    private List<Information> mList = null;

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
        // The first load uses TOP so the count starts at 1 and the result replaces the adapter's
        // rows.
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

    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        Bundle bundle = new Bundle();
        // the adapter holds every loaded item; mList only the last loaded page
        bundle.putString("id",mAdapter.getItem(position).getId());
        readyGo(PromoteDetailActivity.class,bundle);
    }

    //    =============================OTHER METHOD============================

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("活动");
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
        // Both pull directions go through getData, which picks restart or append from the
        // direction.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });

        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<Information>(this, R.layout.item_promote) {
            @Override
            protected void convert(BaseAdapterHelper helper, Information item) {
                helper.setText(R.id.tv_title,item.getTitle());
                // setImageUrl is called only when the entry has a thumbnail URL; entries without
                // one get no image request.
                if(item.getThumb()!=null)
                    helper.setImageUrl(R.id.iv_thumb,item.getThumb());
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void getData(SwipeRefreshLayoutDirection direction) {
        // For example, after two pull-ups the counter is 3 and a pull-down resets it to 1; any
        // other direction leaves it unchanged.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            ++currentPage;
        }
        showLoading("正在加载");
        // Only the user session supplies the token; it stays empty when no user or secret key is
        // present, and the request is still sent.
        String token = "";
        if(Session.getUser()!=null && Session.getUser().getSecretKey()!=null)
             token = Session.getUser().getSecretKey();
        // Page number and size are sent as decimal strings in a POST to the information list
        // endpoint.
        OkHttpUtils
                .post()
                .url(Api.INFORMATION_LIST)
                .addParams("token", token)
                .addParams("currentPage", "" + currentPage)
                .addParams("pageOfSize", "" + pageOfSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A failed next-page request rolls the counter back, so the following
                        // pull-up asks for the same page again.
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
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // Code 0 is the only success path; other codes show msg as a toast,
                            // and a body missing code or msg ends in the JSONException handler
                            // with the list untouched.
                            if (code == 0) {
                                try {
                                    showToast("加载成功");
                                    String datas = jsonObject.getString("datas");
                                    // mList now holds only this page; if parsing throws, the inner
                                    // catch skips loadData and mList keeps its previous value.
                                    mList = JsonUtil.getListFromJSON(datas, Information.class);
                                    loadData(direction);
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

    private void loadData(SwipeRefreshLayoutDirection direction) {
        // Null or empty page: a fresh load shows the empty state, a next-page load shows a no-more
        // toast and leaves the current rows.
        if (mList == null || mList.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
        } else {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                // replaceAll drops earlier pages, so after a pull-down only page 1's rows remain;
                // addAll appends, e.g. 20 rows become 40 after the second page.
                mAdapter.replaceAll(mList);
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                mAdapter.addAll(mList);
            }
        }
    }
}
