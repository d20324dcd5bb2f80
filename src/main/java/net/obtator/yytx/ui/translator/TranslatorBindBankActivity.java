/*
 * Collects a bank card number, the account holder's name and a bank choice, and posts them with
 * the session token to bind the card. The bank is picked from a fixed action sheet, and the choice
 * is written into mBankTxt, which isValidate later reads back as the card type. sumbit validates
 * first, shows a loading dialog, and on code 0 sets RESULT_OK and finishes, which is what makes
 * the account screen fetch its data again. Any other outcome leaves the screen open with a toast.
 */
package net.obtator.yytx.ui.translator;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.StrUtil;
import com.huierm.util.ValidateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
public class TranslatorBindBankActivity extends BaseSwipeBackActivity {
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.activity_bind_bank_card_edt)
    EditText mCardEdt;
    @Bind(R.id.activity_bind_bank_name_edt)
    EditText mNameEdt;
    @Bind(R.id.activity_bind_bank_bank_txt)
    TextView mBankTxt;
    
    /**
     * Filled by isValidate from the views just before each request. sumbit sends these values, so
     * they are only current after isValidate has run.
     */
    private String mCard, mName, mCardtype;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_bank;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle();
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
    @OnClick({R.id.llyt_bind_bank,R.id.activity_bind_bank_sumbit_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.llyt_bind_bank:
                // The chosen list position indexes straight into this array, and the chosen name
                // is what gets sent as cardtype.
                final String[] stringItems = {"招商银行", "交通银行", "建设银行", "工商银行", "农业银行", "中国银行"};
                final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The sheet is closed before the choice is written, and the choice
                        // replaces any earlier one.
                        dialog.dismiss();
                        mBankTxt.setText(stringItems[position]);
                    }
                });
                
                break;
            case R.id.activity_bind_bank_sumbit_btn:
                sumbit();
                break;
        }
    }
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle(getString(R.string.bind_bank_account));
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
    /**
     * 网络请求
     */
    private void sumbit() {
        // isValidate also refreshes mCard, mName and mCardtype, so it must run before the
        // parameters below are read.
        if (isValidate()) {
            // Both callbacks close the dialog first, so it closes even when the reply cannot be
            // parsed.
            showLoadingDialog("正在绑定");
            OkHttpUtils.post()
                    .url(Api.INTERPRETER_BIND)
                    .addParams("cardno", mCard)
                    .addParams("cardtype", mCardtype)
                    .addParams("cardperson", mName)
                    .addParams("token", Session.getInterpreter().getSecretKey())
                    .build()
                    .execute(
                            new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    dismissLoadingDialog();
                                    AppException exception = new AppException(e);
                                    SimpleToast.error(TranslatorBindBankActivity.this, exception.getMessage());
                                }

                                @Override
                                public void onResponse(String response) {
                                    // The dialog is closed before parsing, so a JSONException,
                                    // which is only printed, still leaves the screen usable.
                                    dismissLoadingDialog();
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        int code = json.getInt("code");
                                        String msg = json.getString("msg");
                                        if (code == 0) {
                                            SimpleToast.ok(TranslatorBindBankActivity.this, "绑定成功");
                                            // The result has to be set before finish so the
                                            // account screen receives RESULT_OK for request code 0
                                            // and reloads.
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        } else {
                                            SimpleToast.info(TranslatorBindBankActivity.this, msg);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * 验证输入信息
     */
    private boolean isValidate() {
        // The fields are read as typed, with no trimming. The checks run in order (bank type, card
        // number present, card number valid, name present), and the first one that fails shows its
        // toast and returns false.
        mCard = mCardEdt.getText().toString();
        mName = mNameEdt.getText().toString();
        mCardtype = mBankTxt.getText().toString();
        if (StrUtil.isEmpty(mCardtype)) {
            showToast("请选择银行卡类型");
            return false;
        }
        if (StrUtil.isEmpty(mCard)) {
            showToast("请输入银行卡号卡号");
            return false;
        }
        // A card number that is present must also pass ValidateUtil.checkBankCard before the name
        // is checked.
        if (!ValidateUtil.checkBankCard(mCard)) {
            showToast("请输入合法银行卡");
            return false;
        }
        if (StrUtil.isEmpty(mName)) {
            showToast("请输入您的账户名称");
            return false;
        }
        return true;
    }

}
