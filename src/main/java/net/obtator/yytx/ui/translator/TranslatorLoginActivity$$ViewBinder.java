/*
 * Binds the login screen's views and listeners onto the activity. Three views (the forgot-password
 * text, the login button and the register button) share one debounced handler, loginClick, which
 * must tell them apart by the clicked view. The password checkbox instead reports its checked
 * state to onRadioCheckedListener. unbind nulls the seven bound fields, including the ones that
 * have no listener.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

public class TranslatorLoginActivity$$ViewBinder<T extends net.obtator.yytx.ui.translator.TranslatorLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.et_input_tel, "field 'etInputTel'");
    target.etInputTel = finder.castView(view, R.id.et_input_tel, "field 'etInputTel'");
    view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'etInputPwd'");
    target.etInputPwd = finder.castView(view, R.id.et_input_pwd, "field 'etInputPwd'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'loginClick'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    // The debouncing listener drops a repeat click that arrives right after one it has just
    // handled, so a quick double tap calls loginClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'loginClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_register, "field 'btnLoginRegister' and method 'loginClick'");
    target.btnLoginRegister = finder.castView(view, R.id.btn_login_register, "field 'btnLoginRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    // The view is cast to CompoundButton for the listener, so the layout element with this id must
    // be a checkable button; p1 is the new checked state, passed straight through.
    view = finder.findRequiredView(source, R.id.cb_see_password, "field 'cbSeePassword' and method 'onRadioCheckedListener'");
    target.cbSeePassword = finder.castView(view, R.id.cb_see_password, "field 'cbSeePassword'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0,
          boolean p1
        ) {
          target.onRadioCheckedListener(p0, p1);
        }
      });
  }

  /**
   * Listeners set in bind are not removed here; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.etInputTel = null;
    target.etInputPwd = null;
    target.tvForgetPwd = null;
    target.btnLogin = null;
    target.btnLoginRegister = null;
    target.cbSeePassword = null;
  }
}
