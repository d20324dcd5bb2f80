/*
 * Builds the translator's side drawer, whose header shows the interpreter's profile, and keeps the
 * session with the cloud chat and call service logged in. init assembles the menu sections and
 * inflates the custom header; afterInit then finds the header views and calls getData, which
 * fetches the interpreter profile into mInterpreter and loadData draws it. onStart and onResume
 * log in to the cloud service through LoginHelper, and a failed login ends in a dialog through
 * LoginFail. The version check stores its result in info, which handlerUpgradeInfo and
 * showUpgradeDialog read afterwards. Logging out clears the stored interpreter and returns to the
 * login chooser.
 */
package net.obtator.yytx.ui.translator;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.util.ApkDownLoad;
import com.huierm.util.AppUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.SharedUtil;
import com.huierm.util.StrUtil;
import com.tencent.qcloud.avcontrollers.QavsdkControl;
import com.tencent.qcloud.model.MySelfInfo;
import com.tencent.qcloud.presenters.InitBusinessHelper;
import com.tencent.qcloud.presenters.LoginHelper;
import com.tencent.qcloud.presenters.viewinface.LoginView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;
import de.calronia.materialnavigationdrawer.MaterialNavigationDrawer;
import de.calronia.materialnavigationdrawer.activity.MaterialNavCustomActivity;
import de.calronia.materialnavigationdrawer.listener.MaterialSectionOnClickListener;
import de.calronia.materialnavigationdrawer.menu.MaterialMenu;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSection;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSectionActivity;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSectionFragment;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSectionOnClick;
import de.calronia.materialnavigationdrawer.menu.item.style.MaterialItemDevisor;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;
import net.obtator.yytx.YxtxApplication;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Interpreter;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.model.UpgradeInfo;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.ui.common.SplashActivity;
import net.obtator.yytx.ui.user.AboutUsActivity;
import net.obtator.yytx.ui.user.ContactActivity;
import net.obtator.yytx.ui.user.NotificationActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通译侧滑菜单
 */
