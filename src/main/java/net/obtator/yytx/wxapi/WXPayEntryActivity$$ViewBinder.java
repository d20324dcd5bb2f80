/*
 * Fills WXPayEntryActivity's three annotated fields from the layout. bind looks up each id in
 * source, then casts the view to the field's type. The description string names the field in the
 * error raised if the view is absent or of the wrong type. unbind clears the same three fields.
 */
package net.obtator.yytx.wxapi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.iv_pay_result, "field 'payResultIv'");
    target.payResultIv = (ImageView) finder.castView(view, R.id.iv_pay_result, "field 'payResultIv'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_result, "field 'payResultTv'");
    target.payResultTv = (TextView) finder.castView(view, R.id.tv_pay_result, "field 'payResultTv'");
  }

  /**
   * Setting the fields to null means the activity no longer holds the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.payResultIv = null;
    target.payResultTv = null;
  }
}
