// Stand-in for the MaterialNavigationDrawer library (not served): a section that starts its Intent.
package de.calronia.materialnavigationdrawer.menu.item.section;

import android.content.Intent;
import android.view.View;

import de.calronia.materialnavigationdrawer.MaterialNavigationDrawer;

public class MaterialItemSectionActivity extends MaterialItemSection {
    private final Intent intent;

    public MaterialItemSectionActivity(MaterialNavigationDrawer drawer, String title, Intent intent) {
        init(drawer, null, false);
        setTitle(title);
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        drawer.startSectionIntent(intent);
    }
}
