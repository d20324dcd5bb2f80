// Stand-in for the MaterialNavigationDrawer library (not served; the rest of the library is in
// src/main/java): an AppCompatActivity with a DrawerLayout, built in code. The top bar has a drawer
// button, a centre title and a right action; the drawer lists the menu's sections.
// Use a theme without action bar (Theme.AppCompat.Light.NoActionBar).
package de.calronia.materialnavigationdrawer;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.calronia.materialnavigationdrawer.menu.MaterialMenu;
import de.calronia.materialnavigationdrawer.menu.item.MaterialMenuItem;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSection;
import de.calronia.materialnavigationdrawer.menu.item.section.MaterialItemSectionFragment;

public abstract class MaterialNavigationDrawer extends AppCompatActivity {

    public interface RightActionListener {
        void rightClick();
    }

    /** true: the drawer opens below the top bar; false: over it. */
    protected boolean belowToolbar = true;
    private boolean toolbarOverlay;
    private DrawerLayout drawerLayout;
    private FrameLayout content;
    private LinearLayout toolbar, panel, headerSlot, itemList;
    private TextView centerTxt, rightTxt, moreTxt;
    private ColorDrawable toolbarBackground;
    private RightActionListener rightActionListener;
    private MaterialItemSection currentSection;
    private int toolbarHeight;

    public abstract void init(Bundle savedInstanceState);

    public abstract void afterInit(Bundle savedInstanceState);

    protected abstract boolean finishActivityOnNewIntent();

    protected abstract int getNewIntentRequestCode(Class clazz);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarHeight = dp(56);
        drawerLayout = new DrawerLayout(this);
        FrameLayout main = new FrameLayout(this);
        content = new FrameLayout(this);
        content.setId(View.generateViewId());
        main.addView(content, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        main.addView(buildToolbar(), new FrameLayout.LayoutParams(MATCH_PARENT, toolbarHeight));
        drawerLayout.addView(main, new DrawerLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        headerSlot = new LinearLayout(this);
        headerSlot.setOrientation(LinearLayout.VERTICAL);
        itemList = new LinearLayout(this);
        itemList.setOrientation(LinearLayout.VERTICAL);
        panel.addView(headerSlot);
        panel.addView(itemList);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(panel);
        int width = Math.min(getResources().getDisplayMetrics().widthPixels - toolbarHeight, dp(320));
        drawerLayout.addView(scroll, new DrawerLayout.LayoutParams(width, MATCH_PARENT, Gravity.START));
        setContentView(drawerLayout);

        init(savedInstanceState);
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin = toolbarOverlay ? 0 : toolbarHeight;
        ((ViewGroup.MarginLayoutParams) scroll.getLayoutParams()).topMargin = belowToolbar ? toolbarHeight : 0;
        afterInit(savedInstanceState);
    }

    private View buildToolbar() {
        toolbar = new LinearLayout(this);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TypedValue primary = new TypedValue();
        boolean found = getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true)
                && primary.type >= TypedValue.TYPE_FIRST_COLOR_INT && primary.type <= TypedValue.TYPE_LAST_COLOR_INT;
        toolbarBackground = new ColorDrawable(found ? primary.data : 0xFF3F51B5);
        toolbar.setBackground(toolbarBackground);
        TextView menuBtn = toolbarText("☰");
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        centerTxt = toolbarText("");
        centerTxt.setGravity(Gravity.CENTER);
        rightTxt = toolbarText("我的");
        moreTxt = toolbarText("⋮");
        View.OnClickListener right = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightActionListener != null) rightActionListener.rightClick();
            }
        };
        rightTxt.setOnClickListener(right);
        moreTxt.setOnClickListener(right);
        rightTxt.setVisibility(View.GONE);
        toolbar.addView(menuBtn, new LinearLayout.LayoutParams(toolbarHeight, MATCH_PARENT));
        toolbar.addView(centerTxt, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        toolbar.addView(rightTxt, new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
        toolbar.addView(moreTxt, new LinearLayout.LayoutParams(dp(32), MATCH_PARENT));
        return toolbar;
    }

    private TextView toolbarText(String text) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(18);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(8), 0, dp(8), 0);
        return t;
    }

    public int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void loadMenu(MaterialMenu menu) {
        itemList.removeAllViews();
        for (MaterialMenuItem item : menu.getItems()) {
            if (item instanceof MaterialItemSection) {
                itemList.addView(((MaterialItemSection) item).getView(), new LinearLayout.LayoutParams(MATCH_PARENT, dp(48)));
            } else {
                View line = new View(this);
                line.setBackgroundColor(0xFFDDDDDD);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, Math.max(1, dp(1)));
                lp.setMargins(0, dp(8), 0, dp(8));
                itemList.addView(line, lp);
            }
        }
    }

    public void loadStartFragmentFromMenu(MaterialMenu menu) {
        for (MaterialMenuItem item : menu.getItems()) {
            if (item instanceof MaterialItemSectionFragment) {
                showSection((MaterialItemSectionFragment) item);
                return;
            }
        }
    }

    /** Puts the section's fragment into the content area and its title into the top bar. */
    public void showSection(MaterialItemSectionFragment section) {
        if (currentSection != null) currentSection.setSelected(false);
        currentSection = section;
        section.setSelected(true);
        centerTxt.setText(section.getFragmentTitle());
        getSupportFragmentManager().beginTransaction().replace(content.getId(), section.getFragment()).commit();
    }

    /** Starts the Intent of an activity section. */
    public void startSectionIntent(Intent intent) {
        Class<?> target = null;
        try {
            if (intent.getComponent() != null) target = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException ignored) {
        }
        int requestCode = getNewIntentRequestCode(target);
        if (requestCode != 0) startActivityForResult(intent, requestCode);
        else startActivity(intent);
        if (finishActivityOnNewIntent()) finish();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    protected void setHeaderView(View header, int heightDp) {
        headerSlot.removeAllViews();
        headerSlot.addView(header, new LinearLayout.LayoutParams(MATCH_PARENT, dp(heightDp)));
    }

    public void setRightActionListener(RightActionListener listener) {
        rightActionListener = listener;
        rightTxt.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void setMoreVisiable(boolean visible) {
        moreTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCenterTextColor(int color) {
        centerTxt.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightTxt.setTextColor(color);
        moreTxt.setTextColor(color);
    }

    /** true: the content fills the screen under the top bar; false: the content starts below it. */
    public void setToolbarOverlay(boolean overlay) {
        toolbarOverlay = overlay;
    }

    public void setToolbarAlpha(float alpha) {
        toolbarBackground.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        toolbar.invalidate();
    }

    /** Called as the content scrolls: 0 is a see-through top bar, 1 an opaque one. */
    public void setActionBarAlpha2(float percentage) {
        setToolbarAlpha(percentage);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) closeDrawer();
        else super.onBackPressed();
    }
}
