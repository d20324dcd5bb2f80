/*
 * Connects the translator center screen's layout views to fields of the activity and wires their
 * click and item-click handlers through ButterKnife's finder. bind looks up each view by resource
 * id in the given source, casts it to the field's type, stores it on the target, and then attaches
 * a listener where a handler is needed. Every click listener forwards to the single
 * target.onClick(View), so the activity must tell the views apart itself. unbind clears the stored
 * fields afterwards; bind must run once the views exist in source, and unbind only after bind.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.finalteam.galleryfinal.widget.HorizontalListView;

import com.huierm.titlebar.TitleBar;

import io.techery.properratingbar.ProperRatingBar;

import net.obtator.yytx.R;

/**
 * Typed to TranslatorCenterActivity or a subclass so it can write the target's view fields
 * directly, which means those fields cannot be private.
 */
public class TranslatorCenterActivity$$ViewBinder<T extends TranslatorCenterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fields are assigned in the order of the lookups below; if a required id is missing or its
     * view has the wrong type, the finder throws, leaving the earlier fields set and the later
     * ones untouched.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener goes on the view found just
        // before it.
        View view;
        // The text argument only appears in the failure message, naming the field or method that
        // needed this id.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        // This view is both stored and made clickable, and the description names both uses so a
        // missing id reports each.
        view = finder.findRequiredView(source, R.id.profile_image, "field 'mHeadImg' and method 'onClick'");
        target.mHeadImg = finder.castView(view, R.id.profile_image, "field 'mHeadImg'");
        // The debouncing listener drops a second click that arrives before ButterKnife re-enables
        // clicks on the next main-thread pass. The enable flag is shared by all such listeners, so
        // a tap on another bound view in that window is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_user_center_name_txt, "field 'mUserNameTxt'");
        target.mUserNameTxt = finder.castView(view, R.id.activity_user_center_name_txt, "field 'mUserNameTxt'");
        view = finder.findRequiredView(source, R.id.activity_user_center_level_txt, "field 'mLevelTxt'");
        target.mLevelTxt = finder.castView(view, R.id.activity_user_center_level_txt, "field 'mLevelTxt'");
        view = finder.findRequiredView(source, R.id.activity_user_center_account_txt, "field 'mAccountTxt'");
        target.mAccountTxt = finder.castView(view, R.id.activity_user_center_account_txt, "field 'mAccountTxt'");
        // castView throws if the view at this id is not of mLevelRatBar's declared type.
        view = finder.findRequiredView(source, R.id.tv_user_star, "field 'mLevelRatBar'");
        target.mLevelRatBar = finder.castView(view, R.id.tv_user_star, "field 'mLevelRatBar'");
        view = finder.findRequiredView(source, R.id.activity_user_center_sex_txt, "field 'mSexTxt' and method 'onClick'");
        target.mSexTxt = finder.castView(view, R.id.activity_user_center_sex_txt, "field 'mSexTxt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_user_center_email_edt, "field 'mEmailEdt'");
        target.mEmailEdt = finder.castView(view, R.id.activity_user_center_email_edt, "field 'mEmailEdt'");
        view = finder.findRequiredView(source, R.id.activity_user_center_industry_txt, "field 'mIndustryTxt' and method 'onClick'");
        target.mIndustryTxt = finder.castView(view, R.id.activity_user_center_industry_txt, "field 'mIndustryTxt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_user_center_level_1_txt, "field 'mLevel1Txt' and method 'onClick'");
        target.mLevel1Txt = finder.castView(view, R.id.activity_user_center_level_1_txt, "field 'mLevel1Txt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_user_center_language_txt, "field 'mLanguageTxt' and method 'onClick'");
        target.mLanguageTxt = finder.castView(view, R.id.activity_user_center_language_txt, "field 'mLanguageTxt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_user_center_birthday_txt, "field 'mBirthdayTxt' and method 'onClick'");
        target.mBirthdayTxt = finder.castView(view, R.id.activity_user_center_birthday_txt, "field 'mBirthdayTxt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_user_center_introduce_edt, "field 'mIntroduceEdt'");
        target.mIntroduceEdt = finder.castView(view, R.id.activity_user_center_introduce_edt, "field 'mIntroduceEdt'");
        view = finder.findRequiredView(source, R.id.activity_user_center_real_name_edt, "field 'mRealNameEdt'");
        target.mRealNameEdt = finder.castView(view, R.id.activity_user_center_real_name_edt, "field 'mRealNameEdt'");
        view = finder.findRequiredView(source, R.id.activity_user_center_nick_name_edt, "field 'mNickNameEdt'");
        target.mNickNameEdt = finder.castView(view, R.id.activity_user_center_nick_name_edt, "field 'mNickNameEdt'");
        // mSubmitLayout is kept as a field and is also clickable; its taps reach the same onClick
        // as the other views and are told apart only by the view passed in.
        view = finder.findRequiredView(source, R.id.activity_translator_center_submit_layout, "field 'mSubmitLayout' and method 'onClick'");
        target.mSubmitLayout = finder.castView(view, R.id.activity_translator_center_submit_layout, "field 'mSubmitLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add_photo, "field 'mAddImg' and method 'onClick'");
        target.mAddImg = finder.castView(view, R.id.iv_add_photo, "field 'mAddImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lv_photo, "field 'lvPhoto' and method 'itemClick'");
        // The photo strip is cast to AdapterView to set an item listener, so the view at lv_photo
        // must be an AdapterView subclass or the cast below throws ClassCastException.
        target.lvPhoto = finder.castView(view, R.id.lv_photo, "field 'lvPhoto'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        // Only the clicked position reaches itemClick, and the row view and row id
                        // are dropped; for example, tapping the third photo calls itemClick(2).
                        // Unlike the click handlers, this listener is not debounced.
                        target.itemClick(p2);
                    }
                });
        // These two layouts are looked up only to attach listeners and get no field, so unbind has
        // nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.activity_user_center_bind_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_user_center_modify_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field that bind assigned so the activity stops holding the views; the listeners
     * attached in bind stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.mHeadImg = null;
        target.mUserNameTxt = null;
        target.mLevelTxt = null;
        target.mAccountTxt = null;
        target.mLevelRatBar = null;
        target.mSexTxt = null;
        target.mEmailEdt = null;
        target.mIndustryTxt = null;
        target.mLevel1Txt = null;
        target.mLanguageTxt = null;
        target.mBirthdayTxt = null;
        target.mIntroduceEdt = null;
        target.mRealNameEdt = null;
        target.mNickNameEdt = null;
        target.mSubmitLayout = null;
        target.mAddImg = null;
        target.lvPhoto = null;
    }
}
