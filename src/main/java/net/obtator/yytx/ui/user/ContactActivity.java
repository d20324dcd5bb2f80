/*
 * Lets a user or an interpreter send written feedback or call a support line. initViewsAndEvents
 * reads the isUser extra, styles the title bar, prepares the dialog animations and attaches a
 * character counter to the input, and both buttons then go through loginClick. Feedback is posted
 * with the session's secret key as token to one of two endpoints chosen by isUser. The server's
 * JSON code decides between closing the screen and showing its message.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：ContactActivity<br>
 * 描述：反馈与帮助
 */
public class ContactActivity extends BaseSwipeBackActivity {

	@Bind(R.id.title_bar)
	TitleBar titleBar;
	
	@Bind(R.id.et_input_reedback)
	EditText etInputReedback;

	@Bind(R.id.activity_contact_num_txt)
	TextView mNumTxt;

	/**
	 * Selects the user or the interpreter session and endpoint, and stays false when the launching
	 * intent has no isUser extra.
	 */
	private boolean isUser = false;
	
	/**
	 * Enter and exit animations for the call dialog. They are created in initViewsAndEvents, so
	 * call() relies on that having run first.
	 */
	private BaseAnimatorSet mBasIn;
	private BaseAnimatorSet mBasOut;
	
	/**
	 * Used only as the denominator of the counter label.
	 */
	private int max = 200;

	@Override
	protected void getBundleExtras(Bundle bundle) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_contact;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {
		if (getIntent().hasExtra("isUser")) {
			isUser = getIntent().getBooleanExtra("isUser",false);
		}
		initTitle();
		mBasIn = new BounceTopEnter();
		mBasOut = new SlideBottomExit();

		etInputReedback.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the current length over max; for example, 37 typed characters
				// show "37/200".
				mNumTxt.setText(s.length() + "/" + max);
			}

		});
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

	@OnClick({ R.id.btn_contact_feedback, R.id.btn_contact_tel })
	public void loginClick(View v) {
		// Both bound buttons arrive here, and any other id falls through without action.
		switch (v.getId()) {
		case R.id.btn_contact_feedback:
			commitFeebback();
			break;
		case R.id.btn_contact_tel:
			call();
			break;
		}
	}


	private void initTitle() {
		titleBar.setImmersive(true);
		titleBar.setLeftImageResource(R.drawable.back_selector);
		titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
		titleBar.setTitle(getResources().getString(R.string.contact_title));
		titleBar.setTitleColor(Color.parseColor("#0C6249"));
		titleBar.setSubTitleColor(Color.WHITE);
		titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
		titleBar.setActionTextColor(Color.parseColor("#063C2C"));
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactActivity.this.finish();
			}
		});
	}

	private void call() {
		final MaterialDialog dialog = new MaterialDialog(this);
		// The buttons are given in the order confirm then cancel, and the two listeners below are
		// matched to them in the same order.
		dialog.content("确定拨打客服帮助电话？").btnText("确定", "取消").showAnim(mBasIn)
				.dismissAnim(mBasOut).show();

		dialog.setOnBtnClickL(new OnBtnClickL() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
				// ACTION_CALL dials straight away instead of opening the dialer with the number
				// filled in.
				Intent localIntent = new Intent(
						Intent.ACTION_CALL, Uri.parse("tel:5550100"));
				startActivity(localIntent);
			}
		}, new OnBtnClickL() {

			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
	}

	private void commitFeebback() {
		String content = etInputReedback.getText().toString();
		// Empty input stops here with a hint, and nothing is sent.
		if (StrUtil.isEmpty(content)) {
			SimpleToast.info(this,
					getString(R.string.activity_contact_content_is_empty));
			return;
		}

		// The token stays empty when the matching session or its secret key is missing, and the
		// request is still sent with it.
		String token = "";
		if (isUser) {
			if (Session.getUser() != null
					&& Session.getUser().getSecretKey() != null) {
				token = Session.getUser().getSecretKey();
			}
		} else {
			if (Session.getInterpreter() != null
					&& Session.getInterpreter().getSecretKey() != null) {
				token = Session.getInterpreter().getSecretKey();
			}
		}
		
		showLoadingDialog("正在提交");
		
		OkHttpUtils
				.post()
				.url(isUser ? Api.POST_FEEBACK
						: Api.INTERPRETER_FEEBACK)
				.addParams("token", token).addParams("content", content)
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// Both callbacks dismiss the loading dialog first, so it does not stay up
						// after the request ends.
						dismissLoadingDialog();
						
						// The exception is wrapped in AppException, whose message becomes the
						// toast text.
						AppException appException = new AppException(e);

						SimpleToast.error(ContactActivity.this,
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
							// Code 0 means accepted, and the screen closes after the success
							// toast. Any other code shows the server's msg and keeps the input for
							// another try.
							if (code == 0) {
								SimpleToast.ok(ContactActivity.this, "反馈成功");
								finish();
							} else {
								SimpleToast.info(ContactActivity.this, msg);
							}
						} catch (JSONException e) {
							// A body that is not valid JSON, or that lacks code or msg, is only
							// logged, so the user gets no message.
							e.printStackTrace();
						}
					}
				});
	}
}
