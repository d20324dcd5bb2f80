/*
 * Wires the accept/snatch order screen's widgets and click handlers into its activity. bind looks
 * up each required view by its resource id, casts it to the field's widget type and stores it on
 * the target. It also attaches debounced click listeners that forward to the activity's
 * loginClick. unbind later clears the stored widget fields.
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
 * T is bounded by the activity type so the binder can write its package-private widget fields and
 * call loginClick directly.
 */
public class TranslatorAppointVoiceOrderAcceptSnatchActivity$$ViewBinder<T extends TranslatorAppointVoiceOrderAcceptSnatchActivity>
        implements ButterKnife.ViewBinder<T>
{
    /**
     * Runs top to bottom: 21 views are found, cast and assigned, and two of them also get click
     * listeners. target is final because the anonymous listeners capture it. Any missing or
     * wrongly typed view aborts the bind with an error naming the field description string.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails instead of returning null when the layout lacks the id, so every
        // later field assignment can assume a real view.
        View view1 = (View)finder.findRequiredView(source, R.id.tv_question_title, "field 'mTitleTxt'");

        // castView checks the found view against the field's type (TextView here) and reports the
        // same field description on a mismatch.
        target.mTitleTxt = ((TextView)finder.castView(view1, R.id.tv_question_title, "field 'mTitleTxt'"));

        View view2 = (View)finder.findRequiredView(source, R.id.tv_question_type, "field 'mCategoryTxt'");

        target.mCategoryTxt = ((TextView)finder.castView(view2, R.id.tv_question_type, "field 'mCategoryTxt'"));

        View view3 = (View)finder.findRequiredView(source, R.id.tv_question_desc, "field 'mDescTxt'");

        target.mDescTxt = ((TextView)finder.castView(view3, R.id.tv_question_desc, "field 'mDescTxt'"));

        View view4 = (View)finder.findRequiredView(source, R.id.tv_question_language, "field 'mLanguageNameTxt'");

        target.mLanguageNameTxt = ((TextView)finder.castView(view4, R.id.tv_question_language, "field 'mLanguageNameTxt'"));

        View view5 = (View)finder.findRequiredView(source, R.id.tv_question_detail_wait_level, "field 'mLevelTxt'");

        target.mLevelTxt = ((TextView)finder.castView(view5, R.id.tv_question_detail_wait_level, "field 'mLevelTxt'"));

        View view6 = (View)finder.findRequiredView(source, R.id.tv_question_status, "field 'mStatusTxt'");

        target.mStatusTxt = ((TextView)finder.castView(view6, R.id.tv_question_status, "field 'mStatusTxt'"));

        View view7 = (View)finder.findRequiredView(source, R.id.tv_question_detail_order_deatils_time_txt, "field 'mDurationTxt'");

        target.mDurationTxt = ((TextView)finder.castView(view7, R.id.tv_question_detail_order_deatils_time_txt, "field 'mDurationTxt'"));

        View view8 = (View)finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");

        target.titleBar = ((TitleBar)finder.castView(view8, R.id.title_bar, "field 'titleBar'"));

        View view9 = (View)finder.findRequiredView(source, R.id.tv_question_price, "field 'tvQuestionPrice'");

        target.tvQuestionPrice = ((TextView)finder.castView(view9, R.id.tv_question_price, "field 'tvQuestionPrice'"));

        View view10 = (View)finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");

        target.profileImage = ((CircleImageView)finder.castView(view10, R.id.profile_image, "field 'profileImage'"));

        View view11 = (View)finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");

        target.tvUserName = ((TextView)finder.castView(view11, R.id.tv_user_name, "field 'tvUserName'"));

        View view12 = (View)finder.findRequiredView(source, R.id.tv_user_star, "field 'tvUserStar'");

        target.tvUserStar = ((ProperRatingBar)finder.castView(view12, R.id.tv_user_star, "field 'tvUserStar'"));

        // The snatch button has both a field and a click handler, which is why its description
        // names both.
        View view13 = (View)finder.findRequiredView(source, R.id.btn_snatch, "field 'btnSnatch' and method 'loginClick'");

        target.btnSnatch = ((FancyButton)finder.castView(view13, R.id.btn_snatch, "field 'btnSnatch'"));

        // DebouncingOnClickListener drops rapid repeat clicks, so one tap on the button reaches
        // loginClick once rather than firing snatch twice.
        view13.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.loginClick(view);
            }
        });
        View view14 = (View)finder.findRequiredView(source, R.id.activity_question_detail_wait_day_txt, "field 'mDayTxt'");

        target.mDayTxt = ((TextView)finder.castView(view14, R.id.activity_question_detail_wait_day_txt, "field 'mDayTxt'"));

        View view15 = (View)finder.findRequiredView(source, R.id.activity_question_detail_wait_hour_txt, "field 'mHourTxt'");

        target.mHourTxt = ((TextView)finder.castView(view15, R.id.activity_question_detail_wait_hour_txt, "field 'mHourTxt'"));

        View view16 = (View)finder.findRequiredView(source, R.id.activity_question_detail_wait_minute_txt, "field 'mMinuteTxt'");

        target.mMinuteTxt = ((TextView)finder.castView(view16, R.id.activity_question_detail_wait_minute_txt, "field 'mMinuteTxt'"));

        View view17 = (View)finder.findRequiredView(source, R.id.activity_question_detail_wait_second_txt, "field 'mSecondTxt'");

        target.mSecondTxt = ((TextView)finder.castView(view17, R.id.activity_question_detail_wait_second_txt, "field 'mSecondTxt'"));

        View view18 = (View)finder.findRequiredView(source, R.id.day_layout, "field 'mDayLayout'");

        target.mDayLayout = ((LinearLayout)finder.castView(view18, R.id.day_layout, "field 'mDayLayout'"));

        View view19 = (View)finder.findRequiredView(source, R.id.wait_hour_layout, "field 'mHourLayout'");

        target.mHourLayout = ((LinearLayout)finder.castView(view19, R.id.wait_hour_layout, "field 'mHourLayout'"));

        View view20 = (View)finder.findRequiredView(source, R.id.wait_time_layout, "field 'mTimeLayout'");

        target.mTimeLayout = ((LinearLayout)finder.castView(view20, R.id.wait_time_layout, "field 'mTimeLayout'"));

        View view21 = (View)finder.findRequiredView(source, R.id.iv_user_type, "field 'iv_user_type'");

        target.iv_user_type = ((ImageView)finder.castView(view21, R.id.iv_user_type, "field 'iv_user_type'"));

        // The teacher layout is only a click target with no field, so unbind has nothing to clear
        // for it; its clicks also route to loginClick, which tells them apart by view id.
        View view22 = (View)finder.findRequiredView(source, R.id.activity_question_detail_order_success_teacher_layout, "method 'loginClick'");
        view22.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.loginClick(view);
            }
        });
    }

    /**
     * Nulls the same 21 fields bind assigned so the activity stops referencing its views. The
     * click listeners set in bind stay attached to their views.
     */
    public void unbind(T target)
    {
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
        target.btnSnatch = null;
        target.mDayTxt = null;
        target.mHourTxt = null;
        target.mMinuteTxt = null;
        target.mSecondTxt = null;
        target.mDayLayout = null;
        target.mHourLayout = null;
        target.mTimeLayout = null;
        target.iv_user_type = null;
    }
}
