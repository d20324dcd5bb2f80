// Stand-in for the ProperRatingBar library (not served): a row of five ticks; tapping one sets the
// rating while the bar is enabled.
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows five fixed star ticks, and tapping one sets the rating while enabled; unlike the library,
 * this stub reads no layout attributes such as tick count or default rating.
 */
public class ProperRatingBar extends LinearLayout {
    private static final int TICKS = 5;
    private int mRating;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TICKS; i++) {
            final int value = i + 1;
            TextView tick = new TextView(context);
            tick.setText("\u2605");
            tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled()) setRating(value);
                }
            });
            addView(tick);
        }
        setRating(0);
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int rating) {
        mRating = Math.max(0, Math.min(TICKS, rating));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < mRating ? Color.rgb(0xFF, 0xB3, 0x00) : Color.LTGRAY);
        }
    }
}
