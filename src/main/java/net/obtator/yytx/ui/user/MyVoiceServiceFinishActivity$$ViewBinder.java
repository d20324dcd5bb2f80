/*
 * Connects MyVoiceServiceFinishActivity's annotated view fields and its onClick handler to the
 * inflated layout. bind looks up each view by resource id in the given source, casts it to the
 * field's declared type and stores it on the target. Three of those views also get a click
 * listener that forwards to target.onClick. unbind clears the same stored references, so it
 * belongs after bind. Field names and ids here must stay in step with the @Bind annotations in the
 * activity.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huierm.titlebar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;

/**
 * The type bound T lets the binder serve the activity or a subclass of it, because every
 * assignment goes through fields declared on MyVoiceServiceFinishActivity.
 */
public class MyVoiceServiceFinishActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.MyVoiceServiceFinishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws an exception naming the quoted field when the
   * id is absent from source, so every id listed here must exist in the layout. The quoted text is
   * used only for that error message. castView then narrows the View to the field's declared type,
   * for example a ProperRatingBar for tv_user_star.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.activity_question_detail_finish_price_txt, "field 'mPriceTxt'");
    target.mPriceTxt = finder.castView(view, R.id.activity_question_detail_finish_price_txt, "field 'mPriceTxt'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_finish_duraction_txt, "field 'mTimeTxt'");
    target.mTimeTxt = finder.castView(view, R.id.activity_question_detail_finish_duraction_txt, "field 'mTimeTxt'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_finish_money_txt, "field 'mMoneyTxt'");
    target.mMoneyTxt = finder.castView(view, R.id.activity_question_detail_finish_money_txt, "field 'mMoneyTxt'");
    // This id feeds both a field and the click handler, so one lookup serves both and its
    // description names both uses.
    view = finder.findRequiredView(source, R.id.activity_question_detail_finish_complaints_btn, "field 'mComplaintsBtn' and method 'onClick'");
    target.mComplaintsBtn = finder.castView(view, R.id.activity_question_detail_finish_complaints_btn, "field 'mComplaintsBtn'");
    // DebouncingOnClickListener suppresses further clicks that arrive in quick succession, so a
    // double tap opens the complaint screen only once. doClick passes the clicked view on, so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_question_detail_finish_submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = finder.castView(view, R.id.activity_question_detail_finish_submit_btn, "field 'mSubmitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unsatisfied_content, "field 'tvUnsatisfiedContent'");
    target.tvUnsatisfiedContent = finder.castView(view, R.id.tv_unsatisfied_content, "field 'tvUnsatisfiedContent'");
    view = finder.findRequiredView(source, R.id.tv_starting_price, "field 'tv_starting_price'");
    target.tv_starting_price = finder.castView(view, R.id.tv_starting_price, "field 'tv_starting_price'");
    view = finder.findRequiredView(source, R.id.rb_satisfied_star, "field 'rbSatisfiedStar'");
    target.rbSatisfiedStar = finder.castView(view, R.id.rb_satisfied_star, "field 'rbSatisfiedStar'");
    // The interpreter card layout is found only to attach a click listener. No field keeps it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_question_detail_order_success_teacher_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mTitleTxt = null;
    target.mCategoryTxt = null;
    target.mDescTxt = null;
    target.mLanguageNameTxt = null;
    target.mLevelTxt = null;
    target.mStatusTxt = null;
    target.mWaitTimeTxt = null;
    target.mProfileImg = null;
    target.mStartRatBar = null;
    target.mNameTxt = null;
    target.tv_star = null;
    target.mDistanceTxt = null;
    target.mPriceTxt = null;
    target.mTimeTxt = null;
    target.mMoneyTxt = null;
    target.mComplaintsBtn = null;
    target.mSubmitBtn = null;
    target.tvUnsatisfiedContent = null;
    target.tv_starting_price = null;
    target.rbSatisfiedStar = null;
  }
}
