/*
 * Screen for requesting an invoice. On start it posts the session token to fetch the amount
 * available for invoicing and shows it; on submit it reads every entry field, checks them and
 * posts them as one JSON invoice. The private string fields are filled by isValidate and then read
 * by sumbit, so validation must run first. Both network callbacks dismiss the loading dialog, act
 * only on a response code of 0 and otherwise toast the server's msg. The title bar offers going
 * back and opening the application history.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.huierm.util.ValidateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Invoice;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请发票
 */
public class ApplyTicketActivity extends BaseSwipeBackActivity {

    /**
     * Bound fields are package-private rather than private so the view binder in the same package
     * can assign them.
     */
    @Bind(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Holds the server-reported available amount as text; isValidate reads it back and parses it
     * as a number.
     */
    @Bind(R.id.activity_apply_ticket_invoice_money_txt)
    TextView mInvoiceMoneyTxt;

    @Bind(R.id.activity_apply_ticket_money_edt)
    EditText mMoneyEdt;

    @Bind(R.id.activity_apply_ticket_title_edt)
    EditText mTitleEdt;

    @Bind(R.id.activity_apply_ticket_name_edt)
    EditText mNameEdt;

    @Bind(R.id.activity_apply_ticket_mobile_edt)
    EditText mMobileEdt;

    @Bind(R.id.activity_apply_ticket_address_edt)
    EditText mAddressEdt;

    /**
     * Copies of the view texts taken by isValidate; sumbit builds the invoice from these copies,
     * not from the views.
     */
    private String mInvoiceMoney;

    private String mTitle;

    private String mName;

    private String mAddress;

    private String mMobile;

    private String mMoney;

    /**
     * No launch arguments are read.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_ticket;
    }

    @Override
    protected View getLoadingTargetView() {
        // The title bar view serves as the base class's loading target.
        return ButterKnife.findById(this, R.id.title_bar);
    }

    /**
     * Network changes start no reload; getData runs only from initViewsAndEvents.
     */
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * The title is set up before the fetch, so the history action and back button work while the
     * amount is still loading.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitle();
        getData();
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
        titleBar.setTitle(getString(R.string.ticket_apply_title));
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The text action on the right of the title bar opens TicketHistoryActivity.
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.ticket_history)) {
            @Override
            public void performAction(View view) {
                // 跳转申请记录
                startActivity(TicketHistoryActivity.class);
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        String url = Api.MY_INVOICE;
        // With no logged-in user or no secret key the token stays an empty string and the request
        // is still sent.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        OkHttpUtils.post().url(url).addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                // The failure is wrapped in AppException to obtain the message shown in the error
                // toast.
                AppException ae = new AppException(e);
                SimpleToast.error(ApplyTicketActivity.this, ae.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw if a key is absent; that JSONException is caught
                    // below and only logged, so the user sees no toast.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        JSONObject datas = jsonObject.getJSONObject("datas");
                        double invoiceMoney = datas.getDouble("invoiceMoney");
                        // Concatenating a double keeps a decimal: 250.5 shows "250.5" and 300
                        // shows "300.0".
                        mInvoiceMoneyTxt.setText(invoiceMoney+"");
                    } else {
                        SimpleToast.info(ApplyTicketActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.activity_apply_ticket_submit_btn)
    public void onClick(View v) {
        // Submission runs only after isValidate has passed and filled the string fields that
        // sumbit reads.
        if (isValidate()) {
            sumbit();
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and returns false.
     * Example: an empty title with an empty name only reports the title.
     */
    private boolean isValidate() {
        mInvoiceMoney = mInvoiceMoneyTxt.getText().toString();
        mTitle = mTitleEdt.getText().toString();
        mName = mNameEdt.getText().toString();
        mAddress = mAddressEdt.getText().toString();
        mMobile = mMobileEdt.getText().toString();
        mMoney = mMoneyEdt.getText().toString();

        if (StrUtil.isEmpty(mInvoiceMoney)) {
            SimpleToast.info(this, getString(R.string.apply_ticket_invoice_money_is_empty));
            return false;
        }

        if (StrUtil.isEmpty(mTitle)) {
            SimpleToast.info(this, getString(R.string.apply_ticket_title_is_empty));
            return false;
        }

        if (StrUtil.isEmpty(mName)) {
            SimpleToast.info(this, getString(R.string.apply_ticket_name_is_empty));
            return false;
        }

        if (StrUtil.isEmpty(mAddress)) {
            SimpleToast.info(this, getString(R.string.apply_ticket_address_is_empty));
            return false;
        }

        if (StrUtil.isEmpty(mMobile)) {
            SimpleToast.info(this, getString(R.string.apply_ticket_mobile_is_empty));
            return false;
        }

        try {
            // The typed amount only has to parse: "" or "12a" fails here, while "0" or "-5"
            // passes.
            Double.parseDouble(mMoney);
        } catch (NumberFormatException e) {
            SimpleToast.info(this, "申请金额不正确");
            return false;
        }

        // The minimum is checked against the available amount shown in mInvoiceMoneyTxt, not the
        // typed amount: "99.5" fails and "100.0" passes.
        if (Double.valueOf(mInvoiceMoney) < 100) {
            SimpleToast.info(this, "最低发票金额为100元");
            return false;
        }

        // Mobile format is checked last, after the non-empty check above has already passed.
        if (!ValidateUtil.isMobileNo(mMobile)) {
            SimpleToast.info(this, "手机号码不正确");
            return false;
        }

        return true;
    }

    private void sumbit() {
        String url = Api.POST_INVOICE;
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
            token = Session.getUser().getSecretKey();
        }
        Invoice invoice = new Invoice();
        invoice.setAddress(mAddress);
        // This parse cannot fail because isValidate already parsed the same mMoney string.
        invoice.setMoney(Double.parseDouble(mMoney));
        invoice.setMobile(mMobile);
        invoice.setTitle(mTitle);
        invoice.setRegionId(Session.getUser().getRegionId());
        invoice.setReceiver(mName);

        // The invoice travels as a single JSON form parameter named invoiceJson next to the token.
        String invoiceJson = JsonUtil.toJson(invoice);
        OkHttpUtils.post().url(url).addParams("token", token).addParams("invoiceJson", invoiceJson).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException ae = new AppException(e);
                SimpleToast.error(ApplyTicketActivity.this, ae.getMessage());
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Only code 0 closes the screen; any other code keeps the entered values so
                    // the user can correct them and submit again.
                    if (code == 0) {
                        SimpleToast.ok(ApplyTicketActivity.this, "申请成功");
                        finish();
                    } else {
                        SimpleToast.info(ApplyTicketActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
