/*
 * Callback that receives the MaterialHeadItem when its avatar is clicked.
 */
package de.calronia.materialnavigationdrawer.listener;

import de.calronia.materialnavigationdrawer.head.MaterialHeadItem;

public interface MaterialHeadItemAvatarOnClickListener
{
    void onClick( MaterialHeadItem materialHeadItem );
}
