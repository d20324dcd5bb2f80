/*
 * Click callback that receives both the clicked MaterialItemSection and the Android View involved.
 */
package de.calronia.materialnavigationdrawer.listener;

import android.view.View;

import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSection;

public interface MaterialSectionOnClickListener
{
    void onClick( MaterialItemSection section, View view );
}
