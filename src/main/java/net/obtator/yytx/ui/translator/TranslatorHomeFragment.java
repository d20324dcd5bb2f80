/*
 * Shows a paged list of interpreter orders loaded from the server, and opens a screen chosen by
 * status and category when an order is tapped. initViewsAndEvents sets up the swipe layout and
 * adapter, then getData posts the token, page and page size. Its callback parses the "datas" array
 * and passes it to loadData, which replaces or appends rows. mList holds the same rows as the
 * adapter so that itemClick can index it by row position. currentPage is shared between getData
 * and its callbacks: a pull down resets it, a pull up advances it, and a failed advance steps it
 * back.
 */
package net.obtator.yytx.ui.translator;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.galleryfinal.widget.FloatingActionButton;

import com.github.pierry.simpletoast.SimpleToast;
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

import net.obtator.yytx.BaseFragment;
import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.InterpreterOrder;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorHomeFragment extends BaseFragment {
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.list_view)
    ListView menuListView;
    /**
     * One-based page number; every TOP load sets it back to 1.
     */
    private int currentPage = 1;
    private int pageOfSize = 50;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Both mAdapter and mList stay null until initAdapter runs, so getData's success path and
     * itemClick rely on initViewsAndEvents having run first.
     */
    private QuickAdapter<InterpreterOrder> mAdapter = null;
    private List<InterpreterOrder> mList = null;
    @Bind(R.id.fb_refresh)
    FloatingActionButton fb_refresh;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why the network callbacks check
        // mSwipeRefreshLayout for null.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_refresh_listview;
    }

    @Override
    protected View getLoadingTargetView() {
        // Looked up among the hosting activity's views rather than only this fragment's view.
        return ButterKnife.findById(getActivity(), R.id.llyt_refresh);
    }

    @Override
    protected void initViewsAndEvents() {
        initAdapter();
        getData(SwipeRefreshLayoutDirection.TOP);
        fb_refresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is requested again on each resume, so the list reloads after returning from a
        // screen opened by itemClick.
        getData(SwipeRefreshLayoutDirection.TOP);
    }

    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        // The position comes straight from the list view and is valid only while mList and the
        // adapter hold the same rows in the same order, which loadData maintains.
        InterpreterOrder order = mList.get(position);
        Bundle bundle = new Bundle();
        String orderId = order.getId();
        bundle.putString("orderId", orderId);
        int cate = order.getCategory();
        int orderStatus = order.getOrderStatus();
        String serviceStatus = order.getServiceStatus();

        // Dispatches first on orderStatus and then on category, always with request code 0.
        // Statuses 0 and 1 open the same screen for each category, but status 0 also sets isAssgin
        // to true. Categories outside 1 to 4 match no branch for statuses 0 to 3, and any status
        // not handled here, including 5, opens nothing.
        if (orderStatus == 1) {
            if (cate == 1) {
                readyGoForResult(TranslatorImageAcceptSnatchActivity.class, 0, bundle);
            } else if (cate == 2 || cate == 4) {
                readyGoForResult(TranslatorAppointVoiceOrderAcceptSnatchActivity.class, 0, bundle);
            } else if (cate == 3)
                readyGoForResult(TranslatorVoiceOrderAcceptSnatchActivity.class, 0, bundle);
        } else if (orderStatus == 0) {
            bundle.putBoolean("isAssgin", true);
            if (cate == 1) {
                readyGoForResult(TranslatorImageAcceptSnatchActivity.class, 0, bundle);
            } else if (cate == 2 || cate == 4) {
                readyGoForResult(TranslatorAppointVoiceOrderAcceptSnatchActivity.class, 0, bundle);
            } else if (cate == 3)
                readyGoForResult(TranslatorVoiceOrderAcceptSnatchActivity.class, 0, bundle);
        }
        // 进行中
        else if (orderStatus == 2) {
            // Only serviceStatus "0" or "5" opens a screen; null or any other value does nothing.
            // In both cases categories 2, 3 and 4 share one screen.
            if (serviceStatus != null && serviceStatus.equals("0")) {
                if (cate == 1) {
                    readyGoForResult(TranslatorImageQuestionDetailSubmitActivity.class, 0, bundle);
                } else if (cate == 2 || cate == 4) {
                    readyGoForResult(TranslatorVoiceOrderWaitAppointServiceActivity.class, 0, bundle);
                } else if (cate == 3)
                    readyGoForResult(TranslatorVoiceOrderWaitAppointServiceActivity.class, 0, bundle);
            } else if (serviceStatus != null && serviceStatus.equals("5")) {
                if (cate == 1) {

                    readyGoForResult(TranslatorImageQuestionWaitConfirmActivity.class, 0, bundle);
                } else if (cate == 2 || cate == 4) {
                    readyGoForResult(TranslatorVoiceServiceOverWaitConfirmActivity.class, 0, bundle);
                } else if (cate == 3)
                    readyGoForResult(TranslatorVoiceServiceOverWaitConfirmActivity.class, 0, bundle);
            }
        }
        // 完成
        else if (orderStatus == 3) {
            // Categories 2, 3 and 4 all open the voice service-over screen; only category 1 opens
            // a different one.
            if (cate == 3) {
                readyGoForResult(TranslatorVoiceServiceOverActivity.class, 0, bundle);
            } else if (cate == 1) {
                readyGoForResult(TranslatorServiceOverActivity.class, 0, bundle);
            } else if (cate == 2 || cate == 4) {
                readyGoForResult(TranslatorVoiceServiceOverActivity.class, 0, bundle);
            }
        }
        // 关闭
        else if (orderStatus == 4) {
            // Every category, including unknown ones, opens the same closed-order screen.
            if (cate == 3) {
                readyGoForResult(TranslatorQuestionDetailClosedActivity.class, 0, bundle);
            } else if (cate == 1) {
                readyGoForResult(TranslatorQuestionDetailClosedActivity.class, 0, bundle);
            } else {
                readyGoForResult(TranslatorQuestionDetailClosedActivity.class, 0, bundle);
            }
        }
    }

    @OnClick(R.id.fb_refresh)
    public void refresh(View v) {
        // Only the fb_refresh id triggers a reload; any other view id is ignored.
        switch (v.getId()) {
            case R.id.fb_refresh:
                getData(SwipeRefreshLayoutDirection.TOP);
                break;
            default:
                break;

        }

    }


    private void initAdapter() {
        // BOTH lets pulls at the top and at the bottom fire onRefresh with their direction, which
        // getData turns into a reset or the next page.
        mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });

        mList = new ArrayList<>();
        mAdapter = new QuickAdapter<InterpreterOrder>(getActivity(), R.layout.item_translator_question) {
            @Override
            protected void convert(BaseAdapterHelper helper, InterpreterOrder item) {

                // Sets the label text and background for statuses 0 to 5; any other value leaves
                // the label untouched.
                switch (item.getOrderStatus()) {
                    case 0:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        helper.setText(R.id.tv_question_status, "等待接受");
                        break;

                    case 1:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_orange);
                        helper.setText(R.id.tv_question_status, "等待抢单");
                        break;

                    case 2:
                        helper.getView(R.id.tv_question_status).setBackgroundResource(R.drawable.b_label_right_gules);
                        helper.setText(R.id.tv_question_status, "进行中");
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
                }


                // Each item must carry a non-null user, since it is dereferenced here and below;
                // an empty avatar falls back to the default icon.
                if (!StrUtil.isEmpty(item.getUser().getAvatar())) {
                    helper.setImageUrl(R.id.profile_image, item.getUser()
                            .getAvatar().toString());
                } else {
                    helper.setImageResource(R.id.profile_image, R.drawable.icon_user_normal);
                }

                helper.setText(R.id.tv_question_title, item.getTitle());
                helper.setText(R.id.tv_user_name, item.getUser().getUserName());
                // For example, level 3 is shown as V3.
                helper.setText(R.id.tv_level, "V" + item.getLevel());


                // An unknown category leaves the type text empty.
                String questionType = "";
                int cate = item.getCategory();
                if (cate == 1) {
                    questionType = "图片翻译";
                } else if (cate == 2) {
                    questionType = "预约同声翻译";
                } else if (cate == 3) {
                    questionType = "同声翻译";
                } else if (cate == 4) {
                    questionType = "预约上门翻译";
                }
                helper.setText(R.id.tv_question_type, questionType);

                ProperRatingBar start = (ProperRatingBar) helper.getView().findViewById(R.id.tv_user_star);
                start.setRating(Integer.valueOf(item.getUser().getStar()));

                helper.setText(R.id.tv_question_desc, item.getDescription());
                // Shows the duration in minutes, not a currency amount; for example, duration 30
                // shows the label, then 30, then the minutes suffix.
                helper.setText(R.id.tv_question_price, "价格：" + item.getDuration() + "分钟");


            }
        };

        menuListView.setAdapter(mAdapter);
    }


    private void getData(final SwipeRefreshLayoutDirection direction) {
        // TOP sets the page to 1, BOTTOM moves to the next page, and any other direction reuses
        // the current page. For example, with page 2 loaded, a pull up requests page 3.
        if (direction == SwipeRefreshLayoutDirection.TOP) {
            currentPage = 1;
        } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            currentPage++;
        }


        showLoading("正在加载");
        OkHttpUtils
                .post()
                .url(Api.INTERPRETER_MAIN)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .addParams("currentPage", "" + currentPage)
                .addParams("pageOfSize", "" + pageOfSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        // This field is null if the view was destroyed and unbound before the
                        // reply arrived.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Undoes the advance made in getData. For example, going from page 3 to 4
                        // fails, the page drops back to 3, and the next pull up asks for page 4
                        // again.
                        if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                            currentPage--;
                        }
                        AppException appException = new AppException(e);
                        SimpleToast.info(getActivity(), appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            // Both "code" and "msg" must be present, or getInt or getString throws
                            // JSONException. That exception is only logged, so the list stays
                            // unchanged.
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Code 0 is the success case; any other code shows the server's msg.
                            if (code == 0) {
                                try {
                                    // The success toast appears before "datas" is read, so it
                                    // shows even if parsing then fails.
                                    showToast("加载成功");
                                    String datas = json.getString("datas");
                                    // A missing "datas" field or a parse failure is caught below
                                    // and only printed, so the rows are left as they were.
                                    List<InterpreterOrder> list = JsonUtil.getListFromJSON(datas, InterpreterOrder.class);
                                    loadData(direction, list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadData(SwipeRefreshLayoutDirection direction, List<InterpreterOrder> list) {
        // For a null or empty page, TOP shows the empty state and BOTTOM shows a toast. In both
        // cases mList and the adapter keep their current rows.
        if (list == null || list.size() == 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
            return;
        }

        // mList and the adapter are changed together so that a row's position equals its index in
        // mList, which itemClick relies on. TOP replaces all rows, while BOTTOM appends the new
        // page after the existing ones.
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
