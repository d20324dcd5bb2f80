/*
 * Shows one scheduled voice translation order to the interpreter, counts down to its scheduled
 * time, then counts down a waiting period after which a dialog reports the order closed.
 * initViewsAndEvents reads the order id, prepares the title bar and both dialogs, and calls
 * getData, whose response fills the order views through loadData and the user views through
 * getUserInfo. loadData starts a CountDownTimer toward scheduleTime; when it ends, or if that time
 * has passed, reloadThenBeginService refetches the order to refresh currentTime, and beginService
 * starts the second timer. Both timers share currentTime and scheduleTime, and mDestroyed makes
 * late order responses return without touching views.
 */
package net.obtator.yytx.ui.translator;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.github.pierry.simpletoast.SimpleToast;
import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.titlebar.TitleBar;
import com.huierm.util.DateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.utils.AppConfig;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorVoiceOrderWaitAppointServiceActivity extends BaseSwipeBackActivity {
  @Bind(R.id.title_bar)
  TitleBar titleBar;
  @Bind(R.id.tv_question_detail_wait_title)
  TextView mTitleTxt;
  @Bind(R.id.tv_question_detail_wait_category)
  TextView mCategoryTxt;
  @Bind(R.id.tv_question_detail_wait_desc)
  TextView mDescTxt;
  @Bind(R.id.tv_question_detail_wait_language_name)
  TextView mLanguageNameTxt;
  @Bind(R.id.tv_question_detail_wait_level)
  TextView mLevelTxt;
  @Bind(R.id.tv_question_detail_wait_status)
  TextView mStatusTxt;
  @Bind(R.id.tv_question_detail_order_deatils_time_txt)
  TextView mOrderTimeTxt;
  @Bind(R.id.tv_question_detail_wait_minute_txt)
  TextView mWaitTimeTxt;
  @Bind(R.id.activity_question_detail_wait_day_txt)
  TextView mDayTxt;
  @Bind(R.id.activity_question_detail_wait_hour_txt)
  TextView mHourTxt;
  @Bind(R.id.activity_question_detail_wait_minute_txt)
  TextView mMinuteTxt;
  @Bind(R.id.activity_question_detail_wait_second_txt)
  TextView mSecondTxt;

  @Bind(R.id.day_layout)
  LinearLayout mDayLayout;
  @Bind(R.id.wait_hour_layout)
  LinearLayout mHourLayout;
  @Bind(R.id.wait_time_layout)
  LinearLayout mTimeLayout;

  @Bind(R.id.profile_image)
  CircleImageView profileImage;
  @Bind(R.id.tv_user_name)
  TextView tvUserName;
  @Bind(R.id.tv_user_star)
  ProperRatingBar tvUserStar;
  @Bind(R.id.iv_user_type)
  ImageView  iv_user_type;

  /**
   * Taken from the "orderId" extra and sent as "id" in every request this screen makes.
   */
  private String orderId;
  private String avatar;
  private String userName;
  private int star;
  private String levelName;

  private MaterialDialog dialog;
  private MaterialDialog cancelDialog;
  /**
   * Holds only the most recently started timer, which is the one onDestroy cancels.
   */
  private CountDownTimer mCountDownTimer = null;
  /**
   * Set first in onDestroy, so order responses that arrive after the screen is gone return before
   * touching any view.
   */
  private boolean mDestroyed = false;

  /**
   * Server time from the response's "time" field. loadData substitutes System.currentTimeMillis
   * when it is still 0, so both sources are treated in the same unit.
   */
  private long currentTime = 0;
  private String title;
  private String description;
  private String languageName;
  /**
   * Drives the status label in loadData and decides in onClick whether the order may be cancelled.
   */
  private int orderStatus;
  private int level;
  private int category;
  private String serviceStatus;
  /**
   * Target of the first countdown and the starting point for the waiting period measured in
   * beginService.
   */
  private long scheduleTime;

  @Override
  protected void getBundleExtras(Bundle extras) {
    orderId = extras.getString("orderId");
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_translator_appoint_voice_order_wait_service;
  }

  @Override
  protected View getLoadingTargetView() {
    return ButterKnife.findById(this, R.id.title_bar);
  }

  @Override
  protected void initViewsAndEvents() {
    // Reads orderId from the intent before getData needs it as the request's "id".
    getBundleExtras(getIntent().getExtras());
    initTitle();
    // getData only starts a request. The response is handled later in a callback, after the
    // dialogs below exist, and beginService's timer depends on dialog being built.
    getData();
    MaterialDialogDefault();
    initCancelDialog();
    mTimeLayout.setVisibility(View.VISIBLE);
  }

  /**
   * The first button dismisses the dialog and then sends the cancellation; the second button only
   * dismisses it.
   */
  private void initCancelDialog() {
    cancelDialog = new MaterialDialog(this);
    cancelDialog.title("提示").titleTextSize(18)
            .titleTextColor(getResources().getColor(R.color.c_005646))
            .content("取消订单会关闭当前订单,确定吗").contentTextSize(18)
            .btnText("确定", "取消").btnNum(2).btnTextSize(18)
            .btnTextColor(getResources().getColor(R.color.c_005646),
                    getResources().getColor(R.color.c_005646));
    cancelDialog.setOnBtnClickL(new OnBtnClickL() {
      @Override
      public void onBtnClick() {
        cancelDialog.dismiss();
        cancelQuestion();
      }
    }, new OnBtnClickL() {
      @Override
      public void onBtnClick() {
        cancelDialog.dismiss();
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

  /**
   * Only the left back button has a click handler, and it closes the screen.
   */
  private void initTitle() {
    titleBar.setImmersive(true);
    titleBar.setLeftImageResource(R.drawable.back_selector);
    titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
    titleBar.setTitle("翻译详情");
    titleBar.setTitleColor(Color.parseColor("#0C6249"));
    titleBar.setSubTitleColor(Color.WHITE);
    titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
    //设置右边的提示文字颜色
    titleBar.setActionTextColor(Color.parseColor("#063C2C"));
    titleBar.setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  /**
   * Cancellation is offered only while orderStatus is 1. Any other status, including the default 0
   * before data has loaded, only shows a toast.
   */
  @OnClick(R.id.activity_question_detail_order_wait_cancel_btn)
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.activity_question_detail_order_wait_cancel_btn:
        if (orderStatus == 1) {
          if (cancelDialog != null) {
            cancelDialog.show();
          }
        } else {
          SimpleToast.info(this, "订单不是等待状态不可以取消");
        }
        break;
    }
  }

  /**
   * Loads the order with the interpreter's token, shows a loading dialog until a response arrives,
   * and on code 0 fills the views from "datas".
   */
  private void getData() {
    showLoadingDialog("正在加载");
    OkHttpUtils.post().url(Api.INTERPRETER_ORDER)
            .addParams("id", orderId)
            .addParams("token", Session.getInterpreter().getSecretKey())
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(TranslatorVoiceOrderWaitAppointServiceActivity.this, appException.getMessage());
              }

              @Override
              public void onResponse(String response) {
                // Checked before dismissing the loading dialog so a destroyed activity's views are
                // left alone. The error path has no such check.
                if (mDestroyed) {
                  return;
                }
                dismissLoadingDialog();
                try {
                  JSONObject json = new JSONObject(response);
                  int code = json.getInt("code");
                  String msg = json.getString("msg");
                  // currentTime is updated before the code is checked, so even a response with a
                  // non-zero code refreshes the clock used by the timers.
                  currentTime =  Long.valueOf(json.getString("time"));
                  if (code == 0) {
                    // 成功
                    try {
                      // Any failure reading "datas" or filling the views is printed and ignored,
                      // leaving the page as it was.
                      JSONObject datas = json.getJSONObject("datas");
                      loadData(datas);
                      getUserInfo(datas);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  } else {
                    SimpleToast.info(TranslatorVoiceOrderWaitAppointServiceActivity.this, msg);
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            });
  }

  /**
   * Sends the same request as getData but does not redraw the order. It is used only to refresh
   * currentTime from the server before beginService measures the waiting period.
   */
  private void reloadThenBeginService() {
    OkHttpUtils.post().url(Api.INTERPRETER_ORDER)
            .addParams("id", orderId)
            .addParams("token", Session.getInterpreter().getSecretKey())
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                AppException appException = new AppException(e);
                SimpleToast.error(TranslatorVoiceOrderWaitAppointServiceActivity.this, appException.getMessage());
              }

              @Override
              public void onResponse(String response) {
                if (mDestroyed) {
                  return;
                }
                dismissLoadingDialog();
                try {
                  JSONObject json = new JSONObject(response);
                  int code = json.getInt("code");
                  String msg = json.getString("msg");
                  currentTime =  Long.valueOf(json.getString("time"));
                  if (code == 0) {
                    // 成功, 开始等待服务的倒计时
                     beginService();
                  } else {
                    SimpleToast.info(TranslatorVoiceOrderWaitAppointServiceActivity.this, msg);
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            });
  }

  /**
   * Fields are read in order, and the first missing or mistyped key stops the parsing silently.
   * Fields before that key are updated; later ones keep their previous values, which are 0 or null
   * on the first load.
   */
  private void loadData(JSONObject json) {
    try {
      title = json.getString("title");
      description = json.getString("description");
      languageName = json.getString("languageName");
      orderStatus = json.getInt("orderStatus");
      level = json.getInt("level");
      category = json.getInt("category");
      serviceStatus = json.getString("serviceStatus");
      scheduleTime = json.getLong("scheduleTime");
    } catch (Exception e) {
    }
    mTitleTxt.setText(title);
    mDescTxt.setText(description);
    mLanguageNameTxt.setText(languageName);
    mOrderTimeTxt.setText("预约时间：" + DateUtil.getStringByFormat(scheduleTime, "yyyy-MM-dd HH:mm"));
    // Status values outside 0 to 5 leave the label's text and background unchanged.
    switch (orderStatus) {
      case 0:
        mStatusTxt.setText("等待接受");
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
        break;
      case 1:
        mStatusTxt.setText("等待抢单");
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_orange);
        break;
      case 2:
        // For status 2 the label depends on serviceStatus as a string: "5" and "1" have their own
        // texts, and anything else, including null, shows the in-progress text.
        if (serviceStatus != null && serviceStatus.equals("5")) {
          mStatusTxt.setText("等待确认");
          mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
        } else if (serviceStatus != null && serviceStatus.equals("1")) {
          mStatusTxt.setText("等待答案");
          mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
        } else {
          mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gules);
          mStatusTxt.setText("进行中");
        }
        break;
      case 3:
        mStatusTxt.setText("订单结束");
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
        break;
      case 4:
        mStatusTxt.setText("订单关闭");
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
        break;
      case 5:
        mStatusTxt.setText("预约成功");
        mStatusTxt.setBackgroundResource(R.drawable.b_label_right_green);
        break;
    }
    // Levels and categories outside the listed cases leave their labels unchanged.
    switch (level) {
      case 1:
        mLevelTxt.setText("旅游");
        break;
      case 2:
        mLevelTxt.setText("普通");
        break;
      case 3:
        mLevelTxt.setText("专业");
        break;
    }
    switch (category) {
      case 1:
        mCategoryTxt.setText("图片翻译");
        break;
      case 2:
        mCategoryTxt.setText("预约同声翻译");
        break;
      case 3:
        mCategoryTxt.setText("同声翻译");
        break;
      case 4:
        mCategoryTxt.setText("预约上门翻译");
        break;
    }
    long nowTimeMills = System.currentTimeMillis();

    //没有服务器时间时使用本地时间
    if (currentTime == 0) {
      currentTime = nowTimeMills;
    }
    // The gap between scheduleTime and currentTime is taken as seconds. A positive gap runs a
    // timer that refreshes the clock views once per second.
    long offSecond = DateUtil.getOffectSecond(scheduleTime, currentTime);
    if (offSecond > 0) {
      mCountDownTimer = new CountDownTimer(offSecond * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          setTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
          reloadThenBeginService();//重新获取接口，提示时间到了
        }
      }.start();
    } else {
      // When the scheduled time has already been reached, the screen skips straight to refreshing
      // and starting the waiting countdown.
      reloadThenBeginService();
    }
  }

  //等待服务开始的倒计时，结束后提示订单已关闭
  private void beginService() {
    // offSecond is the time passed since scheduleTime. While it is below AppConfig.WAIT_TIME_1,
    // the timer runs for the remainder of that period; otherwise it runs for 0 seconds and
    // finishes at once, so the closed dialog appears immediately.
    long offSecond = DateUtil.getOffectSecond(currentTime, scheduleTime);
    if(offSecond < AppConfig.WAIT_TIME_1) {
      offSecond = AppConfig.WAIT_TIME_1 - offSecond;
    } else {
      offSecond = 0;
    }
    mCountDownTimer = new CountDownTimer(offSecond * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        setTime(millisUntilFinished);
      }

      @Override
      public void onFinish() {
        // The isShowing check keeps a second finish from showing the same dialog again.
        if (!dialog.isShowing())
          dialog.show();
      }
    }.start();
  }

  /**
   * The dialog cannot be dismissed by back or by touching outside, so its single button is the
   * only way out. That button returns RESULT_OK and closes the screen.
   */
  private void MaterialDialogDefault() {
    dialog = new MaterialDialog(this);
    dialog.title("提示").titleTextSize(18)
            .titleTextColor(getResources().getColor(R.color.c_005646))
            .content("由于长时间没有发起聊天,当前订单已经关闭")
            .contentTextSize(18)
            .btnText("确定").btnNum(1).btnTextSize(18)
            .btnTextColor(getResources().getColor(R.color.c_005646),
                    getResources().getColor(R.color.c_005646));
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnBtnClickL(new OnBtnClickL() {
      @Override
      public void onBtnClick() {
        setResult(RESULT_OK);
        finish();
      }
    });
  }

  /**
   * Sends an empty "reason" with the cancellation. On success it shows the closed label at once,
   * then getData refetches the order so the screen reflects the server's state.
   */
  private void cancelQuestion() {
    showLoadingDialog("正在取消订单");
    OkHttpUtils.post().url(Api.CANCEL_ORDER)
            .addParams("id", orderId)
            .addParams("reason", "")
            .addParams("token", Session.getInterpreter().getSecretKey())
            .build().execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e) {
        dismissLoadingDialog();
        AppException appException = new AppException(e);
        SimpleToast.error(TranslatorVoiceOrderWaitAppointServiceActivity.this, appException.getMessage());
      }

      @Override
      public void onResponse(String response) {
        // Unlike the order responses, this callback does not check mDestroyed before touching
        // views.
        dismissLoadingDialog();
        try {
          JSONObject json = new JSONObject(response);
          int code = json.getInt("code");
          String msg = json.getString("msg");
          if (code == 0) {
            // 成功
            mStatusTxt.setText("订单关闭");
            mStatusTxt.setBackgroundResource(R.drawable.b_label_right_gray);
            getData();
          } else {
            SimpleToast.info(TranslatorVoiceOrderWaitAppointServiceActivity.this, msg);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Reads the "user" object for avatar, name, star rating and rank name. A failure partway leaves
   * the remaining fields at their previous values, and the views are filled regardless.
   */
  private void getUserInfo(JSONObject data) {
    try {
      JSONObject json = data.getJSONObject("user");
      avatar = json.getString("avatar");
      userName = json.getString("userName");
      star=json.getInt("star");
      JSONObject jsonRank = json.getJSONObject("rank");
      if (jsonRank == null) {
        levelName = "铁";
      } else {
        levelName = jsonRank.getString("name");
      }
    } catch (Exception e) {
    }

    Drawable drawable = null;
    // The rank name picks the badge. Any name not matched, including a null levelName, gets the
    // same badge as the first case.
    if("铁".equals(levelName)){
      // 从资源文件获取Drawable对象
      drawable =getResources().getDrawable(R.drawable.b_icon_iron);
    }else if("铜".equals(levelName)){
      drawable = getResources().getDrawable(R.drawable.b_icon_cuprum);
    }else if("银".equals(levelName)){
      drawable =getResources().getDrawable(R.drawable.b_icon_silver);
    }else if("金".equals(levelName)){
      drawable =getResources().getDrawable(R.drawable.b_icon_gold);
    }else {
      drawable =getResources().getDrawable(R.drawable.b_icon_iron);
    }
    iv_user_type.setImageDrawable(drawable);

    // If the avatar cannot be loaded, Glide shows icon_user_normal instead.
    Glide.with(this).load(avatar).error(R.drawable.icon_user_normal).into(profileImage);
    tvUserName.setText(userName);
    tvUserStar.setRating(star);
  }
  /**
   * Each unit is first computed as a total, and the larger unit's total is subtracted to get the
   * displayed part. For example, 3725000 ms gives hour 1 shown as "01", minute 62 becoming 62-60=2
   * shown as "02", and second 3725 becoming 3725-3720=5 shown as "05".
   */
  private void setTime(long millisUntilFinished) {
    int day = (int) ((millisUntilFinished / 1000 / 60 / 60) / 24);
    int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
    int minute = (int) (millisUntilFinished / 1000 / 60);
    int second = (int) (millisUntilFinished / 1000);
    // With less than a day left, the day block is hidden rather than shown as zero, and the hour
    // block is re-aligned to the top centre.
    if (day <= 0) {
      mDayLayout.setVisibility(View.INVISIBLE);
      mHourLayout.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
    }else {
      mDayTxt.setText(day + "");
    }
    // Whole days are removed from the total hours. For example, 90061000 ms gives day 1 and hour
    // 25, shown as 25-24=1, "01".
    if (hour >= 24) {
      int offHour = hour-day * 24;
      if (offHour < 10) {
        mHourTxt.setText("0"+offHour);
      } else {
        mHourTxt.setText("" + offHour);
      }
    } else if (hour >= 10) {
      mHourTxt.setText(hour + "");
    } else {
      mHourTxt.setText("0" + hour);
    }
    // Total minutes minus total hours times 60 gives the minute within the hour. A single-digit
    // value is zero-padded.
    if (minute >= 60) {
      int offMinute = minute-hour * 60;
      if (offMinute >= 10) {
        mMinuteTxt.setText(offMinute + "");
      } else {
        mMinuteTxt.setText("0" + offMinute);
      }
    } else if (minute >= 10) {
      mMinuteTxt.setText(minute + "");
    } else {
      mMinuteTxt.setText("0" + minute);
    }
    // Seconds within the minute come from total seconds minus total minutes times 60, padded the
    // same way.
    if (second >= 60) {
      int offSecond = second-minute * 60;
      if (offSecond >= 10) {
        mSecondTxt.setText(offSecond + "");
      } else {
        mSecondTxt.setText("0" + offSecond);
      }
    } else if (second >= 10) {
      mSecondTxt.setText(second + "");
    } else {
      mSecondTxt.setText("0" + second);
    }
  }

  @Override
  protected void onDestroy() {
    // Set before super.onDestroy so any callback arriving during teardown already sees the flag.
    mDestroyed = true;
    super.onDestroy();
    // Cancelling stops onTick from writing to views and onFinish from starting a request or
    // showing a dialog after the screen is gone.
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
  }
}
