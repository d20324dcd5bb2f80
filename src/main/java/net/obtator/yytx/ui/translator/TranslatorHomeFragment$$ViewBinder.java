/*
 * Binds the fragment's views from their layout ids into its fields and hooks up their events. List
 * item clicks reach itemClick with the row position, and clicks on the floating button reach
 * refresh through a debouncing listener. unbind nulls the same four fields that bind sets.
 */
package net.obtator.yytx.ui.translator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.finalteam.galleryfinal.widget.FloatingActionButton;

import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

public class TranslatorHomeFragment$$ViewBinder<T extends TranslatorHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.list_view, "field 'menuListView' and method 'itemClick'");
    target.menuListView = (ListView) finder.castView(view, R.id.list_view, "field 'menuListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the row position is passed on; the clicked view and row id are dropped.
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fb_refresh, "field 'fb_refresh' and method 'refresh'");
    target.fb_refresh = (FloatingActionButton) finder.castView(view, R.id.fb_refresh, "field 'fb_refresh'");
    // The debouncing listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.refresh(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay attached to the views.
    target.menuListView = null;
    target.titleBar = null;
    target.mSwipeRefreshLayout = null;
    target.fb_refresh = null;
  }
}