public class TranslatorMenuActivity extends MaterialNavCustomActivity
		implements MaterialNavigationDrawer.RightActionListener,LoginView {
	/**
	 * Static, so the time of the last back press survives when a new instance of this activity is
	 * created; it starts at 0, so the first back press always shows the hint.
	 */
	private static long DOUBLE_CLICK_TIME = 0;
	MaterialNavigationDrawer drawer = null;
	/**
	 * Show and dismiss animations built in init and used only by the logout dialog.
	 */
	private BaseAnimatorSet mBasIn;
	private BaseAnimatorSet mBasOut;

	// 更新
	private UpgradeInfo info = null;

	// 等级
	private TextView mLevelTxt;
	// 昵称
	private TextView mNameTxt;
	// 账户
	private TextView mAccountTxt;
	// 头像
	private CircleImageView mHeadImg; // 头像
	// 提现
	private FancyButton withdrawBtn;

	// 译者信息
	private Interpreter mInterpreter;

	@Override
	protected boolean finishActivityOnNewIntent() {

		return false;
	}

	@Override
	protected int getNewIntentRequestCode(Class clazz) {
		return 0;
	}


	/**
	 * Each start re-initialises the cloud service, clears the cached self info, then logs in with
	 * the mobile number prefixed by "yytxt" as both id and password; the result arrives in
	 * LoginSucc or LoginFail.
	 */
	@Override
	public void onStart(){
		super.onStart();
		InitBusinessHelper.initApp(getApplicationContext());
		mLoginHelper = new LoginHelper(this);
		MySelfInfo.getInstance().clearCache(getApplicationContext());
		mLoginHelper.tlsLogin("yytxt"+ Session.getInterpreter().getMobile(), "yytxt"+Session.getInterpreter().getMobile());
	}

	@Override
	protected void onDestroy(){
		// The AV context is stopped only when a login helper was created, which onStart or
		// onResume does.
		if (mLoginHelper != null){
			mLoginHelper.onDestory();
			QavsdkControl.getInstance().stopContext();
		}
		super.onDestroy();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		sendBroadcast(new Intent("android.intent.action.INVITE_BROADCAST"));

		// The activity is itself the drawer, so drawer and this refer to the same object.
		drawer = this;
		drawer.setCenterTextColor(getResources().getColor(R.color.standard));

		// Sections appear in the drawer in the order they are added; the divider keeps logout
		// apart from the other entries.
		MaterialMenu menu = new MaterialMenu();
		MaterialItemSectionFragment section = new MaterialItemSectionFragment(
				TranslatorMenuActivity.this, "实时接单",
				new TranslatorHomeFragment(), "实时接单");
		menu.add(section);

		MaterialItemSectionActivity sectionActivity = new MaterialItemSectionActivity(
				this,
				getResources().getString(R.string.drawer_translator_answer),
				new Intent(this, TranslatorMyAnswerActivity.class));
		menu.add(sectionActivity);

		Intent noticeIntent = new Intent(this, NotificationActivity.class);
		// The notification and contact screens both receive isUser=false so they open in
		// translator mode.
		noticeIntent.putExtra("isUser", false);
		MaterialItemSectionActivity noticeSectionActivity = new MaterialItemSectionActivity(
				this, getResources().getString(R.string.drawer_notification),
				noticeIntent);
		menu.add(noticeSectionActivity);

		Intent contactIntent = new Intent(this, ContactActivity.class);
		contactIntent.putExtra("isUser", false);
		MaterialItemSectionActivity contactSectionActivity = new MaterialItemSectionActivity(
				this, getResources()
						.getString(R.string.drawer_contact_customer_service),
				contactIntent);
		menu.add(contactSectionActivity);

		MaterialItemSectionOnClick versionUpdateSection = new MaterialItemSectionOnClick(
				this,
				getResources().getString(R.string.drawer_edtion_update));
		versionUpdateSection
				.setOnSectionClickListener(new MaterialSectionOnClickListener() {

					@Override
					public void onClick(MaterialItemSection section, View view) {
						checkVersion();
					}
				});
		menu.add(versionUpdateSection);

		MaterialItemSectionActivity aboutUsSection = new MaterialItemSectionActivity(
				this,
				getResources().getString(R.string.drawer_about_us),
				new Intent(this, AboutUsActivity.class));
		menu.add(aboutUsSection);

		//登出
		

		MaterialItemDevisor devisor = new MaterialItemDevisor();
		menu.add(devisor);

		MaterialItemSectionOnClick logoutSection = new MaterialItemSectionOnClick(
				this, getResources().getString(R.string.drawer_logout));
		logoutSection
				.setOnSectionClickListener(new MaterialSectionOnClickListener() {

					@Override
					public void onClick(MaterialItemSection section, View view) {
						logoutDialog();
					}
				});
		menu.add(logoutSection);

		loadMenu(menu);

		// load default section
		loadStartFragmentFromMenu(menu);
		// 显示自定义头部
		View headerTrans = LayoutInflater.from(this).inflate(
				R.layout.translator_custom_header, null);
		// The header is inflated here, so the header views that afterInit looks up exist only
		// after init has run.
		belowToolbar = false;
		setToolbarOverlay(true);
		setCustomHeader(headerTrans, 288);
		mBasIn = new BounceTopEnter();
		mBasOut = new SlideBottomExit();

		drawer.setRightTextColor(getResources().getColor(R.color.standard));
		setRightActionListener(this);

	}

	@Override
	public void afterInit(Bundle savedInstanceState) {

		// These views live in the custom header set in init; finding them earlier would return
		// null.
		mLevelTxt = (TextView) findViewById(R.id.tv_level);
		mNameTxt = (TextView) findViewById(R.id.tv_name);
		mAccountTxt = (TextView) findViewById(R.id.tv_account_cash);
		mHeadImg = (CircleImageView) findViewById(R.id.profile_image);

		mHeadImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TranslatorMenuActivity.this,
						TranslatorCenterActivity.class);
				startActivity(intent);
			}
		});

		withdrawBtn = (FancyButton) findViewById(R.id.btn_withdraw_cash);
		withdrawBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TranslatorMenuActivity.this,
						TranslatorAccountActivity.class);
				startActivity(intent);
			}
		});
		// The profile is fetched here and again on every onResume, so the header also refreshes
		// after the account or center screen closes.
		getData();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == event.KEYCODE_MENU) {
			return true;
		} else if (event.getKeyCode() == event.KEYCODE_BACK) {
			// Example: a press at 10000 ms records the time and shows the hint; a second press at
			// 11500 ms is 1500 ms later, within 2000 ms, so the app exits.
			if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) > 2000) {
				SimpleToast.info(this, getString(R.string.double_click_exit));
				DOUBLE_CLICK_TIME = System.currentTimeMillis();
			} else {
				((YxtxApplication) getApplication()).exitApp();
			}
			// Back is always consumed, so the activity is never finished by the default back
			// handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	  /**
	   * Needs info already filled by checkVersion. Example: server model 12 against installed
	   * versionCode 11 shows the dialog; equal or lower codes do nothing.
	   */
	  private void handlerUpgradeInfo() {
		  int versionCode=info.getModel();
		  int currentVersionCode = AppUtil.getPackageInfo(TranslatorMenuActivity.this).versionCode;
	     if(versionCode>currentVersionCode){
	    	 showUpgradeDialog();
	     }
	  }
	
	/**
	 * Unlike getData, the response code is not checked; any JSON error is only printed and no
	 * dialog appears.
	 */
	private void checkVersion() {
		OkHttpUtils.post()
				.url(Api.CHECK_VERSION)
				.addParams("type", "1")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						AppException ex = new AppException(e);
						SimpleToast.error(TranslatorMenuActivity.this,
								ex.getMessage());
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String datas = json.getString("datas");
							// Stored in the field because handlerUpgradeInfo and showUpgradeDialog
							// read it after this callback returns.
							info = JsonUtil.fromJson(datas,UpgradeInfo.class);
							TranslatorMenuActivity.this.handlerUpgradeInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	  //弹出版本更新dialog
		private void showUpgradeDialog() {
			// The version from info with an "obtator_" prefix is passed to ApkDownLoad together
			// with the download url.
			final String apkVersion = "obtator_"+info.getVersion();
			final MaterialDialog dialog = new MaterialDialog(
					TranslatorMenuActivity.this);
			dialog.title("有新版本啦")
					.isTitleShow(true)
					.btnNum(3)
					.content(" 修复部分bug")
					.btnText("确定", "取消", "不在提醒").show();
			// Only the first listener starts the download; the other two just close the dialog.
			dialog.setOnBtnClickL(new OnBtnClickL() {// left btn click listener
						@Override
						public void onBtnClick() {
							new ApkDownLoad(getApplicationContext(),info.getUrl(), apkVersion,"易译天下", "版本更新").execute();
							dialog.dismiss();
						}
					}, new OnBtnClickL() {// right btn click listener
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					}, new OnBtnClickL() {// middle btn click listener
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					});
		}
		
		
		private void logoutDialog() {
			final MaterialDialog dialog = new MaterialDialog(
					TranslatorMenuActivity.this);
			dialog.title("温馨提醒")
					.isTitleShow(true)
					.btnNum(2)
					.content("确定注销登录吗")
					.btnText("确定", "取消")
					.showAnim(mBasIn)
					.dismissAnim(mBasOut)
					.show();
			dialog.setOnBtnClickL(
					new OnBtnClickL() {// left btn click listener
						@Override
						public void onBtnClick() {
							dialog.dismiss();
							
							// 清除登录信息
							Session.getInterpreter().removeFromSharedPreferences(SharedUtil.getDefaultSharedPreferences(YxtxApplication.getBaseApplication()));
							//清空Session.interpreter
							Session.clearInterprete(); 
							// 退到登录界面
							Intent intent = new Intent(
									TranslatorMenuActivity.this, LoginChooseActivity.class);
							startActivity(intent);
							// Finishing stops the logged-out drawer from being reachable again
							// with the back key.
							finish();
						}
					}, new OnBtnClickL() {
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					});

		}
		

	/**
	 * The toolbar's right action opens the same answers screen as the second drawer entry.
	 */
	@Override
	public void rightClick() {
		Intent intent = new Intent(this, TranslatorMyAnswerActivity.class);
		startActivity(intent);
	}

	// fetch data
	private void getData() {
		OkHttpUtils
				.post()
				.url(Api.INTERPRETER_CENTER)
				.addParams("token", Session.getInterpreter().getSecretKey())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						AppException ex = new AppException(e);
						SimpleToast.error(TranslatorMenuActivity.this,
								ex.getMessage());
					}

					@Override
					public void onResponse(String response) {
						
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");
							String msg = json.getString("msg");
							// Only code 0 carries data; any other code shows the server's msg and
							// leaves the header unchanged.
							if (code == 0) {
								String datas = json.getString("datas");
								mInterpreter = JsonUtil.fromJson(
										datas, Interpreter.class);
								loadData();
							} else {
								SimpleToast.info(
										TranslatorMenuActivity.this, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the AV context is gone the service is re-initialised and logged in again with the
		// id and signature held in MySelfInfo; the new helper replaces the one from onStart.
		if (QavsdkControl.getInstance().getAVContext() == null){
			InitBusinessHelper.initApp(getApplicationContext());
			mLoginHelper = new LoginHelper(this);
			mLoginHelper.imLogin(MySelfInfo.getInstance().getId(),MySelfInfo.getInstance().getUserSig());

		}
		getData();
	}
	
	private void login(){
		OkHttpUtils
		.post()
		.url(Api.INTERPRETER_LOGIN)
		.addParams("loginId", Session.getInterpreter().getMemo())
		.addParams("password", Session.getInterpreter().getPassword())
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				AppException ex = new AppException(e);
			}
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					String msg = json.getString("msg");
					if (code == 0) {
						String datas = json.getString("datas");
						Interpreter interpreter = JsonUtil.fromJson(
								datas, Interpreter.class);
						try {
							Session.setInterpreter(interpreter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
}

	// load data
	private void loadData() {
		// Stays a no-op until getData has succeeded at least once.
		if (mInterpreter != null) {
			// A null nickname leaves the previous text in place instead of clearing it.
			if (mInterpreter.getNickName() != null) {
				mNameTxt.setText(mInterpreter.getNickName());
			}

			if (mInterpreter.getAvatar() != null) {
				// Glide shows the interpreter icon if loading fails; without an avatar url the
				// user icon is used.
				Glide.with(this).load(mInterpreter.getAvatar())
						.error(R.drawable.icon_interpret_normal)
						.into(mHeadImg);
			} else {
				mHeadImg.setImageResource(R.drawable.icon_user_normal);
			}

			// Example: an account of 25.5 is shown as "账户：¥25.5".
			mAccountTxt.setText("账户：¥" + mInterpreter.getAccount());

			// Levels 1 to 3 map to the three labels; any other value leaves the level text as it
			// was.
			switch (mInterpreter.getLevel()) {
			case 1:
				mLevelTxt.setText("旅游");
				break;
			case 2:
				mLevelTxt.setText("普通");
				break;
			case 3:
				mLevelTxt.setText("专业");
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Created in onStart and replaced in onResume; onDestroy uses it to release the login session.
	 */
	private LoginHelper mLoginHelper;
	/**
	 * Nothing is done on success; the profile header is filled by getData instead.
	 */
	@Override
	public void LoginSucc() {

	}

	@Override
	public void LoginFail(String msg) {
		showLoginFailDialog(msg);
	}

	private MaterialDialog loginFailDialog = null;

	/**
	 * An empty message is replaced by a default prompt; the dialog cannot be cancelled by back or
	 * an outside tap, so the user must choose a button.
	 */
	public void showLoginFailDialog(String msg) {
		if(StrUtil.isEmpty(msg))
			msg="登录失败, 重新登录";

		loginFailDialog = new MaterialDialog(
				TranslatorMenuActivity.this);
		loginFailDialog.title("温馨提醒").isTitleShow(true).btnNum(2)
				.content(msg).btnText("确定", "取消").show();
		loginFailDialog.setCancelable(false);
		loginFailDialog.setCanceledOnTouchOutside(false);
		loginFailDialog.setOnBtnClickL(new OnBtnClickL() {// left btn click listener
					@Override
					public void onBtnClick() {

						
						// Confirm restarts from the splash screen; cancel only finishes this
						// activity.
						Intent intent = new Intent(TranslatorMenuActivity.this, SplashActivity.class);
						startActivity(intent);
						finish();
					}
				}, new OnBtnClickL() {// right btn click listener
					@Override
					public void onBtnClick() {
						finish();
					}
				});

	}

}
