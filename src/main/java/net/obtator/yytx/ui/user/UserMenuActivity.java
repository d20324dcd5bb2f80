/*
 * Hosts the user-side navigation drawer. It builds the menu and a custom header that shows the
 * session user's name, avatar, balance and rank badge, and most menu actions require a session
 * user holding a secret key. init starts location updates, registers for balance changes and asks
 * the server for a newer version; afterInit then binds the header views and fills them. Each
 * onStart signs into the qcloud LoginHelper, and each onResume posts the stored credentials again
 * to refresh the Session user, header and rank. The logout flow and the not-logged-in prompt share
 * one MaterialDialog instance.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.util.ApkDownLoad;
import com.huierm.util.AppUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.SharedUtil;
import com.huierm.util.StrUtil;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.qcloud.avcontrollers.QavsdkControl;
import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.presenters.LoginHelper;
import com.tencent.qcloud.presenters.viewinface.LoginView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;
import de.calronia.materialnavigationdrawer.MaterialNavigationDrawer;
import de.calronia.materialnavigationdrawer.activity.MaterialNavCustomActivity;
import de.calronia.materialnavigationdrawer.listener.MaterialSectionOnClickListener;
import de.calronia.materialnavigationdrawer.menu.MaterialMenu;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSection;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSectionActivity;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSectionFragment;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSectionOnClick;
import de.calronia.materialnavigationdrawer.menu.item.style.MaterialItemDevisor;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.YxtxApplication;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UpgradeInfo;
import net.obtator.yytx.model.User;
import net.obtator.yytx.model.UserRank;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.ui.common.SplashActivity;
import net.obtator.yytx.userData.IUserDataChangeListener;
import net.obtator.yytx.userData.UserDataImp;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the drawer's right-action listener, the balance-change listener, the login helper's
 * result view and the location listener, so each callback below is invoked by whatever registered
 * this instance.
 */
