/*
 * Binds the evaluation activity's view fields by id and routes three clickable views to its
 * onClick, then clears those fields again on unbind. bind resolves each id against the source with
 * findRequiredView, casts it to the field's declared type with castView, and stores it on the
 * target, reusing one local variable for every lookup. The quoted description strings only label
 * the field or method in the error raised when a lookup or cast fails. The thumbnail image both
 * fills a field and gets a listener, while the submit button and the evaluate row get listeners
 * only. unbind nulls all nineteen fields that bind assigned.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huierm.titlebar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import net.obtator.yytx.R;

/**
 * The type parameter is bounded by the activity, so the binder can write straight to its
 * package-visible fields on that class or any subclass.
 */
public class TranslatorQuestionDetailEvaluateActivity$$ViewBinder<T extends net.obtator.yytx.ui.translator.TranslatorQuestionDetailEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order, and the first id that is absent from the layout stops binding,
   * leaving every later field unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every field
    // below can be used without a null check once bind returns.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // castView converts the found View to the field's type, so a layout whose element type differs
    // from the declared field fails here with this description.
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
    // The description names both the field and the method because this view is stored and also
    // made clickable.
    view = finder.findRequiredView(source, R.id.img_question_detail_wait_filepath, "field 'mFilePathImg' and method 'onClick'");
    target.mFilePathImg = finder.castView(view, R.id.img_question_detail_wait_filepath, "field 'mFilePathImg'");
    // The debouncing wrapper collapses rapid repeated taps into one call, so a double tap does not
    // reach onClick twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All three listeners forward to the same target.onClick, which tells the views apart by
          // their id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_question_detail_wait_num, "field 'mNumTxt'");
    target.mNumTxt = finder.castView(view, R.id.tv_question_detail_wait_num, "field 'mNumTxt'");
    view = finder.findRequiredView(source, R.id.activity_image_question_detail_img_layout, "field 'mImgLayout'");
    target.mImgLayout = finder.castView(view, R.id.activity_image_question_detail_img_layout, "field 'mImgLayout'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_star, "field 'tvUserStar'");
    target.tvUserStar = finder.castView(view, R.id.tv_user_star, "field 'tvUserStar'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mDistanceTxt'");
    target.mDistanceTxt = finder.castView(view, R.id.tv_distance, "field 'mDistanceTxt'");
    view = finder.findRequiredView(source, R.id.activity_question_detail_finish_evaluate_txt, "field 'mEvaluateTxt'");
    target.mEvaluateTxt = finder.castView(view, R.id.activity_question_detail_finish_evaluate_txt, "field 'mEvaluateTxt'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'mEvaluateEdt'");
    target.mEvaluateEdt = finder.castView(view, R.id.edt_content, "field 'mEvaluateEdt'");
    // Both rating views are ProperRatingBar; this one is the editable score read at submit, while
    // tvUserStar only displays the other user's stars.
    view = finder.findRequiredView(source, R.id.ratbar_evalutate, "field 'mEvaluateRatbar'");
    target.mEvaluateRatbar = finder.castView(view, R.id.ratbar_evalutate, "field 'mEvaluateRatbar'");
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'");
    target.tv_star = finder.castView(view, R.id.tv_star, "field 'tv_star'");
    view = finder.findRequiredView(source, R.id.iv_user_type, "field 'iv_user_type'");
    target.iv_user_type = finder.castView(view, R.id.iv_user_type, "field 'iv_user_type'");
    // No field is bound for the submit button; it exists in this binder only to receive the click
    // listener.
    view = finder.findRequiredView(source, R.id.activity_question_detail_finish_submit_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The evaluate row also gets a listener without a field; its click opens the preset-phrase
    // sheet in the activity.
    view = finder.findRequiredView(source, R.id.activity_question_detail_finish_evaluate_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * unbind clears the same nineteen fields that bind assigned, so the activity stops referencing
   * the views after the layout goes away.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mTitleTxt = null;
    target.mCategoryTxt = null;
    target.mDescTxt = null;
    target.mLanguageNameTxt = null;
    target.mLevelTxt = null;
    target.mStatusTxt = null;
    target.mFilePathImg = null;
    target.mNumTxt = null;
    target.mImgLayout = null;
    target.profileImage = null;
    target.tvUserName = null;
    target.tvUserStar = null;
    target.mDistanceTxt = null;
    target.mEvaluateTxt = null;
    target.mEvaluateEdt = null;
    target.mEvaluateRatbar = null;
    target.tv_star = null;
    target.iv_user_type = null;
  }
}
