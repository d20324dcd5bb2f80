// Stand-in for the MaterialNavigationDrawer library (not served): a drawer head entry. The app uses a
// custom header instead, so only the type is needed (by the head-item listeners).
package de.calronia.materialnavigationdrawer.head;

public class MaterialHeadItem {
}
