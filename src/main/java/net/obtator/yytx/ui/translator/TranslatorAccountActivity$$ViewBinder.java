/*
 * Connects the account screen's layout views to a TranslatorAccountActivity. bind finds each
 * required view by id in the source, casts it into the matching field of the target, and attaches
 * click listeners that send taps on the submit button and on the bank-type row to target.click.
 * unbind sets the same eight fields back to null, so the activity stops referring to the views.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huierm.titlebar.TitleBar;

import mehdi.sakout.fancybuttons.FancyButton;

import net.obtator.yytx.R;

public class TranslatorAccountActivity$$ViewBinder<T extends TranslatorAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    // This one looked-up view fills mSubmitBtn and also gets the listener below, so view must not
    // be reassigned before setOnClickListener runs.
    view = finder.findRequiredView(source, R.id.activity_translator_account_submit, "field 'mSubmitBtn' and method 'click'");
    target.mSubmitBtn = finder.castView(view, R.id.activity_translator_account_submit, "field 'mSubmitBtn'");
    // The debouncing listener filters out taps that follow each other too quickly, so a double tap
    // on submit calls click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_translator_account_card_type_txt, "field 'mCardNameTxt'");
    target.mCardNameTxt = finder.castView(view, R.id.activity_translator_account_card_type_txt, "field 'mCardNameTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_account_card_no_txt, "field 'mCardNoTxt'");
    target.mCardNoTxt = finder.castView(view, R.id.activity_translator_account_card_no_txt, "field 'mCardNoTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_account_duration_txt, "field 'mDurationTxt'");
    target.mDurationTxt = finder.castView(view, R.id.activity_translator_account_duration_txt, "field 'mDurationTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_account_money_txt, "field 'mMoneyTxt'");
    target.mMoneyTxt = finder.castView(view, R.id.activity_translator_account_money_txt, "field 'mMoneyTxt'");
    view = finder.findRequiredView(source, R.id.activity_translator_account_withdraw_edt, "field 'mWithdrawEdt'");
    target.mWithdrawEdt = finder.castView(view, R.id.activity_translator_account_withdraw_edt, "field 'mWithdrawEdt'");
    view = finder.findRequiredView(source, R.id.activity_translator_account_bank_img, "field 'mBankImg'");
    target.mBankImg = finder.castView(view, R.id.activity_translator_account_bank_img, "field 'mBankImg'");
    // The bank-type row has no field and is looked up only so its taps reach click, the same
    // handler the submit button uses.
    view = finder.findRequiredView(source, R.id.llyt_choose_bank_type, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here, while the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mSubmitBtn = null;
    target.mCardNameTxt = null;
    target.mCardNoTxt = null;
    target.mDurationTxt = null;
    target.mMoneyTxt = null;
    target.mWithdrawEdt = null;
    target.mBankImg = null;
  }
}
