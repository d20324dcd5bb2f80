/*
 * Connects the translator register step-one activity to its layout through ButterKnife. bind runs
 * once against a source view tree. For each id it looks up the view with findRequiredView, which
 * fails with the quoted description if the id is absent, casts the view into the matching field of
 * target, and for clickable ids attaches a listener that forwards to target. Seven views send
 * their clicks to the single loginClick handler, and the photo list sends item positions to
 * itemClick. unbind clears the fifteen view fields that bind filled; it does not detach the
 * listeners from the views.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

/**
 * The type parameter lets the same binder fill the fields of the activity or of any subclass of
 * it, since every assignment goes through T.
 */
public class TranslatorRegisterStepOneActivity$$ViewBinder<T extends TranslatorRegisterStepOneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each block overwrites it. A listener must therefore
    // be attached before the next findRequiredView call replaces the view.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    // This id needs both a field and a click method, so the same view is cast into btnGotoNextStep
    // and then given a listener.
    view = finder.findRequiredView(source, R.id.btn_goto_next_step, "field 'btnGotoNextStep' and method 'loginClick'");
    target.btnGotoNextStep = finder.castView(view, R.id.btn_goto_next_step, "field 'btnGotoNextStep'");
    // DebouncingOnClickListener drops a click that arrives before the previous one is released on
    // the next frame. A fast double tap therefore calls loginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_nick_name_edt, "field 'mNickNameEdt'");
    target.mNickNameEdt = finder.castView(view, R.id.activity_translator_register_one_nick_name_edt, "field 'mNickNameEdt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_real_name_edt, "field 'mRealNameEdt'");
    target.mRealNameEdt = finder.castView(view, R.id.activity_translator_register_one_real_name_edt, "field 'mRealNameEdt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_sex_txt, "field 'mSexTxt'");
    target.mSexTxt = finder.castView(view, R.id.activity_translator_register_one_sex_txt, "field 'mSexTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_card_type_txt, "field 'mCardTypeTxt'");
    target.mCardTypeTxt = finder.castView(view, R.id.activity_translator_register_one_card_type_txt, "field 'mCardTypeTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_card_id_edt, "field 'mCardIdEdt'");
    target.mCardIdEdt = finder.castView(view, R.id.activity_translator_register_one_card_id_edt, "field 'mCardIdEdt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_language_type_txt, "field 'mLanguageTypeTxt'");
    target.mLanguageTypeTxt = finder.castView(view, R.id.activity_translator_register_one_language_type_txt, "field 'mLanguageTypeTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_industry_txt, "field 'mIndustryTxt'");
    target.mIndustryTxt = finder.castView(view, R.id.activity_translator_register_one_industry_txt, "field 'mIndustryTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_level_txt, "field 'mLevelTxt'");
    target.mLevelTxt = finder.castView(view, R.id.activity_translator_register_one_level_txt, "field 'mLevelTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_email_edt, "field 'mEmailEdt'");
    target.mEmailEdt = finder.castView(view, R.id.activity_translator_register_one_email_edt, "field 'mEmailEdt'");
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_intro_edt, "field 'mIntroEdt'");
    target.mIntroEdt = finder.castView(view, R.id.activity_translator_register_one_intro_edt, "field 'mIntroEdt'");
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'lvPhoto' and method 'itemClick'");
    target.lvPhoto = finder.castView(view, R.id.lv_photo, "field 'lvPhoto'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        // Only the position (p2) is passed on. The parent, row view and row id are dropped, so
        // itemClick can identify the tapped row only by its index.
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.itemClick(p2);
        }
      });
    // The add-photo image is both a field, which addPhoto uses as the anchor of its source sheet,
    // and a loginClick source.
    view = finder.findRequiredView(source, R.id.iv_add_photo, "field 'mAddImg' and method 'loginClick'");
    target.mAddImg = finder.castView(view, R.id.iv_add_photo, "field 'mAddImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_location, "field 'et_location'");
    target.et_location = finder.castView(view, R.id.et_location, "field 'et_location'");
    // The next five ids are bound only for clicks. They have no field in the activity, and
    // loginClick tells them apart by v.getId().
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_language_type_layout, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_level_layout, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_choose_sex, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_translator_register_one_industry_layout, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_choose_translate_type, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
  }

  /**
   * Clears the same set of fields that bind filled. After this call, any activity code that reads
   * one of these fields gets null.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.btnGotoNextStep = null;
    target.mNickNameEdt = null;
    target.mRealNameEdt = null;
    target.mSexTxt = null;
    target.mCardTypeTxt = null;
    target.mCardIdEdt = null;
    target.mLanguageTypeTxt = null;
    target.mIndustryTxt = null;
    target.mLevelTxt = null;
    target.mEmailEdt = null;
    target.mIntroEdt = null;
    target.lvPhoto = null;
    target.mAddImg = null;
    target.et_location = null;
  }
}
