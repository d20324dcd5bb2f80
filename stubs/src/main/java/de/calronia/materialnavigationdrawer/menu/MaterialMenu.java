// Stand-in for the MaterialNavigationDrawer library (not served): the ordered items of a drawer.
package de.calronia.materialnavigationdrawer.menu;

import java.util.ArrayList;
import java.util.List;

import de.calronia.materialnavigationdrawer.menu.item.MaterialMenuItem;

public class MaterialMenu {
    private final List<MaterialMenuItem> items = new ArrayList<>();

    public void add(MaterialMenuItem item) {
        items.add(item);
    }

    public List<MaterialMenuItem> getItems() {
        return items;
    }
}
