/*
 * Runs the second step of translator registration. It reads the phone number, SMS code, username
 * and two password entries, joins them with profile values passed in from an earlier step through
 * Intent extras, and posts it all as one multipart request with a file attached.
 * initViewsAndEvents sets up the title, reads the extras, attaches the text watchers and creates
 * the LoginHelper. The validate button asks for an SMS code and locks itself for a 60-second
 * countdown. Submit runs isValidate and then register, and when the server answers code "0" it
 * calls registerTLS. The mobile, userName, password, code and abroad fields are written during
 * validation and read when the request is built.
 */
package net.obtator.yytx.ui.translator;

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
import com.huierm.util.StrUtil;
import com.huierm.util.ValidateUtil;
import com.tencent.qcloud.presenters.LoginHelper;
import com.tencent.qcloud.presenters.viewinface.LoginView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.ui.user.AgreementActivity;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorRegisterStepTwoActivity extends BaseSwipeBackActivity implements LoginView {


    @Bind(R.id.title_bar)
    TitleBar titleBar;

    @Bind(R.id.et_input_tel)
    EditText etInputTel;
    @Bind(R.id.et_input_validate_code)
    EditText etInputValidateCode;
    @Bind(R.id.et_input_username)
    EditText etInputUsername;
    @Bind(R.id.et_input_pwd)
    EditText etInputPwd;
    @Bind(R.id.et_input_pwd_confirm)
    EditText etInputPwdConfirm;
    @Bind(R.id.cb_agreement)
    CheckBox cbAgreement;
    @Bind(R.id.activity_register_validate_btn)
    FancyButton mValidateBtn;

    @Bind(R.id.cb_see_password)
    CheckBox cbSeePassword;
    @Bind(R.id.cb_see_password_confirm)
    CheckBox cbSeePasswordConf;
    /**
     * Held so that onDestroy can cancel it; stays null until a code is first requested. While it
     * runs the validate button cannot be clicked, so there is normally only one countdown.
     */
    CountDownTimer mCountDownTimer=null;

    /**
     * Profile values from the previous step's extras, sent to the server unchanged as form fields.
     * For example, mCardId comes from the "credentials" key and goes out as "credentials".
     * Bundle.getString returns null for any key that is missing.
     */
    private String mRealName, mNickName, mEmail, mIntro, mCardId, mCardType, mLevelId, mSex, mLanguage, mLanguageId, mIndustry, mIndustryId, mFilePath;
    private String longitude, latitude, location;
    /**
     * Copied from the inputs by isValidate (mobile also by validateCode) and then read by register
     * when the request is built.
     */
    private String mobile;
    private String userName;
    private String password;
    private String code;
    private String abroad;

    @Override
    protected void getBundleExtras(Bundle extras) {
        mRealName = extras.getString("realname");
        mNickName = extras.getString("nickname");
        mEmail = extras.getString("email");
        mIntro = extras.getString("intro");
        mCardId = extras.getString("credentials");
        mCardType = extras.getString("credentialsType");
        mLevelId = extras.getString("level");
        mSex = extras.getString("sex");
        mLanguage = extras.getString("languagenames");
        mLanguageId = extras.getString("languageids");
        mIndustry = extras.getString("industryname");
        mIndustryId = extras.getString("industryid");
        mFilePath = extras.getString("file");
        longitude = extras.getString("longitude");
        latitude = extras.getString("latitude");
        location = extras.getString("location");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected View getLoadingTargetView() {
        return ButterKnife.findById(this, R.id.llyt_root);
    }

    /**
     * getBundleExtras has to run before any submit, because register sends the profile fields and
     * opens mFilePath. mLoginHeloper is created here so it exists before a successful response
     * calls registerTLS.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitle();
        getBundleExtras(getIntent().getExtras());
        etInputPwd.addTextChangedListener(textWatcher);
        etInputPwdConfirm.addTextChangedListener(textWatcherConfirm);
        mLoginHeloper = new LoginHelper(this, this);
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

    @OnClick({R.id.activity_register_validate_btn, R.id.btn_sumbit, R.id.activity_register_agreement_txt})
    public void loginClick(View v) {
        // One click handler for three views; it dispatches on the view id, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_sumbit:
                register();
                break;
            case R.id.activity_register_validate_btn:
                validateCode();
                break;
            case R.id.activity_register_agreement_txt:
                Bundle bundle = new Bundle();
                // The agreement screen gets a page name under the "url" key and no full address.
                bundle.putString("url", "translator_aggrement.html");
                readyGo(AgreementActivity.class, bundle);
                break;
            default:
                break;
        }
    }


    /**
     * When checked, a box shows its field as plain text; when unchecked, it masks the field again.
     * After each switch the caret is put back at the end of the text so it does not jump to the
     * start. The cast to Spannable works because an EditText's text is an Editable.
     */
    @OnCheckedChanged({R.id.cb_see_password, R.id.cb_see_password_confirm})
    public void onRadioCheckedListener(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_see_password) {
            if (isChecked) {
                etInputPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                //获取EditText的文字
                CharSequence text = etInputPwd.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }

            } else {
                etInputPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                CharSequence text = etInputPwd.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        } else {
            // Reached only for cb_see_password_confirm, the one other id this handler is bound to,
            // and it does the same job for the confirm field.
            if (isChecked) {
                etInputPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                //获取EditText的文字
                CharSequence text = etInputPwdConfirm.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }

            } else {
                etInputPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                CharSequence text = etInputPwdConfirm.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        }

    }


    /**
     * Shows the visibility box for the password field only while the field holds some
     * non-whitespace text. For example, "   " trims to "" and hides the box. INVISIBLE keeps the
     * box's space in the layout, so the row does not shift.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().trim().equals("")) {
                cbSeePassword.setVisibility(View.VISIBLE);
            } else {
                cbSeePassword.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Works the same way as textWatcher, but for the confirm field and cbSeePasswordConf.
     */
    TextWatcher textWatcherConfirm = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().trim().equals("")) {
                cbSeePasswordConf.setVisibility(View.VISIBLE);
            } else {
                cbSeePasswordConf.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private void initTitle() {
        // 设置标题的属性
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("注册翻译");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setActionTextColor(Color.parseColor("#063C2C"));

        // The left icon of the title bar closes this screen.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails, showing just that
     * one toast. For example, an empty phone and an empty code show only the phone message. The
     * length check comes before the match check, so "abc12" typed twice fails on length. The
     * fields are copied from the inputs even when a check fails, and abroad is always "1".
     */
    private boolean isValidate() {
        mobile = etInputTel.getText().toString();
        userName = etInputUsername.getText().toString();
        password = etInputPwd.getText().toString();
        code = etInputValidateCode.getText().toString();
        abroad = "1";
        String confirmPwd = etInputPwdConfirm.getText().toString();
        if (StrUtil.isEmpty(mobile)) {
            SimpleToast.info(this, AppConfig.TEL_NOT_EMPTY);
            return false;
        } else if (StrUtil.isEmpty(code)) {
            SimpleToast.info(this, AppConfig.VALIDATE_CODE_NOT_EMPTY);
            return false;
        } else if (StrUtil.isEmpty(userName)) {
            SimpleToast.info(this, AppConfig.NAME_NOT_EMPTY);
            return false;
        } else if (StrUtil.isEmpty(password)) {
            SimpleToast.info(this, AppConfig.PWD_NOT_EMPTY);
            return false;
        } else if (StrUtil.isEmpty(confirmPwd)) {
            SimpleToast.info(this, AppConfig.PWD_CONFIRM_NOT_EMPTY);
            return false;
        } else if (StrUtil.strLength(password) < 6) {
            SimpleToast.info(this, "密码长度不能小于6位");
            return false;
        } else if (!confirmPwd.equals(password)) {
            SimpleToast.info(this, AppConfig.PWD_NOT_SAME);
            return false;
        } else if (!ValidateUtil.isMobileNo(mobile)) {
            SimpleToast.info(this, "手机号码不正确");
            return false;
        } else if (!cbAgreement.isChecked()) {
            SimpleToast.info(this, "请勾选同意服务协议");
            return false;
        }
        return true;
    }

    LoginHelper mLoginHeloper;
    /**
     * Does nothing unless every check in isValidate passes. It then shows a loading dialog and
     * posts all profile and input fields, with the file at mFilePath attached.
     */
    private void register() {
        if (isValidate()) {
            showLoadingDialog("正在注册");
            // The uploaded file name is the last path segment; for example, "/a/b/photo.jpg" gives
            // "photo.jpg".
            String[] files = mFilePath.split(File.separator);
            OkHttpUtils.post()
                    .url(Api.INTERPRETER_RIGISTER)
                    .addParams("mobile", mobile)
                    .addParams("username", userName)
                    .addParams("realname", mRealName)
                    .addParams("nickname", mNickName)
                    .addParams("password", password)
                    .addParams("abroad", abroad)
                    .addParams("sex", mSex)
                    .addParams("languageids", mLanguageId)
                    .addParams("languagenames", mLanguage)
                    .addParams("industryid", mIndustryId + "")
                    .addParams("industryname", mIndustry)
                    .addParams("level", mLevelId)
                    .addParams("email", mEmail)
                    .addParams("intro", mIntro)
                    .addParams("credentials", mCardId)
                    .addParams("credentialsType", mCardType)
                    .addParams("location", location)
                    .addParams("latitude", latitude)
                    .addParams("longitude", longitude)
                    .addParams("code", code)
                    .addFile("file", files[files.length - 1], new File(mFilePath))
                    .build()
                    .execute(new StringCallback() {
                        // Network or HTTP failure: closes the loading dialog and shows the message
                        // that AppException builds from the exception.
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(TranslatorRegisterStepTwoActivity.this, appException.getMessage());

                        }

                        // The server's "code" is read as a string here and only "0" counts as
                        // success; any other code shows the server's "msg". If the JSON cannot be
                        // parsed, the error is only printed, and the dialog has already been
                        // closed.
                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                                String code = json.getString("code");
                                String msg = json.getString("msg");
                                if (code.equals("0")) {
                                    // The account id and the password passed to registerTLS are
                                    // the same value, "yytxt" followed by the phone number; for
                                    // example, 1234567 gives "yytxt1234567".
                                    mLoginHeloper.registerTLS("yytxt" + mobile,
                                            "yytxt" + mobile);
                                } else {
                                    SimpleToast.info(TranslatorRegisterStepTwoActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Checks the phone number the same way isValidate does, then locks the button and starts a
     * countdown before sending the request. The countdown therefore runs whatever the server
     * replies.
     */
    private void validateCode() {
        mobile = etInputTel.getText().toString();
        if (StrUtil.isEmpty(mobile)) {
            SimpleToast.info(this, AppConfig.TEL_NOT_EMPTY);
        } else if (!ValidateUtil.isMobileNo(mobile)) {
            SimpleToast.info(this, "手机号码不正确");
        }else{
            mValidateBtn.setClickable(false);
            // 60 000 ms with a tick every 1 000 ms. The label shows whole seconds left, found by
            // integer division; for example, 59 400 ms left shows "(59)".
            mCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mValidateBtn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    mValidateBtn.setText("获取验证码");
                    mValidateBtn.setClickable(true);
                }
            }.start();
            OkHttpUtils.post()
                    .url(Api.SMS_CODE)
                    .addParams("phone", mobile)
                    .addParams("type", "11")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
							AppException appException = new AppException(e);
                            SimpleToast.error(TranslatorRegisterStepTwoActivity.this, appException.getMessage());
                        }
                        @Override
                        public void onResponse(String response) {
                            dismissLoadingDialog();
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");
                                if (code!=0) {
                                    SimpleToast.info(TranslatorRegisterStepTwoActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from changing the button after the
        // activity has been destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * LoginView callback for the helper created in initViewsAndEvents. It shows a success toast
     * and moves on to TranslatorLoginActivity through readyGoThenKill.
     */
    @Override
    public void LoginSucc() {
        com.github.pierry.simpletoast.SimpleToast.ok(this,"注册成功");
        readyGoThenKill(TranslatorLoginActivity.class);
    }

    /**
     * LoginView callback; the failure message is not used here.
     */
    @Override
    public void LoginFail(String msg) {

    }
}
