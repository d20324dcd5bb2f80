/*
 * Signs an interpreter in. If a mobile number is stored on the current interpreter session, the
 * screen fills it in. It checks that both fields are non-empty, then posts the login id and an MD5
 * hash of the password. A reply with code 0 is parsed into an Interpreter, which replaces whatever
 * the session held before, and the screen then opens the menu and closes itself. isValidate must
 * run first because it stores the field values in loginId and password, which login then reads.
 * The screen also lets the user show or hide the password and links to the forgot-password and
 * registration screens.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.os.Bundle;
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
import com.huierm.activity.BaseActivity;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseAppManager;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.JsonUtil;
import com.huierm.util.Md5;
import com.huierm.util.SharedUtil;
import com.huierm.util.StrUtil;
import com.tencent.qcloud.model.MySelfInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.ForgetActivity;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorLoginActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.et_input_tel)
    EditText etInputTel;
    @Bind(R.id.et_input_pwd)
    EditText etInputPwd;
    @Bind(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @Bind(R.id.btn_login)
    FancyButton btnLogin;
    @Bind(R.id.btn_login_register)
    FancyButton btnLoginRegister;
    @Bind(R.id.cb_see_password)
    CheckBox cbSeePassword;
    private String loginId, password;


    /**
     * The visibility checkbox appears only when the password has non-whitespace text, because the
     * text is trimmed before the check. For example, typing "   " leaves the checkbox invisible.
     * This watcher is attached in initViewsAndEvents, so it only reacts to edits made after that.
     */
    TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().trim().equals("")){
                cbSeePassword.setVisibility(View.VISIBLE);
            }else{
                cbSeePassword.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * This field is set only from a successful login response, and the same object is then handed
     * to Session.setInterpreter.
     */
    Interpreter interpreter = null;

    /**
     * Checking the box switches the password field to plain text, and unchecking it masks the text
     * again. In both cases the caret is put back at the end of the text so typing carries on after
     * the last character. The cast works because an EditText's text is an Editable, which
     * implements Spannable.
     */
    @OnCheckedChanged(R.id.cb_see_password)
    public void onRadioCheckedListener(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etInputPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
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
    }

    /**
     * One handler covers all three views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.btn_login, R.id.btn_login_register, R.id.tv_forget_pwd})
    public void loginClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_login_register:
                register();
                break;
            case R.id.tv_forget_pwd:
                forget();
                break;
        }
    }

    /**
     * The background and divider use a fully transparent colour ("#00000000") so the layout shows
     * through the bar. The left back icon simply finishes this screen.
     */
    private void initTitle() {
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_green);
        titleBar.setBackgroundColor(Color.parseColor("#00000000"));
        titleBar.setTitle("翻译端登录");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#00000000"));
        titleBar.setActionTextColor(Color.WHITE);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * These base-class hooks turn off status-bar and KitKat translucency and custom transitions.
     * Because toggleOverridePendingTransition returns false, the null transition mode is never
     * needed.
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

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translator_login;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        // The base class uses home_container as the view it shows loading states over.
        return ButterKnife.findById(this, R.id.home_container);
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle();
        // 回填已保存的手机号
        if (!StrUtil.isEmpty(Session.getInterpreter().getMobile())) {
            etInputTel.setText(Session.getInterpreter().getMobile());
            // Focus moves to the password only when the number was prefilled, so the user can
            // start typing the password straight away.
            etInputPwd.requestFocus();
        }
        // The watcher is added after the prefill, and only the password field drives the checkbox.
        etInputPwd.addTextChangedListener(pwdTextWatcher);
    }

    private void forget() {
        Bundle bundle = new Bundle();
        // ForgetActivity receives isUser=false in its bundle.
        bundle.putBoolean("isUser", false);
        readyGo(ForgetActivity.class, bundle);
    }


    public boolean needLogin() {
        return MySelfInfo.getInstance().getId() == null;
    }


    /**
     * Nothing is sent unless isValidate passes. The hash from Md5.getMd5 is used both as the
     * request parameter and as the value saved locally on success, so the plain password is not
     * sent in the request or written to shared preferences.
     */
    private void login() {
        if (isValidate()) {
            showLoadingDialog("正在登录");
            String passwordAfterEncrypt = Md5.getMd5(password);
            OkHttpUtils
                    .post()
                    .url(Api.INTERPRETER_LOGIN)
                    .addParams("loginId", loginId)
                    .addParams("password", passwordAfterEncrypt)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // The dialog is closed before the error is shown. AppException turns
                            // the network exception into the message for the error toast.
                            dismissLoadingDialog();
                            AppException appException = new AppException(e);
                            SimpleToast.error(TranslatorLoginActivity.this, appException.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before parsing. If the body is not JSON or
                            // lacks code or msg, the exception is only printed and the user sees
                            // no message.
                            dismissLoadingDialog();
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                                int code = json.getInt("code");
                                String msg = json.getString("msg");

                                // Code 0 means success. Any other code shows the server's msg as
                                // an info toast and leaves the screen open so the user can try
                                // again.
                                if (code == 0) {
                                    String datas = json.getString("datas");
                                    interpreter = JsonUtil.fromJson(datas,
                                            Interpreter.class);
                                    // 记住密码
                                    SharedUtil.putString(TranslatorLoginActivity.this, "translator_password", passwordAfterEncrypt);
                                    // The user session is cleared first so that after login the
                                    // session holds only the interpreter.
                                    Session.clearUser();
                                    Session.setInterpreter(interpreter);
                                    readyGo(TranslatorMenuActivity.class);
                                    // After starting the menu, this screen finishes itself and
                                    // asks BaseAppManager to remove LoginChooseActivity as well.
                                    finish();
                                    BaseAppManager.getInstance().removeActivity(LoginChooseActivity.class);
                                } else {
                                    SimpleToast.info(TranslatorLoginActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void register() {
        startActivity(TranslatorRegisterStepOneActivity.class);
    }

    private boolean isValidate() {
        // The flag stays false unless both checks pass. Only the first failing check shows a
        // toast, with the phone checked before the password. The values are read without trimming,
        // unlike the password watcher, which trims.
        boolean flag = false;
        loginId = etInputTel.getText().toString();
        password = etInputPwd.getText().toString();
        if (StrUtil.isEmpty(loginId))
            showToast(AppConfig.TEL_NOT_EMPTY);
        else if (StrUtil.isEmpty(password))
            showToast(AppConfig.PWD_NOT_EMPTY);
        else
            flag = true;
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class. The watcher and bindings are not released here.
        super.onDestroy();
    }

}
