/*
 * Logs a user in with phone number and password. The password is MD5-hashed on the device and
 * posted with the number as loginId, and on code 0 the returned user, carrying that hash and a
 * mobile number, is stored in Session before the user home opens. After success this screen and
 * the login chooser are removed through BaseAppManager. Forgot-password opens ForgetActivity with
 * isUser set to true.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseActivity;
import com.huierm.activity.BaseAppManager;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.JsonUtil;
import com.huierm.util.Md5;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;
import net.obtator.yytx.ui.common.ForgetActivity;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 用户登录：手机号和密码（MD5）登录，保存用户后进入用户首页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /** 为 true 时用户首页 onResume 不再静默登录 */
    public static boolean isScroll = false;

    private EditText mTelEdt;
    private EditText mPwdEdt;

    @Override
    protected void initViewsAndEvents() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("用户登录");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTelEdt = (EditText) findViewById(R.id.activity_login_tel_edt);
        mPwdEdt = (EditText) findViewById(R.id.activity_login_pwd_edt);
        findViewById(R.id.activity_login_btn).setOnClickListener(this);
        findViewById(R.id.activity_login_forget_txt).setOnClickListener(this);
        // Prefills the number of the saved user, so only the password needs typing.
        User user = Session.getUser();
        if (user != null && !StrUtil.isEmpty(user.getMobile())) {
            mTelEdt.setText(user.getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        // Any other registered view is the login button.
        if (v.getId() == R.id.activity_login_forget_txt) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUser", true);
            readyGo(ForgetActivity.class, bundle);
        } else {
            login();
        }
    }

    private void login() {
        // The number is trimmed but the password is not, so leading or trailing spaces become part
        // of the hashed password.
        final String mobile = mTelEdt.getText().toString().trim();
        String password = mPwdEdt.getText().toString();
        if (StrUtil.isEmpty(mobile)) {
            SimpleToast.info(this, AppConfig.TEL_NOT_EMPTY);
            return;
        }
        if (StrUtil.isEmpty(password)) {
            SimpleToast.info(this, AppConfig.PWD_NOT_EMPTY);
            return;
        }
        // Only the hash is sent and kept; the plain password is held in no field.
        final String passwordAfterEncrypt = Md5.getMd5(password);
        showLoadingDialog("正在登录");
        OkHttpUtils.post().url(Api.USER_LOGIN).addParams("loginId", mobile)
                .addParams("password", passwordAfterEncrypt).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                SimpleToast.error(LoginActivity.this, new AppException(e).getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog closes even when the response is
                // malformed.
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code != 0) {
                        SimpleToast.info(LoginActivity.this, msg);
                        return;
                    }
                    User user = JsonUtil.fromJson(json.getJSONObject("datas").getString("user"), User.class);
                    // 用户首页静默登录时发送保存的手机号和 MD5 密码
                    user.setPassword(passwordAfterEncrypt);
                    // Falls back to the number typed here, which was checked to be non-empty, so
                    // the saved user always has a mobile.
                    if (StrUtil.isEmpty(user.getMobile())) {
                        user.setMobile(mobile);
                    }
                    Session.setUser(user);
                    // The user home is started first, then this screen and LoginChooseActivity are
                    // removed from BaseAppManager.
                    readyGo(UserMenuActivity.class);
                    BaseAppManager.getInstance().removeActivity(LoginActivity.class);
                    BaseAppManager.getInstance().removeActivity(LoginChooseActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_login; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