public class UserMenuActivity extends MaterialNavCustomActivity implements MaterialNavigationDrawer.RightActionListener
        , IUserDataChangeListener,LoginView,TencentLocationListener {

    private TencentLocationManager locationManager;//腾讯地图
    private TencentLocationRequest locationRequest;//腾讯地图
    /**
     * Holds the last successful fix from onLocationChanged. Because it is static it outlives this
     * activity, and it stays null until the first fix with ERROR_OK arrives.
     */
    public static TencentLocation currentLocation = null;
    private TextView mRankTxt;
    private TextView mNameTxt;
    private TextView mAccountTxt;
    MaterialNavigationDrawer drawer = null;
    /**
     * Created once in init and reused by both showUnLoginDialog and logoutDialog, which each reset
     * its texts and button handlers before showing it.
     */
    private MaterialDialog logoutDialog = null;
    private MaterialDialog loginFailDialog = null;
    private BaseAnimatorSet mBasIn;
    private BaseAnimatorSet mBasOut;
    private CircleImageView mHeadImg;
    private FancyButton chargeBtn;
    /**
     * The custom drawer header inflated in init; afterInit looks up the header widgets inside it,
     * so init must have run first.
     */
    private View view;
    /**
     * Set by checkVersion from the server reply and read by handlerUpgradeInfo and
     * showUpgradeDialog.
     */
    private UpgradeInfo info=null;//版本信息
    private List<UserRank> mUserRanks;
    private LoginHelper mLoginHelper;

    /**
     * Called from LoginFail. Back presses and outside taps cannot close this dialog, so the user
     * must pick a button: the first restarts from SplashActivity and the second only finishes this
     * activity.
     */
    public void showLoginFailDialog(){
        loginFailDialog = new MaterialDialog(this);
        loginFailDialog.title("温馨提醒").isTitleShow(true).
                btnNum(2).content("登录失败, 重新登录")
                .btnText("确定" , "取消").show();
        loginFailDialog.setCancelable(false);
        loginFailDialog.setCanceledOnTouchOutside(false);
        loginFailDialog.setOnBtnClickL(new  OnBtnClickL(){
                    @Override
                    public void onBtnClick() {
                        startActivity(new Intent(UserMenuActivity.this, SplashActivity.class));
                        finish();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        finish();
                    }
                }
        );}

    @Override
    protected boolean finishActivityOnNewIntent() {
        return false;
    }

    @Override
    protected int getNewIntentRequestCode(Class activity) {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A login helper is created here only when the session user holds a secret key; onDestroy
        // checks mLoginHelper for null before tearing it down.
        if ((Session.getUser() != null && Session.getUser().getSecretKey() != null)) {
            MySelfInfo.getInstance().clearCache(getApplicationContext());
            mLoginHelper = new LoginHelper(this, this);
            User user = Session.getUser();
            // The identifier and the password are both the mobile number behind the same fixed
            // prefix. The result comes back through LoginSucc or LoginFail.
            mLoginHelper.tlsLogin("yytxu"+user.getMobile(),"yytxu"+user.getMobile());
        }
    }

    public boolean needLogin(){
        // Reports whether MySelfInfo currently holds no id.
        return MySelfInfo.getInstance().getId() == null;
    }

    @Override
    protected void onDestroy() {
        // Removes the listener that init registered. The helper and the QavsdkControl context are
        // shut down only when onStart created a helper.
        locationManager.removeUpdates(this);
        if(mLoginHelper!=null) {
            mLoginHelper.onDestory();
            QavsdkControl.getInstance().stopContext();
        }
        super.onDestroy();
    }


    /**
     * Requires logoutDialog and the animations set in init, since this method only reconfigures
     * the shared dialog.
     */
    private void showUnLoginDialog(){
        logoutDialog.title("温馨提醒").isTitleShow(true).
                btnNum(2).content("您还未登陆,请先登陆再操作")
                .btnText("登陆" , "取消")
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();
        // The handlers are replaced on every call because logoutDialog wires the same dialog to
        // different actions.
        logoutDialog.setOnBtnClickL(new  OnBtnClickL(){
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent(UserMenuActivity.this, LoginChooseActivity.class);
                        UserMenuActivity.this.startActivity(intent);
                        UserMenuActivity.this.finish();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        logoutDialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void init(Bundle saveInstanceState) {
        setMoreVisiable(false);
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest=TencentLocationRequest.create();//腾讯地图
        // The request is given an interval of 0. Fixes are delivered to onLocationChanged until
        // onDestroy removes the updates.
        locationRequest.setInterval(0);
        locationManager.requestLocationUpdates(locationRequest,this);
        // Registers this activity for balance changes, which arrive in userDataChange.
        UserDataImp.getInstance().add(this);
        // The version check runs at every creation; the edition-update section below runs it again
        // on demand.
        checkVersion();
        drawer = this;
        MaterialMenu menu = new MaterialMenu();
        // This dialog must exist before any section can be clicked, since the dialog methods only
        // reconfigure it.
        logoutDialog = new MaterialDialog(this);
            //主页
            menu.add(new MaterialItemSectionFragment(this,"主页" , new UserHomeFragment(),"主页"));
            // Each MaterialItemSectionOnClick here applies the same gate: a session user with a
            // non-null secret key opens the target, and anyone else gets showUnLoginDialog.
            MaterialItemSectionOnClick starTeacherClickSection = new MaterialItemSectionOnClick(this, getResources().getString(R.string.drawer_used_teacher));
            menu.add(starTeacherClickSection);
        starTeacherClickSection.setOnSectionClickListener(new MaterialSectionOnClickListener() {
                @Override
                public void onClick(MaterialItemSection section, View v) {
                    if(Session.getUser() != null && Session.getUser().getSecretKey() != null){
                        startActivity(new Intent(UserMenuActivity.this, MyUsedTeacherActivity.class));
                    }else{
                        showUnLoginDialog();
                    }
                }
        });
            // Unlike the clickable sections, the notification section opens its activity directly,
            // with no login check.
            Intent notificationIntent = new Intent(UserMenuActivity.this, NotificationActivity.class);
            notificationIntent.putExtra("isUser",true);
            menu.add(new MaterialItemSectionActivity(this, getResources().getString(R.string.drawer_notification),notificationIntent));

            MaterialItemSectionOnClick codeClickSection = new MaterialItemSectionOnClick(this, getResources().getString(R.string.drawer_discount_convert));
            menu.add(codeClickSection);
        codeClickSection.setOnSectionClickListener(new MaterialSectionOnClickListener() {
            @Override
            public void onClick(MaterialItemSection section, View v) {
                if(Session.getUser() != null && Session.getUser().getSecretKey() != null){
                    startActivity(new Intent(UserMenuActivity.this, DiscountConvertActivity.class));
                }else{
                    showUnLoginDialog();
                }
            }

        });
            MaterialItemSectionOnClick contactClickSection = new MaterialItemSectionOnClick(this, getResources().getString(R.string.drawer_contact_customer_service));
            menu.add(contactClickSection);
            contactClickSection.setOnSectionClickListener(new MaterialSectionOnClickListener() {
                @Override
                public void onClick(MaterialItemSection section, View v) {
                    if(Session.getUser() != null && Session.getUser().getSecretKey() != null){
                        Intent contactIntent = new Intent(UserMenuActivity.this, ContactActivity.class);
                        contactIntent.putExtra("isUser",true);
                        startActivity(contactIntent);
                    }else{
                        showUnLoginDialog();
                    }
                }
            });
            // Edition update has no login gate. It reruns checkVersion, which shows a dialog only
            // when the server reports a higher version code.
            MaterialItemSectionOnClick onClickSection = new MaterialItemSectionOnClick(this, getResources().getString(R.string.drawer_edtion_update));
        onClickSection.setOnSectionClickListener(new MaterialSectionOnClickListener() {
                @Override
                public void onClick(MaterialItemSection section, View v) {
                    checkVersion();
                }
        });
            menu.add(onClickSection);
            // About-us also launches directly, without the login gate.
            menu.add(new MaterialItemSectionActivity(this, getResources().getString(R.string.drawer_about_us), new Intent(UserMenuActivity.this, AboutUsActivity.class)));
            menu.add(new MaterialItemDevisor());
            MaterialItemSectionOnClick logoutSection = new MaterialItemSectionOnClick(this, getResources().getString(R.string.drawer_logout));
        logoutSection.setOnSectionClickListener(new MaterialSectionOnClickListener() {
                @Override
                public void onClick(MaterialItemSection section, View v) {
                    // Logging out is offered only to a session user; anyone else gets the login
                    // prompt instead.
                    if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                        logoutDialog();
                    }else{
                        showUnLoginDialog();
                    }
                }
        });
        menu.add(logoutSection);
            // The menu is loaded first, and then the start fragment is taken from it.
            loadMenu(menu);
            loadStartFragmentFromMenu(menu);

        // Inflated with no parent. The same view is passed to setCustomHeader below and searched
        // in afterInit.
        view = LayoutInflater.from(this).inflate(R.layout.example_custom_header, null);

        // The toolbar is not placed below the header; it overlays the content and is made fully
        // transparent with alpha 0.0.
        belowToolbar = false;
        setToolbarOverlay(true);
        setToolbarAlpha((float) 0.0);
        setCustomHeader(view,288);
        // The dialog animations are assigned last in init. They are read only when a dialog is
        // shown after a click, and by then they are set.
        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();
        setRightActionListener(this);
    }




    @Override
    public void afterInit(Bundle saveInstanceState) {
        mRankTxt = (TextView) view.findViewById(R.id.example_custom_header_rank_txt);
        mNameTxt = (TextView) view.findViewById(R.id.example_custom_header_name_txt);
        mAccountTxt = (TextView) view.findViewById(R.id.example_custom_header_account_txt);
        mHeadImg = (CircleImageView) view.findViewById(R.id.profile_image);
        chargeBtn = (FancyButton) view.findViewById(R.id.btn_charge);
        // Any exception while binding or loading is caught and ignored. With no session user,
        // loadUser throws on its first line and getRankListData is skipped.
        try {
            mHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                        // The avatar and the charge button use the same login gate as the menu
                        // sections.
                        startActivityForResult(new Intent(UserMenuActivity.this, UserCenterActivity.class),0);
                    }else{
                        showUnLoginDialog();
                    }
                }
            });
            chargeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Session.getUser() != null && Session.getUser().getSecretKey() != null) {
                        startActivity(new Intent(UserMenuActivity.this, AccountActivity.class));
                    }else{
                        showUnLoginDialog();
                    }
                }
            });
            loadUser();
            getRankListData();
        } catch (Exception e1) {
        }
    }

    /**
     * Time of the last back press that showed the exit toast. Because it is static it persists
     * across instances; its starting value of 0 makes the first press always show the toast.
     */
    private static long DOUBLE_CLICK_TIME = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // The menu key is consumed and does nothing, and any key other than menu and back falls
        // through to the superclass.
        if(event.getKeyCode() == KeyEvent.KEYCODE_MENU){
            flag = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // second back press within two seconds exits the app
            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000) {
                SimpleToast.info(this, getString(R.string.double_click_exit));
                // For example, presses at 10,000 ms and then 11,500 ms differ by 1,500, so the
                // second exits. A press at 12,500 ms instead differs by 2,500, which shows the
                // toast again and stores the new time.
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            } else {
                YxtxApplication baseApplication = (YxtxApplication) getApplication();
                baseApplication.exitApp();
            }
            flag = true;
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }



    private void handlerUpgradeInfo() {
        // Compares the server's integer model with the installed versionCode. For example, a model
        // of 12 against a versionCode of 11 shows the dialog, while an equal or lower model does
        // nothing.
        int version = info.getModel();
        int currentVersion = AppUtil.getPackageInfo(this).versionCode;
        if (version > currentVersion) {
            showUpgradeDialog();
        }
    }

    private void checkVersion() {
        // The type parameter is fixed to 1 for this request. Network errors only show a toast.
        PostFormBuilder request = OkHttpUtils.post().url(Api.CHECK_VERSION).addParams("type", "1");
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                AppException appException = new AppException(e);
                SimpleToast.error(UserMenuActivity.this, appException.getMessage());
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The reply must carry a datas member. If it is missing, getString throws, the
                    // exception is only printed and no dialog appears.
                    String datas = json.getString("datas");
                    info = JsonUtil.fromJson(datas, UpgradeInfo.class);
                    handlerUpgradeInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    private void showUpgradeDialog() {
        // The download name is the fixed prefix followed by the server's version, so version 2.1
        // gives obtator_2.1; the empty literal adds nothing.
        final String apkVersion = "obtator_"+""+info.getVersion();
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.title("有新版本啦").isTitleShow(true).
                btnNum(3)
                .content(" 修复部分bug")
                .btnText("确定", "取消","不在提醒").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      // The first button starts ApkDownLoad with the server URL
                                      // and that name, using the application context. Both other
                                      // buttons only dismiss the dialog.
                                      new ApkDownLoad(getApplicationContext(), info.getUrl(), apkVersion, "易译天下", "版本更新").execute();
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }

    private void logoutDialog() {
        // Reached only from the logout section after its login check passes. Confirming runs
        // logoutClick and cancelling dismisses the dialog.
        logoutDialog.title("温馨提醒").isTitleShow(true).
                btnNum(2).content("确定注销登录吗")
                .btnText("确定" , "取消")
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();
        logoutDialog.setOnBtnClickL(new  OnBtnClickL(){
                    @Override
                    public void onBtnClick() {
                        logoutClick();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        logoutDialog.dismiss();
                    }
                }
        );
    }

    private void logoutClick(){
        logoutDialog.dismiss();
        // Order matters here: the removal from default shared preferences is called on the Session
        // user, so it has to run before clearUser.
        Session.getUser().removeFromSharedPreferences(SharedUtil.getDefaultSharedPreferences(YxtxApplication.getBaseApplication()));
        Session.clearUser();
        Intent intent = new Intent(UserMenuActivity.this, LoginChooseActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void rightClick() {
        // The toolbar's right action opens MyQuestionActivity without any login check.
        startActivity(new Intent(UserMenuActivity.this, MyQuestionActivity.class));
    }

    private void loadUser() {
        // A session user is required, since the name, avatar and balance are read straight from
        // it. A null avatar shows the default icon, and Glide also falls back to that icon when
        // loading fails.
        mNameTxt.setText(Session.getUser().getUserName());
        if(Session.getUser().getAvatar() != null){
            Glide.with(UserMenuActivity.this).load(Session.getUser().getAvatar()).error(R.drawable.icon_user_normal).into(mHeadImg);
        }else{
            mHeadImg.setImageResource(R.drawable.icon_user_normal);
        }
        // For example, an account of 30 shows 剩余金额：¥30元.
        mAccountTxt.setText("剩余金额：¥" + Session.getUser().getAccount() + "元");
    }

    private void getRankListData(){
        // Without a secret key the token stays an empty string, and the request is still sent.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
            OkHttpUtils.post().url(Api.RANK_LIST)
                    .addParams("token",token)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    AppException appException = new AppException(e);
                    SimpleToast.error(UserMenuActivity.this, appException.getMessage());
                }

                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if (code == 0)
                        {
                            String datas = json.getString("datas");
                            mUserRanks = JsonUtil.getListFromJSON(datas, UserRank.class);
                            // Scans the list for the entry whose id equals the user's rankId. The
                            // scan is skipped when the user has no rankId or the list is empty,
                            // and the rank text then stays unchanged.
                            if(Session.getUser() != null && !StrUtil.isEmpty(Session.getUser().getRankId()) && mUserRanks != null && mUserRanks.size() > 0){
                                // show the badge of the user's current rank
                                for(int i = 0 ; i <mUserRanks.size() ; i++){
                                    if(Session.getUser().getRankId() != null && Session.getUser().getRankId().equals(mUserRanks.get(i).getId())){
                                        String levelName = mUserRanks.get(i).getName();
                                        Drawable level = null;
                                        // Four rank names each pick a matching badge, and any
                                        // other name falls back to the iron badge.
                                        if ("铁".equals(levelName)) {
                                            level = getResources().getDrawable(R.drawable.b_icon_iron);
                                        } else if ("铜".equals(levelName)) {
                                            level = getResources().getDrawable(R.drawable.b_icon_cuprum);
                                        } else if ("银".equals(levelName)) {
                                            level = getResources().getDrawable(R.drawable.b_icon_silver);
                                        } else if ("金".equals(levelName)) {
                                            level = getResources().getDrawable(R.drawable.b_icon_gold);
                                        } else {
                                            level = getResources().getDrawable(R.drawable.b_icon_iron);
                                        }
                                        // The matched rank's benefit is stored in a static
                                        // application field.
                                        YxtxApplication.benifit = mUserRanks.get(i).getBenefit();
                                        // setCompoundDrawables draws with the drawable's own
                                        // bounds, so these are set to its minimum size first;
                                        // without bounds the icon would not appear.
                                        level.setBounds(0, 0, level.getMinimumWidth(), level.getMinimumHeight());
                                        mRankTxt.setCompoundDrawables(level, null, null, null);
                                        mRankTxt.setText(mUserRanks.get(i).getName() + "牌用户");
                                        // Stops at the first rank whose id matches.
                                        return;
                                    }
                                }
                            }
                        }else{
                            // A non-zero code shows the server's msg as a toast.
                            SimpleToast.info(UserMenuActivity.this, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    public void userDataChange(double account) {
        mAccountTxt.setText("剩余金额：" + account + "元");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unless the static LoginActivity.isScroll flag is set, every resume logs in again with an
        // empty platform key, so platformKey is not sent.
        if(!LoginActivity.isScroll){
            login("");
        }
    }

    private void login(final String pfKey) {
        // Without a session user or a mobile number, no request is sent.
        if (Session.getUser() == null || Session.getUser().getMobile() == null){
            return ;
        }
            // The password is sent exactly as the Session user holds it.
            final String passwordAfterEncrypt = Session.getUser().getPassword();
        PostFormBuilder request = OkHttpUtils.post().
                url(Api.USER_LOGIN)
                .addParams("loginId", Session.getUser().getMobile())
                .addParams("password", passwordAfterEncrypt);
        if(!StringUtils.isEmpty(pfKey))
        {
            request.addParams("platformKey",pfKey);
        }
        request.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Network errors are wrapped but not shown, so a failed refresh leaves the
                        // header as it was.
                        AppException appException = new AppException(e);
                    }

                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            // Only code 0 is handled. The user under datas.user replaces the
                            // Session user, and then the header and rank are reloaded in that
                            // order, because both read Session.getUser().
                            if (code == 0) {
                                String datas = json.getJSONObject("datas").getString("user");
                                User user = JsonUtil.fromJson(datas, User.class);
                                try {
                                    Session.setUser(user);
                                    loadUser();
                                    getRankListData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    @Override
    public void LoginSucc() {
    }

    @Override
    public void LoginFail(String msg) {
        // The login helper reports a failure from the sign-in started in onStart; the message
        // itself is not shown.
        showLoginFailDialog();
    }



    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
        // Failed fixes are ignored, so currentLocation keeps the previous good fix.
        if(error==TencentLocation.ERROR_OK){
            currentLocation=tencentLocation;
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
