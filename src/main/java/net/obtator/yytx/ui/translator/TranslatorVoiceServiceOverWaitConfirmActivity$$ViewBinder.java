/*
 * Connects the activity's view fields to its layout and disconnects them again. bind looks up each
 * view by resource id in the given source, casts it to the field's declared type and stores it on
 * the target. unbind sets the same thirteen fields back to null. bind has to run before the
 * activity touches any of these fields, and after unbind they can no longer be used.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huierm.titlebar.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import net.obtator.yytx.R;

public class TranslatorVoiceServiceOverWaitConfirmActivity$$ViewBinder<T extends net.obtator.yytx.ui.translator.TranslatorVoiceServiceOverWaitConfirmActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view is fetched first and then cast using the same id and description, so a view of
        // the wrong type fails at the cast with a message that names the field.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tv_question_title, "field 'mTitleTxt'");
        target.mTitleTxt = finder.castView(view, R.id.tv_question_title, "field 'mTitleTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_type, "field 'mCategoryTxt'");
        target.mCategoryTxt = finder.castView(view, R.id.tv_question_type, "field 'mCategoryTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_desc, "field 'mDescTxt'");
        target.mDescTxt = finder.castView(view, R.id.tv_question_desc, "field 'mDescTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_language, "field 'mLanguageNameTxt'");
        target.mLanguageNameTxt = finder.castView(view, R.id.tv_question_language, "field 'mLanguageNameTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_detail_wait_level, "field 'mLevelTxt'");
        target.mLevelTxt = finder.castView(view, R.id.tv_question_detail_wait_level, "field 'mLevelTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_status, "field 'mStatusTxt'");
        target.mStatusTxt = finder.castView(view, R.id.tv_question_status, "field 'mStatusTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_detail_order_deatils_time_txt, "field 'mDurationTxt'");
        target.mDurationTxt = finder.castView(view, R.id.tv_question_detail_order_deatils_time_txt, "field 'mDurationTxt'");
        view = finder.findRequiredView(source, R.id.tv_question_price, "field 'tv_question_price'");
        target.tv_question_price = finder.castView(view, R.id.tv_question_price, "field 'tv_question_price'");
        // profileImage, tvUserStar and iv_user_type take widgets that are not TextViews; castView
        // returns the type of the field it is assigned to, so the layout's views must really be of
        // those types.
        view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
        target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.tv_user_star, "field 'tvUserStar'");
        target.tvUserStar = finder.castView(view, R.id.tv_user_star, "field 'tvUserStar'");
        view = finder.findRequiredView(source, R.id.iv_user_type, "field 'iv_user_type'");
        target.iv_user_type = finder.castView(view, R.id.iv_user_type, "field 'iv_user_type'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, in the same order, so the target keeps no references
        // to the views after unbinding.
        target.titleBar = null;
        target.mTitleTxt = null;
        target.mCategoryTxt = null;
        target.mDescTxt = null;
        target.mLanguageNameTxt = null;
        target.mLevelTxt = null;
        target.mStatusTxt = null;
        target.mDurationTxt = null;
        target.tv_question_price = null;
        target.profileImage = null;
        target.tvUserName = null;
        target.tvUserStar = null;
        target.iv_user_type = null;
    }
}
