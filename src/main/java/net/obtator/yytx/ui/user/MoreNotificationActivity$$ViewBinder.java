/*
 * Finds the notification screen's title bar, three text views and thumbnail image in the given
 * source, casts each one and stores it in the matching target field. bind has to run before the
 * target reads any of them, and unbind sets all five fields back to null.
 */
package net.obtator.yytx.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import net.obtator.yytx.R;

public class MoreNotificationActivity$$ViewBinder<T extends net.obtator.yytx.ui.user.MoreNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here rather than leaving
    // a field null.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_news_title, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.tv_news_title, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.tv_news_desc, "field 'mDescTxt'");
    target.mDescTxt = finder.castView(view, R.id.tv_news_desc, "field 'mDescTxt'");
    view = finder.findRequiredView(source, R.id.tv_news_time, "field 'mTimeTxt'");
    target.mTimeTxt = finder.castView(view, R.id.tv_news_time, "field 'mTimeTxt'");
    view = finder.findRequiredView(source, R.id.iv_news_thumb, "field 'mThumbImg'");
    target.mThumbImg = finder.castView(view, R.id.iv_news_thumb, "field 'mThumbImg'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mTitleTxt = null;
    target.mDescTxt = null;
    target.mTimeTxt = null;
    target.mThumbImg = null;
  }
}
