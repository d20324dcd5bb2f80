// Stand-in for the MaterialNavigationDrawer library (not served): an entry of a MaterialMenu.
// Sections are rows; any other item (the divider) is drawn as a separating line.
package de.calronia.materialnavigationdrawer.menu.item;

public class MaterialMenuItem {
}
