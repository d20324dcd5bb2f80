/*
 * Wires the views of TranslatorVoiceOrderAcceptSnatchActivity's layout into the activity's fields
 * and hooks its two click targets to loginClick. bind looks up each id in source through the
 * ButterKnife Finder, casts the view to the field's declared type and stores it on target. Every
 * listed id must therefore exist in the inflated layout with a matching view type. unbind only
 * nulls the same fields again so the activity drops its view references; the click listeners set
 * during bind stay on the views.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.ImageView;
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
 * Generic over the activity type so the same binder also serves subclasses of it; every field it
 * writes must be visible to this package.
 */
public class TranslatorVoiceOrderAcceptSnatchActivity$$ViewBinder<T extends net.obtator.yytx.ui.translator.TranslatorVoiceOrderAcceptSnatchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per bind; the single local view is reused for each lookup and is only needed long
     * enough to cast it or attach a listener.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception carrying the description string when the id is
        // absent, so a layout lacking any of these ids breaks binding here instead of leaving a
        // null field.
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
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.tv_question_price, "field 'tvQuestionPrice'");
        target.tvQuestionPrice = finder.castView(view, R.id.tv_question_price, "field 'tvQuestionPrice'");
        view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
        target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.tv_user_star, "field 'tvUserStar'");
        target.tvUserStar = finder.castView(view, R.id.tv_user_star, "field 'tvUserStar'");
        view = finder.findRequiredView(source, R.id.iv_user_type, "field 'iv_user_type'");
        target.iv_user_type = finder.castView(view, R.id.iv_user_type, "field 'iv_user_type'");
        // This id is both stored in a field and given a listener, which is why its description
        // names the field and loginClick together.
        view = finder.findRequiredView(source, R.id.btn_snatch, "field 'btnSnatch' and method 'loginClick'");
        target.btnSnatch = finder.castView(view, R.id.btn_snatch, "field 'btnSnatch'");
        // DebouncingOnClickListener drops rapid repeated clicks, which helps keep a quick double
        // tap from sending two snatch requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.loginClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.day_layout, "field 'day_layout'");
        target.day_layout = finder.castView(view, R.id.day_layout, "field 'day_layout'");
        view = finder.findRequiredView(source, R.id.activity_question_detail_wait_minute_txt, "field 'mMinuteTxt'");
        target.mMinuteTxt = finder.castView(view, R.id.activity_question_detail_wait_minute_txt, "field 'mMinuteTxt'");
        view = finder.findRequiredView(source, R.id.activity_question_detail_wait_second_txt, "field 'mSecondTxt'");
        target.mSecondTxt = finder.castView(view, R.id.activity_question_detail_wait_second_txt, "field 'mSecondTxt'");
        view = finder.findRequiredView(source, R.id.activity_question_detail_wait_hour_txt, "field 'activity_question_detail_wait_hour_txt'");
        target.activity_question_detail_wait_hour_txt = finder.castView(view, R.id.activity_question_detail_wait_hour_txt, "field 'activity_question_detail_wait_hour_txt'");
        view = finder.findRequiredView(source, R.id.activity_question_detail_wait_hour_txt2, "field 'activity_question_detail_wait_hour_txt2'");
        target.activity_question_detail_wait_hour_txt2 = finder.castView(view, R.id.activity_question_detail_wait_hour_txt2, "field 'activity_question_detail_wait_hour_txt2'");
        // The teacher layout is bound for its click only and has no field, so unbind has nothing
        // to clear for it; loginClick tells the two click sources apart by view id.
        view = finder.findRequiredView(source, R.id.activity_question_detail_order_success_teacher_layout, "method 'loginClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.loginClick(p0);
            }
        });
    }

    /**
     * Clears exactly the fields bind set, in the same order; the views themselves and their
     * listeners are left untouched.
     */
    @Override
    public void unbind(T target) {
        target.mTitleTxt = null;
        target.mCategoryTxt = null;
        target.mDescTxt = null;
        target.mLanguageNameTxt = null;
        target.mLevelTxt = null;
        target.mStatusTxt = null;
        target.mDurationTxt = null;
        target.titleBar = null;
        target.tvQuestionPrice = null;
        target.profileImage = null;
        target.tvUserName = null;
        target.tvUserStar = null;
        target.iv_user_type = null;
        target.btnSnatch = null;
        target.day_layout = null;
        target.mMinuteTxt = null;
        target.mSecondTxt = null;
        target.activity_question_detail_wait_hour_txt = null;
        target.activity_question_detail_wait_hour_txt2 = null;
    }
}
