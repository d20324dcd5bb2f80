/*
 * Shows nearby translators on a Tencent map together with a pull-down list, both filtered by
 * language, industry and translation level. On creation the activity binds views, centres the map
 * on a cached or freshly requested location, and fetches per-level prices, which fill the price
 * labels and preselect the "普通" level. Search posts the position and filters to the
 * interpreter-list API; the results fill both the list adapter and a marker overlay. Tapping a
 * marker toggles an info panel and records that translator's id for the detail screen. The fields
 * lat, lng, mLevel, mIndustryId, mLanguageId and teacherId are shared by the click handlers, the
 * location callback, onActivityResult and the request builder.
 */
package net.obtator.yytx.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.tencent.tencentmap.mapsdk.map.Projection;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import hollowsoft.slidingdrawer.OnDrawerCloseListener;
import hollowsoft.slidingdrawer.OnDrawerOpenListener;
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
import net.obtator.yytx.ui.user.UserMenuActivity;
import net.obtator.yytx.view.recruit.RecruitActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近译员－地图模式
 */
public class FindTeacherMapActivity extends FragmentActivity implements TencentLocationListener {
    /**
     * Filled by findViewById in init rather than by binding. getUserInfo loads the tapped
     * translator's avatar into it.
     */
    CircleImageView profileImage;
    SwipeRefreshLayout swipeLayout;
    private TextView tvUserName;
    private ProperRatingBar tvUserStar;
    private TextView tv_level;
    /**
     * init assigns both mapView and tencentMap. showMyPlace and loadData draw on them, so init has
     * to run before either of those.
     */
    private MapView mapView;
    private TencentMap tencentMap;

