/*
 * Connects FindTeacherMapActivity's annotated fields and handler methods to the views in the
 * layout it has already set. bind looks up each view by resource id and stores it in the matching
 * field. It also attaches listeners that forward check changes, clicks and list item clicks to the
 * activity's onCheckedChanged, loginClick and itemClick. unbind clears the same twenty fields
 * afterwards. bind must run after the content view exists, because every lookup is a required one.
 */
package net.obtator.yytx.map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import net.obtator.yytx.R;

public class FindTeacherMapActivity$$ViewBinder<T extends net.obtator.yytx.map.FindTeacherMapActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind call. Every findRequiredView lookup is required, so a missing id stops
   * binding at that point. The quoted description names the field or method that needed the view,
   * and the finder uses it when it reports the failure. Fields are filled in the order listed, so
   * a failure leaves the earlier fields set and the later ones unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared field type. The same descriptive text is
    // passed again for its error report.
    view = finder.findRequiredView(source, R.id.tv_language_type, "field 'tvLanguageType'");
    target.tvLanguageType = finder.castView(view, R.id.tv_language_type, "field 'tvLanguageType'");
    view = finder.findRequiredView(source, R.id.tv_industry_type, "field 'tvIndustryType'");
    target.tvIndustryType = finder.castView(view, R.id.tv_industry_type, "field 'tvIndustryType'");
    view = finder.findRequiredView(source, R.id.tv_choose_service_time, "field 'tvChooseServiceTime'");
    target.tvChooseServiceTime = finder.castView(view, R.id.tv_choose_service_time, "field 'tvChooseServiceTime'");
    // The three level radio buttons each get a separate listener object, but all of them call the
    // same target.onCheckedChanged. The button itself is passed through as p0, so the activity can
    // tell them apart by id.
    view = finder.findRequiredView(source, R.id.common_translator_filter_tour_radbtn, "field 'mTourRadBtn' and method 'onCheckedChanged'");
    target.mTourRadBtn = finder.castView(view, R.id.common_translator_filter_tour_radbtn, "field 'mTourRadBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.common_translator_filter_normal_radbtn, "field 'mNormalRadBtn' and method 'onCheckedChanged'");
    target.mNormalRadBtn = finder.castView(view, R.id.common_translator_filter_normal_radbtn, "field 'mNormalRadBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.common_translator_filter_professional_radbtn, "field 'mProfessinonalRadBtn' and method 'onCheckedChanged'");
    target.mProfessinonalRadBtn = finder.castView(view, R.id.common_translator_filter_professional_radbtn, "field 'mProfessinonalRadBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    // viewLine and viewLine1 are declared as plain View, so the found view is assigned directly
    // with no castView step.
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.viewLine1 = view;
    view = finder.findRequiredView(source, R.id.common_translator_filter_tour_txt, "field 'mTourTxt'");
    target.mTourTxt = finder.castView(view, R.id.common_translator_filter_tour_txt, "field 'mTourTxt'");
    view = finder.findRequiredView(source, R.id.common_translator_filter_normal_txt, "field 'mNormalTxt'");
    target.mNormalTxt = finder.castView(view, R.id.common_translator_filter_normal_txt, "field 'mNormalTxt'");
    view = finder.findRequiredView(source, R.id.common_translator_filter_professional_txt, "field 'mProfessionalTxt'");
    target.mProfessionalTxt = finder.castView(view, R.id.common_translator_filter_professional_txt, "field 'mProfessionalTxt'");
    view = finder.findRequiredView(source, R.id.common_translator_filter_tour_layout, "field 'mTourLayout'");
    target.mTourLayout = finder.castView(view, R.id.common_translator_filter_tour_layout, "field 'mTourLayout'");
    view = finder.findRequiredView(source, R.id.llyt_choose_translate_type, "field 'mTranslateTypeLayout'");
    target.mTranslateTypeLayout = finder.castView(view, R.id.llyt_choose_translate_type, "field 'mTranslateTypeLayout'");
    view = finder.findRequiredView(source, R.id.view_map_condition_industry_txt, "field 'mIndustryTxt'");
    target.mIndustryTxt = finder.castView(view, R.id.view_map_condition_industry_txt, "field 'mIndustryTxt'");
    view = finder.findRequiredView(source, R.id.view_map_condition_language_txt, "field 'mLanguageTxt'");
    target.mLanguageTxt = finder.castView(view, R.id.view_map_condition_language_txt, "field 'mLanguageTxt'");
    view = finder.findRequiredView(source, R.id.view_map_condition_translate_level_txt, "field 'mTranslateLevelTxt'");
    target.mTranslateLevelTxt = finder.castView(view, R.id.view_map_condition_translate_level_txt, "field 'mTranslateLevelTxt'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_direction, "field 'ivDirection'");
    target.ivDirection = finder.castView(view, R.id.iv_direction, "field 'ivDirection'");
    view = finder.findRequiredView(source, R.id.handle, "field 'handle'");
    target.handle = finder.castView(view, R.id.handle, "field 'handle'");
    view = finder.findRequiredView(source, R.id.drawer, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer, "field 'drawer'");
    // Five views, the service-type, language-type, industry-type and translator-info layouts plus
    // the search button, all route to loginClick. Each uses a DebouncingOnClickListener, which
    // drops extra clicks that arrive in quick succession. The clicked view is passed on, so
    // loginClick can switch on its id.
    view = finder.findRequiredView(source, R.id.llyt_choose_service_type, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llyt_choose_language_type, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llyt_choose_industry_type, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llyt_translator_info, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    // Only the position argument p2 reaches target.itemClick. The adapter view, item view and row
    // id are dropped, so the activity has to find the row in its own list by index.
    view = finder.findRequiredView(source, R.id.list_view, "method 'itemClick'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.itemClick(p2);
        }
      });
  }

  /**
   * Sets each field that bind assigned back to null. Listeners attached in bind stay on their
   * views. Views that had only a listener and no field, such as btn_search and list_view, have
   * nothing to clear here.
   */
  @Override
  public void unbind(T target) {
    target.tvLanguageType = null;
    target.tvIndustryType = null;
    target.tvChooseServiceTime = null;
    target.mTourRadBtn = null;
    target.mNormalRadBtn = null;
    target.mProfessinonalRadBtn = null;
    target.viewLine = null;
    target.viewLine1 = null;
    target.mTourTxt = null;
    target.mNormalTxt = null;
    target.mProfessionalTxt = null;
    target.mTourLayout = null;
    target.mTranslateTypeLayout = null;
    target.mIndustryTxt = null;
    target.mLanguageTxt = null;
    target.mTranslateLevelTxt = null;
    target.mSwipeRefreshLayout = null;
    target.ivDirection = null;
    target.handle = null;
    target.drawer = null;
  }
}
