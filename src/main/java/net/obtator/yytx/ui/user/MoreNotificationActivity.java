/*
 * Shows one notification's title, summary, time and optional thumbnail, all read from the starting
 * intent's extras, under a title bar whose back arrow closes the screen. initViewsAndEvents passes
 * the extras to getBundleExtras and then styles the title bar. Both steps use the bound view
 * fields, so those fields must be set first.
 */
package net.obtator.yytx.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

public class MoreNotificationActivity extends BaseSwipeBackActivity {

	@Bind(R.id.title_bar)
	TitleBar titleBar;
	@Bind(R.id.tv_news_title)
	TextView mTitleTxt;
	@Bind(R.id.tv_news_desc)
	TextView mDescTxt;
	@Bind(R.id.tv_news_time)
	TextView mTimeTxt;
	@Bind(R.id.iv_news_thumb)
	ImageView mThumbImg;


	@Override
	protected void getBundleExtras(Bundle extras) {

		// Each key is optional and applied on its own; a missing key leaves that view as the
		// layout defines it.
		if (extras.containsKey("title")) {
			mTitleTxt.setText(extras.getString("title"));
		}

		if (extras.containsKey("summary")) {
			mDescTxt.setText(extras.getString("summary"));
		}

		if (extras.containsKey("time")) {
			mTimeTxt.setText(extras.getString("time"));
		}

		if (extras.containsKey("thumb")) {
			// The thumbnail becomes visible only when a thumb extra exists. Glide loads it
			// asynchronously and shows image_error if loading fails.
			mThumbImg.setVisibility(View.VISIBLE);
			Glide.with(this).load(extras.getString("thumb")).error(R.drawable.image_error).into(mThumbImg);
		}
	}


	@Override
	protected View getLoadingTargetView() {
		// Returns no view as a target for loading overlays on this screen.
		return null;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_notification_more;
	}

	@Override
	protected void initViewsAndEvents() {
		// getExtras is null when the intent carries no extras, and getBundleExtras would then fail
		// at extras.containsKey, so this check guards the call.
		if (getIntent().getExtras() != null)
			getBundleExtras(getIntent().getExtras());
		initTitle();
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


	/**
	 * 初始化titlebar
	 */
	private void initTitle() {
		titleBar.setImmersive(true);
		titleBar.setLeftImageResource(R.drawable.back_selector);
		titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
		titleBar.setTitle("通知");
		titleBar.setTitleColor(Color.parseColor("#0C6249"));
		titleBar.setSubTitleColor(Color.WHITE);
		titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
		titleBar.setActionTextColor(Color.parseColor("#063C2C"));
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
