/*
 * Connects a wait-for-service order screen to its layout: bind looks up each required view by
 * resource id, casts it to the type of the matching field on the target activity and stores it
 * there, and unbind later sets those fields back to null. Three of the views (the start-chat
 * button, the cancel button and the teacher layout) also get a click listener that forwards every
 * click to the target's single onClick method. bind must run after the target's layout is in
 * place, and unbind should only follow a bind.
 */
package net.obtator.yytx.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import net.obtator.yytx.R;

public class MyVoiceOrderWaitAppointServiceActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.MyVoiceOrderWaitAppointServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so a listener must be attached before the next lookup
    // overwrites it.
    View view;
    // findRequiredView only finds the view, and castView then checks it against the field's
    // declared type; both calls pass the same id and description so an error names the exact
    // field.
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
    view = finder.findRequiredView(source, R.id.wait_hour_layout, "field 'mHourLayout'");
    target.mHourLayout = finder.castView(view, R.id.wait_hour_layout, "field 'mHourLayout'");
    view = finder.findRequiredView(source, R.id.wait_time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = finder.castView(view, R.id.wait_time_layout, "field 'mTimeLayout'");
    // The description mentions both the field and onClick because this view is used twice: stored
    // on target and given a listener below.
    view = finder.findRequiredView(source, R.id.btn_start_chat, "field 'btn_start_chat' and method 'onClick'");
    target.btn_start_chat = finder.castView(view, R.id.btn_start_chat, "field 'btn_start_chat'");
    // The debouncing listener suppresses rapid repeated clicks, so a double tap on start chat
    // produces one onClick call.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // All three listeners call the same onClick with the clicked view, so target must tell
          // them apart by the view it receives (for example by its id).
          target.onClick(p0);
        }
      });
    // btn_service_start is only stored and gets no listener here, so any click handling for it has
    // to be set up by the target.
    view = finder.findRequiredView(source, R.id.btn_service_start, "field 'btn_service_start'");
    target.btn_service_start = finder.castView(view, R.id.btn_service_start, "field 'btn_service_start'");
    view = finder.findRequiredView(source, R.id.tv_countdown_tip, "field 'tv_countdown_tip'");
    target.tv_countdown_tip = finder.castView(view, R.id.tv_countdown_tip, "field 'tv_countdown_tip'");
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'");
    target.tv_star = finder.castView(view, R.id.tv_star, "field 'tv_star'");
    // The cancel button follows the same pattern as start chat: it is kept in a field and its
    // clicks are routed to onClick.
    view = finder.findRequiredView(source, R.id.activity_question_detail_order_wait_cancel_btn, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.activity_question_detail_order_wait_cancel_btn, "field 'btnCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_user_star, "field 'mStartRatBar'");
    target.mStartRatBar = finder.castView(view, R.id.tv_user_star, "field 'mStartRatBar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.tv_user_name, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'mProfileImg'");
    target.mProfileImg = finder.castView(view, R.id.profile_image, "field 'mProfileImg'");
    // No field is assigned for this layout; it is looked up only to attach a listener, so it is
    // still required and bind fails if the layout lacks it.
    view = finder.findRequiredView(source, R.id.activity_question_detail_order_success_teacher_layout, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * unbind clears only the fields assigned in bind; the click listeners stay on the views, and
   * target code must not read these fields after this call.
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
    target.mDayTxt = null;
    target.mHourTxt = null;
    target.mMinuteTxt = null;
    target.mSecondTxt = null;
    target.mDayLayout = null;
    target.mHourLayout = null;
    target.mTimeLayout = null;
    target.btn_start_chat = null;
    target.btn_service_start = null;
    target.tv_countdown_tip = null;
    target.tv_star = null;
    target.btnCancel = null;
    target.mStartRatBar = null;
    target.mNameTxt = null;
    target.mProfileImg = null;
  }
}
