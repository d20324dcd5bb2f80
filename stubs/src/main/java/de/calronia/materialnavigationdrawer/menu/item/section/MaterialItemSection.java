// Stand-in for the MaterialNavigationDrawer library (not served): a clickable row of the drawer with
// an icon (beside the title, or as the whole row's picture when rectangle) and a title. A click closes
// the drawer and calls the section listener; the subclasses show a fragment or start an activity.
package de.calronia.materialnavigationdrawer.menu.item.section;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.calronia.materialnavigationdrawer.MaterialNavigationDrawer;
import de.calronia.materialnavigationdrawer.listener.MaterialSectionOnClickListener;
import de.calronia.materialnavigationdrawer.menu.item.MaterialMenuItem;

public class MaterialItemSection extends MaterialMenuItem implements View.OnClickListener, View.OnTouchListener {
    protected MaterialNavigationDrawer drawer;
    protected MaterialSectionOnClickListener sectionListener;
    private Drawable icon;
    private boolean rectangle;
    private boolean selected;
    private String title = "";
    private TextView view;

    public void init(MaterialNavigationDrawer drawer, Drawable icon, boolean rectangle) {
        this.drawer = drawer;
        this.icon = icon;
        this.rectangle = rectangle;
    }

    public void setTitle(String title) {
        this.title = title;
        if (view != null) view.setText(title);
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        if (view == null) {
            view = new TextView(drawer);
            view.setText(title);
            view.setTextSize(16);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(drawer.dp(16), 0, drawer.dp(16), 0);
            view.setCompoundDrawablePadding(drawer.dp(16));
            if (icon != null && rectangle) view.setBackground(icon);
            else if (icon != null) view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            view.setOnClickListener(this);
            view.setOnTouchListener(this);
            setSelected(selected);
        }
        return view;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (view != null && !rectangle) view.setBackgroundColor(selected ? 0xFFE8E8E8 : 0);
    }

    @Override
    public void onClick(View v) {
        drawer.closeDrawer();
        if (sectionListener != null) sectionListener.onClick(this, v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (rectangle) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) v.setBackgroundColor(0xFFD0D0D0);
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) setSelected(selected);
        return false;
    }
}
