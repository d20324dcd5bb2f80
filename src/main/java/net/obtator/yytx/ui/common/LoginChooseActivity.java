/*
 * Entry screen offering user login, interpreter login or guest browsing, each routed from one
 * click handler by view id.
 */
package net.obtator.yytx.ui.common;

import android.view.View;

import com.huierm.activity.BaseActivity;

import net.obtator.yytx.R;
import net.obtator.yytx.ui.translator.TranslatorLoginActivity;
import net.obtator.yytx.ui.user.LoginActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

/**
 * 选择登录方式：用户登录或翻译登录
 */
public class LoginChooseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initViewsAndEvents() {
        findViewById(R.id.activity_login_choose_user_btn).setOnClickListener(this);
        findViewById(R.id.activity_login_choose_translator_btn).setOnClickListener(this);
        findViewById(R.id.activity_login_choose_guest_txt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_choose_user_btn:
                // These two paths use readyGo, so this screen stays open here; LoginActivity
                // removes it through BaseAppManager after a successful login.
                readyGo(LoginActivity.class);
                break;
            case R.id.activity_login_choose_translator_btn:
                readyGo(TranslatorLoginActivity.class);
                break;
            case R.id.activity_login_choose_guest_txt:
                // Guest mode opens the user home with readyGoThenKill instead of keeping the
                // chooser.
                readyGoThenKill(UserMenuActivity.class);
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_login_choose; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
