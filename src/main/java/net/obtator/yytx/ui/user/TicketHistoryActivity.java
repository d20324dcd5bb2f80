/*
 * Shows a paged, pull-to-refresh list of Invoice records fetched from the server. Setup styles the
 * title bar, then installs the refresh listener and list adapter, then loads the first page. A
 * pull from the top reloads page 1 and a pull from the bottom asks for the next page. getData
 * posts the session token and paging values, and its callback parses the reply and passes the list
 * to loadData, which either replaces or appends the rows. currentPage is the state shared between
 * requests, and it is stepped back when a bottom request fails at the network level.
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
import net.obtator.yytx.model.Invoice;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketHistoryActivity extends BaseSwipeBackActivity {
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * One-based page number sent with each request: reset to 1 by a top refresh, raised by a
     * bottom refresh before the request goes out, and lowered again by onError for bottom
     * requests.
     */
    private int currentPage = 1;
    /**
     * Page size sent as pageOfSize with every request, so each page asks for at most 20 rows.
     */
    private int pageOfSize = 20;
    private QuickAdapter<Invoice> mAdapter = null;
    /**
     * Kept in step with the adapter's rows by loadData: cleared and refilled on a top load,
     * appended to on a bottom load.
     */
    private List<Invoice> mList = new ArrayList<>();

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
        // The first load is treated as a top refresh, so the page resets to 1 and the result
        // replaces the rows. It must run after initAdapter because loadData writes to mAdapter.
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

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle(getString(R.string.ticket_history));
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));

        // The left image is the back arrow, so a tap on it closes this screen.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter() {
        // The layout reports which edge was pulled, and that direction is passed straight on so
        // getData knows whether to reset or advance the page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });
        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<Invoice>(this, R.layout.item_ticket_history) {
            @Override
            protected void convert(BaseAdapterHelper helper, Invoice item) {
                helper.setText(R.id.item_ticket_history_apply_time_txt,
                        DateUtil.getStringByFormat(item.getCreateTime(), "yyyy-MM-dd"));
                // Concatenating with an empty string turns the money value into text whatever its
                // numeric type.
                helper.setText(R.id.item_ticket_history_money_txt, "" + item.getMoney());
                helper.setText(R.id.item_ticket_history_title_txt, item.getTitle());
                helper.setText(R.id.item_ticket_history_order_no_txt, item.getInvoicenNo());
                // A status of 0 shows "申请" (applied); any other value shows "已发送" (sent).
                helper.setText(R.id.item_ticket_history_stats_txt, item.getStatus() == 0 ? "申请" : "已发送");
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        startActivity(TeacherDetailsActivity.class);
    }

    private void getData(final SwipeRefreshLayoutDirection direction) {
        // A direction that is neither TOP nor BOTTOM leaves currentPage unchanged, so the same
        // page is requested again.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }
        showLoadingDialog("正在加载");
        // With no logged-in user, or a user without a secret key, the request is sent with an
        // empty token.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null)
            token = Session.getUser().getSecretKey();
        OkHttpUtils.post().url(Api.INVOICE_LIST).addParams("token", token)
                .addParams("currentPage", "" + currentPage).addParams("pageOfSize", "" + pageOfSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Undoes the increment made before the request, so the next bottom pull
                        // asks for the same page again; for example, page 2 becomes 3 on the pull
                        // and goes back to 2 on the error.
                        if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                            currentPage--;
                        }
                        AppException ex = new AppException(e);
                        showError(ex.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        dismissLoadingDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // A code of 0 means success and the datas field is parsed into Invoice
                            // objects. Any other code shows the server's msg, and the list is left
                            // as it was.
                            if (code == 0) {
                                try {
                                    showToast("加载成功");
                                    String datas = object.getString("datas");
                                    List<Invoice> list = JsonUtil.getListFromJSON(datas, Invoice.class);
                                    loadData(direction,list);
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


    private void loadData(SwipeRefreshLayoutDirection direction, List<Invoice> list) {
        // A null or empty page shows the empty state on a top load and a "没有更多内容" (no more
        // content) toast on a bottom load; in both cases the existing rows are kept.
        if (null == list || list.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
        } else {
            // A top load replaces every row with the new page, while a bottom load appends the
            // page after the rows already shown.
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
}
