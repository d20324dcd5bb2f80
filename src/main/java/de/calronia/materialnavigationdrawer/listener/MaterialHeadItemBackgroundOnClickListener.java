/*
 * Callback that receives the MaterialHeadItem when its background is clicked.
 */
package de.calronia.materialnavigationdrawer.listener;

import de.calronia.materialnavigationdrawer.head.MaterialHeadItem;

public interface MaterialHeadItemBackgroundOnClickListener
{
    void onClick( MaterialHeadItem materialHeadItem );
}
