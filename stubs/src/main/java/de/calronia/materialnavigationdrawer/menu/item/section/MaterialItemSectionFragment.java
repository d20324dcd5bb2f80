// Stand-in for the MaterialNavigationDrawer library (not served): a section that shows its support
// Fragment in the drawer's content area, with its title in the top bar.
package de.calronia.materialnavigationdrawer.menu.item.section;

import android.support.v4.app.Fragment;
import android.view.View;

import de.calronia.materialnavigationdrawer.MaterialNavigationDrawer;

public class MaterialItemSectionFragment extends MaterialItemSection {
    private final Fragment fragment;
    private final String fragmentTitle;

    public MaterialItemSectionFragment(MaterialNavigationDrawer drawer, String title, Fragment fragment, String fragmentTitle) {
        init(drawer, null, false);
        setTitle(title);
        this.fragment = fragment;
        this.fragmentTitle = fragmentTitle;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        drawer.showSection(this);
    }
}
