/*
 * Looks up each view the login-bind screen needs in the given source, casts it and stores it in
 * the matching target field, then wires the password-visibility checkbox and the bind button to
 * the target's handlers. bind must run before the target touches any of these fields. unbind
 * clears the same six fields, so the target no longer holds the views.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

public class LoginBindActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.LoginBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.et_input_tel, "field 'etInputTel'");
    target.etInputTel = finder.castView(view, R.id.et_input_tel, "field 'etInputTel'");
    view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'etInputPwd'");
    target.etInputPwd = finder.castView(view, R.id.et_input_pwd, "field 'etInputPwd'");
    // One lookup serves both the field and the checked-change listener, which passes the button
    // and its new state unchanged to onRadioCheckedListener.
    view = finder.findRequiredView(source, R.id.cb_see_password, "field 'cbSeePassword' and method 'onRadioCheckedListener'");
    target.cbSeePassword = finder.castView(view, R.id.cb_see_password, "field 'cbSeePassword'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheckedListener(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'loginClick'");
    target.btnBind = finder.castView(view, R.id.btn_bind, "field 'btnBind'");
    // Clicks go through ButterKnife's DebouncingOnClickListener, which ignores a second click that
    // arrives in the same burst before it reaches loginClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_container, "field 'homeContainer'");
    target.homeContainer = finder.castView(view, R.id.home_container, "field 'homeContainer'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.etInputTel = null;
    target.etInputPwd = null;
    target.cbSeePassword = null;
    target.btnBind = null;
    target.homeContainer = null;
  }
}
