package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.StrUtil;

import net.obtator.yytx.R;

/**
 * 协议页：显示 url 指向的页面，单独的文件名从 assets 读取
 */
public class AgreementActivity extends BaseSwipeBackActivity {

    @Override
    protected void initViewsAndEvents() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("服务协议");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty or missing url leaves the WebView blank.
        String url = getIntent().getStringExtra("url");
        if (!StrUtil.isEmpty(url)) {
            ((WebView) findViewById(R.id.activity_agreement_web))
                    .loadUrl(url.contains("://") ? url : "file:///android_asset/" + url);
        }
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_agreement; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
