/*
 * Shows the user's balance and tops it up through WeChat Pay in three steps: charge gets a bill
 * number from the server, pay hands it to the WeChat client, and recharge asks the server to
 * credit it. The balance is shown from the session user and then refreshed from the server on
 * every resume. The static sPayingBillNo carries the pending bill to a newly opened instance,
 * while mPaying lets the paying instance notice it was resumed without success.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.JsonUtil;
import com.huierm.util.Md5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;
import net.obtator.yytx.userData.UserDataImp;
import net.obtator.yytx.wxapi.Constants;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的账户：余额、微信充值（先取账单号，支付成功后入账）、充值记录
 */
public class AccountActivity extends BaseSwipeBackActivity {

    /** 已发给微信支付的账单号：支付成功时微信结果页会重新打开本页，由新打开的页面入账 */
    private static String sPayingBillNo;
    /**
     * True only between a successful sendReq and the next onResume of this same instance.
     */
    private boolean mPaying;

    private TextView mAccountTxt;
    private EditText mMoneyEdt;

    @Override
    protected void initViewsAndEvents() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("我的账户");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Right-side text action that opens the recharge history.
        titleBar.addAction(new TitleBar.TextAction("充值记录") {
            @Override
            public void performAction(View view) {
                readyGo(ChargeHistoryActivity.class);
            }
        });
        mAccountTxt = (TextView) findViewById(R.id.activity_account_money_txt);
        mMoneyEdt = (EditText) findViewById(R.id.activity_account_charge_edt);
        findViewById(R.id.activity_account_charge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
        // A bill left by pay is credited once here and then cleared, so a later opening does not
        // credit it again.
        if (sPayingBillNo != null) {
            recharge(sPayingBillNo);
            sPayingBillNo = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This instance being resumed after sendReq means WeChat came straight back here, so the
        // pending bill is dropped rather than credited.
        if (mPaying) {
            // 支付未成功：微信结果页直接返回到本页
            mPaying = false;
            sPayingBillNo = null;
        }
        // Also runs on first show, so the balance is refreshed each time the page becomes visible.
        loadProfile();
    }

    private void loadProfile() {
        // Shows the cached balance at once, before the request returns.
        showAccount();
        OkHttpUtils.post().url(Api.PERSONAL_PROFILE).addParams("token", token()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                SimpleToast.error(AccountActivity.this, new AppException(e).getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") != 0) {
                        SimpleToast.info(AccountActivity.this, json.getString("msg"));
                        return;
                    }
                    // Only the account field of the server profile is copied into the session
                    // user, which is then saved through UserDataImp.
                    User profile = JsonUtil.fromJson(json.getString("datas"), User.class);
                    User user = Session.getUser();
                    user.setAccount(profile.getAccount());
                    UserDataImp.getInstance().setUser(user);
                    showAccount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAccount() {
        User user = Session.getUser();
        // With no session user the label shows 0.0元.
        mAccountTxt.setText((user == null ? 0.0 : user.getAccount()) + "元");
    }

    private String token() {
        User user = Session.getUser();
        // Falls back to an empty token when there is no user or no secret key.
        return user != null && user.getSecretKey() != null ? user.getSecretKey() : "";
    }

    /** 先取账单号，再交给微信支付 */
    private void charge() {
        // The trimmed text is sent exactly as typed; parsing only validates it, so 12.50 is sent
        // as 12.50.
        final String money = mMoneyEdt.getText().toString().trim();
        double value = 0;
        try {
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
        }
        // Unparseable input such as abc leaves value at 0, so it gets the same prompt as an empty
        // field or a negative amount.
        if (value <= 0) {
            SimpleToast.info(this, "请输入充值金额");
            return;
        }
        showLoadingDialog("正在提交");
        OkHttpUtils.post().url(Api.GET_BILLNO).addParams("token", token()).addParams("money", money)
                .addParams("channel", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                SimpleToast.error(AccountActivity.this, new AppException(e).getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") != 0) {
                        SimpleToast.info(AccountActivity.this, json.getString("msg"));
                        return;
                    }
                    // The bill number in datas becomes the prepay id in pay.
                    pay(json.getJSONObject("datas").getString("billNo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pay(String billNo) {
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        req.prepayId = billNo;
        req.packageValue = "Sign=WXPay";
        // The nonce is the nanosecond clock in hex, and the timestamp is whole seconds, so
        // 12345678 ms becomes 12345.
        req.nonceStr = Long.toHexString(System.nanoTime());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signed string joins the fields in alphabetical key order with the key appended, then
        // takes the uppercase MD5 hex; changing any field after this line would make the signature
        // stop matching.
        req.sign = Md5.getMd5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + Constants.API_KEY).toUpperCase();
        // Recorded before sendReq so the bill is already set if the WeChat result reopens this
        // activity.
        sPayingBillNo = billNo;
        mPaying = WXAPIFactory.createWXAPI(this, Constants.APP_ID).sendReq(req);
        // A false return means WeChat was not launched, so nothing is left pending.
        if (!mPaying) {
            sPayingBillNo = null;
            SimpleToast.error(this, "无法发起微信支付");
        }
    }

    /** 支付成功后入账 */
    private void recharge(String billNo) {
        showLoadingDialog("正在入账");
        OkHttpUtils.post().url(Api.USER_RECHARGE).addParams("token", token()).addParams("billNo", billNo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                SimpleToast.error(AccountActivity.this, new AppException(e).getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") != 0) {
                        SimpleToast.info(AccountActivity.this, json.getString("msg"));
                        return;
                    }
                    SimpleToast.ok(AccountActivity.this, "充值成功");
                    // Reloads the profile so the credited balance appears.
                    loadProfile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_account; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
