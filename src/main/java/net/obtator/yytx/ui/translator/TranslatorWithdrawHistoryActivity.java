/*
 * Shows the logged-in interpreter's withdrawal records as a paged list that can be refreshed by
 * pulling down and extended by pulling up. initViewsAndEvents sets up the title bar and adapter,
 * then requests the first page. getData keeps the page number in currentPage and posts it with the
 * session token and page size. Parsed CardItem lists go to loadData, which replaces or appends to
 * both mList and the adapter. currentPage is advanced before a load-more request and rolled back
 * if that request fails.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import net.obtator.yytx.model.CardItem;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorWithdrawHistoryActivity extends BaseSwipeBackActivity {

    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Page number sent to the server, starting at 1. A top refresh resets it to 1 and each pull-up
     * increments it before sending, so after the first load the next two pull-ups send 2 and then
     * 3.
     */
    private int currentPage = 1;// 当前页面
    private int pageOfSize = 20;// 一页的大小

    private QuickAdapter<CardItem> mAdapter = null;
    /**
     * Kept in step with the adapter's rows by loadData: cleared and refilled on a top refresh,
     * appended on a load-more.
     */
    private List<CardItem> mList = null;

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.llyt_refresh);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
    protected void initViewsAndEvents() {
        initTitle();
        initAdapter();
        // The first load uses TOP, so the page counter starts at 1 and the list is replaced rather
        // than appended.
        getData(SwipeRefreshLayoutDirection.TOP);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle(getString(R.string.withdraw_history));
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
        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<CardItem>(this, R.layout.item_withdraw_history) {
            @Override
            protected void convert(BaseAdapterHelper helper, CardItem item) {
                helper.setText(R.id.item_withdraw_history_time_txt,
                        DateUtil.getStringByFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                helper.setText(R.id.item_withdraw_history_orderno_txt, item.getBillno());
                helper.setText(R.id.item_withdraw_history_money_txt, item.getMoney() + "");

                // For a 16-character card number, substring(12, 16) gives the last four digits. A
                // number shorter than four characters makes the start index negative, so substring
                // throws and the catch shows the format-error text instead.
                int len = item.getBankCard().length();
                try {
                    helper.setText(R.id.item_withdraw_history_cardno_txt, item.getBankName() + " 尾号" + item.getBankCard().substring(len - 4, len));
                } catch (Exception e) {
                    helper.setText(R.id.item_withdraw_history_cardno_txt, "卡号格式异常");
                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void getData(final SwipeRefreshLayoutDirection direction) {

        // Any direction other than TOP or BOTTOM re-requests the current page unchanged.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }

        showLoading("正在加载");
        String url = Api.INTERPRETER_CARDITEM;
        // The parameters go as form fields: the token from the interpreter session, plus the page
        // number and page size as decimal strings.
        OkHttpUtils.post().url(url).addParams("token", Session.getInterpreter().getSecretKey())
                .addParams("currentPage", "" + currentPage).addParams("pageOfSize", "" + pageOfSize).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed load-more undoes the earlier increment, so the next pull-up asks for
                // the same page again. A failed top refresh leaves the page at 1.
                if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                    currentPage--;
                }
                AppException ae = new AppException(e);
                showError(ae.getMessage());
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Only code 0 is treated as success. Any other code shows the server's msg as
                    // a toast and leaves the list untouched. Malformed JSON or a failed list parse
                    // is only printed, so the user sees no message.
                    if (code == 0) {
                        try {
                            showToast("加载成功");
                            String datas = jsonObject.getString("datas");
                            loadData(direction, JsonUtil.getListFromJSON(datas, CardItem.class));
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

    private void loadData(SwipeRefreshLayoutDirection direction, List<CardItem> list) {
        // For a null or empty page, a top refresh shows the empty state. A load-more only shows a
        // toast, and currentPage stays advanced.
        if (list == null || list.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }

        } else {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                // A top refresh replaces every row, so rows from earlier pages are dropped.
                mList.clear();
                mList.addAll(list);
                mAdapter.replaceAll(list);
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                // A load-more appends the new page after the existing rows.
                mList.addAll(list);
                mAdapter.addAll(list);
            }
        }

    }
}
