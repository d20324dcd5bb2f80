// Stand-in for the huierm titlebar library (not served): a title bar with a left image, a centred
// title and actions on the right, built in code (no custom attributes).
package com.huierm.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    public interface Action {
        void performAction(View view);
    }

    public abstract static class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) { this.drawable = drawable; }
    }

    public abstract static class TextAction implements Action {
        private final String text;

        public TextAction(String text) { this.text = text; }
    }

    private final ImageView mLeftImage;
    private final TextView mTitle, mSubTitle;
    private final LinearLayout mActions;
    private final View mDivider;
    private int mActionTextColor = Color.WHITE;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        mLeftImage = new ImageView(context);
        mLeftImage.setPadding(dp(12), 0, dp(12), 0);
        addView(mLeftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine();
        mSubTitle = new TextView(context);
        mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubTitle.setVisibility(GONE);
        center.addView(mTitle);
        center.addView(mSubTitle);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mActions = new LinearLayout(context);
        mActions.setGravity(Gravity.CENTER_VERTICAL);
        addView(mActions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        mDivider = new View(context);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Under a translucent status bar, the bar keeps its content below it. */
    public void setImmersive(boolean immersive) {
        int top = 0;
        Context c = getContext();
        if (immersive && c instanceof Activity && (((Activity) c).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id == 0 ? 0 : getResources().getDimensionPixelSize(id);
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    /** A line break splits the text into title and subtitle. */
    public void setTitle(CharSequence title) {
        String text = title == null ? "" : title.toString();
        int nl = text.indexOf('\n');
        mTitle.setText(nl < 0 ? text : text.substring(0, nl));
        mSubTitle.setText(nl < 0 ? "" : text.substring(nl + 1));
        mSubTitle.setVisibility(nl < 0 ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        mSubTitle.setTextColor(color);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    public void setActionTextColor(int color) {
        mActionTextColor = color;
        for (int i = 0; i < mActions.getChildCount(); i++) {
            View v = mActions.getChildAt(i);
            if (v instanceof TextView) ((TextView) v).setTextColor(color);
        }
    }

    /** Adds the action on the right: an ImageView for an ImageAction, a TextView for a TextAction. */
    public View addAction(final Action action) {
        View view;
        if (action instanceof ImageAction) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(((ImageAction) action).drawable);
            view = iv;
        } else {
            TextView tv = new TextView(getContext());
            tv.setText(action instanceof TextAction ? ((TextAction) action).text : "");
            tv.setTextColor(mActionTextColor);
            tv.setGravity(Gravity.CENTER);
            view = tv;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        mActions.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }
}
