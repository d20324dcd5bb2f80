/*
 * Shows the result of a WeChat payment. getContentViewLayoutID supplies activity_pay_result, and
 * initViewsAndEvents styles the title bar. It then creates the API handle with Constants.APP_ID
 * and passes the launching intent to it. Intents that arrive later are passed on in onNewIntent.
 * The SDK reports back through onResp, which stores the error code and sets the result icon and
 * text. On back, a stored code of 0 opens AccountActivity before the screen closes.
 */
package net.obtator.yytx.wxapi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.huierm.activity.BaseActivity;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.obtator.yytx.R;
import net.obtator.yytx.ui.user.AccountActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	/**
	 * Created in initViewsAndEvents; onNewIntent uses it, so it must not run before that method.
	 */
	private IWXAPI api;

	@Bind(R.id.title_bar)
	TitleBar titleBar;
	@Bind(R.id.iv_pay_result)
	ImageView payResultIv;
	@Bind(R.id.tv_pay_result)
	TextView payResultTv;

	//初始化标题栏
	private void initTitle() {
		titleBar.setImmersive(true);
		titleBar.setLeftImageResource(R.drawable.back_selector);
		titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
		titleBar.setTitle("支付信息");
		titleBar.setTitleColor(Color.parseColor("#0C6249"));
		titleBar.setSubTitleColor(Color.WHITE);
		titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
		//设置标题栏文字动作的颜色
		titleBar.setActionTextColor(Color.parseColor("#063C2C"));
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void getBundleExtras(Bundle extras) {}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_pay_result;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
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

    private static final String TAG = "WXPayEntryActivity";

	@Override
	protected void initViewsAndEvents() {
		initTitle();
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
    	// Passing this as handler makes the SDK call onReq or onResp for this intent.
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent means later getIntent calls return this one, not the launch
		// intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// For pay requests it only logs the result of checkArgs; other request types are ignored.
		if(req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			Log.e(TAG, "" + req.checkArgs());
		}
	}

	/**
	 * Starts at 0, the same value as success, so pressing back before any pay response also opens
	 * AccountActivity.
	 */
	int errorCode;
	@Override
	public void onResp(BaseResp resp) {
		// 0 means success, -1 failure and -2 cancel; any other code is stored but leaves the icon
		// and text unchanged.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			errorCode = resp.errCode;
			if(resp.errCode == 0) {
				payResultIv.setImageResource(R.drawable.icon_zhifu_cg);
				payResultTv.setText("恭喜您已成功支付");
			} else if(resp.errCode == -1) {
				payResultIv.setImageResource(R.drawable.icon_zhifu_shibai);
				payResultTv.setText("支付失败");
			} else if(resp.errCode == -2) {
				payResultIv.setImageResource(R.drawable.icon_zhifu_shibai);
				payResultTv.setText("您已取消支付");
			}

		}
	}

	@Override
	public void onBackPressed() {
		// The check runs first, so AccountActivity starts and then super.onBackPressed closes this
		// screen.
		if(errorCode == 0) {
			Intent intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
		}

		super.onBackPressed();
	}
}
