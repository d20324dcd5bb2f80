/*
 * Lets the user pick a language from a paged server list and hands the choice back to the calling
 * screen. The caller passes its current selection as the "LANGUAGE_TYPE" extra, and each row whose
 * name equals it shows a check image. getLanguageList sends currentPage and pageOfSize as a GET to
 * Api.LANGUAGE_LIST, and loadlanguage replaces or appends the parsed Language rows in mList and
 * the adapter. Tapping a row reads that row from mList, returns its name and id as result extras
 * and closes the screen.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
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
import net.obtator.yytx.model.Language;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLanguageTypeActivity extends BaseSwipeBackActivity {


    /**
     * UI与数据*/
    @Bind(R.id.list_view) ListView mListView;
    @Bind(R.id.title_bar) TitleBar titleBar;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    private List<Language> mList;
    private QuickAdapter<Language> mAdapter = null;
    /**
     * Name of the language the caller has selected; compared with every row's name when the
     * adapter draws it.
     */
    String name = null;
    /**
     * One-based page index, reset by top requests, advanced by bottom requests and stepped back
     * when a bottom request fails.
     */
    private int currentPage = 1;
    private int pageOfSize = 20;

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
        // Read before the adapter is built and the first page is requested, since convert compares
        // each row's name with this value.
        name = getIntent().getStringExtra("LANGUAGE_TYPE");
        initTitle();
        initAdapter();
        getLanguageList(SwipeRefreshLayoutDirection.TOP);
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
        titleBar.setTitle("语种选择");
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

    private void initAdapter(){
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                // The swipe direction is passed straight through: pull-down reloads page 1,
                // pull-up fetches the next page.
                getLanguageList(direction);
            }
        });

        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<Language>(this, R.layout.item_language) {
            @Override
            protected void convert(BaseAdapterHelper helper, Language item) {
                helper.setText(R.id.tv_menu_name, item.getName());
                // The comparison is an exact String.equals, so only rows whose name matches
                // character for character show the check mark.
                if (name.equals(item.getName())){
                    helper.setVisible(R.id.iv_language_check,true);
                }else {
                    helper.setVisible(R.id.iv_language_check,false);
                }

            }
        };
        mListView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        Intent intent = new Intent();
        // The click position indexes mList, which loadlanguage keeps in the same order as the
        // adapter rows, so it finds the tapped Language.
        intent.putExtra("LANGUAGE_TYPE", mList.get(position).getName());
        intent.putExtra("LANGUAGE_ID", mList.get(position).getId());
        // -1 equals Activity.RESULT_OK, so the caller receives the LANGUAGE_TYPE and LANGUAGE_ID
        // extras as a successful result.
        setResult(-1, intent);//完成数据交换后finish这个页面
        finish();
    }

    /**
     * 获取语种列表*/
    private void getLanguageList(final SwipeRefreshLayoutDirection direction) {
        // Example: after one pull-up currentPage is 2; a pull-down sets it back to 1.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }
        // Paired with hideLoading in onResponse; onError calls showError instead.
        showLoading("正在加载");
        OkHttpUtils.get()
                .url(Api.LANGUAGE_LIST)
                .addParams("currentPage", "" + currentPage)
                .addParams("pageOfSize", "" + pageOfSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The swipe layout is checked for null before use in both callbacks.
                        if(mSwipeRefreshLayout!=null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Only a bottom request advanced the page, so only it is rolled back: a
                        // failed request for page 2 leaves currentPage at 1, and the next pull-up
                        // asks for page 2 again.
                        if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                            currentPage--;
                        }
                        AppException appException = new AppException(e);
                        showError(appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if(mSwipeRefreshLayout!=null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        hideLoading();
                        try {
                            JSONObject json = new JSONObject(response);
                            // The reply must carry an int "code" and a string "msg"; if either is
                            // missing, the JSONException is caught below and only printed.
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Code 0 is success; any other code shows the server's msg as a toast
                            // and leaves the rows as they are.
                            if (code == 0) {
                                try {
                                    String datas = json.getString("datas");
                                    // Any exception while parsing "datas" into Language objects is
                                    // caught and printed, and loadlanguage is not called.
                                    loadlanguage(direction, JsonUtil.<Language>getListFromJSON(datas, Language.class));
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


    private void loadlanguage(SwipeRefreshLayoutDirection direction, List<Language> list) {
        // A null or empty page shows the empty state for a top request, or only a toast for a
        // bottom request, so rows already loaded stay visible.
        if (list == null || list.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
        } else {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                // mList and the adapter are updated together so that click positions keep matching
                // the visible rows.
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
