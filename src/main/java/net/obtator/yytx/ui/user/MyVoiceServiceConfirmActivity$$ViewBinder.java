/*
 * Wires MyVoiceServiceConfirmActivity's annotated fields and click handler to views in its layout.
 * bind looks up each id in source, casts the view to the field's type and stores it on target. It
 * also gives the good button, the bad button and the interpreter layout a listener that forwards
 * to target.onClick. unbind later clears the stored fields, so bind must have run on the same
 * target first.
 */
package net.obtator.yytx.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

/**
 * The type parameter lets one binder serve MyVoiceServiceConfirmActivity or any subclass of it,
 * with fields reached directly on target.
 */
public class MyVoiceServiceConfirmActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.MyVoiceServiceConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each listener is attached right after its own
    // lookup and before the next overwrites the variable.
    View view;
    // findRequiredView fails with the quoted description if the id is missing from source, so a
    // layout without any of these ids stops binding at that point.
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
    view = finder.findRequiredView(source, R.id.tv_question_detail_order_deatils_time_txt, "field 'mDurationTxt'");
    target.mDurationTxt = finder.castView(view, R.id.tv_question_detail_order_deatils_time_txt, "field 'mDurationTxt'");
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_minute_txt, "field 'mWaitTimeTxt'");
    target.mWaitTimeTxt = finder.castView(view, R.id.tv_question_detail_wait_minute_txt, "field 'mWaitTimeTxt'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'mProfileImg'");
    target.mProfileImg = finder.castView(view, R.id.profile_image, "field 'mProfileImg'");
    view = finder.findRequiredView(source, R.id.tv_user_star, "field 'mStartRatBar'");
    target.mStartRatBar = finder.castView(view, R.id.tv_user_star, "field 'mStartRatBar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.tv_user_name, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'");
    target.tv_star = finder.castView(view, R.id.tv_star, "field 'tv_star'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mDistanceTxt'");
    target.mDistanceTxt = finder.castView(view, R.id.tv_distance, "field 'mDistanceTxt'");
    view = finder.findRequiredView(source, R.id.tv_improve_content, "field 'mFeebackTxt'");
    target.mFeebackTxt = finder.castView(view, R.id.tv_improve_content, "field 'mFeebackTxt'");
    // This description names both the field and the method because the same view gets stored and
    // also gets a click listener.
    view = finder.findRequiredView(source, R.id.activity_question_detail_running_good_btn, "field 'mGoodBtn' and method 'onClick'");
    target.mGoodBtn = finder.castView(view, R.id.activity_question_detail_running_good_btn, "field 'mGoodBtn'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view is passed through unchanged, and onClick tells the three buttons
          // apart by its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_question_detail_running_bad_btn, "field 'mBadBtn' and method 'onClick'");
    target.mBadBtn = finder.castView(view, R.id.activity_question_detail_running_bad_btn, "field 'mBadBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_question_detail_running_feeback_layout, "field 'mFeebackLayout'");
    target.mFeebackLayout = finder.castView(view, R.id.activity_question_detail_running_feeback_layout, "field 'mFeebackLayout'");
    // This view has no field on the target, so it is only looked up to attach the listener, and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_question_detail_order_success_teacher_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * unbind nulls the 18 fields that bind set, so the activity no longer holds its views. The click
   * listeners stay on the views themselves.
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
    target.mDurationTxt = null;
    target.mWaitTimeTxt = null;
    target.mProfileImg = null;
    target.mStartRatBar = null;
    target.mNameTxt = null;
    target.tv_star = null;
    target.mDistanceTxt = null;
    target.mFeebackTxt = null;
    target.mGoodBtn = null;
    target.mBadBtn = null;
    target.mFeebackLayout = null;
  }
}
