/*
 * Pair of callbacks around a head item change, each receiving the MaterialHeadItem concerned, one
 * before and one after.
 */
package de.calronia.materialnavigationdrawer.listener;

import de.calronia.materialnavigationdrawer.head.MaterialHeadItem;

public interface MaterialHeadItemChangeListener
{
    void onBeforeChangeHeadItem( MaterialHeadItem headItem );

    void onAfterChangeHeadItem( MaterialHeadItem headItem );
}
