/*
 * Shows a list of interpreters fetched for coordinates handed over by the caller, filtered by
 * language, industry and level. Startup reads the coordinates, builds the title bar and adapter,
 * then fires two asynchronous requests. One fetches per-level prices, which fill the price labels
 * and check the normal level; the other fetches the list. Filter picks arrive through
 * onActivityResult or the level radio buttons and are kept in mLevel, mIndustryId and mLanguageId.
 * They apply only when getData runs again, from the search button or a pull to refresh. Item
 * clicks index mList to open a detail page.
 */
package net.obtator.yytx.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.swipeview.SwipeRefreshLayoutDirection;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import hollowsoft.slidingdrawer.SlidingDrawer;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.LanguagePrice;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.TranslatorMap;
import net.obtator.yytx.ui.user.ChooseLanguageTypeActivity;
import net.obtator.yytx.ui.user.TeacherDetailsActivity;
import net.obtator.yytx.view.recruit.RecruitActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近译员
 */
public class FindTeacherListActivity extends BaseSwipeBackActivity {
    /**
     * Request codes given to startActivityForResult; onActivityResult compares them to tell a
     * language result from an industry result.
     */
    public static final int RQ_CHOOSE_INDUSTRY_TYPE = 1;       /*此值返回表示行业类型的变化*/
    public static final int RQ_CHOOSE_LANGUAGE_TYPE = 0;       /*此值返回表示语种的变化*/
    /**
     * These fields are set only by the generated binder's bind method, so they must stay
     * non-private.
     */
    @Bind(R.id.list_view)ListView mListView;
    @Bind(R.id.title_bar)TitleBar titleBar;
    @Bind(R.id.drawer)SlidingDrawer drawer;
    @Bind(R.id.tv_language_type)TextView tvLanguageType;
    @Bind(R.id.tv_industry_type)TextView tvIndustryType;
    @Bind(R.id.tv_choose_service_time)TextView tvChooseServiceTime;
    @Bind(R.id.common_translator_filter_tour_radbtn)RadioButton mTourRadBtn;            /*旅游*/
    @Bind(R.id.common_translator_filter_normal_radbtn)RadioButton mNormalRadBtn;       /*普通*/
    @Bind(R.id.common_translator_filter_professional_radbtn)RadioButton mProfessinonalRadBtn;    /*专业*/
    @Bind(R.id.view_line)View viewLine;
    @Bind(R.id.view_line_1)View viewLine1;
    @Bind(R.id.common_translator_filter_tour_txt)TextView mTourTxt;
    @Bind(R.id.common_translator_filter_normal_txt)TextView mNormalTxt;
    @Bind(R.id.common_translator_filter_professional_txt)TextView mProfessionalTxt;
    @Bind(R.id.common_translator_filter_tour_layout)LinearLayout mTourLayout;
    @Bind(R.id.llyt_choose_translate_type)LinearLayout mTranslateTypeLayout;    /*翻译类别*/

