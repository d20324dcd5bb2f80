/*
 * Implements the reset-password screen for two kinds of account, chosen by the isUser extra.
 * Tapping the validate button sends the phone number to the SMS endpoint; a code-0 reply sets
 * isGetCode and starts a 60-second countdown that keeps the button unclickable. Tapping submit
 * runs isValidate, which reads all four inputs and checks them in order, then posts the number,
 * the MD5 hash of the password and the code to the user or interpreter reset endpoint. On success
 * it opens the matching login screen. Checkboxes toggle password visibility, and text watchers
 * show them only while their field has non-blank text.
 */
package net.obtator.yytx.ui.common;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.Md5;
import com.huierm.util.StrUtil;
import com.huierm.util.ValidateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.ui.translator.TranslatorLoginActivity;
import net.obtator.yytx.ui.user.LoginActivity;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*================================================
 * 描 述：重置密码
 =================================================*/

public class ForgetActivity extends BaseSwipeBackActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.et_input_tel)
    EditText etInputTel;
    @Bind(R.id.et_input_validate_code)
    EditText etInputValidateCode;
    @Bind(R.id.et_input_pwd)
    EditText etInputPwd;
    @Bind(R.id.et_input_pwd_confirm)
    EditText etInputPwdConfirm;
    @Bind(R.id.activity_forget_pwd_validate_btn)
    FancyButton mValidateBtn;
    @Bind(R.id.cb_see_password)
    CheckBox cbSeePassword;
    @Bind(R.id.cb_see_password_confirm)
    CheckBox cbSeePasswordConf;
    /**
     * isValidate fills mobile, password and code, and validateCode also fills mobile. resetpwd
     * reads these fields when building its request, so isValidate must run first.
     */
    private String mobile;
    private String password;
    private String code;
    /**
     * Kept so that onDestroy can cancel the countdown; it stays null until the first SMS request
     * that succeeds.
     */
    private CountDownTimer mCountDownTimer = null;
    /**
     * Selects the endpoints, the SMS type and the login screen to return to. It defaults to false,
     * so without the extra the interpreter variants are used.
     */
    private boolean isUser = false;
    /**
     * Set to true only when the SMS request replies with code 0, and isValidate refuses to submit
     * until then. Nothing sets it back to false.
     */
    private boolean isGetCode=false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // When the key is absent, the default of false is kept.
        if (extras.containsKey("isUser")) {
            isUser = extras.getBoolean("isUser");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected void initViewsAndEvents() {
        // Extras are read before any click handler can use isUser. The null check avoids passing
        // null into getBundleExtras, which dereferences its argument.
        if (getIntent().getExtras() != null) getBundleExtras(getIntent().getExtras());
        initTitle();
        // The watchers only act on edits, so until the first edit the checkboxes keep the
        // visibility the layout gives them.
        etInputPwd.addTextChangedListener(textWatcher);
        etInputPwdConfirm.addTextChangedListener(textWatcherConfirm);
    }

    /**
     * Network changes are ignored on this screen.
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

    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));//顶部背景
        titleBar.setTitle("忘记密码");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));
        // The left arrow simply closes the screen.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnCheckedChanged({R.id.cb_see_password, R.id.cb_see_password_confirm})
    public void onRadioCheckedListener(CompoundButton buttonView, boolean isChecked) {
        // Any id other than cb_see_password is treated as the confirm checkbox.
        if(buttonView.getId()==R.id.cb_see_password){
            if(isChecked){
                // After the transformation changes, the caret is moved to the end of the text, for
                // example to position 6 for "abc123". The cast assumes the EditText's text is
                // Spannable.
                etInputPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                CharSequence text = etInputPwd.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
            else{
                etInputPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                CharSequence text = etInputPwd.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        }
        else{
            if(isChecked){
                etInputPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                CharSequence text = etInputPwdConfirm.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
            else{
                etInputPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                CharSequence text = etInputPwdConfirm.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }

        }

    }

    @OnClick({R.id.btn_sumbit, R.id.activity_forget_pwd_validate_btn})
    public void loginClick(View v) {
        // Only the two bound buttons land here; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_sumbit:
                resetpwd();
                break;
            case R.id.activity_forget_pwd_validate_btn:
                validateCode();
                break;
        }
    }


    /**
     * Checks run in a fixed order, and only the first failure is toasted before returning false.
     * The order is: phone, password, confirmation and code non-empty, then a code was requested,
     * then password length, then match, then phone format. For example, an empty phone plus a
     * short password shows only the phone message. The fields are updated even when a check fails.
     */
    private boolean isValidate() {
        mobile = etInputTel.getText().toString();
        password = etInputPwd.getText().toString();
        code = etInputValidateCode.getText().toString();
        String confirmPwd=etInputPwdConfirm.getText().toString();
        if (StrUtil.isEmpty(mobile))
            SimpleToast.info(ForgetActivity.this, AppConfig.TEL_NOT_EMPTY);
        else if (StrUtil.isEmpty(password))
            SimpleToast.info(ForgetActivity.this, AppConfig.PWD_NOT_EMPTY);
        else if (StrUtil.isEmpty(confirmPwd))
            SimpleToast.info(ForgetActivity.this, AppConfig.PWD_CONFIRM_NOT_EMPTY);
        else if (StrUtil.isEmpty(code))
            SimpleToast.info(ForgetActivity.this, AppConfig.VALIDATE_CODE_NOT_EMPTY);
        else if(!isGetCode)
            SimpleToast.info(ForgetActivity.this, "为未获取验证码");
        else if (StrUtil.strLength(password) < 6)
            SimpleToast.info(ForgetActivity.this, "密码长度不能小于6位");
        else if(!confirmPwd.equals(password))
            SimpleToast.info(ForgetActivity.this, AppConfig.PWD_NOT_SAME);
        else if (!ValidateUtil.isMobileNo(mobile))
            SimpleToast.info(ForgetActivity.this, "手机号码不正确");
        else
            return true;
        return false;
    }



    /*
修改密码
*/
    private void resetpwd() {
        if (isValidate()) {
            showLoadingDialog("正在修改密码");
            // Only the MD5 hash of the password is sent, never the typed text.
            String passwordAfterEncrypt = Md5.getMd5(password);
            String url = isUser ? Api.USER_RESETPWD : Api.INTERPRETER_RESETPWD;
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("mobile", mobile)
                    .addParams("password", passwordAfterEncrypt)
                    .addParams("code", code)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(ForgetActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply is parsed as JSON with an integer code and a string msg.
                            // Code 0 means success; any other value shows msg. Non-JSON input or
                            // missing keys throw JSONException, which is only printed, leaving the
                            // screen unchanged.
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                if (code == 0) {
                                    SimpleToast.ok(ForgetActivity.this, "修改密码成功");
                                    // The login screen opened matches the account kind selected by
                                    // isUser.
                                    readyGoThenKill(isUser ? LoginActivity.class : TranslatorLoginActivity.class);
                                } else {
                                    SimpleToast.info(ForgetActivity.this, msg);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /*
  获取验证码
  */
    private void validateCode() {
        // Only the phone number is validated here, unlike the full set of checks in isValidate.
        mobile = etInputTel.getText().toString();
        if (StrUtil.isEmpty(mobile))
            SimpleToast.info(ForgetActivity.this, AppConfig.TEL_NOT_EMPTY);
        else if (!ValidateUtil.isMobileNo(mobile))
            SimpleToast.info(ForgetActivity.this, "手机号码不正确");
        else {
            String type;
            if (isUser)
                type = "3";//找回密码
            else
                type="13";//找回密码

            OkHttpUtils
                    .get()
                    .url(Api.SMS_CODE)
                    .addParams("phone", mobile)
                    .addParams("type", type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(ForgetActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                if (code == 0) {
                                    // The flag is set before the countdown starts, so submitting
                                    // becomes possible as soon as a code has been sent.
                                    isGetCode=true;
                                    waitCodeBtn();
                                } else {
                                    SimpleToast.info(ForgetActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        }
    }

    /*
       验证码倒计时
    */
    private void waitCodeBtn() {
        // Taps are blocked for the whole countdown, and onFinish makes the button clickable again.
        mValidateBtn.setClickable(false);
        // The countdown runs 60000 ms with 1000 ms ticks. Because millisUntilFinished / 1000 is
        // integer division, 59400 shows "(59)".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                mValidateBtn.setText("获取验证码" + "(" + millisUntilFinished / 1000 + ")");
            }

            public void onFinish() {
                mValidateBtn.setText("获取验证码");
                mValidateBtn.setClickable(true);
            }
        }.start();
    }

    /**
     * The password checkbox is shown only while the field holds non-whitespace text. Input of "
     * " counts as empty and hides it with INVISIBLE, which keeps its layout space.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().trim().equals(""))
                cbSeePassword.setVisibility(View.VISIBLE);
            else
                cbSeePassword.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The confirm field follows the same rule, driving cbSeePasswordConf.
     */
    TextWatcher textWatcherConfirm = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().trim().equals(""))
                cbSeePasswordConf.setVisibility(View.VISIBLE);
            else
                cbSeePasswordConf.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
