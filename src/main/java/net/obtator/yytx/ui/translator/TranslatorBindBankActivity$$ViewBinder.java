/*
 * Connects the bank-binding screen's views to a TranslatorBindBankActivity. bind fills four
 * fields, the title bar, the two inputs and the bank text, and sends taps on the bank row and on
 * the submit button to target.onClick. unbind sets those four fields back to null.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

public class TranslatorBindBankActivity$$ViewBinder<T extends TranslatorBindBankActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_bind_bank_card_edt, "field 'mCardEdt'");
    target.mCardEdt = finder.castView(view, R.id.activity_bind_bank_card_edt, "field 'mCardEdt'");
    view = finder.findRequiredView(source, R.id.activity_bind_bank_name_edt, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.activity_bind_bank_name_edt, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.activity_bind_bank_bank_txt, "field 'mBankTxt'");
    target.mBankTxt = finder.castView(view, R.id.activity_bind_bank_bank_txt, "field 'mBankTxt'");
    // The bank row and the submit button have no fields. They are looked up only so their taps
    // reach onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.llyt_bind_bank, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_bind_bank_sumbit_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four fields are cleared here, while the listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mCardEdt = null;
    target.mNameEdt = null;
    target.mBankTxt = null;
  }
}
