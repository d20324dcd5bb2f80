/*
 * Binds DiscountConvertActivity's title bar and code input to their views and sends debounced
 * clicks on the submit button to its onClick. unbind clears the two fields.
 */
package net.obtator.yytx.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

public class DiscountConvertActivity$$ViewBinder<T extends DiscountConvertActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'mCodeEdt'");
    target.mCodeEdt = finder.castView(view, R.id.et_input_pwd, "field 'mCodeEdt'");
    // The submit button gets only a listener and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btn_sumbit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mCodeEdt = null;
  }
}
