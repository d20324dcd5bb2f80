/*
 * Lets the user enter a phone number and password and posts them to the bind endpoint, together
 * with the login type and uid from the starting intent. textWatcher makes the password box drive
 * the visibility checkbox, and the checkbox switches the password between masked and plain text.
 * The bind button runs loginClick and then login, which calls isValidate first; isValidate fills
 * loginId and password, and login then sends them. A loading dialog covers the request. A JSON
 * reply with code 0 toasts success and closes the screen, while any other code toasts the server's
 * msg.
 */
package net.obtator.yytx.ui.user;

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
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.StringUtils;

import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseActivity;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.Md5;
import com.huierm.util.StrUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.VerifyData;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBindActivity extends BaseActivity {

	@Bind(R.id.title_bar)
	TitleBar titleBar;
	@Bind(R.id.et_input_tel)
	EditText etInputTel;
	@Bind(R.id.et_input_pwd)
	EditText etInputPwd;
	@Bind(R.id.cb_see_password)
	CheckBox cbSeePassword;

	@Bind(R.id.btn_bind)
	FancyButton btnBind;
	@Bind(R.id.home_container)
	LinearLayout homeContainer;

	/**
	 * Shows the visibility checkbox only while the password holds something other than whitespace;
	 * INVISIBLE keeps the checkbox's layout space, so the row does not shift. Typing two spaces
	 * keeps it hidden, and typing "a1" shows it.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!s.toString().trim().equals("")) {
				cbSeePassword.setVisibility(View.VISIBLE);
			} else {
				cbSeePassword.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 登录账号
	 */
	private String loginId = null;
	/**
	 * 登录密码
	 */
	private String password = null;
	private String loginType = "";
	private String uid = "";
	private VerifyData verifyData = null;

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_login_bind;
	}

	@Override
	protected void initViewsAndEvents() {
		initTitle();
		// getStringExtra yields null when the intent lacks the key, replacing the empty-string
		// defaults; both values are sent unchanged as the type and uid parameters.
		loginType = getIntent().getStringExtra("loginType");
		uid = getIntent().getStringExtra("uid");
		// Until the first edit, the checkbox keeps whatever visibility the layout gives it.
		etInputPwd.addTextChangedListener(textWatcher);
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

	@Override
	protected View getLoadingTargetView() {
		return ButterKnife.findById(this, R.id.home_container);
	}

	/**
	 * Checked shows the password as plain text and unchecked masks it again. In both cases the
	 * cursor then moves after the last character, so with "abc" typed the selection becomes 3 and
	 * further typing appends.
	 */
	@OnCheckedChanged(R.id.cb_see_password)
	public void onRadioCheckedListener(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			etInputPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			CharSequence text = etInputPwd.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		} else {
			etInputPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			CharSequence text = etInputPwd.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
	}

	/**
	 * 初始化titlebar
	 */
	private void initTitle() {
		titleBar.setImmersive(true);
		titleBar.setLeftImageResource(R.drawable.back_selector);
		titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
		titleBar.setTitle("绑定账号");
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

	@OnClick(R.id.btn_bind)
	public void loginClick(View v) {
		// Only btn_bind is routed here, and it always calls login with an empty platform key.
		switch (v.getId()) {
			case R.id.btn_bind:
				login("");
				break;
		}
	}

	/**
	 * 判断提交的登录信息是否合法
	 */

	private boolean isValidate(String pfKey) {
		// Copies both inputs into loginId and password as a side effect, and login reads those
		// fields after this returns. Each check fails only when StrUtil.isEmpty reports both the
		// field and pfKey empty. The first failure toasts its message and stops, so a non-empty
		// pfKey skips both checks.
		loginId = etInputTel.getText().toString();
		password = etInputPwd.getText().toString();

		if (StrUtil.isEmpty(loginId) && StrUtil.isEmpty(pfKey)) {
			showToast(AppConfig.TEL_NOT_EMPTY);
			return false;
		}

		if (StrUtil.isEmpty(password) && StrUtil.isEmpty(pfKey)) {
			showToast(AppConfig.PWD_NOT_EMPTY);
			return false;
		}
		return true;
	}

	/**
	 * When validation fails, nothing is sent and no dialog appears.
	 */
	private void login(final String pfKey) {
		// 检测信息是否合法
		if (isValidate(pfKey)) {
			showLoadingDialog("正在登录");
			// Only the result of Md5.getMd5 is sent as the password parameter.
			String passwordAfterEncrypt = Md5.getMd5(password);
			PostFormBuilder request = OkHttpUtils.post().url(Api.BIND)
					.addParams("loginId", loginId).addParams("password", passwordAfterEncrypt)
					.addParams("type", loginType).addParams("uid", uid);
			if (!StringUtils.isEmpty(pfKey))
				request.addParams("platformKey", pfKey);
			request.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					// Each callback dismisses the dialog first, so it cannot stay up after a
					// failure. The exception is wrapped in AppException to get the toast text.
					dismissLoadingDialog();
					AppException appException = new AppException(e);
					showToast(appException.getMessage());

				}

				@Override
				public void onResponse(String response) {
					dismissLoadingDialog();
					try {
						// msg is read before code is checked, so a reply lacking either key throws
						// JSONException, which is only printed. The dialog is already gone, but no
						// toast appears and the screen stays open.
						JSONObject json = new JSONObject(response);
						int code = json.getInt("code");
						String msg = json.getString("msg");
						// Code 0 toasts and closes the screen; any other code shows msg and leaves
						// the form filled for another try.
						if (code == 0) {
							SimpleToast.ok(LoginBindActivity.this, "绑定成功");
							finish();
						} else {
							SimpleToast.error(LoginBindActivity.this, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	@Override
	public void showLoading(String msg) {
		toggleShowLoading(true, msg);
	}

	@Override
	public void hideLoading() {
		toggleShowLoading(false, null);
	}

	@Override
	public void showError(String msg) {
		toggleShowError(true, msg, null);
	}

	@Override
	public void showException(String msg) {

	}

	@Override
	public void showNetError() {

	}
}
