/*
 * Wires the price-adjustment screen's views to the activity's fields and sends clicks on two of
 * them to its click handler. bind looks up each required view by id, casts it to the field's type
 * and stores it on the target. The chooser row and the submit button both get a debouncing
 * listener that forwards to click, which branches on the view id. unbind clears the same six
 * fields.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.obtator.yytx.R;

public class TranslatorImprovePriceActivity$$ViewBinder<T extends net.obtator.yytx.ui.translator.TranslatorImprovePriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted description, if the id is absent from the layout,
    // so every field bound here must exist in it.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_new_price, "field 'tvNewPrice'");
    target.tvNewPrice = finder.castView(view, R.id.tv_new_price, "field 'tvNewPrice'");
    view = finder.findRequiredView(source, R.id.tv_differ_price, "field 'tvDifferPrice'");
    target.tvDifferPrice = finder.castView(view, R.id.tv_differ_price, "field 'tvDifferPrice'");
    view = finder.findRequiredView(source, R.id.llyt_choose_price, "field 'llytChoosePrice' and method 'click'");
    target.llytChoosePrice = finder.castView(view, R.id.llyt_choose_price, "field 'llytChoosePrice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_improve_price, "field 'btnImprovePrice' and method 'click'");
    target.btnImprovePrice = finder.castView(view, R.id.btn_improve_price, "field 'btnImprovePrice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_improve_content, "field 'etImproveContent'");
    target.etImproveContent = finder.castView(view, R.id.et_improve_content, "field 'etImproveContent'");
  }

  /**
   * Must mirror bind: a field bound there but not cleared here keeps its view referenced after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.tvNewPrice = null;
    target.tvDifferPrice = null;
    target.llytChoosePrice = null;
    target.btnImprovePrice = null;
    target.etImproveContent = null;
  }
}
