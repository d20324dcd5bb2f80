/*
 * Binds TicketHistoryActivity's list, title bar and swipe-refresh layout from the inflated views
 * onto its fields, and routes list item taps to the activity's itemClick with the tapped position.
 * unbind clears the same three fields so the activity no longer holds the views.
 */
package net.obtator.yytx.ui.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

public class TicketHistoryActivity$$ViewBinder<T extends TicketHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is missing. The found view
        // stays in view so the item click listener can be attached after the cast.
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'itemClick'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View itemView,
                            int position,
                            long id
                    ) {
                        // Only the adapter position is forwarded; the parent, the row view and the
                        // row id are dropped.
                        target.itemClick(position);
                    }
                });
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.titleBar = null;
        target.mSwipeRefreshLayout = null;
    }
}
