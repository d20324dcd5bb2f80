/*
 * Connects MyQuestionDetailWaitActivity to its layout. bind looks up each view by resource id in
 * source, casts it to the type of the matching field and stores it on target, and hooks three
 * views to target.onClick. unbind later nulls the fourteen stored fields so the activity lets go
 * of them; the click listeners stay on the views. bind needs the layout already inflated, since
 * every lookup is required.
 */
package net.obtator.yytx.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

public class MyQuestionDetailWaitActivity$$ViewBinder<T extends MyQuestionDetailWaitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for every lookup, so each cast must happen before the next
   * findRequiredView overwrites it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if the id is absent from the inflated layout, ButterKnife fails with the
    // quoted description naming the field instead of leaving titleBar null.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // castView converts to the declared type of titleBar, so changing a field's type without
    // changing the widget in the layout makes binding fail.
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
    // This view is both stored in a field and clickable, so its description names the field and
    // the onClick method together.
    view = finder.findRequiredView(source, R.id.img_question_detail_wait_filepath, "field 'mFilePathImg' and method 'onClick'");
    target.mFilePathImg = finder.castView(view, R.id.img_question_detail_wait_filepath, "field 'mFilePathImg'");
    // DebouncingOnClickListener suppresses rapid repeated taps before forwarding, so a double tap
    // opens the preview once; target.onClick then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_num, "field 'mNumTxt'");
    target.mNumTxt = finder.castView(view, R.id.tv_question_detail_wait_num, "field 'mNumTxt'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_wait_minute_txt, "field 'mMinuteTxt'");
    target.mMinuteTxt = finder.castView(view, R.id.activity_question_detail_wait_minute_txt, "field 'mMinuteTxt'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_wait_second_txt, "field 'mSecondTxt'");
    target.mSecondTxt = finder.castView(view, R.id.activity_question_detail_wait_second_txt, "field 'mSecondTxt'");
    view = finder.findRequiredView(source, R.id.activity_image_question_detail_img_layout, "field 'mImgLayout'");
    target.mImgLayout = finder.castView(view, R.id.activity_image_question_detail_img_layout, "field 'mImgLayout'");
    // The two buttons are bound only for clicks and have no field, which is why unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.btn_cancel_service, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_restart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order; a field added to bind must be added
   * here too.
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
    target.mFilePathImg = null;
    target.mNumTxt = null;
    target.mMinuteTxt = null;
    target.mSecondTxt = null;
    target.mImgLayout = null;
  }
}
