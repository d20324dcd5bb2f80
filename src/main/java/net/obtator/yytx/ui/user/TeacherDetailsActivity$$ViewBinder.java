/*
 * Connects the details screen's fields to the views in its inflated layout and routes two views'
 * clicks back to the screen. bind looks up each ID in the source, casts the view to the field's
 * declared type and stores it on the target; unbind sets those same fields back to null. bind must
 * run after the layout exists, and no field should be read after unbind.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huierm.titlebar.TitleBar;

import io.techery.properratingbar.ProperRatingBar;

import net.obtator.yytx.R;

public class TeacherDetailsActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.TeacherDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the source, and the quoted text names the
    // field in that failure message; castView uses the same text if the view has a different type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_teacher_details_profile_image, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.activity_teacher_details_profile_image, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.activity_teacher_details_name_txt, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.activity_teacher_details_name_txt, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.tv_user_star, "field 'mRankRatBar'");
    target.mRankRatBar = finder.castView(view, R.id.tv_user_star, "field 'mRankRatBar'");
    view = finder.findRequiredView(source, R.id.activity_teacher_details_language_txt, "field 'mLanguageTxt'");
    target.mLanguageTxt = finder.castView(view, R.id.activity_teacher_details_language_txt, "field 'mLanguageTxt'");
    view = finder.findRequiredView(source, R.id.activity_teacher_details_industry_txt, "field 'mIndustryTxt'");
    target.mIndustryTxt = finder.castView(view, R.id.activity_teacher_details_industry_txt, "field 'mIndustryTxt'");
    view = finder.findRequiredView(source, R.id.activity_teacher_details_level_txt, "field 'mLevelTxt'");
    target.mLevelTxt = finder.castView(view, R.id.activity_teacher_details_level_txt, "field 'mLevelTxt'");
    view = finder.findRequiredView(source, R.id.activity_teacher_details_intro_txt, "field 'mIntroTxt'");
    target.mIntroTxt = finder.castView(view, R.id.activity_teacher_details_intro_txt, "field 'mIntroTxt'");
    view = finder.findRequiredView(source, R.id.activity_teacher_details_num_txt, "field 'mNumTxt'");
    target.mNumTxt = finder.castView(view, R.id.activity_teacher_details_num_txt, "field 'mNumTxt'");
    // This one lookup serves both the mImg field and the click handler, so the description names
    // both and the same view gets the listener below.
    view = finder.findRequiredView(source, R.id.activity_teacher_details_img, "field 'mImg' and method 'onClick'");
    target.mImg = finder.castView(view, R.id.activity_teacher_details_img, "field 'mImg'");
    // DebouncingOnClickListener is ButterKnife's listener that drops clicks arriving in quick
    // succession, so a double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_image_question_detail_img_layout, "field 'mImgLayout'");
    target.mImgLayout = finder.castView(view, R.id.activity_image_question_detail_img_layout, "field 'mImgLayout'");
    // The submit button is only looked up for its click handler and is stored in no field.
    view = finder.findRequiredView(source, R.id.btn_sumbit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mHeadImg = null;
    target.mNameTxt = null;
    target.mRankRatBar = null;
    target.mLanguageTxt = null;
    target.mIndustryTxt = null;
    target.mLevelTxt = null;
    target.mIntroTxt = null;
    target.mNumTxt = null;
    target.mImg = null;
    target.mImgLayout = null;
  }
}
