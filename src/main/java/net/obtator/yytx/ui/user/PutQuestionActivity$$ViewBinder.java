/*
 * Connects a PutQuestionActivity to its views through ButterKnife. bind looks up each required
 * view by resource id in source, casts it to the type of the matching target field and stores it
 * there. It then attaches listeners that pass clicks, checked changes and list item clicks on to
 * the activity's loginClick, onCheckedChanged and itemClick. One local is reused for every lookup,
 * so each listener is attached to the view found just before it. unbind only nulls the fields that
 * bind assigned; the listeners stay on the views.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.finalteam.galleryfinal.widget.HorizontalListView;

import com.huierm.titlebar.TitleBar;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;

/**
 * The type bound lets this binder serve PutQuestionActivity or any subclass, because it only
 * touches fields and methods that class declares.
 */
public class PutQuestionActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.PutQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reassigned before every lookup, so each listener block has to follow its own lookup directly
    // or it would land on the wrong view.
    View view;
    // findRequiredView throws instead of returning null when the id is missing from source, so the
    // layout must already be in place. The quoted text only names the field or method in that
    // error message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // castView converts to the field's declared type and fails with the same description if the
    // view is of another class.
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_language_type, "field 'tvLanguageType'");
    target.tvLanguageType = finder.castView(view, R.id.tv_language_type, "field 'tvLanguageType'");
    view = finder.findRequiredView(source, R.id.tv_industry_type, "field 'tvIndustryType'");
    target.tvIndustryType = finder.castView(view, R.id.tv_industry_type, "field 'tvIndustryType'");
    view = finder.findRequiredView(source, R.id.tv_translate_type, "field 'tvTranslateType'");
    target.tvTranslateType = finder.castView(view, R.id.tv_translate_type, "field 'tvTranslateType'");
    view = finder.findRequiredView(source, R.id.tv_choose_service_time, "field 'tvChooseServiceTime'");
    target.tvChooseServiceTime = finder.castView(view, R.id.tv_choose_service_time, "field 'tvChooseServiceTime'");
    // The description names both a field and a method because this view is stored and also given a
    // click listener.
    view = finder.findRequiredView(source, R.id.llyt_choose_service_type, "field 'llytChooseServiceType' and method 'loginClick'");
    target.llytChooseServiceType = finder.castView(view, R.id.llyt_choose_service_type, "field 'llytChooseServiceType'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // Every click listener in this binder calls loginClick, so that method has to tell the
          // views apart by clickedView, for example by its id.
          target.loginClick(clickedView);
        }
      });
    // All three radio buttons share one onCheckedChanged handler on the target.
    view = finder.findRequiredView(source, R.id.common_translator_filter_tour_radbtn, "field 'mTourRadBtn' and method 'onCheckedChanged'");
    target.mTourRadBtn = finder.castView(view, R.id.common_translator_filter_tour_radbtn, "field 'mTourRadBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Fires for both checking and unchecking, so the target must read isChecked as well as
          // buttonView to know which option became active.
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.common_translator_filter_normal_radbtn, "field 'mNormalRadBtn' and method 'onCheckedChanged'");
    target.mNormalRadBtn = finder.castView(view, R.id.common_translator_filter_normal_radbtn, "field 'mNormalRadBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.common_translator_filter_professional_radbtn, "field 'mProfessinonalRadBtn' and method 'onCheckedChanged'");
    target.mProfessinonalRadBtn = finder.castView(view, R.id.common_translator_filter_professional_radbtn, "field 'mProfessinonalRadBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_question_start_price, "field 'tvQuestionStartPrice'");
    target.tvQuestionStartPrice = finder.castView(view, R.id.tv_question_start_price, "field 'tvQuestionStartPrice'");
    view = finder.findRequiredView(source, R.id.et_question_simple_need, "field 'etQuestionSimpleNeed'");
    target.etQuestionSimpleNeed = finder.castView(view, R.id.et_question_simple_need, "field 'etQuestionSimpleNeed'");
    view = finder.findRequiredView(source, R.id.et_question_input_need, "field 'etQuestionInputNeed'");
    target.etQuestionInputNeed = finder.castView(view, R.id.et_question_input_need, "field 'etQuestionInputNeed'");
    // lvPhoto is stored and given an item-click listener; the cast to AdapterView below requires
    // the view to be one.
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'lvPhoto' and method 'itemClick'");
    target.lvPhoto = finder.castView(view, R.id.lv_photo, "field 'lvPhoto'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Only the position is passed on; parent, the row view and id are dropped. This view
          // parameter hides the outer local of the same name.
          target.itemClick(position);
        }
      });
    // Shares loginClick with the other click targets.
    view = finder.findRequiredView(source, R.id.btn_choose_teacher, "field 'btnChooseTeacher' and method 'loginClick'");
    target.btnChooseTeacher = finder.castView(view, R.id.btn_choose_teacher, "field 'btnChooseTeacher'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.loginClick(clickedView);
        }
      });
    // The remaining lookups only store fields and attach no listeners.
    view = finder.findRequiredView(source, R.id.common_translator_filter_tour_layout, "field 'mTourLayout'");
    target.mTourLayout = finder.castView(view, R.id.common_translator_filter_tour_layout, "field 'mTourLayout'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // Stored without castView, which compiles only because the field's declared type accepts a
    // plain View.
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.common_translator_filter_tour_txt, "field 'mTourTxt'");
    target.mTourTxt = finder.castView(view, R.id.common_translator_filter_tour_txt, "field 'mTourTxt'");
    view = finder.findRequiredView(source, R.id.common_translator_filter_normal_txt, "field 'mNormalTxt'");
    target.mNormalTxt = finder.castView(view, R.id.common_translator_filter_normal_txt, "field 'mNormalTxt'");
    view = finder.findRequiredView(source, R.id.common_translator_filter_professional_txt, "field 'mProfessionalTxt'");
    target.mProfessionalTxt = finder.castView(view, R.id.common_translator_filter_professional_txt, "field 'mProfessionalTxt'");
    // Stored for the target to update; nothing here writes its text.
    view = finder.findRequiredView(source, R.id.activity_put_question_surplus_minute_txt, "field 'mSurplusMinuteTxt'");
    target.mSurplusMinuteTxt = finder.castView(view, R.id.activity_put_question_surplus_minute_txt, "field 'mSurplusMinuteTxt'");
    view = finder.findRequiredView(source, R.id.activity_put_question_upload_img_layout, "field 'mUploadImgLayout'");
    target.mUploadImgLayout = finder.castView(view, R.id.activity_put_question_upload_img_layout, "field 'mUploadImgLayout'");
    // Looked up only for its listener. No field holds this view, so unbind has nothing to clear
    // for it, yet the lookup still throws if the id is missing.
    view = finder.findRequiredView(source, R.id.iv_add_photo, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.loginClick(clickedView);
        }
      });
    // The id is used exactly as spelled in the resources; renaming it requires changing both.
    view = finder.findRequiredView(source, R.id.btn_sumbit, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.loginClick(clickedView);
        }
      });
    // This block and the two after it wire the language, translate and industry choice rows to
    // loginClick.
    view = finder.findRequiredView(source, R.id.llyt_choose_language_type, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.loginClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.llyt_choose_translate_type, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.loginClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.llyt_choose_industry_type, "method 'loginClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.loginClick(clickedView);
        }
      });
  }

  /**
   * Nulls each field that bind assigned so the activity stops holding those views. The listeners
   * stay on the views and still refer to target, and the views with only a listener hold no field
   * to clear.
   */
  @Override
  public void unbind(T target) {
    // The order here does not matter, since each field is cleared on its own. A field added to
    // bind needs a matching line here.
    target.titleBar = null;
    target.tvLanguageType = null;
    target.tvIndustryType = null;
    target.tvTranslateType = null;
    target.tvChooseServiceTime = null;
    target.llytChooseServiceType = null;
    target.mTourRadBtn = null;
    target.mNormalRadBtn = null;
    target.mProfessinonalRadBtn = null;
    target.tvQuestionStartPrice = null;
    target.etQuestionSimpleNeed = null;
    target.etQuestionInputNeed = null;
    target.lvPhoto = null;
    target.btnChooseTeacher = null;
    target.mTourLayout = null;
    target.viewLine = null;
    target.mTourTxt = null;
    target.mNormalTxt = null;
    target.mProfessionalTxt = null;
    target.mSurplusMinuteTxt = null;
    // Nulls the last field that bind assigns, so every view field set in bind is cleared after
    // this line.
    target.mUploadImgLayout = null;
  }
}
