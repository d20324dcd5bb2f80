/*
 * Change-password screen for a signed-in account, serving either a client (when the intent carries
 * isUser=true) or a translator. Setup fills the account number from the matching Session object
 * and attaches watchers that show an eye checkbox only while its password field holds non-blank
 * text; the checkboxes switch their field between masked and plain display. The validate button
 * starts a 60-second lockout countdown and posts an SMS code request, while submit runs
 * isValidate, which copies all inputs into the instance fields, then posts the MD5 forms of the
 * old and new passwords with the session token and closes the screen when the server returns code
 * 0.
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
import android.widget.TextView;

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
import net.obtator.yytx.model.Session;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound fields are package-visible rather than private so the generated
 * ModifyPwdActivity$$ViewBinder can assign them.
 */
public class ModifyPwdActivity extends BaseSwipeBackActivity {
    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.activity_modify_pwd_account_txt)
    TextView mAccountTxt;

    @Bind(R.id.et_input_validate_code)
    EditText etInputValidateCode;

    @Bind(R.id.et_input_old_pwd)
    EditText mOldPwdEdt;

    @Bind(R.id.et_input_new_pwd)
    EditText mNewPwdEdt;

    @Bind(R.id.et_input_new_pwd_confirm)
    EditText mNewPwdConfirmEdt;

    @Bind(R.id.activity_modify_pwd_validate_btn)
    FancyButton mValidateBtn;

    @Bind(R.id.cb_see_old_password)
    CheckBox cbSeeOldPassword;

    @Bind(R.id.cb_see_new_password)
    CheckBox cbSeePassword;

    @Bind(R.id.cb_see_new_password_confirm)
    CheckBox cbSeePasswordConf;


    /**
     * Shared request state: isValidate and validateCode overwrite these from the views, and commit
     * reads them when building the request, so they only hold current values after a validation
     * pass.
     */
    private String mobile;
    private String oldPassword;
    private String newPassword;
    private String newPasswordConfirm;
    private String code;


    /**
     * Kept in a field so onDestroy can stop a countdown that is still running.
     */
    CountDownTimer mCountDownTimer = null;

    //判断是否是客户
    private boolean isUser = false;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.title_bar);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_modify_pwd;
    }

    /**
     * isUser stays false unless the intent carries the flag, so any screen started without it
     * behaves as the translator flow.
     */
    @Override
    protected void initViewsAndEvents() {
        //if data had user flag,set if true
        if (getIntent().hasExtra("isUser"))
            isUser = getIntent().getBooleanExtra("isUser", false);

        initTitle();

        // Starts empty so a missing session or mobile number shows a blank account, which
        // isValidate and validateCode then reject as empty.
        String telNo = "";
        //Judgment is, client or translator
        if (isUser) {
            if (Session.getUser() != null && Session.getUser().getMobile() != null)
                telNo = Session.getUser().getMobile();
        } else {
            if (Session.getInterpreter() != null && Session.getInterpreter().getMobile() != null)
                telNo = Session.getInterpreter().getMobile();
        }

        mAccountTxt.setText(telNo);

        // Each field gets its own watcher because each one toggles a different eye checkbox.
        mOldPwdEdt.addTextChangedListener(textOldWatcher);
        mNewPwdEdt.addTextChangedListener(textWatcher);
        mNewPwdConfirmEdt.addTextChangedListener(textWatcherConfirm);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Both buttons come through this method; the id decides between requesting an SMS code and
     * submitting the change.
     */
    @OnClick({R.id.activity_modify_pwd_validate_btn, R.id.activity_modify_pwd_submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_modify_pwd_validate_btn:
                validateCode();
                break;
            case R.id.activity_modify_pwd_submit_btn:
                commit();
                break;
        }
    }


    /**
     * Each case swaps the transformation method of its own field: HideReturnsTransformationMethod
     * shows the plain text, PasswordTransformationMethod masks it again.
     */
    @OnCheckedChanged({R.id.cb_see_old_password, R.id.cb_see_new_password, R.id.cb_see_new_password_confirm})
    public void onRadioCheckedListener(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_see_old_password:
                if (isChecked) {
                    //默认显示的是***，现在设置为text
                    mOldPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置光标
                    CharSequence text = mOldPwdEdt.getText();
                    // Changing the transformation method resets the cursor, so the selection is
                    // pushed to the end of the text, e.g. after the 8th character of an
                    // 8-character password, letting typing continue where it left off.
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                } else {
                    //恢复显示为***
                    mOldPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置光标
                    CharSequence text = mOldPwdEdt.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
                break;
            case R.id.cb_see_new_password:
                if (isChecked) {
                    //默认显示的是***，现在设置为text
                    mNewPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置光标
                    CharSequence pwdText = mNewPwdEdt.getText();
                    if (pwdText instanceof Spannable) {
                        Spannable spanText = (Spannable) pwdText;
                        Selection.setSelection(spanText, pwdText.length());
                    }
                } else {
                    //恢复显示为***
                    mNewPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置光标
                    CharSequence pwdText = mNewPwdEdt.getText();
                    if (pwdText instanceof Spannable) {
                        Spannable spanText = (Spannable) pwdText;
                        Selection.setSelection(spanText, pwdText.length());
                    }
                }
                break;
            case R.id.cb_see_new_password_confirm:
                if (isChecked) {
                    //默认显示的是***，现在设置为text
                    mNewPwdConfirmEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置光标
                    CharSequence pwdConfirmText = mNewPwdConfirmEdt.getText();
                    if (pwdConfirmText instanceof Spannable) {
                        Spannable spanText = (Spannable) pwdConfirmText;
                        Selection.setSelection(spanText, pwdConfirmText.length());
                    }
                } else {
                    //恢复显示为***
                    mNewPwdConfirmEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置光标
                    CharSequence pwdConfirmText = mNewPwdConfirmEdt.getText();
                    if (pwdConfirmText instanceof Spannable) {
                        Spannable spanText = (Spannable) pwdConfirmText;
                        Selection.setSelection(spanText, pwdConfirmText.length());
                    }
                }
                break;
        }
    }

    /**
     * The left image on the title bar acts as back: its listener simply finishes the activity.
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("修改密码");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));

        //添加监听事件
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads every input into the shared fields and checks the rules in a fixed order, showing a
     * toast only for the first one that fails and returning true only when all of them pass.
     */
    private boolean isValidate() {
        boolean validateResult = false;
        //Get Value
        mobile = mAccountTxt.getText().toString();
        oldPassword = mOldPwdEdt.getText().toString();
        newPassword = mNewPwdEdt.getText().toString();
        code = etInputValidateCode.getText().toString();
        newPasswordConfirm = mNewPwdConfirmEdt.getText().toString();

        if (StrUtil.isEmpty(mobile)) {
            SimpleToast.info(this, AppConfig.TEL_NOT_EMPTY);
        } else if (StrUtil.isEmpty(oldPassword)) {
            SimpleToast.info(this, AppConfig.PWD_NOT_EMPTY);
        } else if (StrUtil.isEmpty(newPassword)) {
            SimpleToast.info(this, AppConfig.PWD_NOT_EMPTY);
        } else if (StrUtil.isEmpty(newPasswordConfirm)) {
            SimpleToast.info(this, AppConfig.PWD_CONFIRM_NOT_EMPTY);
        } else if (StrUtil.isEmpty(code)) {
            SimpleToast.info(this, AppConfig.VALIDATE_CODE_NOT_EMPTY);
        } else if (StrUtil.strLength(newPassword) < 6) {
            SimpleToast.info(this, "密码长度不能小于6位");
        } else if (!newPasswordConfirm.equals(newPassword)) {
            SimpleToast.info(this, AppConfig.PWD_NOT_SAME);
        } else if (newPasswordConfirm.equals(oldPassword)) {
            SimpleToast.info(this, AppConfig.PWD_SAME);
        } else if (!ValidateUtil.isMobileNo(mobile)) {
            SimpleToast.info(this, "手机号码不正确");
        } else {
            validateResult = true;
        }
        return validateResult;
    }

    /**
     * Needs only the account number; the password fields are not checked before the code is
     * requested.
     */
    private void validateCode() {
        mobile = mAccountTxt.getText().toString();
        if (StrUtil.isEmpty(mobile)) {
            SimpleToast.info(this, AppConfig.TEL_NOT_EMPTY);
        } else if (!ValidateUtil.isMobileNo(mobile)) {
            SimpleToast.info(this, "手机号码不正确");
        } else {
            // The button is locked before the request goes out and unlocks only when the countdown
            // finishes, whether the request succeeds or fails.
            mValidateBtn.setClickable(false);
            // 60000 ms total with 1000 ms ticks gives about one label update per second for one
            // minute.
            mCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division turns milliseconds into whole seconds, e.g. 45300 ms
                    // remaining shows 45.
                    mValidateBtn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    mValidateBtn.setText("获取验证码");
                    mValidateBtn.setClickable(true);
                }
            }.start();


            //短信类型：客户修改密码为4，译员为14
            String msgCode = "14";
            if (isUser)
                msgCode = "4";

            // The type parameter tells the server which SMS template to send, chosen by isUser as
            // noted above.
            OkHttpUtils.post().url(Api.SMS_CODE)
                    .addParams("phone", mobile)
                    .addParams("type", msgCode)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception exception) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(exception);
                            SimpleToast.error(ModifyPwdActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                // This local int code hides the String field code inside the
                                // callback.
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                // Only a non-zero server code produces a toast; a successful
                                // request stays silent because the countdown already signals it.
                                if (code != 0) {
                                    SimpleToast.error(ModifyPwdActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Runs nothing unless isValidate passes, which also guarantees mobile, oldPassword,
     * newPassword and code are freshly filled.
     */
    private void commit() {
        if (isValidate()) {
            // Empty token is sent when the session holds no secret key for the current role.
            String secretKey = "";
            if (isUser) {
                if (Session.getUser() != null && Session.getUser().getSecretKey() != null)
                    secretKey = Session.getUser().getSecretKey();
            } else {
                if (Session.getInterpreter() != null && Session.getInterpreter().getSecretKey() != null)
                    secretKey = Session.getInterpreter().getSecretKey();
            }
            showLoadingDialog("正在修改密码");
            // Neither password is sent as typed; both go through Md5.getMd5 first.
            String newPasswordAfterEncrypt = Md5.getMd5(newPassword);
            String oldPasswordAfterEncrypt = Md5.getMd5(oldPassword);
            // isUser selects the endpoint: client accounts post to USER_MODPWD, translators to
            // INTERPRETER_MODPWD.
            OkHttpUtils.post()
                    .url(isUser ? Api.USER_MODPWD
                            : Api.INTERPRETER_MODPWD)
                    .addParams("mobile", mobile)
                    .addParams("password", newPasswordAfterEncrypt)
                    .addParams("oldpwd", oldPasswordAfterEncrypt)
                    .addParams("code", code)
                    .addParams("token", secretKey)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception exception) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(exception);
                            SimpleToast.error(ModifyPwdActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                // Code 0 is treated as success; any other code shows the server's
                                // msg and leaves the form open for another try.
                                if (code == 0) {
                                    SimpleToast.ok(ModifyPwdActivity.this, "修改密码成功");
                                    // Closing the screen on success also ends the activity, and
                                    // onDestroy then stops any running countdown.
                                    finish();
                                } else {
                                    SimpleToast.info(ModifyPwdActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the old-password eye checkbox only while the field has non-blank text; trim means a
     * field of only spaces counts as empty.
     */
    TextWatcher textOldWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!charSequence.toString().trim().equals("")) {
                cbSeeOldPassword.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the checkbox's space, so the layout does not
                // shift as text is typed or cleared.
                cbSeeOldPassword.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Same visibility rule as the old-password watcher, applied to the new-password field and its
     * checkbox.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!charSequence.toString().trim().equals("")) {
                cbSeePassword.setVisibility(View.VISIBLE);
            } else {
                cbSeePassword.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Same visibility rule again, for the confirmation field and its checkbox.
     */
    TextWatcher textWatcherConfirm = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!charSequence.toString().trim().equals("")) {
                cbSeePasswordConf.setVisibility(View.VISIBLE);
            } else {
                cbSeePasswordConf.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is only created after a valid validate request, so it can still be null here;
        // cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
