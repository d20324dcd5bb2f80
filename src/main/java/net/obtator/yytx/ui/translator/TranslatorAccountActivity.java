/*
 * Shows an interpreter's account: balance, total time with a per-minute rate, and the bound bank
 * card, and lets the interpreter ask for a withdrawal. On start the title bar is styled and the
 * session token is posted to fetch the account. A successful reply fills mInterpreter, and
 * loadData then redraws the views and sets isBindBank. The submit button reads that flag: with a
 * card it checks the amount and posts a withdrawal, and without one it opens the bank-binding
 * screen with request code 0, as the bank row also does. When that screen returns RESULT_OK the
 * account is fetched again, so the new card appears.
 */
package net.obtator.yytx.ui.translator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐户中心
 */
public class TranslatorAccountActivity extends BaseSwipeBackActivity {
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.activity_translator_account_submit)
    FancyButton mSubmitBtn;
    @Bind(R.id.activity_translator_account_card_type_txt)
    TextView mCardNameTxt;
    @Bind(R.id.activity_translator_account_card_no_txt)
    TextView mCardNoTxt;
    @Bind(R.id.activity_translator_account_duration_txt)
    TextView mDurationTxt;
    @Bind(R.id.activity_translator_account_money_txt)
    TextView mMoneyTxt;
    @Bind(R.id.activity_translator_account_withdraw_edt)
    EditText mWithdrawEdt;
    @Bind(R.id.activity_translator_account_bank_img)
    ImageView mBankImg;


    /**
     * Stays null until the first successful getData reply, and loadData dereferences it, so
     * loadData may only run after it is assigned.
     */
    private Interpreter mInterpreter;
    /**
     * Stays false until loadData finds a card number, so a tap on submit before the account has
     * loaded opens the binding screen instead of sending a withdrawal.
     */
    private boolean isBindBank = false;// 是否绑定银行卡

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translator_account;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle();
        getData();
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

    /**
     * Receives taps from both ids through the view binder and picks the action by the id of the
     * tapped view.
     */
    @OnClick({R.id.llyt_choose_bank_type, R.id.activity_translator_account_submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.llyt_choose_bank_type:
                toCompleteBankInfopage();
                break;
            case R.id.activity_translator_account_submit:
                // A withdrawal is only attempted once a card is known to be bound. Otherwise this
                // tap sends the user to bind one first.
                if (isBindBank) {
                    cardMoney();
                } else {
                    toCompleteBankInfopage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 前往完善银行卡信息
     */
    private void toCompleteBankInfopage() {
        // Request code 0 must match the check in onActivityResult, or the account will not be
        // refreshed after a card is bound.
        readyGoForResult(TranslatorBindBankActivity.class,0);
    }

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle(getString(R.string.account_info));
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The right-hand title action opens the withdrawal history screen.
        TitleBar.TextAction rightTv = new TitleBar.TextAction("提现记录"){
            @Override
            public void performAction(View view) {
                readyGo(TranslatorWithdrawHistoryActivity.class);
            }
        };
        titleBar.addAction(rightTv);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 获取个人信息
     */
    private void getData() {
        // Posts the session token and expects a JSON reply with code, msg and datas, where code 0
        // means success. Network failures are wrapped in AppException to get the message shown in
        // the error toast.
        OkHttpUtils.post()
                .url(Api.INTERPRETER_CENTER)
                .addParams("token", Session.getInterpreter().getSecretKey())
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                AppException exception = new AppException(e);
                                SimpleToast.error(TranslatorAccountActivity.this, exception.getMessage());
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // getInt and getString throw JSONException when a key is
                                    // missing. The catch below only prints it, so the screen keeps
                                    // whatever it showed before.
                                    int code = json.getInt("code");
                                    String msg = json.getString("msg");
                                    if(code==0){
                                        String datas = json.getString("datas");
                                        // The datas string is parsed into an Interpreter, which
                                        // replaces the previous one before the views are redrawn.
                                        mInterpreter = JsonUtil.fromJson(datas,Interpreter.class);
                                        loadData();
                                    }else {
                                        SimpleToast.info(TranslatorAccountActivity.this,msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    /**
     * Fills the views from mInterpreter and decides which state the submit button is in.
     */
    private void loadData(){
        mMoneyTxt.setText("金额：" + mInterpreter.getAccount() + "元");
        // The rate is total money divided by total time, and the guard makes sure it is never
        // computed with a zero time. If either total is zero, the duration text is left unchanged.
        if (mInterpreter.getTotalMoney() != 0 && mInterpreter.getTotalTime() != 0) {
            mDurationTxt.setText(mInterpreter.getTotalTime() + "分钟" + "  " + mInterpreter.getTotalMoney() / mInterpreter.getTotalTime() + "元/分钟");
        }

        // With no card number the button is greyed in both normal and focused colours and asks the
        // user to add a card. The card views are still made visible even though they carry no card
        // data.
        if (StrUtil.isEmpty(mInterpreter.getCardno())) {
            isBindBank = false;
            mSubmitBtn.setText("请先完善银行卡");
            mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.c_D8D8D8));
            mSubmitBtn.setFocusBackgroundColor(getResources().getColor(R.color.c_D8D8D8));
            mCardNoTxt.setVisibility(View.VISIBLE);
            mCardNameTxt.setVisibility(View.VISIBLE);
            mBankImg.setVisibility(View.VISIBLE);
        } else {
            int len = mInterpreter.getCardno().length();
            isBindBank = true;
            mCardNameTxt.setText(mInterpreter.getCardtype());
            mCardNoTxt.setVisibility(View.VISIBLE);
            mCardNameTxt.setVisibility(View.VISIBLE);
            mBankImg.setVisibility(View.VISIBLE);
            // Only the last four digits are shown. For example, a 16-character number takes
            // substring(12, 16), giving "尾号" plus its final four characters. A number of four
            // characters or fewer is shown whole.
            if (len > 4) {
                mCardNoTxt.setText("尾号" + mInterpreter.getCardno().substring(len - 4, len));
            } else {
                mCardNoTxt.setText("尾号" + mInterpreter.getCardno());
            }
            mSubmitBtn.setText("申请提现");
            mSubmitBtn.setBackgroundColor(getResources().getColor(R.color.c_5586D8));
            mSubmitBtn.setFocusBackgroundColor(getResources().getColor(R.color.c_3966B1));
        }
    }

    /**
     * 提现
     */
    private void cardMoney() {
        // The checks run in order: empty, then not numeric, then below 100. parseDouble is reached
        // only after isNumber has passed. For example, "50" stops at the third check, while "100"
        // passes because the comparison is strictly less than.
        String money = mWithdrawEdt.getText().toString();
        if(StrUtil.isEmpty(money)){
            SimpleToast.info(this,"提现金额为空");
        }else if(!ValidateUtil.isNumber(money)){
            SimpleToast.info(this,"提现金额不是数字");
        }else if(Double.parseDouble(money)<100){
            SimpleToast.info(this,"提现金额小于100");
        }else{
            // Sends the entered text unchanged as money along with the token. On code 0 only a
            // toast is shown, and getData is not called, so the balance on screen is not refreshed
            // here.
            OkHttpUtils.post()
                    .url(Api.INTERPRETER_CARDMONEY)
                    .addParams("token",Session.getInterpreter().getSecretKey())
                    .addParams("money",money)
                    .build()
                    .execute(
                            new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    AppException exception = new AppException(e);
                                    SimpleToast.error(TranslatorAccountActivity.this, exception.getMessage());
                                }

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        int code = json.getInt("code");
                                        String msg = json.getString("msg");
                                        if (code == 0) {
                                            SimpleToast.info(TranslatorAccountActivity.this,"提现成功");
                                        } else {
                                            SimpleToast.info(TranslatorAccountActivity.this, msg);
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
     * Only request code 0 with RESULT_OK triggers a reload. A cancelled binding screen leaves the
     * current data as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode ==0){
            if(resultCode== Activity.RESULT_OK){
                getData();
            }

        }
    }
}
