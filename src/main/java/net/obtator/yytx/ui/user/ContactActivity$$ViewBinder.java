/*
 * Wires ContactActivity's title bar, feedback text box and character-count label to their views.
 * It routes clicks on both the call button and the feedback button to the single loginClick
 * handler, which tells them apart by view id.
 */
package net.obtator.yytx.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

public class ContactActivity$$ViewBinder<T extends ContactActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.et_input_reedback, "field 'etInputReedback'");
    target.etInputReedback = finder.castView(view, R.id.et_input_reedback, "field 'etInputReedback'");
    view = finder.findRequiredView(source, R.id.activity_contact_num_txt, "field 'mNumTxt'");
    target.mNumTxt = finder.castView(view, R.id.activity_contact_num_txt, "field 'mNumTxt'");
    view = finder.findRequiredView(source, R.id.btn_contact_tel, "method 'loginClick'");
    // The debouncing listener drops extra clicks that arrive before it re-arms on the main thread,
    // so a quick double tap sends one feedback request or opens one dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_contact_feedback, "method 'loginClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginClick(p0);
        }
      });
  }

  /**
   * Only the three fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.etInputReedback = null;
    target.mNumTxt = null;
  }
}
