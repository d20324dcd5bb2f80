/*
 * Connects MyQuestionDetailEvaluateActivity's annotated view fields to the views of an inflated
 * layout, and routes three clickable views to the activity's single onClick(View) handler. bind
 * looks up each id through the ButterKnife Finder, casts it to the field's type and stores it on
 * the target, so every field is usable once bind returns. unbind clears the same twenty fields, so
 * bind must run before the activity touches them and unbind after it stops. Two of the clickable
 * views, the submit button and the evaluate layout, get listeners but no field.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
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
 * Implements ButterKnife.ViewBinder for the activity type T; it reaches the target's
 * package-private fields directly, so it must stay in the same package as the activity.
 */
@SuppressWarnings("ALL")
public class MyQuestionDetailEvaluateActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.MyQuestionDetailEvaluateActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Binds in a fixed order; if any id is absent from source, the Finder throws at that step, and
     * the fields assigned before it stay set.
     */
    @Override
     public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup, because each view is needed only until it
        // is cast or given a listener.
        View view;
        // findRequiredView fails rather than returning null, and puts the quoted description into
        // its error message, so a layout missing title_bar is reported as "field 'titleBar'".
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_question_detail_wait_title, "field 'mTitleTxt'");
        target.mTitleTxt = (TextView) finder.castView(view, R.id.tv_question_detail_wait_title, "field 'mTitleTxt'");
        view = (View) finder.findRequiredView(source, R.id.tv_question_detail_wait_category, "field 'mCategoryTxt'");
        target.mCategoryTxt = (TextView) finder.castView(view, R.id.tv_question_detail_wait_category, "field 'mCategoryTxt'");
        view = (View) finder.findRequiredView(source, R.id.tv_question_detail_wait_desc, "field 'mDescTxt'");
        target.mDescTxt = (TextView) finder.castView(view, R.id.tv_question_detail_wait_desc, "field 'mDescTxt'");
        view = (View) finder.findRequiredView(source, R.id.tv_question_detail_wait_language_name, "field 'mLanguageNameTxt'");
        target.mLanguageNameTxt = (TextView) finder.castView(view, R.id.tv_question_detail_wait_language_name, "field 'mLanguageNameTxt'");
        view = (View) finder.findRequiredView(source, R.id.tv_question_detail_wait_level, "field 'mLevelTxt'");
        target.mLevelTxt = (TextView) finder.castView(view, R.id.tv_question_detail_wait_level, "field 'mLevelTxt'");
        view = (View) finder.findRequiredView(source, R.id.tv_question_detail_wait_status, "field 'mStatusTxt'");
        target.mStatusTxt = (TextView) finder.castView(view, R.id.tv_question_detail_wait_status, "field 'mStatusTxt'");
        view = (View) finder.findRequiredView(source, R.id.tv_question_detail_wait_minute_txt, "field 'mWaitTimeTxt'");
        target.mWaitTimeTxt = (TextView) finder.castView(view, R.id.tv_question_detail_wait_minute_txt, "field 'mWaitTimeTxt'");
        // This image is both stored as mFilePathImg and made clickable, which is why its
        // description names both the field and the method.
        view = (View) finder.findRequiredView(source, R.id.img_question_detail_wait_filepath, "field 'mFilePathImg' and method 'onClick'");
        target.mFilePathImg = (ImageView) finder.castView(view, R.id.img_question_detail_wait_filepath, "field 'mFilePathImg'");
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
        // the image opens the photo preview only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners forward to the same target.onClick, which tells the source
                // apart by view id.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_question_detail_wait_num, "field 'mNumTxt'");
        target.mNumTxt = (TextView) finder.castView(view, R.id.tv_question_detail_wait_num, "field 'mNumTxt'");
        view = (View) finder.findRequiredView(source, R.id.activity_image_question_detail_img_layout, "field 'mImgLayout'");
        target.mImgLayout = (FrameLayout) finder.castView(view, R.id.activity_image_question_detail_img_layout, "field 'mImgLayout'");
        view = (View) finder.findRequiredView(source, R.id.profile_image, "field 'mProfileImg'");
        target.mProfileImg = (CircleImageView) finder.castView(view, R.id.profile_image, "field 'mProfileImg'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_star, "field 'mStartRatBar'");
        target.mStartRatBar = (ProperRatingBar) finder.castView(view, R.id.tv_user_star, "field 'mStartRatBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'mNameTxt'");
        target.mNameTxt = (TextView) finder.castView(view, R.id.tv_user_name, "field 'mNameTxt'");
        view = (View) finder.findRequiredView(source, R.id.tv_distance, "field 'mDistanceTxt'");
        target.mDistanceTxt = (TextView) finder.castView(view, R.id.tv_distance, "field 'mDistanceTxt'");
        view = (View) finder.findRequiredView(source, R.id.activity_question_detail_finish_evaluate_txt, "field 'mEvaluateTxt'");
        target.mEvaluateTxt = (TextView) finder.castView(view, R.id.activity_question_detail_finish_evaluate_txt, "field 'mEvaluateTxt'");
        view = (View) finder.findRequiredView(source, R.id.edt_content, "field 'mEvaluateEdt'");
        // edt_content is cast to TextView, matching the declared field type, and the activity uses
        // only setEnabled, requestFocus, getText and setText on it.
        target.mEvaluateEdt = (TextView) finder.castView(view, R.id.edt_content, "field 'mEvaluateEdt'");
        view = (View) finder.findRequiredView(source, R.id.ratbar_evalutate, "field 'mEvaluateRatbar'");
        target.mEvaluateRatbar = (ProperRatingBar) finder.castView(view, R.id.ratbar_evalutate, "field 'mEvaluateRatbar'");
        view = (View) finder.findRequiredView(source, R.id.tv_star, "field 'tv_star'");
        target.tv_star = (TextView) finder.castView(view, R.id.tv_star, "field 'tv_star'");
        view = (View) finder.findRequiredView(source, R.id.iv_user_type, "field 'iv_user_type'");
        target.iv_user_type = (ImageView) finder.castView(view, R.id.iv_user_type, "field 'iv_user_type'");
        // The submit button needs only a click listener, so nothing is stored on the target for
        // it.
        view = (View) finder.findRequiredView(source, R.id.activity_question_detail_finish_submit_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The evaluate layout is the third click source; it opens the preset-comment sheet in the
        // activity.
        view = (View) finder.findRequiredView(source, R.id.activity_question_detail_finish_evaluate_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every bound field in the same set that bind filled; the click listeners attached to
     * the views are left in place.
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
        target.mWaitTimeTxt = null;
        target.mFilePathImg = null;
        target.mNumTxt = null;
        target.mImgLayout = null;
        target.mProfileImg = null;
        target.mStartRatBar = null;
        target.mNameTxt = null;
        target.mDistanceTxt = null;
        target.mEvaluateTxt = null;
        target.mEvaluateEdt = null;
        target.mEvaluateRatbar = null;
        target.tv_star = null;
        target.iv_user_type = null;
    }
}
