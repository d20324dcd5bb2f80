/*
 * Shows the signed-in user's recharge records as a paged list with pull-down refresh and pull-up
 * loading. initViewsAndEvents sets up the title bar and adapter, then requests page 1; after that
 * the swipe layout's refresh callback drives every further call to getData with its direction.
 * getData moves currentPage, posts the token and paging parameters to Api.RECHARGE_RECORDS, and on
 * a code-0 reply parses "datas" into RechargeRecord objects. loadData then replaces (top) or
 * appends (bottom) them in both mList and the adapter. currentPage is state shared by the request
 * and its callbacks: top resets it, bottom advances it, and a failed bottom request steps it back.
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
import net.obtator.yytx.model.RechargeRecord;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeHistoryActivity extends BaseSwipeBackActivity {

    @Bind(R.id.list_view) ListView mListView;
    @Bind(R.id.title_bar) TitleBar titleBar;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * One-based page index sent as currentPage; changed only by getData and its error callback.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page, sent unchanged as pageOfSize.
     */
    private int pageOfSize = 20;
    private QuickAdapter<RechargeRecord> mAdapter = null;
    /**
     * Holds the same rows as mAdapter in the same order; loadData updates both together, and
     * initAdapter swaps in a fresh instance.
     */
    private List<RechargeRecord> mList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_refresh_listview;
    }

    @Override
    protected View getLoadingTargetView() {
        // Looked up by id in the shared refresh-list layout, so that layout must contain
        // llyt_refresh for the base class's loading target.
        return ButterKnife.findById(this, R.id.llyt_refresh);
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle();
        // The adapter must exist before the first request returns, because loadData writes
        // straight into mAdapter.
        initAdapter();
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
        titleBar.setImmersive(true); //是否开启全屏模式
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle(getString(R.string.order_pay_history));
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // Text action on the right of the title bar that opens ApplyTicketActivity through the
        // base class's startActivity(Class) helper.
        titleBar.addAction(new TitleBar.TextAction("申请发票") {
            @Override
            public void performAction(View view) {
                startActivity(ApplyTicketActivity.class);
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter(){
        // The swipe direction is passed straight through, so pulling down reloads page 1 and
        // pulling up asks for the next page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });
        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<RechargeRecord>(this, R.layout.item_charge_history) {
            @Override
            protected void convert(BaseAdapterHelper helper, RechargeRecord item) {
                // createTime is formatted with seconds precision, and money is turned into text by
                // concatenating it with an empty string.
                helper.setText(R.id.item_charge_history_pay_time_txt, DateUtil.getStringByFormat(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                helper.setText(R.id.item_charge_history_order_no_txt, item.getBillNo());
                helper.setText(R.id.item_charge_history_pay_money_txt, item.getMoney() + "");
                // Channel codes 1 to 5 each map to a fixed payment-type label; any other code sets
                // no text in this row.
                switch (item.getChannel()) {
                    case 1:
                        helper.setText(R.id.item_charge_history_pay_type_txt, "微信支付");
                        break;
                    case 2:
                        helper.setText(R.id.item_charge_history_pay_type_txt, "支付宝");
                        break;
                    case 3:
                        helper.setText(R.id.item_charge_history_pay_type_txt, "银联支付");
                        break;
                    case 4:
                        helper.setText(R.id.item_charge_history_pay_type_txt, "红包");
                        break;
                    case 5:
                        helper.setText(R.id.item_charge_history_pay_type_txt, "优惠码兑换");
                        break;
                    default:
                        break;
                }

            }
        };
        mListView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
    }

    /**
     * 获取数据*/
    private void getData(final SwipeRefreshLayoutDirection direction) {
        // Example: after two pull-ups currentPage is 3; a pull-down sets it back to 1, while a
        // third pull-up would request page 4.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }
        // With no session user or no secret key the token is an empty string, and the request is
        // still sent.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        } else {
            token = "";
        }
        // The dialog is dismissed in both onError and onResponse, so every request path closes it.
        showLoadingDialog("正在加载");
        OkHttpUtils.post()
                .url(Api.RECHARGE_RECORDS)
                .addParams("token", token)
                .addParams("currentPage", "" + currentPage)
                .addParams("pageOfSize", "" + pageOfSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only a bottom request moved the page forward, so only it is rolled back:
                        // if page 3 fails, currentPage returns to 2 and the next pull-up asks for
                        // page 3 again.
                        if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                            currentPage--;
                        }
                        AppException appException = new AppException(e);
                        showError(appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // The reply must carry an int "code" and a string "msg"; if either is
                            // missing, getInt or getString throws JSONException, which is caught
                            // below and only printed, so nothing is shown to the user.
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Code 0 is success; any other code shows the server's msg as a toast
                            // and leaves the list unchanged.
                            if (code == 0) {
                                try {
                                    showToast("加载成功");
                                    // "datas" is read as a string and parsed into RechargeRecord
                                    // objects; any parse failure is caught and printed, and
                                    // loadData is not called.
                                    String datas = json.getString("datas");
                                    loadData(direction, JsonUtil.<RechargeRecord>getListFromJSON(datas, RechargeRecord.class));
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
     * 填充数据*/
    private void loadData(SwipeRefreshLayoutDirection direction, List<RechargeRecord> list) {
        // A null or empty page on a top request switches to the empty state, while on a bottom
        // request it only shows a toast and keeps the rows already loaded.
        if (list == null || list.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
        } else {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                // A top load clears and refills mList and replaces the adapter contents, so stale
                // rows from earlier pages are dropped; a bottom load appends to both.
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
