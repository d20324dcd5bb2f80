/*
 * A drawer menu section that carries a MaterialSectionOnClickListener supplied by the caller. Each
 * constructor runs the parent's init with the drawer, an optional drawable and a rectangle flag,
 * clears the inherited sectionListener field, then sets the title. The icon-only constructor uses
 * an empty title. The listener stays null until setOnSectionClickListener is called.
 */
package de.calronia.materialnavigationdrawer.menu.item.section;

import android.graphics.drawable.Drawable;
import android.view.View;

import de.calronia.materialnavigationdrawer.MaterialNavigationDrawer;
import de.calronia.materialnavigationdrawer.listener.MaterialSectionOnClickListener;

public class MaterialItemSectionOnClick extends MaterialItemSection implements View.OnTouchListener, View.OnClickListener
{
    public MaterialItemSectionOnClick( MaterialNavigationDrawer materialNavigationDrawer, String title )
    {
        super.init( materialNavigationDrawer, null, false );
        sectionListener = null;
        setTitle( title );
    }

    public MaterialItemSectionOnClick( MaterialNavigationDrawer materialNavigationDrawer, String title, Drawable drawable )
    {
        super.init( materialNavigationDrawer, drawable, false );
        sectionListener = null;
        setTitle( title );
    }

    public MaterialItemSectionOnClick( MaterialNavigationDrawer materialNavigationDrawer, Drawable drawable, boolean rectangle )
    {
        super.init( materialNavigationDrawer, drawable, rectangle );
        sectionListener = null;
        setTitle( "" );
    }

    /**
     * Replaces any earlier listener. Passing null returns the section to the state the
     * constructors leave it in.
     */
    public void setOnSectionClickListener( MaterialSectionOnClickListener materialSectionOnClickListener )
    {
        sectionListener = materialSectionOnClickListener;
    }
}