    /**
     * myLocation and accuracy start null. showMyPlace creates each one on its first call and only
     * moves it on later calls.
     */
    private Marker myLocation;
    private Circle accuracy;
    /**
     * locationRequest has an interval of 0. The activity is registered as the listener by
     * showMyLocation and removed in onDestroy.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private TextView tv_current_place;

    /**
     * init hides this row and the two divider lines right after binding.
     */
    @Bind(R.id.llyt_choose_translate_type)
    LinearLayout mTranslateTypeLayout;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.view_line_1)
    View viewLine1;



    /** 行业类别 */
    @Bind(R.id.tv_industry_type)
    TextView tvIndustryType;
    /** 语言类别 */
    @Bind(R.id.tv_language_type)
    TextView tvLanguageType;
    /** 服务时间 */
    @Bind(R.id.tv_choose_service_time)
    TextView tvChooseServiceTime;
    /**
     * Summary labels for the current filters: industry and language are set in onActivityResult,
     * and the level is set in onCheckedChanged.
     */
    @Bind(R.id.view_map_condition_industry_txt)
    TextView mIndustryTxt;
    @Bind(R.id.view_map_condition_language_txt)
    TextView mLanguageTxt;
    @Bind(R.id.view_map_condition_translate_level_txt)
    TextView mTranslateLevelTxt;

    /**
     * Level choices 1, 2 and 3. Checking one selects that level only if the price list holds an
     * entry for it.
     */
    @Bind(R.id.common_translator_filter_tour_radbtn)
    RadioButton mTourRadBtn;
    @Bind(R.id.common_translator_filter_normal_radbtn)
    RadioButton mNormalRadBtn;
    @Bind(R.id.common_translator_filter_professional_radbtn)
    RadioButton mProfessinonalRadBtn;

    /**
     * Per-minute price labels for each level, filled by loadLanguagePrice.
     */
    @Bind(R.id.common_translator_filter_tour_txt)
    TextView mTourTxt;
    @Bind(R.id.common_translator_filter_normal_txt)
    TextView mNormalTxt;
    @Bind(R.id.common_translator_filter_professional_txt)
    TextView mProfessionalTxt;

    /**
     * Holds the tour option. It is hidden together with mTourRadBtn when the chosen language is
     * "法语".
     */
    @Bind(R.id.common_translator_filter_tour_layout)
    LinearLayout mTourLayout;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Sets mLevel and the level summary text only for a button being checked, so the uncheck event
     * for the previous button changes nothing. The level is taken from the price list, not the
     * button. For example, with prices for levels 1, 2 and 3, checking the normal button sets
     * mLevel to 2 and the text to "普通". If no entry has level 2, mLevel keeps its earlier value,
     * which starts at -1.
     */
    @OnCheckedChanged({R.id.common_translator_filter_tour_radbtn, R.id.common_translator_filter_normal_radbtn, R.id.common_translator_filter_professional_radbtn})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // mLanguagePrices stays null until the price request succeeds; until then, checking a
        // button leaves mLevel unchanged.
        if (mLanguagePrices != null && mLanguagePrices.size() >= 0) {
            if (isChecked) {

                for (int i = 0; i < mLanguagePrices.size(); i++) {
                    LanguagePrice tmpLanguagePrice = mLanguagePrices.get(i);
                    int tmpLevel = tmpLanguagePrice.getLevel();

                    // The switch sits inside the loop, so each price entry is tested against the
                    // clicked button. Only an entry whose level matches that button has any
                    // effect.
                    switch (buttonView.getId()){
                        case  R.id.common_translator_filter_tour_radbtn:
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

    /** 搜索 */
    @OnClick({R.id.llyt_choose_language_type, R.id.llyt_choose_industry_type, R.id.llyt_choose_service_type,R.id.llyt_translator_info,R.id.btn_search})
    public void loginClick(View v) {
        // Dispatches all five bound click views by id.
        switch (v.getId()) {
            case R.id.llyt_choose_language_type: // 选择语言
                // The current language label is passed to the chooser under "LANGUAGE_TYPE". The
                // result returns in onActivityResult under RQ_CHOOSE_LANGUAGE_TYPE.
                Bundle bundle = new Bundle();
                bundle.putString("LANGUAGE_TYPE", tvLanguageType.getText().toString());
                Intent intent = new Intent(FindTeacherMapActivity.this, ChooseLanguageTypeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, RQ_CHOOSE_LANGUAGE_TYPE);
                break;
            case R.id.llyt_choose_industry_type: // 选择行业
                Intent intent1 = new Intent(FindTeacherMapActivity.this, RecruitActivity.class);
                startActivityForResult(intent1, RQ_CHOOSE_INDUSTRY_TYPE);
                break;
            case R.id.llyt_choose_service_type: // 选择服务时间
                chooseDate();
                break;
            case R.id.llyt_translator_info:
                // teacherId is set only while the marker info panel is showing. When the panel is
                // hidden it is "", and the click does nothing.
                if (!StrUtil.isEmpty(teacherId)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("id", teacherId);
                    Intent intent2 = new Intent(FindTeacherMapActivity.this, TeacherDetailsActivity.class);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                break;
            case R.id.btn_search:
                {
                    // lat and lng stay 0 until a cached location or an ERROR_OK fix sets them.
                    // While either is 0, search starts a location request and asks the user to
                    // retry instead of posting a zero position.
                    if (lat!=0&&lng!=0) {
                        getData();
                    }else{
                        showMyLocation();
                        SimpleToast.info(FindTeacherMapActivity.this,"请重试");
                    }
                }
                break;
        }
    }

    @Bind(R.id.iv_direction)
    ImageView ivDirection;
    @Bind(R.id.drawer)
    SlidingDrawer drawer;
    @Bind(R.id.handle)
    LinearLayout handle;
    /**
     * The info panel that marker taps show and hide. The same view id is bound to loginClick,
     * which opens the detail screen.
     */
    private LinearLayout mMarkerInfoLy;

    /**
     * mAdapter is the list's adapter, and mList is a parallel copy of its rows. itemClick reads
     * mList by position, so loadData keeps the two in step.
     */
    ParallaxListView mListView;
    private TitleBar titleBar;
    private QuickAdapter<TranslatorMap> mAdapter = null;
    private List<TranslatorMap> mList = null;
    /**
     * -1 means no level chosen. getData sends it as an empty "level" parameter.
     */
    private int mLevel = -1; // 语言难度
    /**
     * Empty strings mean no filter. Both values are sent unchanged in the request and replaced by
     * onActivityResult.
     */
    private String mIndustryId = ""; // 行业
    private String mLanguageId = ""; // 语言
    private String teacherId = "";
    private double lat = 0;
    private double lng = 0;

    /**
     * init must come first, since initTitle and initAdapter use views it binds and finds.
     * getLanguagePrice runs last and asynchronously, and its reply ends up preselecting the normal
     * level.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initTitle();
        initAdapter();
        mListView.setAdapter(mAdapter);
        getLanguagePrice();
    }


    /**
     * Creates a fresh empty mList and a QuickAdapter bound to item_my_translator, then attaches
     * the adapter to the list.
     */
    private void initAdapter() {

        mList = new ArrayList<>();
        mListView.setAdapter(mAdapter = new QuickAdapter<TranslatorMap>(this, R.layout.item_my_translator) {
            @Override
            protected void convert(BaseAdapterHelper helper, TranslatorMap item) {
                // A translator without an avatar shows the built-in interpreter icon instead of a
                // remote image.
                if (item.getAvatar() != null) {
                    helper.setImageUrl(R.id.profile_image, item.getAvatar().toString());
                } else {
                    helper.setImageResource(R.id.profile_image, R.drawable.icon_interpret_normal);
                }
                ProperRatingBar rb = helper.getView(R.id.tv_user_star);
                rb.setRating(item.getStar());
                // The numeric level is shown with a "V" prefix. For example, level 2 is shown as
                // "V2".
                helper.setText(R.id.tv_level, "V" + item.getLevel());

                // The name field is written only when the nickname is non-empty.
                if(!StrUtil.isEmpty(item.getNickName())){
                    helper.setText(R.id.tv_name, item.getNickName().toString());
                }
                helper.setText(R.id.tv_language_name, item.getLanguageNames());
                // Maps the level number to its label: 1 to "旅游", 2 to "普通", 3 to "专业". Any other
                // level leaves the label as it was.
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
     * 列表的点击事件
     */
    @OnItemClick(R.id.list_view)
    public void itemClick(int position) {
        // Position is the row index passed from the bound list click. It indexes mList, which
        // loadData fills with the same rows as the adapter.
        Bundle bundle = new Bundle();
        bundle.putString("id", mList.get(position).getId());
        Intent intent = new Intent(FindTeacherMapActivity.this, TeacherDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 根据filter获取列表数据
     */
    private void getData() {
        // The refresh spinner is turned on here and turned off at the start of both onError and
        // onResponse.
        mSwipeRefreshLayout.setRefreshing(true);
        String token = "";
        // Without a logged-in user or a secret key, the token is sent as an empty string.
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }

        // Coordinates are sent as decimal strings; a longitude of 114.03 becomes "114.03". The
        // level is sent as "" when mLevel is -1, otherwise as its number, so level 2 is sent as
        // "2".
        OkHttpUtils.post()
                .url(Api.INTERPRETER_LIST)
                .addParams("token", token)
                .addParams("longitude", "" + lng)
                .addParams("latitude", "" + lat)
                .addParams("industryId", mIndustryId)
                .addParams("level", mLevel == -1 ? "" : "" + mLevel)
                .addParams("languageId", mLanguageId)

                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        SimpleToast.error(FindTeacherMapActivity.this, "请求出错");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply must be JSON with "code", "msg" and "datas". A JSONException
                        // from the outer parse is only printed.
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            // On code 0, "datas" is parsed into TranslatorMap objects and passed
                            // to loadData. Any other code shows the server's msg. Errors while
                            // parsing the list are printed and leave the list and map unchanged.
                            if (code == 0) {
                                try {
                                    //解析数据
                                    String datas = json.getString("datas");
                                    List<TranslatorMap> teacherList = JsonUtil.getListFromJSON(datas, TranslatorMap.class);
                                    loadData(teacherList, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(FindTeacherMapActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 选择服务时间
     */
    private void chooseDate() {
        // now is passed as the minimum, so the picker does not offer earlier times. The initial
        // date is another new Date created a moment later.
        Date now = new Date();
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {

                    @Override
                    public void onDateTimeSet(Date date) {
                        // The chosen time is only written to tvChooseServiceTime, in "yyyy-MM-dd
                        // HH:mm" format.
                        tvChooseServiceTime.setText(DateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm"));
                    }

                    @Override
                    public void onDateTimeCancel() {}
                })
                .setInitialDate(new Date())
                .setMinDate(now)
                .build()
                .show();
    }

    /**
     * Replaces the list rows and rebuilds the map overlay from teacherList. The refresh flag is
     * not read here.
     */
    private void loadData(final List<TranslatorMap> teacherList,boolean refresh) {
        // An empty result shows "内容为空" and clears mList, then passes teacherList to replaceAll.
        if(teacherList ==null || teacherList.size() == 0){
            SimpleToast.info(this,"内容为空");
            mList.clear();
            mAdapter.replaceAll(teacherList);
            mAdapter.notifyDataSetChanged();
        }else{
            mList.clear();
            mList.addAll(teacherList);
            mAdapter.replaceAll(teacherList);
        }
        // One overlay item per translator. Its title is the translator id as a string, which the
        // tap handler matches back to the list entry.
        List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
        for (TranslatorMap translatorMap : teacherList) {
            // GeoPoint takes integer microdegrees, so each coordinate is scaled by 1e6 and
            // truncated. For example, latitude 22.5 becomes 22500000.
            GeoPoint gp = new GeoPoint((int) (translatorMap.getLatitude() * 1e6),(int) (translatorMap.getLongitude() * 1e6));
            OverlayItem overlay = new OverlayItem(gp, translatorMap.getId() + "", "");
            overlayItems.add(overlay);
        }

        /** 添加覆盖物 */
        Drawable marker = getResources().getDrawable(R.drawable.b_map_dingweia);
        // Bounds are set to the drawable's own size before it is handed to the overlay, which
        // anchors it at bottom-centre.
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        TeachersOverlay teachersOverlay = new TeachersOverlay(marker, this, overlayItems);
        // The listener captures teacherList, so a tap is resolved against the list from this load
        // and not against a later one.
        teachersOverlay.setOnTapListener(new OnTapListener() {
            @Override
            public void onTap(OverlayItem itemTap) {

                if (itemTap != null) {
                    TranslatorMap tm = null;
                    // Looks for the translator whose id equals the tapped item's title. The first
                    // match wins.
                    for (int i = 0; i < teacherList.size(); i++) {
                        if (teacherList.get(i).getId().equals(itemTap.getTitle())) {
                            tm = teacherList.get(i);
                            break;
                        }
                    }
                    getUserInfo(tm);
                }

            }

            @Override
            public void onEmptyTap(GeoPoint pt) {
                // A tap on the map away from any marker hides the info panel but leaves teacherId
                // as it was.
                mMarkerInfoLy.setVisibility(View.GONE);
            }
        });
        // Clearing all overlays first keeps each search from stacking on top of the previous
        // results.
        mapView.getOverlays().clear();
        mapView.addOverlay(teachersOverlay);

    }

    /**
     * setContentView must run before ButterKnife.bind, since binding looks up views in the layout
     * that was just set.
     */
    protected void init() {
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        mTranslateTypeLayout.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        viewLine1.setVisibility(View.GONE);
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        // Interval 0 is the update interval given to the location request.
        locationRequest.setInterval(0);


        mMarkerInfoLy = (LinearLayout) findViewById(R.id.llyt_translator_info);
        mMarkerInfoLy.setVisibility(View.GONE);

        tvUserName = (TextView) findViewById(R.id.tv_name);
        tv_level =(TextView)findViewById(R.id.tv_level);
        tvUserStar = (ProperRatingBar) findViewById(R.id.tv_user_star);
        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        mapView = (MapView) findViewById(R.id.id_bmapView);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mListView = (ParallaxListView) findViewById(R.id.list_view);
        mapView = (MapView) findViewById(R.id.id_bmapView);
        tv_current_place = (TextView) findViewById(R.id.tv_current_place);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        tencentMap = mapView.getMap();

        /** 定位我的位置 */
        LatLng cenpt;
        // Uses the location already held by UserMenuActivity when there is one. Otherwise the map
        // starts at a fixed fallback point and a new location request begins, with lat and lng
        // left at 0.
        TencentLocation currentLocation = UserMenuActivity.currentLocation;
        if (currentLocation == null) {
            cenpt = new LatLng(22.647653, 114.034746);
            showMyLocation();

        } else {
            lat = currentLocation.getLatitude();
            lng = currentLocation.getLongitude();

            cenpt = new LatLng(lat, lng);
            // The place text is the address and the name joined with no separator.
            showMyPlace(lat,lng,currentLocation.getAddress() + currentLocation.getName());
        }
        // setCenter runs in both cases, so the map opens on the fallback point even before a fix
        // arrives.
        tencentMap.setCenter(cenpt);

        // The arrow toggles the sliding drawer. The drawer listeners below swap its icon, so the
        // icon follows the drawer state however the drawer was moved.
        ivDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawer.isOpened()){
                    drawer.close();
                }else{
                    drawer.open();
                }

            }
        });

        drawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                ivDirection.setImageResource(R.drawable.b_icon_arrow_up);
            }
        });

        drawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                ivDirection.setImageResource(R.drawable.b_icon_arrow_down);
            }
        });
    }

    /**
     * Callback for the translator overlay. onTap receives the tapped marker, and onEmptyTap
     * receives the point of a tap that hit no marker.
     */
    interface OnTapListener {
        void onTap(OverlayItem itemTap);

        void onEmptyTap(GeoPoint pt);
    }

    /**
     * Marker overlay over a fixed list of OverlayItems. It also draws each marker's list index as
     * a text label.
     */
    class TeachersOverlay extends ItemizedOverlay<OverlayItem> {

        private List<OverlayItem> overlayItems;

        public TeachersOverlay(Drawable drawable, Context context, List<OverlayItem> overlayItems) {
            // boundCenterBottom places the marker's bottom-centre at its geographic point.
            super(ItemizedOverlay.boundCenterBottom(drawable));
            this.overlayItems = overlayItems;
            // populate is called after the list is stored, because it builds items through
            // createItem and size, which both read overlayItems.
            populate();
        }

        @Override
        protected OverlayItem createItem(int index) {
            return overlayItems.get(index);
        }

        @Override
        public int size() {
            return overlayItems.size();
        }

        /**
         * Draws the markers through super, then draws each item's index in black 15-unit text. The
         * label is centred horizontally on the projected point and shifted down by the measured
         * width of "Yy". For example, item 12 gets the label "12".
         */
        @Override
        public void draw(Canvas canvas, MapView map) {

            super.draw(canvas, map);
            Projection projection = map.getProjection();

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(15);
            float textHeight = paint.measureText("Yy");
            float width;
            for (int z = 0; z < overlayItems.size(); z++) {
                Point point = new Point();
                OverlayItem item = overlayItems.get(z);
                projection.toPixels(item.getPoint(), point);
                width = paint.measureText(Integer.toString(z));
                canvas.drawText(Integer.toString(z), point.x - width / 2, point.y + textHeight, paint);
            }
        }

        private OnTapListener onTapListener;

        public void setOnTapListener(OnTapListener onTapListener) {
            this.onTapListener = onTapListener;
        }

        /**
         * Focuses the tapped item and forwards it to the listener. Returning true marks the tap as
         * handled.
         */
        @Override
        protected boolean onTap(int index) {
            OverlayItem overlayItem = overlayItems.get(index);
            setFocus(overlayItem);

            if (onTapListener != null) {
                onTapListener.onTap(overlayItem);
            }
            return true;
        }

        /**
         * Forwarded only when a listener has been set.
         */
        @Override
        public void onEmptyTap(GeoPoint point) {
            if (onTapListener != null) {
                onTapListener.onEmptyTap(point);
            }
        }
    }


    /**
     * Fills the info panel from the translator, then toggles it. If the panel is hidden, it is
     * shown and teacherId takes this translator's id. If it is shown, it is hidden and teacherId
     * is reset to "". A tap on a second marker while the panel is open therefore closes the panel.
     */
    private void getUserInfo(TranslatorMap translator){
        // 加载翻译头像
        Glide.with(this)
                .load(translator.getAvatar())
                .error(R.drawable.icon_interpret_normal)
                .into(profileImage);

        // 昵称
        tvUserName.setText(translator.getNickName().toString());
        // 等 级
        tv_level.setText("V"+translator.getLevel());
        tvUserStar.setRating(translator.getStar());

        if (mMarkerInfoLy.getVisibility() == View.GONE) {
            mMarkerInfoLy.setVisibility(View.VISIBLE);
            teacherId = translator.getId();
        } else {
            mMarkerInfoLy.setVisibility(View.GONE);
            teacherId = "";
        }
    }

    /**
     * Registers this activity for updates. Each fix arrives in onLocationChanged, and onDestroy
     * removes the registration.
     */
    private void showMyLocation() {
        // 注册位置监听
        locationManager.requestLocationUpdates(locationRequest, this);
    }


    /**
     * The back image finishes the activity. The single action opens FindTeacherListActivity,
     * passing lat and lng as strings under "lat" and "lng".
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("附近翻译");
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

        titleBar.addAction(new TitleBar.ImageAction(R.drawable.more_selector) {
            @Override
            public void performAction(View view) {
                SimpleToast.info(FindTeacherMapActivity.this, "列表模式");
                Bundle bundle = new Bundle();
                bundle.putString("lat", "" + lat);
                bundle.putString("lng", "" + lng);
                Intent intent = new Intent(FindTeacherMapActivity.this,FindTeacherListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Moves the location marker and the accuracy circle to the given point, animates the map there
     * at zoom 16, and shows the place text.
     */
    private void showMyPlace(double lat,double lng ,String place) {

        LatLng latLng = new LatLng(lat, lng);

        // The marker and circle are added once. Later calls only change their position and centre
        // through the setters below.
        if (myLocation == null) {
            myLocation = tencentMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation))
                    .anchor(0.5f, 0.5f));
        }
        if (accuracy == null) {
            accuracy = tencentMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .fillColor(0x440000ff)
                    .strokeWidth(0));
        }

        myLocation.setPosition(latLng);
        accuracy.setCenter(latLng);
        tencentMap.animateTo(latLng);
        tencentMap.setZoom(16);
        tv_current_place.setText("当前位置："+place);
    }

    /**
     * Only ERROR_OK fixes update lat and lng. Any other error code leaves the last position,
     * possibly 0, in place.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            String place = location.getAddress()+location.getName();
            showMyPlace(lat,lng,place);
        }
    }

    /**
     * Status changes are not acted on.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {
    }

    /** 获取翻译语言价格 */
    private List<LanguagePrice> mLanguagePrices;
    /**
     * Fetches per-level prices with no parameters. mLanguagePrices is stored before
     * loadLanguagePrice runs, because that method checks a radio button and the resulting
     * onCheckedChanged reads the list.
     */
    private void getLanguagePrice() {
        OkHttpUtils.get()
                .url(Api.PRICE_LIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        AppException appException = new AppException(e);
                        SimpleToast.error(FindTeacherMapActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Failures inside onResponse, including JSON errors, are printed and
                            // leave the price list unset.
                            if (code == 0) {
                                String datas = json.getString("datas");
                                mLanguagePrices = JsonUtil.getListFromJSON(datas, LanguagePrice.class);
                                loadLanguagePrice();
                            } else {
                                SimpleToast.info(FindTeacherMapActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Writes each level's price as "<price>元/分钟" into its label.
     */
    private void loadLanguagePrice() {
        if (mLanguagePrices != null && mLanguagePrices.size() >= 0) {
            for (int i = 0; i < mLanguagePrices.size(); i++) {
                LanguagePrice tmpLanguagePrice = mLanguagePrices.get(i);
                int level = tmpLanguagePrice.getLevel();

                if (level == 1) {
                    mTourTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");
                }
                if (level == 2) {

                    // Checking the normal button fires onCheckedChanged. With a level-2 entry in
                    // the list, that sets mLevel to 2 and the summary to "普通", making it the
                    // default filter.
                    mNormalRadBtn.setChecked(true);
                    mNormalTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");
                }
                if (level == 3) {
                    mProfessionalTxt.setText(tmpLanguagePrice.getPrice() + "元/分钟");
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates requested by showMyLocation so they do not keep arriving after
        // destruction.
        locationManager.removeUpdates(this);
    }

    /** 行业类别请求码 */
    public static final int RQ_CHOOSE_INDUSTRY_TYPE = 1;
    /** 语言类别请求码 */
    public static final int RQ_CHOOSE_LANGUAGE_TYPE = 0;
    /**
     * Both results require RESULT_OK. The language result carries "LANGUAGE_TYPE" and
     * "LANGUAGE_ID", and the industry result carries "value" and "id".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CHOOSE_LANGUAGE_TYPE && resultCode == Activity.RESULT_OK) {

            tvLanguageType.setText(data.getStringExtra("LANGUAGE_TYPE"));
            mLanguageTxt.setText(data.getStringExtra("LANGUAGE_TYPE"));
            mLanguageId = data.getStringExtra("LANGUAGE_ID");
            // Choosing "法语" hides the tour radio button and its layout. Any other language shows
            // them again.
            if (tvLanguageType.getText().toString().equals("法语")) {
                mTourRadBtn.setVisibility(View.GONE);
                mTourLayout.setVisibility(View.GONE);
            }else {
                mTourRadBtn.setVisibility(View.VISIBLE);
                mTourLayout.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == RQ_CHOOSE_INDUSTRY_TYPE && resultCode == Activity.RESULT_OK) {
            tvIndustryType.setText(data.getStringExtra("value"));
            mIndustryTxt.setText(data.getStringExtra("value"));
            mIndustryId = data.getStringExtra("id");

        }
    }



}