    @Bind(R.id.view_map_condition_industry_txt)TextView mIndustryTxt;            /*行业类别*/
    @Bind(R.id.view_map_condition_language_txt)TextView mLanguageTxt;            /*语种*/
    @Bind(R.id.view_map_condition_translate_level_txt)TextView mTranslateLevelTxt;  /*翻译等级*/
    @Bind(R.id.swipe_layout)SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * mList is replaced by each successful list response and is the list itemClick reads by row
     * position; mAdapter holds the rows actually shown.
     */
    private QuickAdapter<TranslatorMap> mAdapter = null;
    private List<TranslatorMap> mList = null;
    /**
     * Null until the price request succeeds; while it is null, checking a level radio button
     * changes nothing.
     */
    private List<LanguagePrice> mLanguagePrices;        //语种价格
    /**
     * -1 means no level and is sent as an empty level parameter; initViewsAndEvents sets it to 2
     * before the first request.
     */
    private int mLevel = -1;                           //1:旅游    2:普通    3:专业
    /**
     * Both ids start empty and are sent as they are, so an unset filter goes out as an empty
     * parameter.
     */
    private String mIndustryId = "";                  //行业编号
    private String mLanguageId = "";                  //语种编号
    /**
     * Coordinates kept as strings, read from the launching intent's extras under the keys lat and
     * lng.
     */
    private String lat = "";
    private String lng = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getString gives null for a missing key, and getData's lng + "" then sends the text null.
        lat = extras.getString("lat");
        lng = extras.getString("lng");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_find_teacher_list;
    }


    /*
    *************************************************************************
    * -------------------------    初始化方法     ------------------------- *
    *************************************************************************
    */
    @Override
    protected void initViewsAndEvents() {
        // The extras must be read before getData, which sends lat and lng.
        getBundleExtras(getIntent().getExtras());
        initTitle();
        // initAdapter must run before the first response can arrive, because loadData writes into
        // mAdapter.
        initAdapter();

        // Level 2 is the default, so the first request filters by it even though the level layout
        // and its divider lines are hidden.
        mLevel = 2;
        mTranslateTypeLayout.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        viewLine1.setVisibility(View.GONE);

        mListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                getData(direction);
            }
        });
        // Both requests run at the same time and may finish in either order. The list request
        // sends mLevel as it stands when sent, not any level set later by loadLanguagePrice.
        getLanguagePrice();
        getData(SwipeRefreshLayoutDirection.TOP);
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this,R.id.swipe_layout);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {}
    @Override
    protected void onNetworkDisConnected() {}
    @Override
    protected boolean isApplyStatusBarTranslucency() {return false;}
    @Override
    protected boolean toggleOverridePendingTransition() {return false;}
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {return null;}
    @Override
    protected boolean isApplyKitKatTranslucency() {return false;}

    /**
     * A checked button makes the code scan the price list for an entry of the button's level (1, 2
     * or 3). If one is found, mLevel is set to it and the level label is shown; with no such entry
     * or no prices yet, mLevel keeps its old value. Calls with isChecked false are ignored. For
     * example, with prices for levels 1, 2 and 3, checking the professional button matches the
     * level 3 entry and sets mLevel to 3.
     */
    @OnCheckedChanged({R.id.common_translator_filter_tour_radbtn,R.id.common_translator_filter_normal_radbtn,R.id.common_translator_filter_professional_radbtn})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mLanguagePrices != null && mLanguagePrices.size() >= 0) {
            if (isChecked) {
                for (int i = 0;i < mLanguagePrices.size();i ++) {
                    LanguagePrice tmpLanguagePrice = mLanguagePrices.get(i);
                    int tmpLevel = tmpLanguagePrice.getLevel();
                    switch (buttonView.getId()) {
                        case R.id.common_translator_filter_tour_radbtn:
                            if (tmpLevel == 1) {
                                mLevel = tmpLanguagePrice.getLevel();
                                mTranslateLevelTxt.setText("旅游");
                            }
                            break;
                        case R.id.common_translator_filter_normal_radbtn:
                            if (tmpLevel == 2) {
                                mLevel = tmpLanguagePrice.getLevel();
                                mTranslateLevelTxt.setText("普通");
                            }
                            break;
                        case R.id.common_translator_filter_professional_radbtn:
                            if (tmpLevel == 3) {
                                mLevel = tmpLanguagePrice.getLevel();
                                mTranslateLevelTxt.setText("专业");
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * All four bound views share this handler and are told apart by id. The two pickers report
     * back through onActivityResult with the request codes above, and choosing a time only updates
     * its label. Only the search button sends the current filters.
     */
    @OnClick({R.id.llyt_choose_service_type,R.id.llyt_choose_language_type,R.id.btn_search,R.id.llyt_choose_industry_type})
    public void loginClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_choose_language_type://到选择语种的页面
                Bundle bundle = new Bundle();
                // The current language label goes out under LANGUAGE_TYPE, the same key the result
                // is read back with.
                bundle.putString("LANGUAGE_TYPE",tvLanguageType.getText().toString());
                Intent intent = new Intent(FindTeacherListActivity.this, ChooseLanguageTypeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, RQ_CHOOSE_LANGUAGE_TYPE);
                break;
            case R.id.llyt_choose_industry_type://选择行业类型的页面
                Intent mIntent = new Intent(FindTeacherListActivity.this, RecruitActivity.class);
                startActivityForResult(mIntent,RQ_CHOOSE_INDUSTRY_TYPE);
                break;
            case R.id.llyt_choose_service_type://选择服务时间
                chooseDate();
                break;
            case R.id.btn_search:                   //搜索
                // onActivityResult does not refetch, so filters picked since the last request take
                // effect only here or on a pull to refresh.
                getData(SwipeRefreshLayoutDirection.TOP);
                break;
        }
    }

    /**
     * Reads the tapped item's id from mList by row position and opens the detail screen with it
     * under the key id. This relies on mList holding the same rows, in the same order, as the
     * adapter.
     */
    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", mList.get(position).getId());
        Intent intent = new Intent(FindTeacherListActivity.this, TeacherDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("附近翻译");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The left icon acts as back by finishing the activity.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates an empty mList and the adapter that fills item_my_translator rows. convert sets the
     * star rating, a badge such as V2 for level 2, the language names, and a level label for
     * levels 1 to 3. An empty nickname or any other level leaves those text views unchanged.
     */
    private void initAdapter() {
        mList = new ArrayList<TranslatorMap>();
        mListView.setAdapter(mAdapter = new QuickAdapter<TranslatorMap>(FindTeacherListActivity.this,R.layout.item_my_translator) {
            @Override
            protected void convert(BaseAdapterHelper helper, TranslatorMap item) {
                ProperRatingBar rb = helper.getView(R.id.tv_user_star);
                rb.setRating(item.getStar());
                helper.setText(R.id.tv_level, "V" + item.getLevel());
                if (!StrUtil.isEmpty(item.getNickName())) {
                    helper.setText(R.id.tv_name, item.getNickName().toString());
                }
                helper.setText(R.id.tv_language_name, item.getLanguageNames());
                if (item.getLevel() == 1) {
                    helper.setText(R.id.tv_level_name, "旅游");
                } else if (item.getLevel() == 2) {
                    helper.setText(R.id.tv_level_name, "普通");
                } else if (item.getLevel() == 3) {
                    helper.setText(R.id.tv_level_name, "专业");
                }
            }
        });
    }

    /**
     * Opens a date-time picker that starts at the current moment and rejects earlier dates. A
     * chosen date is written into tvChooseServiceTime in the pattern yyyy-MM-dd HH:mm, and
     * cancelling changes nothing. The time is kept only as that label text.
     */
    private void chooseDate()
    {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    public void onDateTimeSet(Date date)
                    {
                        tvChooseServiceTime.setText(DateUtil.getStringByFormat(date,"yyyy-MM-dd HH:mm"));
                    }

                    public void onDateTimeCancel()
                    {}
                })
                .setInitialDate(new Date())
                .setMinDate(new Date())
                .build()
                .show();
    }

    /**
     * Posts the current filters and coordinates to the interpreter list endpoint and shows the
     * refresh spinner until a reply or an error arrives. direction is carried into the callback so
     * loadData knows whether to replace or append rows.
     */
    private void getData(SwipeRefreshLayoutDirection direction) {
    mSwipeRefreshLayout.setRefreshing(true);

        // Without a logged-in user or secret key, the token is sent as an empty string rather than
        // left out.
        String token = "";                      //参数token
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }

        // level goes out empty while mLevel is -1 and as its number otherwise, so 2 becomes "2".
        // industryId and languageId go out empty until chosen.
        OkHttpUtils
            .post()
            .url(Api.INTERPRETER_LIST)
            .addParams("token",token)
            .addParams("longitude",lng + "")
            .addParams("latitude",lat + "")
            .addParams("industryId",mIndustryId)
            .addParams("level",mLevel == -1 ? "" : mLevel + "")
            .addParams("languageId",mLanguageId)
            .build()
            .execute(new StringCallback() {
                // A transport failure only stops the spinner and shows an error toast; the rows
                // and mList keep their earlier contents.
                @Override
                public void onError(Call call, Exception e) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    SimpleToast.error(FindTeacherListActivity.this, "请求出错");
                }
                @Override
                public void onResponse(String response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    hideLoading();

                    // The body must be a JSON object with an integer code and a string msg; a
                    // missing key or malformed body throws, which is printed, leaving the rows as
                    // they were. Code 0 means the datas string is parsed as a list of
                    // TranslatorMap; any other code shows msg as a toast.
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if (code == 0) {
                            try {
                                String datas = json.getString("datas");
                                // If datas is missing or parsing throws, mList keeps its old value
                                // and loadData is skipped.
                                mList = JsonUtil.getListFromJSON(datas, TranslatorMap.class);
                                loadData(direction);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            SimpleToast.info(FindTeacherListActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Fetches per-level prices once at startup with a GET. On success it stores them and fills the
     * price labels; on failure it shows the message of an AppException built from the error.
     */
    private void getLanguagePrice() {
        OkHttpUtils
                .get()
                .url(Api.PRICE_LIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        AppException appException = new AppException(e);
                        SimpleToast.error(FindTeacherListActivity.this,appException.getMessage());
                    }
                    @Override
                    public void onResponse(String response){
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 0) {
                                String datas = json.getString("datas");
                                // mLanguagePrices must be set before loadLanguagePrice, because
                                // checking the normal button there runs onCheckedChanged, which
                                // reads this list.
                                mLanguagePrices = JsonUtil.getListFromJSON(datas,LanguagePrice.class);
                                loadLanguagePrice();
                            } else {
                                SimpleToast.info(FindTeacherListActivity.this,msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Writes each entry's price followed by the per-minute unit text into the label for its level,
     * so a level 3 entry with price 5 shows 5 and the unit in mProfessionalTxt. A level 2 entry
     * also checks the normal button, whose listener then runs onCheckedChanged to set mLevel and
     * the level label. If that button is already checked, no change event fires. Entries with
     * other levels are skipped, and a later entry of the same level overwrites an earlier one.
     */
    private void loadLanguagePrice() {
        if (mLanguagePrices != null && mLanguagePrices.size() >= 0) {
            for (int i = 0;i < mLanguagePrices.size();i ++) {
                LanguagePrice tmpLanguagePrice = mLanguagePrices.get(i);
                int level = tmpLanguagePrice.getLevel();
                if (level == 1) {       //旅游
                    mTourTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");      //旅游
                }
                if (level == 2) {
                    mNormalRadBtn.setChecked(true);
                    mNormalTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");  //普通
                }
                if (level == 3) {
                    mProfessionalTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");//专业
                }
            }

        }
    }

    /**
     * A picker's result is applied only when its request code matches and the result is RESULT_OK,
     * so a cancelled picker leaves the filters as they were. A new id is stored but sent only on
     * the next search or refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CHOOSE_LANGUAGE_TYPE && resultCode == RESULT_OK) {
            tvLanguageType.setText(data.getStringExtra("LANGUAGE_TYPE"));
            mLanguageTxt.setText(data.getStringExtra("LANGUAGE_TYPE"));
            mLanguageId = data.getStringExtra("LANGUAGE_ID");
            // When the chosen label equals "法语", the tour button and its price row are hidden; any
            // other language shows them again.
            if (tvLanguageType.getText().toString().equals("法语")) {        //法语去掉旅游选项
                mTourRadBtn.setVisibility(View.GONE);
                mTourLayout.setVisibility(View.GONE);
            } else {
                mTourRadBtn.setVisibility(View.VISIBLE);
                mTourLayout.setVisibility(View.VISIBLE);
            }
        }
        // The industry picker returns its label under value and its id under id.
        if (requestCode == RQ_CHOOSE_INDUSTRY_TYPE && resultCode == RESULT_OK) {        //返回行业类型
            tvIndustryType.setText(data.getStringExtra("value"));
            mIndustryTxt.setText(data.getStringExtra("value"));
            mIndustryId = data.getStringExtra("id");
        }
    }

    /**
     * A top refresh replaces all rows with mList, and a bottom one appends it. An empty or null
     * result shows the empty state for top or a toast for bottom, and does not touch the adapter
     * in either case.
     */
    private void loadData(SwipeRefreshLayoutDirection direction) {
        if (mList != null && mList.size() != 0) {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                mAdapter.replaceAll(mList);
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                mAdapter.addAll(mList);
            }
        } else {
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                showEmpty("内容为空");
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
                showToast("没有更多内容");
            }
        }
    }
}
