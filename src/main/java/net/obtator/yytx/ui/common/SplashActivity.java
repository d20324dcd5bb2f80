/*
 * Routes at launch: a saved interpreter with a non-empty secret key goes to the interpreter home,
 * and anyone else, guests included, goes to the user home; both branches use readyGoThenKill.
 */
package net.obtator.yytx.ui.common;

import android.view.View;

import com.huierm.activity.BaseActivity;
import com.huierm.util.StrUtil;

import net.obtator.yytx.R;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.translator.TranslatorMenuActivity;
import net.obtator.yytx.ui.user.UserMenuActivity;

/**
 * 启动页：已保存的译员进入译员首页，否则进入用户首页（游客也可浏览）
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void initViewsAndEvents() {
        Interpreter interpreter = Session.getInterpreter();
        if (interpreter != null && !StrUtil.isEmpty(interpreter.getSecretKey())) {
            readyGoThenKill(TranslatorMenuActivity.class);
        } else {
            readyGoThenKill(UserMenuActivity.class);
        }
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_splash; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
