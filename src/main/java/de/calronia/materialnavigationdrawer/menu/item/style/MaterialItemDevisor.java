package de.calronia.materialnavigationdrawer.menu.item.style;

import de.calronia.materialnavigationdrawer.menu.item.MaterialMenuItem;

/**
 * This is a simple linebreak
 */
public class MaterialItemDevisor extends MaterialMenuItem
{

}
