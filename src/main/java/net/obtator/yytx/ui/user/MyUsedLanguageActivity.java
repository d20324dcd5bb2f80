/*
 * Shows a paged list of Translator records from the Api.MY_INTERPRETERS endpoint in a
 * swipe-to-refresh list screen. initViewsAndEvents sets up the title bar, then the refresh
 * listener and adapter, then asks for the first page; later pulls from the top or bottom call
 * getData with that direction. getData moves the shared currentPage counter and posts it with the
 * session token and page size. On a code 0 reply it hands the parsed list to loadData, which
 * either replaces or appends the adapter's rows.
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
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.Translator;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUsedLanguageActivity extends BaseSwipeBackActivity {
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page number sent to the server; it is reset to 1 on a top pull and moved forward
     * on a bottom pull before each request.
     */
    private int currentPage = 1;
    /**
     * Number of records asked for per page, sent as the pageOfSize parameter.
     */
    private int pageOfSize = 20;
    private QuickAdapter<Translator> mAdapter = null;
    /**
     * Kept in step with the adapter: cleared and refilled on a first-page load, appended to on
     * later pages.
     */
    private List<Translator> mList = null;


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

    @Override
    protected void initViewsAndEvents() {
        // Order matters: getData writes into mAdapter and mSwipeRefreshLayout, so initAdapter must
        // set both up before the first TOP request.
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

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("我的常用语种");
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
            // The layout reports which edge was pulled, so the same getData call handles both
            // refresh and load-more.
            public void onRefresh(
                    SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });
        mList = new ArrayList<Translator>();
        mAdapter = new QuickAdapter<Translator>(this, R.layout.item_menu) {
            @Override
            protected void convert(BaseAdapterHelper helper, Translator item) {
            }
        };
        mListView.setAdapter(mAdapter);
    }


    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
    }


    private void getData(final SwipeRefreshLayoutDirection direction) {

        // Example: with pages 1 and 2 shown, a BOTTOM pull asks for page 3, while a TOP pull asks
        // for page 1 again; any other direction keeps the current page.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }
        showLoading("正在加载");
        String secretKey = "";
        // Without a logged-in user or a key, the token parameter keeps its initial value.
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            secretKey = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post().url(Api.MY_INTERPRETERS).addParams("token", secretKey)
                .addParams("currentPage", "" + currentPage).addParams("pageOfSize", "" + pageOfSize).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                // Stops the pull indicator so the user can pull again to retry.
                mSwipeRefreshLayout.setRefreshing(false);
                // Undoes the increment made before the request, so a retry asks for the same page
                // instead of skipping one.
                if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                    currentPage--;
                }
                AppException appException = new AppException(e);
                showError(appException.getMessage());
            }

            @Override
            public void onResponse(final String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                hideLoading();
                try {
                    JSONObject returnjson = new JSONObject(result);
                    int code = returnjson.getInt("code");
                    String msg = returnjson.getString("msg");
                    // Only code 0 counts as success; for any other code the server's msg is shown
                    // and the list is left as it was.
                    if (code == 0) {
                        try {
                            showToast("加载成功");
                            String datas = returnjson.getString("datas");
                            // Errors from parsing datas or filling the adapter are caught and
                            // printed, and the rows already shown stay unchanged.
                            loadData(direction, JsonUtil.getListFromJSON(datas, Translator.class));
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

    private void loadData(SwipeRefreshLayoutDirection direction, List<Translator> items) {
        // A null or empty page means no data: a first-page load shows the empty state, a load-more
        // shows only a toast, and the rows already shown stay.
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
            // replaceAll swaps out the whole adapter content, so rows from earlier pages are
            // dropped on refresh.
            mAdapter.replaceAll(items);
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            mList.addAll(items);
            // Adds the new page after the existing rows, so earlier pages stay visible.
            mAdapter.addAll(items);
        }
    }
}
