/*
 * Shows the phone number bound to the signed-in interpreter or user, or 未绑定 when no non-empty
 * number is found.
 */
package net.obtator.yytx.ui.common;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.StrUtil;

import net.obtator.yytx.R;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.User;

/**
 * 账号绑定：显示当前用户或译员绑定的手机号
 */
public class AccountBindActivity extends BaseSwipeBackActivity {

    @Override
    protected void initViewsAndEvents() {
        // White title bar matching the other swipe-back pages; the back arrow just finishes.
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("账号绑定");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String mobile = null;
        Interpreter interpreter = Session.getInterpreter();
        User user = Session.getUser();
        // An interpreter session counts only with a non-empty secret key, the same test
        // SplashActivity uses, and then wins over any user session.
        if (interpreter != null && !StrUtil.isEmpty(interpreter.getSecretKey())) {
            mobile = interpreter.getMobile();
        } else if (user != null) {
            mobile = user.getMobile();
        }
        ((TextView) findViewById(R.id.activity_account_bind_mobile_txt))
                .setText(StrUtil.isEmpty(mobile) ? "未绑定" : mobile);
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_account_bind; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
