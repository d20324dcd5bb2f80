/*
 * Attaches the invoice-application screen's title bar, available-amount text and five entry fields
 * to their views by id. It also routes taps on the submit button to the activity's onClick through
 * a debouncing listener. unbind nulls those seven fields but leaves the listener set on the
 * button.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

public class ApplyTicketActivity$$ViewBinder<T extends ApplyTicketActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_apply_ticket_invoice_money_txt, "field 'mInvoiceMoneyTxt'");
    target.mInvoiceMoneyTxt = finder.castView(view, R.id.activity_apply_ticket_invoice_money_txt, "field 'mInvoiceMoneyTxt'");
    view = finder.findRequiredView(source, R.id.activity_apply_ticket_money_edt, "field 'mMoneyEdt'");
    target.mMoneyEdt = finder.castView(view, R.id.activity_apply_ticket_money_edt, "field 'mMoneyEdt'");
    view = finder.findRequiredView(source, R.id.activity_apply_ticket_title_edt, "field 'mTitleEdt'");
    target.mTitleEdt = finder.castView(view, R.id.activity_apply_ticket_title_edt, "field 'mTitleEdt'");
    view = finder.findRequiredView(source, R.id.activity_apply_ticket_name_edt, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.activity_apply_ticket_name_edt, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.activity_apply_ticket_mobile_edt, "field 'mMobileEdt'");
    target.mMobileEdt = finder.castView(view, R.id.activity_apply_ticket_mobile_edt, "field 'mMobileEdt'");
    view = finder.findRequiredView(source, R.id.activity_apply_ticket_address_edt, "field 'mAddressEdt'");
    target.mAddressEdt = finder.castView(view, R.id.activity_apply_ticket_address_edt, "field 'mAddressEdt'");
    // The submit button is looked up only to receive a listener and is kept in no field, which is
    // why unbind has nothing of it to clear; the quoted text names the method for the failure
    // message.
    view = finder.findRequiredView(source, R.id.activity_apply_ticket_submit_btn, "method 'onClick'");
    // The debouncing listener ignores a second tap that arrives right after the first, so a fast
    // double tap does not call onClick twice and start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here, so after unbind the activity must not read any of these views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mInvoiceMoneyTxt = null;
    target.mMoneyEdt = null;
    target.mTitleEdt = null;
    target.mNameEdt = null;
    target.mMobileEdt = null;
    target.mAddressEdt = null;
  }
}
