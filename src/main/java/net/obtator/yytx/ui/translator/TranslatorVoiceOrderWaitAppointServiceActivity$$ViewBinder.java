/*
 * Connects the activity's view fields to the views of its layout and wires the cancel button to
 * the activity's click handler. bind looks up each id in source through finder, which requires the
 * view to exist, casts it to the field's declared type and stores it on target; each quoted string
 * names the field or method for any error message. unbind later clears the same view fields so the
 * activity stops holding the views. The click listener stays on the button.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;

import net.obtator.yytx.R;

/**
 * Type T is bounded by the activity, so bind and unbind can reach its package-visible fields and
 * its onClick method.
 */
public class TranslatorVoiceOrderWaitAppointServiceActivity$$ViewBinder<T extends net.obtator.yytx.ui.translator.TranslatorVoiceOrderWaitAppointServiceActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled with a findRequiredView then castView pair, so a missing id or a view of
   * the wrong class fails here, before the activity uses any of these fields.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for every lookup; only the cast result is kept on target.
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
    // castView takes its target type from the field, so profileImage becomes a CircleImageView
    // without an explicit class here.
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    // tvUserStar is a ProperRatingBar in the activity despite its name, and the cast follows that
    // field type.
    view = finder.findRequiredView(source, R.id.tv_user_star, "field 'tvUserStar'");
    target.tvUserStar = finder.castView(view, R.id.tv_user_star, "field 'tvUserStar'");
    view = finder.findRequiredView(source, R.id.iv_user_type, "field 'iv_user_type'");
    target.iv_user_type = finder.castView(view, R.id.iv_user_type, "field 'iv_user_type'");
    // The cancel button gets no field of its own; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.activity_question_detail_order_wait_cancel_btn, "method 'onClick'");
    ((android.view.View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
      // cannot open the cancel dialog twice.
      @Override public void doClick(
        android.view.View p0
      ) {
        // The clicked view is passed through so the activity's onClick can switch on its id.
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same twenty fields bind set, releasing the view references. The button listener is
   * not removed.
   */
  @Override public void unbind(T target) {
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
    target.profileImage = null;
    target.tvUserName = null;
    target.tvUserStar = null;
    target.iv_user_type = null;
  }
}
