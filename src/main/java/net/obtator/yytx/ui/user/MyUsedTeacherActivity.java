/*
 * Shows the signed-in user's frequently used translators as a paged list, fetched from the server
 * with swipe-to-refresh at the top and swipe-to-load-more at the bottom. getData sends a page
 * request, and its callback passes the parsed rows to loadData, which either replaces or appends
 * them. mList and the adapter are kept in step so that a clicked position maps to the same
 * translator shown. A click either opens that translator's details or, when the screen was started
 * with APPOINT_TEACHER set to 1, returns the chosen id and name as the activity result. Offline
 * translators are marked in the list and cannot be chosen.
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

import com.github.pierry.simpletoast.SimpleToast;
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

import io.techery.properratingbar.ProperRatingBar;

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

public class MyUsedTeacherActivity extends BaseSwipeBackActivity {

    /**
     * currentPage counts from 1 and is sent with each request; pageOfSize is the number of rows
     * asked for per page.
     */
    private int currentPage = 1, pageOfSize = 20;
    private QuickAdapter<Translator> mAdapter = null;
    /**
     * Backing list that itemClick indexes by position; loadData must change it the same way it
     * changes the adapter.
     */
    private List<Translator> mList = new ArrayList<Translator>();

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


    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 1 puts the screen in picking mode, where a click returns a result instead of opening
     * details; any other value, including the default 0, opens details.
     */
    private  int  appointTeacher = 0;
    @Override
    protected void initViewsAndEvents() {
        initTitle();
        initAdapter();
        getData(SwipeRefreshLayoutDirection.TOP);
        // Read after the first request is started; this is enough because the rows a click needs
        // only arrive later through the request's callback.
        appointTeacher = getIntent().getIntExtra("APPOINT_TEACHER",0);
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
        // The position is used directly on mList, which holds the rows in the same order as the
        // adapter.
        final Translator translator = mList.get(position);
        // An online value of 0 stops both the pick and the details path, so an offline translator
        // can neither be chosen nor opened.
        if (translator.getOnline() == 0) {
            SimpleToast.info(MyUsedTeacherActivity.this, "已离线");
        } else {
            // when opened to pick a translator, hand the choice back to the caller
            if(appointTeacher == 1){
                // The result carries the translator's id and nickname under the keys interpreterId
                // and interpreterName, then the screen closes.
                Intent intent = new Intent();
                intent.putExtra("interpreterId", translator.getId());
                intent.putExtra("interpreterName", translator.getNickName());
                setResult(RESULT_OK,intent);
                finish();
            }else{
                // The details screen receives only the translator id, under the key id.
                Bundle bundle = new Bundle();
                bundle.putString("id", translator.getId());
                readyGo(TeacherDetailsActivity.class, bundle);
            }
        }
    }

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("常用翻译");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The left image in the title bar acts as the back button and simply closes the screen.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initAdapter() {
        // Both swipe directions go through getData, which uses the direction to decide whether to
        // reload page 1 or fetch the next page.
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipeRefreshLayoutDirection direction) {
                        getData(direction);
                    }

                });

        mList = new ArrayList<Translator>();
        mAdapter = new QuickAdapter<Translator>(this,R.layout.item_my_translator) {
            @Override
            protected void convert(BaseAdapterHelper helper, Translator item) {
                // Only an online value of exactly 1 shows the plain nickname; any other value gets
                // the offline suffix.
                if (item.getOnline() == 1) {
                    helper.setText(R.id.tv_name, item.getNickName());
                } else
                    helper.setText(R.id.tv_name, item.getNickName() + "(离线)");

                helper.setText(R.id.tv_level, "V" + item.getLevel());
                helper.setText(R.id.tv_language_name, item.getLanguageNames());
                ProperRatingBar mStartRatBar = (ProperRatingBar) helper.getView().findViewById(R.id.tv_user_star);
                mStartRatBar.setRating(item.getStar());
                // Only levels 1, 2 and 3 set the level label text; other levels leave that view as
                // it is.
                if (item.getLevel() == 1) {
                    helper.setText(R.id.tv_level_name, "旅游");
                } else if (item.getLevel() == 2) {
                    helper.setText(R.id.tv_level_name, "普通");
                } else if (item.getLevel() == 3) {
                    helper.setText(R.id.tv_level_name, "专业");
                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Page arithmetic happens before the request: for example, on page 3 a BOTTOM swipe asks for
     * page 4, while a TOP swipe always asks for page 1. Other directions keep the current page.
     */
    private void getData(final SwipeRefreshLayoutDirection direction) {
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }
        showLoading("正在加载");
        // With no session user or no secret key, the request is still sent with an empty token.
        String token = "";
        if(Session.getUser()!=null && Session.getUser().getSecretKey()!=null){
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils
                .post()
                .url(Api.MY_INTERPRETERS)
                .addParams("token",token)
                .addParams("currentPage", "" + currentPage)
                .addParams("pageOfSize", "" + pageOfSize)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call request, Exception e) {
                                 // Both the loading view and the swipe indicator are cleared here,
                                 // as they are in onResponse.
                                 hideLoading();
                                 mSwipeRefreshLayout.setRefreshing(false);
                                 // A failed load-more steps the page back, so from page 4 the next
                                 // BOTTOM swipe asks for page 4 again instead of skipping to 5.
                                 if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                                     currentPage--;
                                 }
                                 AppException exception = new AppException(e);
                                 showError(exception.getMessage());
                             }

                             @Override
                             public void onResponse(String response) {
                                 mSwipeRefreshLayout.setRefreshing(false);
                                 hideLoading();
                                 try {
                                     JSONObject json = new JSONObject(response);
                                     // code and msg are read for every response; if either is
                                     // absent, the JSONException catch below takes over and the
                                     // list stays unchanged.
                                     int code = json.getInt("code");
                                     String msg = json.getString("msg");
                                     if (code == 0) {
                                         try {
                                             showToast("加载成功");
                                             String datas = json.getString("datas");
                                             // The datas string is parsed into Translator objects;
                                             // any failure here is only printed, leaving the list
                                             // as it was.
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
                         }
                );
    }

    /**
     * TOP results replace everything shown and BOTTOM results are appended; an empty or null list
     * changes no rows at all.
     */
    private void loadData(final SwipeRefreshLayoutDirection direction, List<Translator> list) {
        final boolean isTop = direction == SwipeRefreshLayoutDirection.TOP;
        if (list == null || list.size() == 0) {
            if (isTop) {
                // An empty first page switches to the empty-content view, while an empty later
                // page only shows a toast.
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
        } else {
            if (isTop) {
                mList.clear();
                mList.addAll(list);
                // replaceAll gets the same list just copied into mList, so positions in both match
                // after a refresh.
                mAdapter.replaceAll(list);
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                mList.addAll(list);
                // Appending to mList and to the adapter with the same list keeps their positions
                // aligned for itemClick.
                mAdapter.addAll(list);
            }

        }
    }
}
