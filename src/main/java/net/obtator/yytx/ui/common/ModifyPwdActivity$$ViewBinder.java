/*
 * Generated ButterKnife binder that wires every view and listener of ModifyPwdActivity onto its
 * package-visible fields in one pass. bind looks up each view in the given source by its layout
 * id, casts it into the matching field and attaches the click and checked-change callbacks, which
 * forward straight to the activity's onClick and onRadioCheckedListener. unbind clears the same
 * view fields so the activity no longer holds the views.
 */
package net.obtator.yytx.ui.common;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

/**
 * T is bounded by ModifyPwdActivity so the anonymous listeners can call its handler methods and
 * set its fields directly.
 */
public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description if the id is absent from source, so
   * every listed id must exist in the inflated layout before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_modify_pwd_account_txt, "field 'mAccountTxt'");
    target.mAccountTxt = finder.castView(view, R.id.activity_modify_pwd_account_txt, "field 'mAccountTxt'");
    view = finder.findRequiredView(source, R.id.et_input_validate_code, "field 'etInputValidateCode'");
    target.etInputValidateCode = finder.castView(view, R.id.et_input_validate_code, "field 'etInputValidateCode'");
    view = finder.findRequiredView(source, R.id.et_input_old_pwd, "field 'mOldPwdEdt'");
    target.mOldPwdEdt = finder.castView(view, R.id.et_input_old_pwd, "field 'mOldPwdEdt'");
    view = finder.findRequiredView(source, R.id.et_input_new_pwd, "field 'mNewPwdEdt'");
    target.mNewPwdEdt = finder.castView(view, R.id.et_input_new_pwd, "field 'mNewPwdEdt'");
    view = finder.findRequiredView(source, R.id.et_input_new_pwd_confirm, "field 'mNewPwdConfirmEdt'");
    target.mNewPwdConfirmEdt = finder.castView(view, R.id.et_input_new_pwd_confirm, "field 'mNewPwdConfirmEdt'");
    // This id is both stored in mValidateBtn and routed to onClick, so the field and the handler
    // refer to the same button instance.
    view = finder.findRequiredView(source, R.id.activity_modify_pwd_validate_btn, "field 'mValidateBtn' and method 'onClick'");
    target.mValidateBtn = finder.castView(view, R.id.activity_modify_pwd_validate_btn, "field 'mValidateBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All three eye checkboxes share onRadioCheckedListener; the handler tells them apart by the
    // id of the CompoundButton it receives.
    view = finder.findRequiredView(source, R.id.cb_see_old_password, "field 'cbSeeOldPassword' and method 'onRadioCheckedListener'");
    target.cbSeeOldPassword = finder.castView(view, R.id.cb_see_old_password, "field 'cbSeeOldPassword'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheckedListener(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_see_new_password, "field 'cbSeePassword' and method 'onRadioCheckedListener'");
    target.cbSeePassword = finder.castView(view, R.id.cb_see_new_password, "field 'cbSeePassword'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheckedListener(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_see_new_password_confirm, "field 'cbSeePasswordConf' and method 'onRadioCheckedListener'");
    target.cbSeePasswordConf = finder.castView(view, R.id.cb_see_new_password_confirm, "field 'cbSeePasswordConf'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheckedListener(p0, p1);
      }
    });
    // The submit button has no field, only a click route, so unbind has nothing of its own to
    // clear for it.
    view = finder.findRequiredView(source, R.id.activity_modify_pwd_submit_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mAccountTxt = null;
    target.etInputValidateCode = null;
    target.mOldPwdEdt = null;
    target.mNewPwdEdt = null;
    target.mNewPwdConfirmEdt = null;
    target.mValidateBtn = null;
    target.cbSeeOldPassword = null;
    target.cbSeePassword = null;
    target.cbSeePasswordConf = null;
  }
}
