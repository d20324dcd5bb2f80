/*
 * Redeems an exchange code, typed in or filled from a QR scan, by posting it with the user's
 * secret key to the exchange endpoint. The title-bar scan action opens CaptureActivity with
 * request code 0, and onActivityResult copies its result into the input. A success sets
 * hasDiscount, which both exit paths, the back arrow and the system back key, turn into RESULT_OK
 * for the caller. Leaving without any success sets no result.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.qrcode.CaptureActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名：DiscountConvertActivity<br>
 * 描述：兑换码兑换
 */
public class DiscountConvertActivity extends BaseSwipeBackActivity {

	@Bind(R.id.title_bar)
	TitleBar titleBar;

	@Bind(R.id.et_input_pwd)
	EditText mCodeEdt;

	/**
	 * Becomes true once any redemption in this visit succeeds, and later failures don't reset it.
	 */
	private boolean hasDiscount = false;

	@Override
	protected void getBundleExtras(Bundle bundle) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_discount_convert;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {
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

	@OnClick(R.id.btn_sumbit)
	public void onClick(View v) {
		commit();
	}

	private void initTitle() {
		titleBar.setImmersive(true);
		titleBar.setLeftImageResource(R.drawable.back_selector);
		titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
		titleBar.setTitle(getResources().getString(
				R.string.drawer_discount_convert));
		titleBar.setTitleColor(Color.parseColor("#0C6249"));
		titleBar.setSubTitleColor(Color.WHITE);
		titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
		titleBar.setActionTextColor(Color.parseColor("#063C2C"));
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors onBackPressed, so the arrow and the back key report the same result.
				if (hasDiscount) {
					setResult(RESULT_OK);
				}
				DiscountConvertActivity.this.finish();
			}
		});

		titleBar.addAction(new TitleBar.ImageAction(R.drawable.selector_qrcode) {
			@Override
			public void performAction(View view) {
				// Request code 0 is the value onActivityResult checks to pick up the scanned text.
				readyGoForResult(CaptureActivity.class, 0);
			}
		});
	}

	private void commit() {
		String code = mCodeEdt.getText().toString();
		// An empty code is rejected locally with a hint, and no request is made.
		if (StrUtil.isEmpty(code)) {
			SimpleToast.info(this,
					getString(R.string.activity_dicount_convert_code_is_empty));
			return;
		}

		// Only the user session is consulted, and without it the token is left empty.
		String token = "";
		if (Session.getUser() != null && Session.getUser().getSecretKey() != null) {
			token = Session.getUser().getSecretKey();
		}
		showLoadingDialog("正在提交");

		OkHttpUtils
				.post()
				.url(Api.EXCHANGE)
				.addParams("token", token)
				.addParams("code", code)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissLoadingDialog();

						AppException appException = new AppException(e);

						SimpleToast.error(DiscountConvertActivity.this,
								appException.getMessage());
					}

					@Override
					public void onResponse(String response) {
						dismissLoadingDialog();

						JSONObject json;
						try {
							json = new JSONObject(response);
							int code = json
									.getInt("code");
							String msg = json
									.getString("msg");
							if (code == 0) {
								// Remembered so that leaving the screen reports RESULT_OK; the
								// field is then cleared for the next code.
								hasDiscount = true;
								
								mCodeEdt.setText("");

								SimpleToast.ok(DiscountConvertActivity.this,
										"兑换成功");
							} else {
								// Any nonzero code leaves hasDiscount unchanged and shows the
								// server's msg.
								SimpleToast.info(DiscountConvertActivity.this,
										msg);
							}
						} catch (JSONException e) {
							// Unparsable responses are only logged, and because the loading dialog
							// is already gone, no toast appears.
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// the result must be set before finishing, otherwise it is lost
		if (hasDiscount) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan for request 0 fills the field, and a cancelled scan leaves the
		// current text as it is.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String code = data
					.getStringExtra("BUNDLE_KEY_SCAN_RESULT");
			mCodeEdt.setText(code);
		}
	}
}
