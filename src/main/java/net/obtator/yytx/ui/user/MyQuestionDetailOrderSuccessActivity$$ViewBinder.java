/*
 * Connects the activity's layout to its fields and its click handler through ButterKnife. bind
 * looks up each view by resource id on the given source and casts it into the matching field of
 * the target activity. It also attaches click listeners that all forward to the activity's single
 * onClick method. unbind later clears those fields. bind must run after the layout has been
 * inflated, because every lookup here is required.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huierm.titlebar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;

/**
 * Typed on the activity or a subclass of it, so that bind and unbind can write the activity's
 * package-private view fields directly.
 */
public class MyQuestionDetailOrderSuccessActivity$$ViewBinder<T extends MyQuestionDetailOrderSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds a required view and then
    // casts it to the declared type of the field it fills.
    View view;
    // findRequiredView fails when the id is not found in the source, and the quoted description
    // names the field in that failure. So a layout missing any of these ids stops binding at that
    // lookup.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_title, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.tv_question_detail_wait_title, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_category, "field 'mCategoryTxt'");
    target.mCategoryTxt = finder.castView(view, R.id.tv_question_detail_wait_category, "field 'mCategoryTxt'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_desc, "field 'mDescTxt'");
    target.mDescTxt = finder.castView(view, R.id.tv_question_detail_wait_desc, "field 'mDescTxt'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_language_name, "field 'mLanguageNameTxt'");
    target.mLanguageNameTxt = finder.castView(view, R.id.tv_question_detail_wait_language_name, "field 'mLanguageNameTxt'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_level, "field 'mLevelTxt'");
    target.mLevelTxt = finder.castView(view, R.id.tv_question_detail_wait_level, "field 'mLevelTxt'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_status, "field 'mStatusTxt'");
    target.mStatusTxt = finder.castView(view, R.id.tv_question_detail_wait_status, "field 'mStatusTxt'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_order_deatils_time_txt, "field 'mOrderTimeTxt'");
    target.mOrderTimeTxt = finder.castView(view, R.id.tv_question_detail_order_deatils_time_txt, "field 'mOrderTimeTxt'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_minute_txt, "field 'mWaitTimeTxt'");
    target.mWaitTimeTxt = finder.castView(view, R.id.tv_question_detail_wait_minute_txt, "field 'mWaitTimeTxt'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'mProfileImg'");
    target.mProfileImg = finder.castView(view, R.id.profile_image, "field 'mProfileImg'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.tv_user_name, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mDistanceTxt'");
    target.mDistanceTxt = finder.castView(view, R.id.tv_distance, "field 'mDistanceTxt'");
    view = finder.findRequiredView(source, R.id.tv_service_count, "field 'tv_service_count'");
    target.tv_service_count = finder.castView(view, R.id.tv_service_count, "field 'tv_service_count'");
    view = finder.findRequiredView(source, R.id.tv_user_star, "field 'mStartRatBar'");
    target.mStartRatBar = finder.castView(view, R.id.tv_user_star, "field 'mStartRatBar'");
    // The start button is both stored in a field and wired to onClick, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.activity_question_detail_order_success_start_btn, "field 'mStartBtn' and method 'onClick'");
    target.mStartBtn = finder.castView(view, R.id.activity_question_detail_order_success_start_btn, "field 'mStartBtn'");
    // DebouncingOnClickListener drops a further click until the current one has been processed, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself; the activity tells the three click sources apart by its
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'");
    target.tv_star = finder.castView(view, R.id.tv_star, "field 'tv_star'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_wait_day, "field 'labelDay'");
    target.labelDay = finder.castView(view, R.id.activity_question_detail_wait_day, "field 'labelDay'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_wait_day_txt, "field 'mDayTxt'");
    target.mDayTxt = finder.castView(view, R.id.activity_question_detail_wait_day_txt, "field 'mDayTxt'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_wait_hour_txt, "field 'mHourTxt'");
    target.mHourTxt = finder.castView(view, R.id.activity_question_detail_wait_hour_txt, "field 'mHourTxt'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_wait_minute_txt, "field 'mMinuteTxt'");
    target.mMinuteTxt = finder.castView(view, R.id.activity_question_detail_wait_minute_txt, "field 'mMinuteTxt'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_wait_second_txt, "field 'mSecondTxt'");
    target.mSecondTxt = finder.castView(view, R.id.activity_question_detail_wait_second_txt, "field 'mSecondTxt'");
    view = finder.findRequiredView(source, R.id.day_layout, "field 'mDayLayout'");
    target.mDayLayout = finder.castView(view, R.id.day_layout, "field 'mDayLayout'");
    view = finder.findRequiredView(source, R.id.wait_time_layout, "field 'wait_time_layout'");
    target.wait_time_layout = finder.castView(view, R.id.wait_time_layout, "field 'wait_time_layout'");
    view = finder.findRequiredView(source, R.id.btn_start_chat, "field 'btn_start_chat'");
    target.btn_start_chat = finder.castView(view, R.id.btn_start_chat, "field 'btn_start_chat'");
    // Like the start button, the cancel button is stored in its field and also sent to the shared
    // handler.
    view = finder.findRequiredView(source, R.id.activity_question_detail_order_success_cancel_btn, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = finder.castView(view, R.id.activity_question_detail_order_success_cancel_btn, "field 'btn_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The teacher layout is only a click target and has no field, so unbind has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.activity_question_detail_order_success_teacher_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind filled, so the activity no longer holds those view references. The
   * click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mTitleTxt = null;
    target.mCategoryTxt = null;
    target.mDescTxt = null;
    target.mLanguageNameTxt = null;
    target.mLevelTxt = null;
    target.mStatusTxt = null;
    target.mOrderTimeTxt = null;
    target.mWaitTimeTxt = null;
    target.mProfileImg = null;
    target.mNameTxt = null;
    target.mDistanceTxt = null;
    target.tv_service_count = null;
    target.mStartRatBar = null;
    target.mStartBtn = null;
    target.tv_star = null;
    target.labelDay = null;
    target.mDayTxt = null;
    target.mHourTxt = null;
    target.mMinuteTxt = null;
    target.mSecondTxt = null;
    target.mDayLayout = null;
    target.wait_time_layout = null;
    target.btn_start_chat = null;
    target.btn_cancel = null;
  }
}
