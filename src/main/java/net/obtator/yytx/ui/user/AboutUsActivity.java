/*
 * Displays the app's installed version name under a title bar whose back arrow closes the page.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

/**
 * 关于我们：版本号和简介
 */
public class AboutUsActivity extends BaseSwipeBackActivity {

    @Override
    protected void initViewsAndEvents() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("关于我们");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String version = "";
        try {
            // Reads versionName for this app's own package; if the lookup throws, version keeps
            // its empty default and the label shows only 版本号：.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.activity_about_us_version_txt)).setText("版本号：" + version);
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_about_us; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
