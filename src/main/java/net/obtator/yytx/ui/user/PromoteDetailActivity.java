/*
 * Shows the details of one promotion and lets the user claim its reward. During setup the
 * promotion id is read from the launching intent, the title bar is styled, and the details are
 * fetched by posting the id and the session token. A successful response fills in the text, the
 * top image and the reward amount held in money. Tapping the money layout posts the id, money,
 * token and an MD5 key to claim the reward, and a successful claim then fetches the user profile
 * and stores it through UserDataImp. All three requests read the response's code and msg fields,
 * treat code 0 as success and otherwise show msg in a toast.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.JsonUtil;
import com.huierm.util.Md5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Information;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;
import net.obtator.yytx.userData.UserDataImp;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoteDetailActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.activity_promote_detail_txt)
    TextView mDetailTxt;
    @Bind(R.id.activity_promote_detail_img)
    ImageView mTopImg;
    @Bind(R.id.activity_promote_detail_money_layout)
    LinearLayout mMoneyLayout;

    /**
     * Set from the "id" extra in getBundleExtras and stays null when the intent has no extras.
     * Both the detail request and the claim request send it.
     */
    private String id;              //推广id
    /**
     * Filled by loadData from the fetched details. Until that succeeds it holds its default of
     * 0.0.
     */
    private double money;           //领取奖励金额

    private Information mInformation;       //详细信息

    /**
     * These four overrides return false or null for the base activity's translucency and
     * page-transition hooks.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
    protected void getBundleExtras(Bundle extras) {
        //接受推广id
        id = extras.getString("id");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_promote_detail;
    }

    /**
     * The base activity's loading target is the title bar, found by id instead of through the
     * bound field.
     */
    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    /**
     * The extras are read before getData runs, so the request carries the promotion id.
     */
    @Override
    protected void initViewsAndEvents() {
        if (getIntent().getExtras() != null) {
            getBundleExtras(getIntent().getExtras());
        }
        initTitle();
        getData();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Only the money layout is bound to this handler, so the default branch is never taken with
     * the current bindings.
     */
    @OnClick({R.id.activity_promote_detail_money_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_promote_detail_money_layout:
                //领取奖励
                clickBonus();
                break;
            default:
                break;
        }
    }

    /**
     * 标题bar
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("活动详情");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The left button closes the page.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取活动详情
     */
    private void getData() {
        // Both callbacks dismiss this loading dialog before they do anything else.
        showLoadingDialog("正在加载");
        //获取user的token
        String token = "";
        // The token falls back to an empty string when no user is in the session or the user has
        // no secret key. clickBonus and getUserData use the same fallback.
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post()
                .url(Api.INFORMATION)
                .addParams("id", id)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();

                        AppException appException = new AppException(e);
                        SimpleToast.error(PromoteDetailActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();

                        //解析外层
                        try {
                            JSONObject json = new JSONObject(response);
                            // getInt and getString throw JSONException when code or msg is
                            // missing. The outer catch only prints that error, so the page stays
                            // unfilled and shows no toast.
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            if (code == 0) {
                                try {
                                    //解析datas
                                    String datas = json.getString("datas");
                                    // A failure while parsing datas or inside loadData lands in
                                    // the inner catch before setClickable is reached. The money
                                    // layout is therefore made clickable only after the details
                                    // have loaded.
                                    mInformation = JsonUtil.fromJson(datas, Information.class);
                                    loadData(mInformation);
                                    mMoneyLayout.setClickable(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(PromoteDetailActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 加载数据
     * @param information 推广的详细信息
     */
    private void loadData(Information information) {
        // Stores the reward amount for clickBonus, renders the detail text as HTML, and shows
        // image_error in place of the top image if loading fails.
        money = information.getMoney();
        mDetailTxt.setText(Html.fromHtml(information.getDetail()));
        Glide.with(this).load(information.getOriginal()).error(R.drawable.image_error).into(mTopImg);
    }

    /**
     * 领取奖励
     */
    private void clickBonus() {
        //获取user的token
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post()
                .url(Api.CLICK_BONUS)
                .addParams("id", id)        //推广id
                .addParams("money", money + "")   //领取的金额
                .addParams("token", token)  //token
                .addParams("key", Md5.encrypt("id=" + id + "&money=" + money + "&token=" + token))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();

                        AppException appException = new AppException(e);
                        SimpleToast.error(PromoteDetailActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();

                        //解析外层
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            if (code == 0) {
                                try {
                                    SimpleToast.ok(PromoteDetailActivity.this, "领取成功");
                                    // A successful claim refreshes the stored user profile through
                                    // getUserData.
                                    getUserData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(PromoteDetailActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取user信息
     */
    private void getUserData() {
        //获取user的token
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }

        // Only the token is sent. This request shows no loading dialog, so neither callback
        // dismisses one.
        OkHttpUtils.post()
                .url(Api.PERSONAL_PROFILE)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        AppException appException = new AppException(e);
                        SimpleToast.error(PromoteDetailActivity.this, appException.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        //解析外层
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");

                            // On code 0, datas is parsed into a User and handed to UserDataImp. An
                            // exception while saving is only printed and the user sees no toast.
                            if (code == 0) {
                                //解析datas
                                String datas = json.getString("datas");
                                User user = JsonUtil.fromJson(datas, User.class);
                                try {
                                    //用户信息保存
                                    UserDataImp.getInstance().setUser(user);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                SimpleToast.info(PromoteDetailActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
