// Stand-in for the MaterialNavigationDrawer library (not served): the drawer with a custom header
// view on top of its menu. The header joins the activity's view tree, so findViewById finds its views.
package de.calronia.materialnavigationdrawer.activity;

import android.view.View;

import de.calronia.materialnavigationdrawer.MaterialNavigationDrawer;

public abstract class MaterialNavCustomActivity extends MaterialNavigationDrawer {

    /** Shows the header at the top of the drawer, heightDp high. */
    public void setCustomHeader(View header, int heightDp) {
        setHeaderView(header, heightDp);
    }
}
