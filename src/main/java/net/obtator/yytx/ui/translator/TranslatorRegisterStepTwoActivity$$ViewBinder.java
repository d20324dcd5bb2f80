/*
 * Connects the registration activity to its layout. bind looks up each required view by resource
 * id, casts it into the matching field of the target, and attaches listeners that forward to the
 * activity. Clicks on the validate button, the submit button and the agreement text all go to
 * loginClick, which tells them apart by view id. Checked changes on both password-visibility boxes
 * go to onRadioCheckedListener. bind has to run before the activity reads any of these fields, and
 * unbind sets them back to null.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

public class TranslatorRegisterStepTwoActivity$$ViewBinder<T extends TranslatorRegisterStepTwoActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names the field the view is bound to, so the error message says
		// which field had no view with this id in the layout.
		view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
		target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
		view = finder.findRequiredView(source, R.id.et_input_tel, "field 'etInputTel'");
		target.etInputTel = finder.castView(view, R.id.et_input_tel, "field 'etInputTel'");
		view = finder.findRequiredView(source, R.id.et_input_validate_code, "field 'etInputValidateCode'");
		target.etInputValidateCode = finder.castView(view, R.id.et_input_validate_code, "field 'etInputValidateCode'");
		view = finder.findRequiredView(source, R.id.et_input_username, "field 'etInputUsername'");
		target.etInputUsername = finder.castView(view, R.id.et_input_username, "field 'etInputUsername'");
		view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'etInputPwd'");
		target.etInputPwd = finder.castView(view, R.id.et_input_pwd, "field 'etInputPwd'");
		view = finder.findRequiredView(source, R.id.et_input_pwd_confirm, "field 'etInputPwdConfirm'");
		target.etInputPwdConfirm = finder.castView(view, R.id.et_input_pwd_confirm, "field 'etInputPwdConfirm'");
		view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cbAgreement'");
		target.cbAgreement = finder.castView(view, R.id.cb_agreement, "field 'cbAgreement'");
		// This view is both a bound field and a click source, so it is cast into mValidateBtn and
		// also given a listener below.
		view = finder.findRequiredView(source, R.id.activity_register_validate_btn, "field 'mValidateBtn' and method 'loginClick'");
		target.mValidateBtn = finder.castView(view, R.id.activity_register_validate_btn, "field 'mValidateBtn'");
		// The debouncing listener from the library drops quick repeat taps, so one tap starts at
		// most one SMS request or registration.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.loginClick(view);
			}
		});
		// Both visibility boxes share one handler method, and the activity works out which box
		// fired from buttonView's id.
		view = finder.findRequiredView(source, R.id.cb_see_password, "field 'cbSeePassword' and method 'onRadioCheckedListener'");
		target.cbSeePassword = finder.castView(view, R.id.cb_see_password, "field 'cbSeePassword'");
		((CompoundButton) view).setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton p0, boolean p1) {
						target.onRadioCheckedListener(p0, p1);
					}
				});
		view = finder.findRequiredView(source, R.id.cb_see_password_confirm, "field 'cbSeePasswordConf' and method 'onRadioCheckedListener'");
		target.cbSeePasswordConf = finder.castView(view, R.id.cb_see_password_confirm, "field 'cbSeePasswordConf'");
		((CompoundButton) view).setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton p0, boolean p1) {
						target.onRadioCheckedListener(p0, p1);
					}
				});
		// The submit button and the agreement text have no fields and get only listeners, so
		// unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.btn_sumbit, "method 'loginClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.loginClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.activity_register_agreement_txt, "method 'loginClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.loginClick(view);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared here; the listeners set in bind stay on the views.
		target.titleBar = null;
		target.etInputTel = null;
		target.etInputValidateCode = null;
		target.etInputUsername = null;
		target.etInputPwd = null;
		target.etInputPwdConfirm = null;
		target.cbAgreement = null;
		target.mValidateBtn = null;
		target.cbSeePassword = null;
		target.cbSeePasswordConf = null;
	}
}
