/*
 * Pair of callbacks around a section change, each receiving the MaterialItemSection concerned, one
 * before and one after.
 */
package de.calronia.materialnavigationdrawer.listener;

import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSection;

public interface MaterialSectionChangeListener
{
    void onBeforeChangeSection( MaterialItemSection section );

    void onAfterChangeSection( MaterialItemSection section );
}
